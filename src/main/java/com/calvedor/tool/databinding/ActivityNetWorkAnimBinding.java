/*
 * Binds the activity_net_work_anim layout, a back image and a Lottie animation view. inflate hands
 * the root to bind, which finds both children by id or throws naming the first missing one.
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

public final class ActivityNetWorkAnimBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up under iv_about_back, the same id the about screen uses, here inside this layout.
   */
  @NonNull
  public final ImageView ivAboutBack;

  @NonNull
  public final LottieAnimationView securityAnim;

  private ActivityNetWorkAnimBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAboutBack, @NonNull LottieAnimationView securityAnim) {
    this.rootView = rootView;
    this.ivAboutBack = ivAboutBack;
    this.securityAnim = securityAnim;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetWorkAnimBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetWorkAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_net_work_anim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetWorkAnimBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so after a break it identifies the view not found.
    missingId: {
      id = R.id.iv_about_back;
      ImageView ivAboutBack = ViewBindings.findChildViewById(rootView, id);
      if (ivAboutBack == null) {
        break missingId;
      }

      id = R.id.security_anim;
      // The Lottie view is generic-typed through findChildViewById, so a wrong view type at this
      // id fails on assignment.
      LottieAnimationView securityAnim = ViewBindings.findChildViewById(rootView, id);
      if (securityAnim == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout.
      return new ActivityNetWorkAnimBinding((ConstraintLayout) rootView, ivAboutBack, securityAnim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
