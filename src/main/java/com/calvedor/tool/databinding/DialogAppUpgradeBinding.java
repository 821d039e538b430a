/*
 * Ties the views of the dialog_app_upgrade layout, a title, a content text and cancel and confirm
 * texts, to typed fields on a FrameLayout root. inflate builds the tree unattached, adds it to
 * parent when asked, and hands the root to bind. bind checks the four texts in order and returns
 * the binding only when all are present; otherwise it throws with the first missing id.
 */
package com.calvedor.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvedor.tool.R;

public final class DialogAppUpgradeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvDialogUpgradeCancel;

  @NonNull
  public final TextView tvDialogUpgradeConfirm;

  @NonNull
  public final TextView tvDialogUpgradeContent;

  @NonNull
  public final TextView tvDialogUpgradeTitle;

  private DialogAppUpgradeBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvDialogUpgradeCancel, @NonNull TextView tvDialogUpgradeConfirm,
      @NonNull TextView tvDialogUpgradeContent, @NonNull TextView tvDialogUpgradeTitle) {
    this.rootView = rootView;
    this.tvDialogUpgradeCancel = tvDialogUpgradeCancel;
    this.tvDialogUpgradeConfirm = tvDialogUpgradeConfirm;
    this.tvDialogUpgradeContent = tvDialogUpgradeContent;
    this.tvDialogUpgradeTitle = tvDialogUpgradeTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone form with no parent; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the return value the layout root; with attachToParent true,
    // parent must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.dialog_app_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppUpgradeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The title is looked up last, so a layout lacking both cancel and title reports only
      // cancel.
      id = R.id.tv_dialog_upgrade_cancel;
      TextView tvDialogUpgradeCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogUpgradeCancel == null) {
        break missingId;
      }

      id = R.id.tv_dialog_upgrade_confirm;
      TextView tvDialogUpgradeConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogUpgradeConfirm == null) {
        break missingId;
      }

      id = R.id.tv_dialog_upgrade_content;
      TextView tvDialogUpgradeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogUpgradeContent == null) {
        break missingId;
      }

      id = R.id.tv_dialog_upgrade_title;
      TextView tvDialogUpgradeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogUpgradeTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout; the cast runs after the four lookups and throws
      // ClassCastException otherwise.
      return new DialogAppUpgradeBinding((FrameLayout) rootView, tvDialogUpgradeCancel,
          tvDialogUpgradeConfirm, tvDialogUpgradeContent, tvDialogUpgradeTitle);
    }
    // id is the value set just before the failing lookup, turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
