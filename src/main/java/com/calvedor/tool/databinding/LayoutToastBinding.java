/*
 * Wraps a toast layout whose root view is itself the only named TextView. bind does no child
 * lookup: it checks the root for null and casts it, so the root and tvToast refer to the same
 * object.
 */
package com.calvedor.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvedor.tool.R;

import java.util.Objects;

/**
 * {@link ViewBinding} adapter for the {@code layout_toast.xml} layout file.
 * <p>
 * Each named view in the layout has a public field on this class.
 */
public final class LayoutToastBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /** Toast 文本视图，同时也是布局的根视图。 */
  @NonNull
  public final TextView tvToast;

  private LayoutToastBinding(@NonNull TextView rootView, @NonNull TextView tvToast) {
    this.rootView = rootView;
    this.tvToast = tvToast;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToastBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException whose message is rootView.
    Objects.requireNonNull(rootView, "rootView");

    // The cast throws a ClassCastException if the layout root is not a TextView; since no ID
    // lookup happens, there is no missing-view message.
    TextView tvToast = (TextView) rootView;

    return new LayoutToastBinding((TextView) rootView, tvToast);
  }
}
