/*
 * Ties the views of the dialog_alternative layout, a content text plus cancel and confirm texts,
 * to typed fields. inflate builds the view tree and passes its root to bind, which looks up the
 * three texts in order. bind returns a binding only when all three exist and otherwise throws with
 * the first missing id. Fields are final and set once by the private constructor.
 */
package com.calvedor.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvedor.tool.R;

public final class DialogAlternativeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvDialogAlternativeCancel;

  @NonNull
  public final TextView tvDialogAlternativeConfirm;

  @NonNull
  public final TextView tvDialogAlternativeContent;

  private DialogAlternativeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvDialogAlternativeCancel, @NonNull TextView tvDialogAlternativeConfirm,
      @NonNull TextView tvDialogAlternativeContent) {
    this.rootView = rootView;
    this.tvDialogAlternativeCancel = tvDialogAlternativeCancel;
    this.tvDialogAlternativeConfirm = tvDialogAlternativeConfirm;
    this.tvDialogAlternativeContent = tvDialogAlternativeContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlternativeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller must add getRoot() to a window or container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlternativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root; attaching happens next, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_alternative, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlternativeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If both cancel and confirm were missing, only cancel would be reported, since the block is
      // left at the first null.
      id = R.id.tv_dialog_alternative_cancel;
      TextView tvDialogAlternativeCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogAlternativeCancel == null) {
        break missingId;
      }

      id = R.id.tv_dialog_alternative_confirm;
      TextView tvDialogAlternativeConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogAlternativeConfirm == null) {
        break missingId;
      }

      id = R.id.tv_dialog_alternative_content;
      TextView tvDialogAlternativeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogAlternativeContent == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens after all lookups, so a root of a different type throws
      // ClassCastException rather than the missing-view error.
      return new DialogAlternativeBinding((RelativeLayout) rootView, tvDialogAlternativeCancel,
          tvDialogAlternativeConfirm, tvDialogAlternativeContent);
    }
    // Converts the numeric id into its resource name, so the exception names the view rather than
    // a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
