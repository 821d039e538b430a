/*
 * Holds typed references to the ConstraintLayout root of the activity_privacy_policy_detail layout
 * and to three views inside it: an ImageView, a MagicIndicator and a ViewPager. Both inflate
 * overloads end in bind, and callers may also call bind directly on a root they already have. bind
 * resolves every id before it calls the private constructor, so a returned binding never holds a
 * null field; a missing view ends the call with a NullPointerException naming that view's id.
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
import androidx.viewpager.widget.ViewPager;

import com.calvedor.tool.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityPrivacyPolicyDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivPpDetailBack;

    @NonNull
    public final MagicIndicator miPpDetail;

    @NonNull
    public final ViewPager vpPpDetail;

    private ActivityPrivacyPolicyDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivPpDetailBack, @NonNull MagicIndicator miPpDetail,
            @NonNull ViewPager vpPpDetail) {
        this.rootView = rootView;
        this.ivPpDetailBack = ivPpDetailBack;
        this.miPpDetail = miPpDetail;
        this.vpPpDetail = vpPpDetail;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPrivacyPolicyDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent gives the inflater nothing to build layout params from, so the root
        // element's layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPrivacyPolicyDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout root rather than the
        // parent, and bind needs that root; any attaching is done separately below.
        View root = inflater.inflate(R.layout.activity_privacy_policy_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPrivacyPolicyDetailBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.iv_pp_detail_back;
            ImageView ivPpDetailBack = ViewBindings.findChildViewById(rootView, id);
            if (ivPpDetailBack == null) {
                break missingId;
            }

            id = R.id.mi_pp_detail;
            MagicIndicator miPpDetail = ViewBindings.findChildViewById(rootView, id);
            if (miPpDetail == null) {
                break missingId;
            }

            id = R.id.vp_pp_detail;
            ViewPager vpPpDetail = ViewBindings.findChildViewById(rootView, id);
            if (vpPpDetail == null) {
                break missingId;
            }

            return new ActivityPrivacyPolicyDetailBinding((ConstraintLayout) rootView, ivPpDetailBack,
                    miPpDetail, vpPpDetail);
        }
        // This line is reached only through a break, since the labeled block ends in a return. For
        // example, a layout lacking vp_pp_detail gives a message ending in id/vp_pp_detail.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
