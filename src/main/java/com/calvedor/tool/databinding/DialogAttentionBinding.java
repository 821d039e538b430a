/*
 * Ties the views of the dialog_attention layout, a title, a content text and a confirm text, to
 * typed fields on a RelativeLayout root. inflate creates the tree, attaches it to parent only on
 * request, and passes the root to bind. bind returns the binding once all three texts are found
 * and otherwise throws with the id of the first one missing.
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

public final class DialogAttentionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvDialogAttentionConfirm;

  @NonNull
  public final TextView tvDialogAttentionContent;

  @NonNull
  public final TextView tvDialogAttentionTitle;

  /**
   * Only stores the three texts; bind has already checked each for null before calling it.
   */
  private DialogAttentionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvDialogAttentionConfirm, @NonNull TextView tvDialogAttentionContent,
      @NonNull TextView tvDialogAttentionTitle) {
    this.rootView = rootView;
    this.tvDialogAttentionConfirm = tvDialogAttentionConfirm;
    this.tvDialogAttentionContent = tvDialogAttentionContent;
    this.tvDialogAttentionTitle = tvDialogAttentionTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAttentionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAttentionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand below; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_attention, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAttentionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Confirm is checked before content and title, so it is the one reported if several are
      // missing.
      id = R.id.tv_dialog_attention_confirm;
      TextView tvDialogAttentionConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogAttentionConfirm == null) {
        break missingId;
      }

      id = R.id.tv_dialog_attention_content;
      TextView tvDialogAttentionContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogAttentionContent == null) {
        break missingId;
      }

      id = R.id.tv_dialog_attention_title;
      TextView tvDialogAttentionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogAttentionTitle == null) {
        break missingId;
      }

      // Runs once all three lookups succeed; the cast requires the layout root to be a
      // RelativeLayout.
      return new DialogAttentionBinding((RelativeLayout) rootView, tvDialogAttentionConfirm,
          tvDialogAttentionContent, tvDialogAttentionTitle);
    }
    // Builds the message from the id left by the break, turned into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
