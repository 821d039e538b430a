/*
 * Binds the activity_net_work_detail layout, whose root is a RelativeLayout, to eleven typed
 * views. These are text values, two images, a nested RelativeLayout and a FrameLayout container.
 * inflate hands the root to bind, which looks each child up by id in alphabetical order of its
 * field. bind builds the binding only when every child exists; otherwise it throws naming the
 * first missing id in that order.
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

/**
 * Unlike the other bindings shown, the root here is a RelativeLayout, so getRoot returns that
 * type.
 */
public final class ActivityNetWorkDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dnsValue;

  @NonNull
  public final TextView firewallValue;

  /**
   * A FrameLayout left in the layout as a container for views added in code.
   */
  @NonNull
  public final FrameLayout flReportAdContainer;

  @NonNull
  public final TextView ipValue;

  @NonNull
  public final ImageView ivSecurityBack;

  @NonNull
  public final ImageView ivSpeed;

  @NonNull
  public final TextView packedLoseValue;

  /**
   * A RelativeLayout nested inside the root, bound as its own field.
   */
  @NonNull
  public final RelativeLayout securityDetail;

  @NonNull
  public final TextView strengthValue;

  @NonNull
  public final TextView toSpeed;

  @NonNull
  public final TextView wifiValue;

  private ActivityNetWorkDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dnsValue, @NonNull TextView firewallValue,
      @NonNull FrameLayout flReportAdContainer, @NonNull TextView ipValue,
      @NonNull ImageView ivSecurityBack, @NonNull ImageView ivSpeed,
      @NonNull TextView packedLoseValue, @NonNull RelativeLayout securityDetail,
      @NonNull TextView strengthValue, @NonNull TextView toSpeed, @NonNull TextView wifiValue) {
    this.rootView = rootView;
    this.dnsValue = dnsValue;
    this.firewallValue = firewallValue;
    this.flReportAdContainer = flReportAdContainer;
    this.ipValue = ipValue;
    this.ivSecurityBack = ivSecurityBack;
    this.ivSpeed = ivSpeed;
    this.packedLoseValue = packedLoseValue;
    this.securityDetail = securityDetail;
    this.strengthValue = strengthValue;
    this.toSpeed = toSpeed;
    this.wifiValue = wifiValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetWorkDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetWorkDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the view by hand; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_net_work_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetWorkDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id before the search, so a break leaves id naming the view that is
    // missing. If several are missing, only the first in this order is reported.
    missingId: {
      id = R.id.dns_value;
      TextView dnsValue = ViewBindings.findChildViewById(rootView, id);
      if (dnsValue == null) {
        break missingId;
      }

      id = R.id.firewall_value;
      TextView firewallValue = ViewBindings.findChildViewById(rootView, id);
      if (firewallValue == null) {
        break missingId;
      }

      id = R.id.fl_report_ad_container;
      // The container is required like the text views; a layout without it fails here.
      FrameLayout flReportAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (flReportAdContainer == null) {
        break missingId;
      }

      id = R.id.ip_value;
      TextView ipValue = ViewBindings.findChildViewById(rootView, id);
      if (ipValue == null) {
        break missingId;
      }

      id = R.id.iv_security_back;
      ImageView ivSecurityBack = ViewBindings.findChildViewById(rootView, id);
      if (ivSecurityBack == null) {
        break missingId;
      }

      id = R.id.iv_speed;
      ImageView ivSpeed = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeed == null) {
        break missingId;
      }

      id = R.id.packed_lose_value;
      TextView packedLoseValue = ViewBindings.findChildViewById(rootView, id);
      if (packedLoseValue == null) {
        break missingId;
      }

      id = R.id.security_detail;
      // The nested layout is found by its id anywhere below the root, not only among direct
      // children.
      RelativeLayout securityDetail = ViewBindings.findChildViewById(rootView, id);
      if (securityDetail == null) {
        break missingId;
      }

      id = R.id.strength_value;
      TextView strengthValue = ViewBindings.findChildViewById(rootView, id);
      if (strengthValue == null) {
        break missingId;
      }

      id = R.id.to_speed;
      TextView toSpeed = ViewBindings.findChildViewById(rootView, id);
      if (toSpeed == null) {
        break missingId;
      }

      id = R.id.wifi_value;
      TextView wifiValue = ViewBindings.findChildViewById(rootView, id);
      if (wifiValue == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ActivityNetWorkDetailBinding((RelativeLayout) rootView, dnsValue, firewallValue,
          flReportAdContainer, ipValue, ivSecurityBack, ivSpeed, packedLoseValue, securityDetail,
          strengthValue, toSpeed, wifiValue);
    }
    // The numeric id is turned into its full resource name so the exception shows which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
