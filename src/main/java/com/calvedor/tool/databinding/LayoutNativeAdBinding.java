/*
 * Builds a typed holder for a native ad layout whose root is a NativeAdView, exposing its app
 * icon, body, call-to-action, headline and media views. inflate creates the layout and passes it
 * to bind, which looks up the five children by ID in order and throws a NullPointerException
 * naming the first missing one. Otherwise bind casts the root and constructs the holder with every
 * view non-null.
 */
package com.calvedor.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvedor.tool.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * {@link ViewBinding} adapter for the {@code layout_native_ad.xml} layout file.
 * <p>
 * Each named view in the layout has a public field on this class.
 */
public final class LayoutNativeAdBinding implements ViewBinding {
  /**
   * Kept as NativeAdView rather than ConstraintLayout, so getRoot hands callers the ad view type
   * directly.
   */
  @NonNull
  private final NativeAdView rootView;

  /** 原生广告的应用图标。 */
  @NonNull
  public final ImageView adAppIcon;

  /** 原生广告的描述文字。 */
  @NonNull
  public final TextView adBody;

  /** 原生广告的操作按钮。 */
  @NonNull
  public final TextView adCallToAction;

  /** 原生广告的标题文字。 */
  @NonNull
  public final TextView adHeadline;

  /** 原生广告的媒体视图。 */
  @NonNull
  public final MediaView adMedia;

  /**
   * Private; callers obtain instances only through bind or inflate.
   */
  private LayoutNativeAdBinding(@NonNull NativeAdView rootView, @NonNull ImageView adAppIcon,
      @NonNull TextView adBody, @NonNull TextView adCallToAction, @NonNull TextView adHeadline,
      @NonNull MediaView adMedia) {
    this.rootView = rootView;
    this.adAppIcon = adAppIcon;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adMedia = adMedia;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and no attachment, so the
    // root returned is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNativeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_native_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNativeAdBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the exception can name the missing view.
    int id;
    // findChildViewById searches only below the root, so these IDs must be on descendants of the
    // NativeAdView. The lookups run icon, body, call to action, headline, then media, and the
    // first null ends the block.
    missingId: {
      id = R.id.ad_app_icon;
      ImageView adAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (adAppIcon == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView adBody = ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      TextView adCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_media;
      MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      // The NativeAdView cast runs only after all five views are found, so a wrong root type
      // surfaces as a ClassCastException, not as a missing-ID message.
      return new LayoutNativeAdBinding((NativeAdView) rootView, adAppIcon, adBody, adCallToAction,
          adHeadline, adMedia);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
