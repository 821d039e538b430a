/*
 * Binds the activity_faq layout, a back image and a RecyclerView list. inflate passes the root to
 * bind, which looks up both children by id and throws naming the first one it cannot find.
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

public final class ActivityFaqBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFaqBack;

  @NonNull
  public final RecyclerView rvFaqList;

  private ActivityFaqBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivFaqBack,
      @NonNull RecyclerView rvFaqList) {
    this.rootView = rootView;
    this.ivFaqBack = ivFaqBack;
    this.rvFaqList = rvFaqList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaqBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because the view is added by hand.
    View root = inflater.inflate(R.layout.activity_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaqBinding bind(@NonNull View rootView) {
    int id;
    // id holds the most recent lookup, so after a break it names the missing view.
    missingId: {
      id = R.id.iv_faq_back;
      ImageView ivFaqBack = ViewBindings.findChildViewById(rootView, id);
      if (ivFaqBack == null) {
        break missingId;
      }

      id = R.id.rv_faq_list;
      RecyclerView rvFaqList = ViewBindings.findChildViewById(rootView, id);
      if (rvFaqList == null) {
        break missingId;
      }

      // Both views were found; the cast needs a ConstraintLayout root.
      return new ActivityFaqBinding((ConstraintLayout) rootView, ivFaqBack, rvFaqList);
    }
    // The numeric id is turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
