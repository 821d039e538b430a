/*
 * Ties the views of the activity_vps_list layout to typed fields: a back image, a refresh image, a
 * RecyclerView and a SmartRefreshLayout. Both inflate methods inflate the layout unattached, add
 * it to parent when asked, and hand the root to bind. bind looks the four views up in order and
 * either builds the binding or throws, naming the first id it could not find.
 */
package com.calvedor.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvedor.tool.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityVpsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivVpsListBack;

  @NonNull
  public final ImageView ivVpsListRefresh;

  @NonNull
  public final RecyclerView rlVpsList;

  @NonNull
  public final SmartRefreshLayout srlVpsList;

  private ActivityVpsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivVpsListBack, @NonNull ImageView ivVpsListRefresh,
      @NonNull RecyclerView rlVpsList, @NonNull SmartRefreshLayout srlVpsList) {
    this.rootView = rootView;
    this.ivVpsListBack = ivVpsListBack;
    this.ivVpsListRefresh = ivVpsListRefresh;
    this.rlVpsList = rlVpsList;
    this.srlVpsList = srlVpsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVpsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root without a parent; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVpsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred here; with attachToParent true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_vps_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVpsListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order decides which id is reported when several are missing: the back image is
      // checked first, the SmartRefreshLayout last.
      id = R.id.iv_vps_list_back;
      ImageView ivVpsListBack = ViewBindings.findChildViewById(rootView, id);
      if (ivVpsListBack == null) {
        break missingId;
      }

      id = R.id.iv_vps_list_refresh;
      ImageView ivVpsListRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivVpsListRefresh == null) {
        break missingId;
      }

      id = R.id.rl_vps_list;
      RecyclerView rlVpsList = ViewBindings.findChildViewById(rootView, id);
      if (rlVpsList == null) {
        break missingId;
      }

      id = R.id.srl_vps_list;
      SmartRefreshLayout srlVpsList = ViewBindings.findChildViewById(rootView, id);
      if (srlVpsList == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all four views are found, so a root of
      // another type throws ClassCastException here.
      return new ActivityVpsListBinding((ConstraintLayout) rootView, ivVpsListBack,
          ivVpsListRefresh, rlVpsList, srlVpsList);
    }
    // id still holds the id of the view whose lookup broke out of the block; getResourceName makes
    // it readable for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
