/*
 * Ties the views of the dialog_rating layout, a FlowRatingBar, a smile image and a text, to typed
 * fields on a RelativeLayout root. inflate builds the tree, adds it to parent when asked, and
 * passes the root to bind. bind looks up the three views in order and returns the binding only
 * when all are found, otherwise throwing with the first missing id.
 */
package com.calvedor.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvedor.tool.R;
import com.calvedor.tool.widget.FlowRatingBar;

public final class DialogRatingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Set only through bind after a null check, so it is never null once the binding exists.
   */
  @NonNull
  public final FlowRatingBar frbDialogRating;

  @NonNull
  public final ImageView ivDialogRatingSmile;

  @NonNull
  public final TextView tvDialogRatingText;

  private DialogRatingBinding(@NonNull RelativeLayout rootView,
      @NonNull FlowRatingBar frbDialogRating, @NonNull ImageView ivDialogRatingSmile,
      @NonNull TextView tvDialogRatingText) {
    this.rootView = rootView;
    this.frbDialogRating = frbDialogRating;
    this.ivDialogRatingSmile = ivDialogRatingSmile;
    this.tvDialogRatingText = tvDialogRatingText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view the layout root; attachToParent true needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.dialog_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRatingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The rating bar is looked up first, so it is the id reported if it is missing along with
      // the others.
      id = R.id.frb_dialog_rating;
      FlowRatingBar frbDialogRating = ViewBindings.findChildViewById(rootView, id);
      if (frbDialogRating == null) {
        break missingId;
      }

      id = R.id.iv_dialog_rating_smile;
      ImageView ivDialogRatingSmile = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogRatingSmile == null) {
        break missingId;
      }

      id = R.id.tv_dialog_rating_text;
      TextView tvDialogRatingText = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogRatingText == null) {
        break missingId;
      }

      // Runs after all three lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new DialogRatingBinding((RelativeLayout) rootView, frbDialogRating,
          ivDialogRatingSmile, tvDialogRatingText);
    }
    // Turns the id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
