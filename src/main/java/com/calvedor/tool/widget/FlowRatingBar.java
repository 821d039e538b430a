/*
 * Inflates a layout holding a rating bar and a Lottie animation view, and plays a short guide
 * animation in place of the stars before showing the bar again. showLeadAnim shows the animation
 * view, hides the bar and schedules playback after a delay. The animator listener registered in
 * the constructor then keeps the two views in step with playback. Rating changes from the inner
 * bar reach an optional listener of this class's own interface, but only once
 * setOnRatingChangeListener has registered this view with the bar.
 */
package com.calvedor.tool.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.calvedor.tool.R;
import com.calvedor.tool.util.Zlog;

import per.wsj.library.AndRatingBar;

public class FlowRatingBar extends FrameLayout implements AndRatingBar.OnRatingChangeListener {

    private static final String TAG = "FlowRatingBar";

    private final AndRatingBar ratingBar;
    private final LottieAnimationView lavRating;
    private OnRatingChangeListener onRatingChangeListener;


    public FlowRatingBar(@NonNull Context context) {
        this(context, null);
    }

    public FlowRatingBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowRatingBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing this as root attaches the inflated children to this frame, so the returned view
        // is this and the lookups below search those children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_rating_bar, this);
        ratingBar = view.findViewById(R.id.rb_rating);
        lavRating = view.findViewById(R.id.lav_rating);

        // Hides the stars while the animation plays and swaps them back when it ends, so only one
        // of the two views is visible at a time.
        lavRating.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Zlog.e(TAG, "--> LottieAnim  onAnimationStart");
                ratingBar.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Zlog.e(TAG, "--> LottieAnim  onAnimationEnd");
                // Only a natural end restores the bar; onAnimationCancel only logs, so a cancelled
                // run leaves the animation view showing until a later run ends.
                lavRating.setVisibility(INVISIBLE);
                ratingBar.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Zlog.e(TAG, "--> LottieAnim  onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // Playback stops at frame 25 instead of the composition's last frame.
        lavRating.setMaxFrame(25);
        lavRating.setSpeed(0.6f); //设置速率
    }


    /**
     * 引导动画
     */
    public void showLeadAnim(long delayMillis) {
        if (lavRating != null && ratingBar != null) {
            lavRating.setVisibility(VISIBLE);
            ratingBar.setVisibility(INVISIBLE);

            // Stops a run in progress so the delayed playAnimation starts over rather than
            // resuming a paused position.
            if (lavRating.isAnimating()) {
                lavRating.pauseAnimation();
                lavRating.cancelAnimation();
            }
            // The play is posted on the animation view's message queue, so each call within the
            // delay posts its own play, and a delay of 0 still runs on a later pass of the loop.
            lavRating.postDelayed(lavRating::playAnimation, delayMillis);
        }
    }


    /**
     * Reads straight from the inner bar; this view keeps no rating of its own.
     */
    public float getRating() {
        return ratingBar.getRating();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
        // The inner bar is only hooked up here, so no changes are forwarded before the first call;
        // passing null keeps the hook but onRatingChanged then drops every event.
        if (null != ratingBar) {
            ratingBar.setOnRatingChangeListener(this);
        }
    }

    @Override
    public void onRatingChanged(AndRatingBar ratingBar, float rating, boolean fromUser) {
        if (null != onRatingChangeListener) {
            // Forwards the inner bar instance, not this view, as the source.
            onRatingChangeListener.onRatingChanged(ratingBar, rating, fromUser);
        }
    }

    public interface OnRatingChangeListener {
        void onRatingChanged(AndRatingBar ratingBar, float rating, boolean fromUser);
    }
}
