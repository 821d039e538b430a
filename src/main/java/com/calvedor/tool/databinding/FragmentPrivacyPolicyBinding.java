/*
 * Builds a typed holder for the privacy policy layout and exposes its logo, accept and summary
 * views as final fields. Both inflate overloads end in bind, which looks up each child by ID in a
 * fixed order and throws a NullPointerException naming the first ID it cannot find. When all three
 * are found, bind casts the root to ConstraintLayout and passes all four views to the private
 * constructor, so an instance never holds a null view.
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
 * {@link ViewBinding} 适配器，为 {@code fragment_privacy_policy.xml} 布局文件提供视图绑定。
 *
 * <p>布局中每个命名视图都对应此类的一个公共字段。
 */
public final class FragmentPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /** 隐私政策页面的 Logo 图标。 */
  @NonNull
  public final ImageView ivPpLogo;

  /** 接受按钮。 */
  @NonNull
  public final TextView tvPpAccept;

  /** 隐私政策摘要文本。 */
  @NonNull
  public final TextView tvPpSummary;

  private FragmentPrivacyPolicyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPpLogo, @NonNull TextView tvPpAccept, @NonNull TextView tvPpSummary) {
    this.rootView = rootView;
    this.ivPpLogo = ivPpLogo;
    this.tvPpAccept = tvPpAccept;
    this.tvPpSummary = tvPpSummary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the inflater derive layout params from
    // the parent without adding the view, so root is the inflated layout itself. Attaching happens
    // below, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivacyPolicyBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the exception can name the missing view.
    int id;
    missingId: {
      id = R.id.iv_pp_logo;
      ImageView ivPpLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivPpLogo == null) {
        break missingId;
      }

      id = R.id.tv_pp_accept;
      TextView tvPpAccept = ViewBindings.findChildViewById(rootView, id);
      if (tvPpAccept == null) {
        break missingId;
      }

      id = R.id.tv_pp_summary;
      TextView tvPpSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvPpSummary == null) {
        break missingId;
      }

      return new FragmentPrivacyPolicyBinding((ConstraintLayout) rootView, ivPpLogo, tvPpAccept,
          tvPpSummary);
    }
    // Lookups stop at the first null, so if both the accept and summary views are absent, only
    // tv_pp_accept is named, in the package:id/tv_pp_accept resource-name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
