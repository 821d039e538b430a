/*
 * Refresh header for SmartRefreshLayout that drives one Lottie animation in two phases. While the
 * user pulls, onMoving scrubs the progress across the opening frames; when refreshing starts,
 * onStartAnimator raises the min frame and loops without end. onFinish sets the repeat count to 0
 * so the current cycle runs out, and the end listener then resets the min frame to 0 so the next
 * pull scrubs from the start again. The header moves along with the content, and no extra finish
 * delay is reported.
 */
package com.calvedor.tool.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.calvedor.tool.R;
import com.calvedor.tool.util.Zlog;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class VpsRefreshHeader extends SimpleComponent implements RefreshHeader {

    private static final String TAG = "VpsRefreshHeader";

    /**
     * Folder the animation's image assets are loaded from, applied in initLottie.
     */
    private static final String ASSET_FOLDER = "lottie_folder/instantcat_refresh/images/";

    // MoveFrame需要播放的帧数
    private static final int sCountOfMoveFrame = 24;

    // 刷新动画最小帧
    private static final float sDefaultMinFrame = 0f;

    // 刷新动画最大帧
    private static final float sDefaultMaxFrame = 48f;

    // 帧率
    private static final float sFPS = 24f;

    /**
     * Set once in initView; every refresh callback uses it.
     */
    private LottieAnimationView lottieAnimationView;


    public VpsRefreshHeader(Context context) {
        this(context, null);
    }

    public VpsRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VpsRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout must be attached to this component before initView looks up its children.
        inflate(context, R.layout.view_vps_refresh_header, this);
        initView(context, attrs);
    }


    private void initView(Context context, @Nullable AttributeSet attrs) {
        findViewById(R.id.view_vps_refresh_header_root);
        lottieAnimationView = findViewById(R.id.view_vps_refresh_header_lottie);
        initLottie();
    }

    private void initLottie() {
        lottieAnimationView.setImageAssetsFolder(ASSET_FOLDER);
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Zlog.e(TAG, "--> LottieAnim  onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Zlog.e(TAG, "--> LottieAnim  onAnimationEnd");
                // Undoes the min frame raised in onStartAnimator so the pull phase can scrub from
                // the first frames again.
                lottieAnimationView.setMinFrame((int) sDefaultMinFrame);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Zlog.e(TAG, "--> LottieAnim  onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }


    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move along with the content while it is pulled.
        mSpinnerStyle = SpinnerStyle.Translate;
        return mSpinnerStyle;
    }


    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        super.onInitialized(kernel, height, maxDragHeight);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Scrubbing is skipped while the refresh loop plays, so a drag does not override running
        // playback.
        if (!lottieAnimationView.isAnimating()) {
            // A percent above 1 means an overdrag and starts the scrub again, e.g. 1.25 becomes
            // 0.25.
            float percentItem = percent > 1f ? percent - 1f : percent;
            // Treats the animation as 48 frames long, so a full pull maps to progress 24 / 48 =
            // 0.5 and 0.25 maps to 0.125.
            lottieAnimationView.setProgress(percentItem * sCountOfMoveFrame / sDefaultMaxFrame);
        }
    }


    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        Zlog.e(TAG, "--> onReleased   height : " + height + "  maxDragHeight : " + maxDragHeight);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        Zlog.e(TAG, "--> onStartAnimator   height : " + height + "  maxDragHeight : " + maxDragHeight);
        // Cancels any run in progress so the loop below starts from its new min frame.
        if (lottieAnimationView.isAnimating()) {
            lottieAnimationView.cancelAnimation();
        }

        // Frame 23 is one before the end of the 24 pull frames, so each loop replays only the
        // later refresh part.
        lottieAnimationView.setMinFrame(sCountOfMoveFrame -1);
        // An infinite repeat count loops until onFinish sets it to 0.
        lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        lottieAnimationView.playAnimation();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        Zlog.e(TAG, "--> onFinish   curFrame : " + lottieAnimationView.getFrame() + "  maxFrame : " + lottieAnimationView.getMaxFrame());
        // Zero repeats lets the current cycle finish, which fires onAnimationEnd; the returned 0
        // reports no extra finish time to the layout.
        lottieAnimationView.setRepeatCount(0);
        return 0;
    }



}
