/*
 * Builds a typed holder for a rating view that combines a Lottie animation and an AndRatingBar
 * under a ConstraintLayout root. inflate produces the layout and delegates to bind, which resolves
 * the animation first and the rating bar second. If either is missing, bind throws a
 * NullPointerException with the resource name of the first one not found; otherwise both views go
 * to the private constructor.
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

import per.wsj.library.AndRatingBar;

/**
 * {@link ViewBinding} adapter for the {@code view_rating_bar.xml} layout file.
 * <p>
 * Each named view in the layout has a public field on this class.
 */
public final class ViewRatingBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /** 评分 Lottie 动画。 */
  @NonNull
  public final LottieAnimationView lavRating;

  /** 评分条。 */
  @NonNull
  public final AndRatingBar rbRating;

  /**
   * Only bind calls this, after both lookups have returned non-null views.
   */
  private ViewRatingBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lavRating, @NonNull AndRatingBar rbRating) {
    this.rootView = rootView;
    this.lavRating = lavRating;
    this.rbRating = rbRating;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRatingBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRatingBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so inflate returns the new root and
    // the add is done explicitly below.
    View root = inflater.inflate(R.layout.view_rating_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRatingBarBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the exception can name the missing view.
    int id;
    missingId: {
      id = R.id.lav_rating;
      LottieAnimationView lavRating = ViewBindings.findChildViewById(rootView, id);
      if (lavRating == null) {
        break missingId;
      }

      id = R.id.rb_rating;
      // The lookup's type comes from the variable, so a view with this ID that is not an
      // AndRatingBar fails here with a ClassCastException.
      AndRatingBar rbRating = ViewBindings.findChildViewById(rootView, id);
      if (rbRating == null) {
        break missingId;
      }

      return new ViewRatingBarBinding((ConstraintLayout) rootView, lavRating, rbRating);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
