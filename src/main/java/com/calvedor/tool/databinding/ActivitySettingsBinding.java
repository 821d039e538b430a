/*
 * Holds typed references to the ConstraintLayout root of the activity_settings layout and to four
 * views found inside it: one FrameLayout, two ImageViews and one RecyclerView. Either inflate
 * overload hands the new root to bind, and bind may also be called on an existing root. bind looks
 * up the four ids in the order the fields are declared and stops at the first one that is absent,
 * so no later id is checked once one fails.
 */
package com.calvedor.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvedor.tool.R;

public final class ActivitySettingsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout flSettingAdContainer;

    @NonNull
    public final ImageView ivSettingClose;

    @NonNull
    public final ImageView ivSettingLogo;

    @NonNull
    public final RecyclerView rvSettingList;

    /**
     * The constructor is private, so bind is the only way to build a binding, and bind calls it
     * only after all four lookups succeed.
     */
    private ActivitySettingsBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout flSettingAdContainer, @NonNull ImageView ivSettingClose,
            @NonNull ImageView ivSettingLogo, @NonNull RecyclerView rvSettingList) {
        this.rootView = rootView;
        this.flSettingAdContainer = flSettingAdContainer;
        this.ivSettingClose = ivSettingClose;
        this.ivSettingLogo = ivSettingLogo;
        this.rvSettingList = rvSettingList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        if (attachToParent) {
            // With attachToParent true the parent must be non-null, or this call throws
            // NullPointerException. The binding returned still wraps the layout root, not the
            // parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingsBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.fl_setting_ad_container;
            // findChildViewById is generic, so its result is cast to FrameLayout at this
            // assignment. A view with this id but of another class throws ClassCastException
            // rather than giving null.
            FrameLayout flSettingAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (flSettingAdContainer == null) {
                break missingId;
            }

            id = R.id.iv_setting_close;
            ImageView ivSettingClose = ViewBindings.findChildViewById(rootView, id);
            if (ivSettingClose == null) {
                break missingId;
            }

            id = R.id.iv_setting_logo;
            ImageView ivSettingLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivSettingLogo == null) {
                break missingId;
            }

            id = R.id.rv_setting_list;
            RecyclerView rvSettingList = ViewBindings.findChildViewById(rootView, id);
            if (rvSettingList == null) {
                break missingId;
            }

            return new ActivitySettingsBinding((ConstraintLayout) rootView, flSettingAdContainer,
                    ivSettingClose, ivSettingLogo, rvSettingList);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
