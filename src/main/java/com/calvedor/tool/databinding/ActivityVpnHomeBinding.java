/*
 * Holds typed references to the ConstraintLayout root of the activity_vpn_home layout and to
 * sixteen views inside it. These include containers, image and text views, two
 * LottieAnimationViews and two views typed only as View. Either inflate overload inflates the
 * layout without attaching it, adds it to a parent if asked, and hands the root to bind. bind
 * resolves the sixteen ids in field order and stops at the first absent one to throw a
 * NullPointerException naming it. It calls the private constructor only after every lookup has
 * returned a view, so all public fields are non-null for the binding's lifetime.
 */
package com.calvedor.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.calvedor.tool.R;

public final class ActivityVpnHomeBinding implements ViewBinding {
    /**
     * The root is kept private and exposed only through getRoot. The child views are public final
     * fields, set once by the constructor.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clHomeVpsEntrance;

    @NonNull
    public final LinearLayout connectedView;

    @NonNull
    public final FrameLayout flHomeAdContainer;

    @NonNull
    public final FrameLayout flHomeSmileContainer;

    @NonNull
    public final ImageView ivHomeConnect;

    @NonNull
    public final ImageView ivHomeCountry;

    @NonNull
    public final ImageView ivHomeReport;

    @NonNull
    public final ImageView ivHomeSetting;

    @NonNull
    public final LottieAnimationView lavHomeConnecting;

    @NonNull
    public final LottieAnimationView lavHomeLead;

    @NonNull
    public final TextView toSecurity;

    @NonNull
    public final TextView toSpeed;

    @NonNull
    public final TextView tvHomeConnectStatus;

    @NonNull
    public final TextView tvHomeTitle;

    /**
     * This field is typed as plain View, so the lookup accepts whatever view class carries this
     * id, and no cast can fail for it.
     */
    @NonNull
    public final View viewClickMask;

    @NonNull
    public final View viewForceLeadClick;

