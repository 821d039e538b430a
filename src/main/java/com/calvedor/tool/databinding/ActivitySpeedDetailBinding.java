/*
 * Holds typed references to the RelativeLayout root of the activity_speed_detail layout and to
 * eight views inside it: four TextViews, two ImageViews, a FrameLayout and a nested
 * RelativeLayout. Both inflate overloads pass the inflated root to bind. bind checks the eight ids
 * one after another in field order and builds the binding only when all of them are found. Here
 * the root is typed RelativeLayout, and getRoot returns it as that type.
 */
package com.calvedor.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvedor.tool.R;

public final class ActivitySpeedDetailBinding implements ViewBinding {
    /**
     * This field is typed RelativeLayout to match the layout's root element. getRoot narrows the
     * ViewBinding return type to this class, so callers need no cast.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView delayValue;

    @NonNull
    public final TextView downloadValue;

    @NonNull
    public final FrameLayout flReportAdContainer;

    @NonNull
    public final ImageView ivSpeed;

    @NonNull
    public final ImageView ivSpeedBack;

    @NonNull
    public final RelativeLayout securityDetail;

    @NonNull
    public final TextView toSecurity;

    @NonNull
    public final TextView uploadValue;

    private ActivitySpeedDetailBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView delayValue, @NonNull TextView downloadValue,
            @NonNull FrameLayout flReportAdContainer, @NonNull ImageView ivSpeed,
            @NonNull ImageView ivSpeedBack, @NonNull RelativeLayout securityDetail,
            @NonNull TextView toSecurity, @NonNull TextView uploadValue) {
        this.rootView = rootView;
        this.delayValue = delayValue;
        this.downloadValue = downloadValue;
        this.flReportAdContainer = flReportAdContainer;
        this.ivSpeed = ivSpeed;
        this.ivSpeedBack = ivSpeedBack;
        this.securityDetail = securityDetail;
        this.toSecurity = toSecurity;
        this.uploadValue = uploadValue;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySpeedDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySpeedDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here, whatever attachToParent says, keeps the return value the layout
        // root. Passing true would make the inflater return the parent instead, and bind would
        // then search the wrong view.
        View root = inflater.inflate(R.layout.activity_speed_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySpeedDetailBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // The first null lookup breaks out with id still set to that view's id and skips every
        // later lookup. For instance, if delay_value is present but download_value is not, the
        // remaining six ids are never searched.
        missingId: {
            id = R.id.delay_value;
            TextView delayValue = ViewBindings.findChildViewById(rootView, id);
            if (delayValue == null) {
                break missingId;
            }

            id = R.id.download_value;
            TextView downloadValue = ViewBindings.findChildViewById(rootView, id);
            if (downloadValue == null) {
                break missingId;
            }

            id = R.id.fl_report_ad_container;
            FrameLayout flReportAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (flReportAdContainer == null) {
                break missingId;
            }

            id = R.id.iv_speed;
            ImageView ivSpeed = ViewBindings.findChildViewById(rootView, id);
            if (ivSpeed == null) {
                break missingId;
            }

            id = R.id.iv_speed_back;
            ImageView ivSpeedBack = ViewBindings.findChildViewById(rootView, id);
            if (ivSpeedBack == null) {
                break missingId;
            }

            id = R.id.security_detail;
            RelativeLayout securityDetail = ViewBindings.findChildViewById(rootView, id);
            if (securityDetail == null) {
                break missingId;
            }

            // to_security is also an id in activity_vpn_home. The lookup stays within this root,
            // so it returns the view from this layout.
            id = R.id.to_security;
            TextView toSecurity = ViewBindings.findChildViewById(rootView, id);
            if (toSecurity == null) {
                break missingId;
            }

            id = R.id.upload_value;
            TextView uploadValue = ViewBindings.findChildViewById(rootView, id);
            if (uploadValue == null) {
                break missingId;
            }

            // The cast requires the root to be a RelativeLayout. A root of another class throws
            // ClassCastException even though all eight views were found.
            return new ActivitySpeedDetailBinding((RelativeLayout) rootView, delayValue,
                    downloadValue, flReportAdContainer, ivSpeed, ivSpeedBack, securityDetail,
                    toSecurity, uploadValue);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
