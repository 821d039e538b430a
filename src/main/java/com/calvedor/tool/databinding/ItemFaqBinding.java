/*
 * Builds a typed holder for one FAQ item layout: a title container, a content container, an expand
 * icon and a title text under a ConstraintLayout root. inflate either returns a detached view or
 * adds it to the given parent, then delegates to bind. bind resolves the four children by ID and
 * throws on the first one missing. Only bind calls the private constructor, so all five fields are
 * non-null in every instance.
 */
package com.calvedor.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvedor.tool.R;

/**
 * {@link ViewBinding} adapter for the {@code item_faq.xml} layout file.
 * <p>
 * Each named view in the layout has a public field on this class.
 */
public final class ItemFaqBinding implements ViewBinding {
  /**
   * The exact view handed to bind; the cast to ConstraintLayout happens there, after all child
   * lookups have succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /** FAQ 条目的标题区域容器。 */
  @NonNull
  public final ConstraintLayout clFaqTitleContainer;

  /** FAQ 条目的内容区域容器。 */
  @NonNull
  public final FrameLayout flFaqContentContainer;

  /** FAQ 条目的展开/收起图标。 */
  @NonNull
  public final ImageView ivFaqItemExpand;

  /** FAQ 条目标题文本。 */
  @NonNull
  public final TextView tvFaqItemTitle;

  private ItemFaqBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFaqTitleContainer,
      @NonNull FrameLayout flFaqContentContainer, @NonNull ImageView ivFaqItemExpand,
      @NonNull TextView tvFaqItemTitle) {
    this.rootView = rootView;
    this.clFaqTitleContainer = clFaqTitleContainer;
    this.flFaqContentContainer = flFaqContentContainer;
    this.ivFaqItemExpand = ivFaqItemExpand;
    this.tvFaqItemTitle = tvFaqItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaqBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no parent-derived layout params and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaqBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the exception can name the missing view.
    int id;
    // Lookups run in the order of the checks below. If the title container is found but the
    // content container is not, id still holds fl_faq_content_container when the block is left,
    // and that is the name reported; the icon and title are never searched.
    missingId: {
      id = R.id.cl_faq_title_container;
      ConstraintLayout clFaqTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (clFaqTitleContainer == null) {
        break missingId;
      }

      id = R.id.fl_faq_content_container;
      FrameLayout flFaqContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flFaqContentContainer == null) {
        break missingId;
      }

      id = R.id.iv_faq_item_expand;
      ImageView ivFaqItemExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivFaqItemExpand == null) {
        break missingId;
      }

      id = R.id.tv_faq_item_title;
      TextView tvFaqItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFaqItemTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with a ClassCastException rather than
      // with the missing-view message.
      return new ItemFaqBinding((ConstraintLayout) rootView, clFaqTitleContainer,
          flFaqContentContainer, ivFaqItemExpand, tvFaqItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