    /**
     * The parameters follow the same order as the lookups in bind. Several share a type, such as
     * the four ImageViews and the four TextViews, so swapping two of them would still compile but
     * would bind the wrong views.
     */
    private ActivityVpnHomeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clHomeVpsEntrance, @NonNull LinearLayout connectedView,
            @NonNull FrameLayout flHomeAdContainer, @NonNull FrameLayout flHomeSmileContainer,
            @NonNull ImageView ivHomeConnect, @NonNull ImageView ivHomeCountry,
            @NonNull ImageView ivHomeReport, @NonNull ImageView ivHomeSetting,
            @NonNull LottieAnimationView lavHomeConnecting,
            @NonNull LottieAnimationView lavHomeLead, @NonNull TextView toSecurity,
            @NonNull TextView toSpeed, @NonNull TextView tvHomeConnectStatus,
            @NonNull TextView tvHomeTitle, @NonNull View viewClickMask,
            @NonNull View viewForceLeadClick) {
        this.rootView = rootView;
        this.clHomeVpsEntrance = clHomeVpsEntrance;
        this.connectedView = connectedView;
        this.flHomeAdContainer = flHomeAdContainer;
        this.flHomeSmileContainer = flHomeSmileContainer;
        this.ivHomeConnect = ivHomeConnect;
        this.ivHomeCountry = ivHomeCountry;
        this.ivHomeReport = ivHomeReport;
        this.ivHomeSetting = ivHomeSetting;
        this.lavHomeConnecting = lavHomeConnecting;
        this.lavHomeLead = lavHomeLead;
        this.toSecurity = toSecurity;
        this.toSpeed = toSpeed;
        this.tvHomeConnectStatus = tvHomeConnectStatus;
        this.tvHomeTitle = tvHomeTitle;
        this.viewClickMask = viewClickMask;
        this.viewForceLeadClick = viewForceLeadClick;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVpnHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root element's layout_ attributes are not applied and
        // the view is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVpnHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates without attaching, so the inflater returns the layout root, not the
        // parent. Attaching, when asked for, happens just below and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_vpn_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVpnHomeBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // The sixteen lookups run in field order. For example, if only view_force_lead_click were
        // missing, the fifteen before it would succeed and id would hold view_force_lead_click
        // when the block is left.
        missingId: {
            id = R.id.cl_home_vps_entrance;
            ConstraintLayout clHomeVpsEntrance = ViewBindings.findChildViewById(rootView, id);
            if (clHomeVpsEntrance == null) {
                break missingId;
            }

            id = R.id.connected_view;
            LinearLayout connectedView = ViewBindings.findChildViewById(rootView, id);
            if (connectedView == null) {
                break missingId;
            }

            id = R.id.fl_home_ad_container;
            FrameLayout flHomeAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (flHomeAdContainer == null) {
                break missingId;
            }

            id = R.id.fl_home_smile_container;
            FrameLayout flHomeSmileContainer = ViewBindings.findChildViewById(rootView, id);
            if (flHomeSmileContainer == null) {
                break missingId;
            }

            id = R.id.iv_home_connect;
            ImageView ivHomeConnect = ViewBindings.findChildViewById(rootView, id);
            if (ivHomeConnect == null) {
                break missingId;
            }

            id = R.id.iv_home_country;
            ImageView ivHomeCountry = ViewBindings.findChildViewById(rootView, id);
            if (ivHomeCountry == null) {
                break missingId;
            }

            id = R.id.iv_home_report;
            ImageView ivHomeReport = ViewBindings.findChildViewById(rootView, id);
            if (ivHomeReport == null) {
                break missingId;
            }

            id = R.id.iv_home_setting;
            ImageView ivHomeSetting = ViewBindings.findChildViewById(rootView, id);
            if (ivHomeSetting == null) {
                break missingId;
            }

            id = R.id.lav_home_connecting;
            // The result is cast to LottieAnimationView at this assignment, so a view with this id
            // but of another class throws ClassCastException rather than giving null.
            LottieAnimationView lavHomeConnecting = ViewBindings.findChildViewById(rootView, id);
            if (lavHomeConnecting == null) {
                break missingId;
            }

            id = R.id.lav_home_lead;
            LottieAnimationView lavHomeLead = ViewBindings.findChildViewById(rootView, id);
            if (lavHomeLead == null) {
                break missingId;
            }

            // ActivitySpeedDetailBinding looks up the same to_security id. Each binding searches
            // only its own root, so each gets the view from its own layout.
            id = R.id.to_security;
            TextView toSecurity = ViewBindings.findChildViewById(rootView, id);
            if (toSecurity == null) {
                break missingId;
            }

            id = R.id.to_speed;
            TextView toSpeed = ViewBindings.findChildViewById(rootView, id);
            if (toSpeed == null) {
                break missingId;
            }

            id = R.id.tv_home_connect_status;
            TextView tvHomeConnectStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvHomeConnectStatus == null) {
                break missingId;
            }

            id = R.id.tv_home_title;
            TextView tvHomeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvHomeTitle == null) {
                break missingId;
            }

            id = R.id.view_click_mask;
            View viewClickMask = ViewBindings.findChildViewById(rootView, id);
            if (viewClickMask == null) {
                break missingId;
            }

            id = R.id.view_force_lead_click;
            View viewForceLeadClick = ViewBindings.findChildViewById(rootView, id);
            if (viewForceLeadClick == null) {
                break missingId;
            }

            // This line is reached only when all sixteen lookups returned non-null. The root is
            // cast to ConstraintLayout, which throws ClassCastException if the layout's root is
            // another class.
            return new ActivityVpnHomeBinding((ConstraintLayout) rootView, clHomeVpsEntrance,
                    connectedView, flHomeAdContainer, flHomeSmileContainer, ivHomeConnect,
                    ivHomeCountry, ivHomeReport, ivHomeSetting, lavHomeConnecting, lavHomeLead,
                    toSecurity, toSpeed, tvHomeConnectStatus, tvHomeTitle, viewClickMask,
                    viewForceLeadClick);
        }
        // This line runs only after a break. getResourceName turns the stored int id into a
        // readable name of the form package:id/entry for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
