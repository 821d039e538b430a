/*
 * Holds typed references to the ConstraintLayout root of the activity_speed_anim layout, to an
 * ImageView and to a LottieAnimationView. Either inflate overload inflates the layout and passes
 * its root to bind. bind requires both views to be present; otherwise it throws
 * NullPointerException naming the first missing id.
 */
package com.calvedor.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.calvedor.tool.R;

public final class ActivitySpeedAnimBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivAboutBack;

    @NonNull
    public final LottieAnimationView speedAnim;

    private ActivitySpeedAnimBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivAboutBack, @NonNull LottieAnimationView speedAnim) {
        this.rootView = rootView;
        this.ivAboutBack = ivAboutBack;
        this.speedAnim = speedAnim;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySpeedAnimBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the result is detached and the root's layout_ attributes are
        // not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySpeedAnimBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_speed_anim, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySpeedAnimBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.iv_about_back;
            ImageView ivAboutBack = ViewBindings.findChildViewById(rootView, id);
            if (ivAboutBack == null) {
                break missingId;
            }

            id = R.id.speed_anim;
            LottieAnimationView speedAnim = ViewBindings.findChildViewById(rootView, id);
            if (speedAnim == null) {
                break missingId;
            }

            // The cast needs a ConstraintLayout root. A layout whose root is another class fails
            // here with ClassCastException, even after both lookups have succeeded.
            return new ActivitySpeedAnimBinding((ConstraintLayout) rootView, ivAboutBack, speedAnim);
        }
        // If iv_about_back is missing, id still holds it when the break happens, so speed_anim is
        // never looked up and the message names iv_about_back.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
