/*
 * Builds a typed holder for a refresh header layout with a Lottie animation under a
 * ConstraintLayout root. bind looks up only the animation by ID. The root field and
 * viewVpsRefreshHeaderRoot are both set from the same rootView, so they always refer to one
 * object. A missing animation throws a NullPointerException naming its ID.
 */
package com.calvedor.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.calvedor.tool.R;

/**
 * {@link ViewBinding} adapter for the {@code view_vps_refresh_header.xml} layout file.
 * <p>
 * Each named view in the layout has a public field on this class.
 */
public final class ViewVpsRefreshHeaderBinding implements ViewBinding {
  /**
   * Identical to viewVpsRefreshHeaderRoot; getRoot returns this reference.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /** 下拉刷新头部的 Lottie 动画。 */
  @NonNull
  public final LottieAnimationView viewVpsRefreshHeaderLottie;

  /** 刷新头部的根布局本身。 */
  @NonNull
  public final ConstraintLayout viewVpsRefreshHeaderRoot;

  private ViewVpsRefreshHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView viewVpsRefreshHeaderLottie,
      @NonNull ConstraintLayout viewVpsRefreshHeaderRoot) {
    this.rootView = rootView;
    this.viewVpsRefreshHeaderLottie = viewVpsRefreshHeaderLottie;
    this.viewVpsRefreshHeaderRoot = viewVpsRefreshHeaderRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVpsRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVpsRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated header root because attachToRoot is false; attachment, if requested,
    // follows below.
    View root = inflater.inflate(R.layout.view_vps_refresh_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVpsRefreshHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the exception can name the missing view.
    int id;
    missingId: {
      id = R.id.view_vps_refresh_header_lottie;
      LottieAnimationView viewVpsRefreshHeaderLottie = ViewBindings.findChildViewById(rootView, id);
      if (viewVpsRefreshHeaderLottie == null) {
        break missingId;
      }

      // The root is taken by cast rather than looked up, because findChildViewById searches only
      // below the given view and so could not return the root. A root of another type throws a
      // ClassCastException here.
      ConstraintLayout viewVpsRefreshHeaderRoot = (ConstraintLayout) rootView;

      return new ViewVpsRefreshHeaderBinding((ConstraintLayout) rootView,
          viewVpsRefreshHeaderLottie, viewVpsRefreshHeaderRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
