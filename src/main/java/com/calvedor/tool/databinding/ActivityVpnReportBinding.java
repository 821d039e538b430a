/*
 * Ties the views of the activity_vpn_report layout to typed fields, so callers skip manual
 * lookups. A caller either inflates the layout through one of the inflate methods, both of which
 * end in bind, or passes an already inflated root straight to bind. bind looks up nineteen
 * required views by id in a fixed order and builds the binding only when all are found; otherwise
 * it throws, naming the first missing id. Every field is final and set once by the private
 * constructor, so a binding never changes after it is built.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvedor.tool.R;
import com.calvedor.tool.widget.FlowRatingBar;

public final class ActivityVpnReportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The public view fields are filled only by bind after a null check on each, so they stay
   * non-null for the life of the binding.
   */
  @NonNull
  public final ConstraintLayout clReportInfosContainer;

  @NonNull
  public final ConstraintLayout clReportRateContainer;

  @NonNull
  public final FrameLayout flReportAdContainer;

  @NonNull
  public final FlowRatingBar frbReportRating;

  @NonNull
  public final ImageView ivReportBack;

  @NonNull
  public final ImageView ivReportDownload;

  @NonNull
  public final ImageView ivReportRateSmile;

  @NonNull
  public final ImageView ivReportUpload;

  @NonNull
  public final ImageView ivSpeed;

  @NonNull
  public final TextView reportTitle;

  @NonNull
  public final TextView toSecurity;

  @NonNull
  public final RelativeLayout toSecurityView;

  @NonNull
  public final TextView tvReportDownload;

  @NonNull
  public final TextView tvReportIp;

  @NonNull
  public final TextView tvReportIpText;

  @NonNull
  public final TextView tvReportLocation;

  @NonNull
  public final TextView tvReportLocationText;

  @NonNull
  public final TextView tvReportRateText;

  @NonNull
  public final TextView tvReportUpload;

  /**
   * Private, so instances come from bind, which has already checked every argument; the
   * constructor itself only stores references.
   */
  private ActivityVpnReportBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clReportInfosContainer,
      @NonNull ConstraintLayout clReportRateContainer, @NonNull FrameLayout flReportAdContainer,
      @NonNull FlowRatingBar frbReportRating, @NonNull ImageView ivReportBack,
      @NonNull ImageView ivReportDownload, @NonNull ImageView ivReportRateSmile,
      @NonNull ImageView ivReportUpload, @NonNull ImageView ivSpeed, @NonNull TextView reportTitle,
      @NonNull TextView toSecurity, @NonNull RelativeLayout toSecurityView,
      @NonNull TextView tvReportDownload, @NonNull TextView tvReportIp,
      @NonNull TextView tvReportIpText, @NonNull TextView tvReportLocation,
      @NonNull TextView tvReportLocationText, @NonNull TextView tvReportRateText,
      @NonNull TextView tvReportUpload) {
    this.rootView = rootView;
    this.clReportInfosContainer = clReportInfosContainer;
    this.clReportRateContainer = clReportRateContainer;
    this.flReportAdContainer = flReportAdContainer;
    this.frbReportRating = frbReportRating;
    this.ivReportBack = ivReportBack;
    this.ivReportDownload = ivReportDownload;
    this.ivReportRateSmile = ivReportRateSmile;
    this.ivReportUpload = ivReportUpload;
    this.ivSpeed = ivSpeed;
    this.reportTitle = reportTitle;
    this.toSecurity = toSecurity;
    this.toSecurityView = toSecurityView;
    this.tvReportDownload = tvReportDownload;
    this.tvReportIp = tvReportIp;
    this.tvReportIpText = tvReportIpText;
    this.tvReportLocation = tvReportLocation;
    this.tvReportLocationText = tvReportLocationText;
    this.tvReportRateText = tvReportRateText;
    this.tvReportUpload = tvReportUpload;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Standalone form with no parent and no attaching, so the caller must place getRoot() itself.
   */
  @NonNull
  public static ActivityVpnReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true, addView is called on parent
   * directly.
   */
  @NonNull
  public static ActivityVpnReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root rather than the parent; attaching is
    // done by hand on the next lines.
    View root = inflater.inflate(R.layout.activity_vpn_report, parent, false);
    if (attachToParent) {
      // Attaches only after inflation is complete, adding the root as the last child of parent.
      parent.addView(root);
    }
    // Both inflate paths end here, so freshly inflated and externally supplied roots get the same
    // missing-view check.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout or an equivalent tree; its descendants are searched
   * for each id, and the root itself is cast to RelativeLayout at the end.
   */
  @NonNull
  public static ActivityVpnReportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cl_report_infos_container;
      // id is set before each lookup so that, if this view is null, the break leaves id naming it;
      // later views are then never searched.
      ConstraintLayout clReportInfosContainer = ViewBindings.findChildViewById(rootView, id);
      if (clReportInfosContainer == null) {
        break missingId;
      }

      id = R.id.cl_report_rate_container;
      ConstraintLayout clReportRateContainer = ViewBindings.findChildViewById(rootView, id);
      if (clReportRateContainer == null) {
        break missingId;
      }

      id = R.id.fl_report_ad_container;
      FrameLayout flReportAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (flReportAdContainer == null) {
        break missingId;
      }

      id = R.id.frb_report_rating;
      FlowRatingBar frbReportRating = ViewBindings.findChildViewById(rootView, id);
      if (frbReportRating == null) {
        break missingId;
      }

      id = R.id.iv_report_back;
      ImageView ivReportBack = ViewBindings.findChildViewById(rootView, id);
      if (ivReportBack == null) {
        break missingId;
      }

      id = R.id.iv_report_download;
      ImageView ivReportDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivReportDownload == null) {
        break missingId;
      }

      id = R.id.iv_report_rate_smile;
      ImageView ivReportRateSmile = ViewBindings.findChildViewById(rootView, id);
      if (ivReportRateSmile == null) {
        break missingId;
      }

      id = R.id.iv_report_upload;
      ImageView ivReportUpload = ViewBindings.findChildViewById(rootView, id);
      if (ivReportUpload == null) {
        break missingId;
      }

      id = R.id.iv_speed;
      ImageView ivSpeed = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeed == null) {
        break missingId;
      }

      id = R.id.report_title;
      TextView reportTitle = ViewBindings.findChildViewById(rootView, id);
      if (reportTitle == null) {
        break missingId;
      }

      id = R.id.to_security;
      TextView toSecurity = ViewBindings.findChildViewById(rootView, id);
      if (toSecurity == null) {
        break missingId;
      }

      id = R.id.to_security_view;
      RelativeLayout toSecurityView = ViewBindings.findChildViewById(rootView, id);
      if (toSecurityView == null) {
        break missingId;
      }

      id = R.id.tv_report_download;
      TextView tvReportDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvReportDownload == null) {
        break missingId;
      }

      id = R.id.tv_report_ip;
      TextView tvReportIp = ViewBindings.findChildViewById(rootView, id);
      if (tvReportIp == null) {
        break missingId;
      }

      id = R.id.tv_report_ip_text;
      TextView tvReportIpText = ViewBindings.findChildViewById(rootView, id);
      if (tvReportIpText == null) {
        break missingId;
      }

      id = R.id.tv_report_location;
      TextView tvReportLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvReportLocation == null) {
        break missingId;
      }

      id = R.id.tv_report_location_text;
      TextView tvReportLocationText = ViewBindings.findChildViewById(rootView, id);
      if (tvReportLocationText == null) {
        break missingId;
      }

      id = R.id.tv_report_rate_text;
      TextView tvReportRateText = ViewBindings.findChildViewById(rootView, id);
      if (tvReportRateText == null) {
        break missingId;
      }

      id = R.id.tv_report_upload;
      TextView tvReportUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvReportUpload == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups pass; a root that is not a RelativeLayout throws
      // ClassCastException here instead of the missing-view error.
      return new ActivityVpnReportBinding((RelativeLayout) rootView, clReportInfosContainer,
          clReportRateContainer, flReportAdContainer, frbReportRating, ivReportBack,
          ivReportDownload, ivReportRateSmile, ivReportUpload, ivSpeed, reportTitle, toSecurity,
          toSecurityView, tvReportDownload, tvReportIp, tvReportIpText, tvReportLocation,
          tvReportLocationText, tvReportRateText, tvReportUpload);
    }
    // For example, if frb_report_rating is absent, the first three lookups succeed, id holds
    // R.id.frb_report_rating at the break, and getResourceName turns it into the readable name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing rather than by returning a partial binding, since
    // every field is declared non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
