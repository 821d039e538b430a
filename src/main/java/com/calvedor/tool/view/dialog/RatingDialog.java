/*
 * Centered popup that inflates dialog_rating and registers itself as listener on its FlowRatingBar
 * once the content is set up. It then forwards each rating change to an optional RatingCallback.
 * The callback and the shadow color are set through setters that return this for chaining.
 */
package com.calvedor.tool.view.dialog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.calvedor.tool.R;
import com.calvedor.tool.widget.FlowRatingBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import per.wsj.library.AndRatingBar;

public class RatingDialog extends CenterPopupView implements FlowRatingBar.OnRatingChangeListener {

    private static final String TAG = "RatingDialog";

    private RatingCallback ratingCallback;

    public RatingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        // Registering this dialog routes rating changes through onRatingChanged; the lead
        // animation is then started with the 150L argument.
        FlowRatingBar frbDialogRating = findViewById(R.id.frb_dialog_rating);
        frbDialogRating.setOnRatingChangeListener(this);
        frbDialogRating.showLeadAnim(150L);
    }

    public RatingDialog setRatingCallback(RatingCallback ratingCallback) {
        this.ratingCallback = ratingCallback;
        return this;
    }

    public RatingDialog setShadowBgColor(int shadowColor) {
        XPopup.setShadowBgColor(ContextCompat.getColor(getContext(), shadowColor));
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_rating;
    }

    @Override
    public void onRatingChanged(AndRatingBar ratingBar, float rating, boolean fromUser) {
        // With no callback set, a change is dropped instead of failing on null.
        if(ratingCallback != null){
            ratingCallback.onRating(ratingBar, rating, fromUser);
        }
    }

    /**
     * Receives the bar, the new rating and whether the user made the change, exactly as
     * FlowRatingBar passed them.
     */
    public interface RatingCallback {

        void onRating(final AndRatingBar ratingBar, final float rating, final boolean fromUser);

    }
}
