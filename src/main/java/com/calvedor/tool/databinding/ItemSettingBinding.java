/*
 * Builds a typed holder for a setting list item made of an icon and a title under a
 * ConstraintLayout root. The inflate overloads produce the view and delegate to bind, which finds
 * both children by ID among the root's descendants. If either is absent, bind throws a
 * NullPointerException carrying the resource name of the first one missing; on success every field
 * of the new instance is non-null.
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
 * {@link ViewBinding} adapter for the {@code item_setting.xml} layout file.
 * <p>
 * Each named view in the layout has a public field on this class.
 */
public final class ItemSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /** 列表项前置图标。 */
  @NonNull
  public final ImageView ivSettingItemIcon;

  /** 列表项主标题文本。 */
  @NonNull
  public final TextView tvSettingItemTitle;

  /**
   * Private, so bind is the only path to an instance and its null checks always run first.
   */
  private ItemSettingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivSettingItemIcon,
      @NonNull TextView tvSettingItemTitle) {
    this.rootView = rootView;
    this.ivSettingItemIcon = ivSettingItemIcon;
    this.tvSettingItemTitle = tvSettingItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root, not the parent, because the inflate call above passes
    // attachToRoot false and so returns the new layout.
    return bind(root);
  }

  @NonNull
  public static ItemSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the exception can name the missing view.
    int id;
    missingId: {
      id = R.id.iv_setting_item_icon;
      ImageView ivSettingItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingItemIcon == null) {
        break missingId;
      }

      id = R.id.tv_setting_item_title;
      TextView tvSettingItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingItemTitle == null) {
        break missingId;
      }

      return new ItemSettingBinding((ConstraintLayout) rootView, ivSettingItemIcon,
          tvSettingItemTitle);
    }
    // Reached only by a break, so id holds the lookup that failed; for example, a layout lacking
    // the title yields a message ending in :id/tv_setting_item_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
