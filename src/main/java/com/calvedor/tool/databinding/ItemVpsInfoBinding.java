/*
 * Builds a typed holder for a VPS list item: country and selected icons, delay and location texts,
 * and a background view, all under a ConstraintLayout root. inflate produces the layout and hands
 * it to bind, which resolves the five children one by one inside a labeled block. The first failed
 * lookup breaks out and is reported by its resource name, and only a complete set reaches the
 * private constructor.
 */
package com.calvedor.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvedor.tool.R;

/**
 * {@link ViewBinding} adapter for the {@code item_vps_info.xml} layout file.
 * <p>
 * Each named view in the layout has a public field on this class.
 */
public final class ItemVpsInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object passed to bind, kept with its ConstraintLayout
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /** VPS 列表项的国家图标。 */
  @NonNull
  public final ImageView ivVpsItemCountry;

  /** VPS 列表项的选中状态图标。 */
  @NonNull
  public final ImageView ivVpsItemSelected;

  /** 延迟文本。 */
  @NonNull
  public final TextView tvVpsItemDelay;

  /** 位置文本。 */
  @NonNull
  public final TextView tvVpsItemLocation;

  /** 列表项背景视图。 */
  @NonNull
  public final View viewVpsItemBg;

  private ItemVpsInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivVpsItemCountry, @NonNull ImageView ivVpsItemSelected,
      @NonNull TextView tvVpsItemDelay, @NonNull TextView tvVpsItemLocation,
      @NonNull View viewVpsItemBg) {
    this.rootView = rootView;
    this.ivVpsItemCountry = ivVpsItemCountry;
    this.ivVpsItemSelected = ivVpsItemSelected;
    this.tvVpsItemDelay = tvVpsItemDelay;
    this.tvVpsItemLocation = tvVpsItemLocation;
    this.viewVpsItemBg = viewVpsItemBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVpsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVpsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. With attachToParent true the view is added by
    // addView below, and the binding still wraps the item root rather than the parent.
    View root = inflater.inflate(R.layout.item_vps_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVpsInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the exception can name the missing view.
    int id;
    // Each step sets id before searching, so the code after the block knows which view was absent.
    // Because there are five lookups in sequence, a missing background view is reported only once
    // the other four have been found.
    missingId: {
      id = R.id.iv_vps_item_country;
      ImageView ivVpsItemCountry = ViewBindings.findChildViewById(rootView, id);
      if (ivVpsItemCountry == null) {
        break missingId;
      }

      id = R.id.iv_vps_item_selected;
      ImageView ivVpsItemSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivVpsItemSelected == null) {
        break missingId;
      }

      id = R.id.tv_vps_item_delay;
      TextView tvVpsItemDelay = ViewBindings.findChildViewById(rootView, id);
      if (tvVpsItemDelay == null) {
        break missingId;
      }

      id = R.id.tv_vps_item_location;
      TextView tvVpsItemLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvVpsItemLocation == null) {
        break missingId;
      }

      id = R.id.view_vps_item_bg;
      // Typed as plain View, so any view class carrying this ID satisfies the lookup.
      View viewVpsItemBg = ViewBindings.findChildViewById(rootView, id);
      if (viewVpsItemBg == null) {
        break missingId;
      }

      return new ItemVpsInfoBinding((ConstraintLayout) rootView, ivVpsItemCountry, ivVpsItemSelected,
          tvVpsItemDelay, tvVpsItemLocation, viewVpsItemBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
