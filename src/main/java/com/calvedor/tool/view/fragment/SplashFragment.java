/*
 * Plays the splash animation while ads preload, then either shows a start ad or moves on to
 * VpnHomeActivity. onStart starts the animation and a 3-second timeout on SplashHandler. Each
 * timeout adds to sumDuration, then shows a prepared start ad, schedules the rest of the
 * configured maximum wait, or sets flagTurnToNext. AdManager feeds in through onStartAdPrepared,
 * which shows the ad early once 3 seconds have passed, and onAdDismiss, which leaves after the
 * remembered ad closes. A flag set by a timeout takes effect on the animation's next repeat, while
 * showAd and onAdDismiss move on at once.
 */
package com.calvedor.tool.view.fragment;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvedor.tool.CalveDorApplication;
import com.calvedor.tool.ad.AdHelper;
import com.calvedor.tool.ad.AdManager;
import com.calvedor.tool.ad.job.AdJob;
import com.calvedor.tool.ad.model.AdStatus;
import com.calvedor.tool.ad.model.AppOpenAdWrapper;
import com.calvedor.tool.ad.model.BaseAdWrapper;
import com.calvedor.tool.ad.model.InterstitialAdWrapper;
import com.calvedor.tool.databinding.FragmentSplashBinding;
import com.calvedor.tool.mgr.AppManager;
import com.calvedor.tool.mgr.BuryPointManager;
import com.calvedor.tool.mgr.GlobalConfigManager;
import com.calvedor.tool.model.AdItemType;
import com.calvedor.tool.model.AdPlaceType;
import com.calvedor.tool.util.Tlog;
import com.calvedor.tool.util.Zlog;
import com.calvedor.tool.view.activity.VpnHomeActivity;

import java.lang.ref.WeakReference;

public class SplashFragment extends BaseFragment implements
        AdManager.StartAdPreparedListener, AdManager.AdDisplayListener {

    private static final String TAG = "SplashFragment";

    /**
     * The only message type SplashHandler acts on; arg1 carries the delay in seconds that was
     * scheduled.
     */
    private static final int MSG_SPLASH_TIMEOUT = 101;

    private static final float MAX_FRAMES_SPLASH_ANIM = 72f;

    private static final float FRAME_INDEX_SPLASH_LOGO = 72f;

    private FragmentSplashBinding binding;

    /**
     * Read from the FIRST_LAUNCH_FLAG argument; together with the config check it decides whether
     * a prepared start ad is skipped.
     */
    private boolean flagFirstLaunch = false;

    /**
     * Read by the animation listener: while true, each repeat calls turnToNextActivity.
     */
    private boolean flagTurnToNext;

    /**
     * Remembers a prepared callback that arrived before the 3-second minimum, so the next timeout
     * acts on it.
     */
    private boolean flagAdPrepared;

    /**
     * Seconds of timeouts handled since the last onStart, compared with the 3-second minimum and
     * the configured maximum.
     */
    private int sumDuration;

    private SplashHandler splashHandler;

    /**
     * The start ad job chosen by showAd; ad callbacks compare against it by identity, so ads from
     * other places are ignored.
     */
    private AdJob<?> adJobForSplash;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both listeners are removed in onDestroy, and the prepared listener is also removed at
        // the end of showAd.
        AdManager.getInstance().registerStartAdPreparedListener(this);
        AdManager.getInstance().registerAdDisplayListener(this);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            flagFirstLaunch = bundle.getBoolean("FIRST_LAUNCH_FLAG");
        }
        Zlog.e(TAG, "--> onCreate "
                + " flagHotLaunch : " + CalveDorApplication.isFlagHotLaunch() + "  firstLaunch : " + flagFirstLaunch);
        AdManager.getInstance().loadAdsInAllPlace();//开启广告预加载
    }

    @Override
    protected View getRoot(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        binding = FragmentSplashBinding.inflate(layoutInflater, viewGroup, false);
        return binding.getRoot();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Built here, before onStart runs, because sendSplashTimeout uses the handler without a
        // null check.
        splashHandler = new SplashHandler(new WeakReference<>(this));
        binding.lavSplash.addAnimatorListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Zlog.e(TAG, "--> " + TAG + " onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Zlog.e(TAG, "--> " + TAG + " onAnimationRepeat");
                // Timeout paths only set the flag, so leaving waits for the animation to reach a
                // repeat.
                if (flagTurnToNext) {
                    turnToNextActivity();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Zlog.e(TAG, "--> onStart");
        // Back with the start ad still on screen: its dismiss moves on, so neither the animation
        // nor a second countdown starts.
        if (isStartAdShowing()) {
            return;
        }
        playSplashAnim();

        // Resetting gives each return to the foreground a fresh wait window.
        sumDuration = 0;
        //在 onStart 时即开始倒计时
        sendSplashTimeout(3);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void sendSplashTimeout(int timeout) {
        Zlog.e(TAG, "--> sendSplashTimeout timeout : " + timeout);
        // Removing a pending timeout keeps at most one scheduled, so the same seconds are never
        // counted twice.
        if (splashHandler.hasMessages(MSG_SPLASH_TIMEOUT)) {
            splashHandler.removeMessages(MSG_SPLASH_TIMEOUT);
        }
        Message message = splashHandler.obtainMessage();
        message.what = MSG_SPLASH_TIMEOUT;
        message.arg1 = timeout;
        // Example: a timeout of 5 posts the message 5000 ms later.
        splashHandler.sendMessageDelayed(message, (long) timeout * 1000);
    }

    private void handSplashTimeout(int timeout) {
        int maxDuration = GlobalConfigManager.getInstance().getMaxSplashDuration();
        boolean enableAd1stLaunch = GlobalConfigManager.getInstance().checkEnableStartAdWhen1stLaunch();
        sumDuration += (timeout);
        Zlog.e(TAG, "--> handleSplashTimeout maxSplashDuration : " + maxDuration
                + " sumDuration : " + sumDuration + " flagFirstLaunch : " + flagFirstLaunch + "  enableStartAdWhen1stLaunch : " + enableAd1stLaunch);
        //闪屏页的动画时长已经经历
        Tlog.d("\u542f\u52a8\u9875\u7684\u52a8\u753b\u65f6\u957f\u5df2\u7ecf\u5386<" + sumDuration + ">\u79d2");
        // Example: with a configured maximum of 8, the first timeout gives sumDuration 3 and
        // remaining 5, so a 5-second timeout follows. When it fires, sumDuration is 8 and
        // remaining is 0, and the splash leaves without an ad.
        int remainingMaxDuration = maxDuration - sumDuration;//剩余的最大等待时长
        // Either the prepared callback has been seen or AdManager reports a ready start ad now.
        if (flagAdPrepared || AdManager.getInstance().checkAdAtStartPrepared()) {
            // On a first launch with start ads disabled for it, the ad is not shown and leaving
            // waits for the next animation repeat.
            if (flagFirstLaunch && !enableAd1stLaunch) {
                Tlog.d("\u9996\u6b21\u542f\u52a8\u65f6\u4e0d\u5c55\u793a start \u5e7f\u544a\uff0c\u8df3\u8f6c\u5230\u9996\u9875 ### \uff08\u5012\u8ba1\u65f6\u89e6\u53d1\uff09");
                flagTurnToNext = true;
            } else {
                showAd();
            }
        } else {
            if (remainingMaxDuration > 0) {
                sendSplashTimeout(remainingMaxDuration);
            } else {
                Tlog.d("\u65e0\u53ef\u5c55\u793a\u7684<" + AdPlaceType.START.getPlace() + ">\u5e7f\u544a\uff0c\u4f46\u5df2\u8fbe\u5230\u6700\u5927\u542f\u52a8\u65f6\u957f\uff0c\u8df3\u8f6c\u5230\u9996\u9875");
                flagTurnToNext = true;
            }
        }
    }

    /**
     * sumDuration stays 0 until the first timeout after onStart, so an early callback only sets
     * flagAdPrepared and the timeout then handles it.
     */
    private void handStartAdPrepared() {
        //当开屏广告预加载进来后，需要确保最小启动时长（3秒）禁止倒计时，并展示开屏广告
        if (sumDuration >= 3) {
            //当达到最小的开屏时长时，不再等待超时
            if (splashHandler.hasMessages(MSG_SPLASH_TIMEOUT)) {
                splashHandler.removeMessages(MSG_SPLASH_TIMEOUT);
            }
            //展示开屏广告
            boolean enableAd1stLaunch = GlobalConfigManager.getInstance().checkEnableStartAdWhen1stLaunch();
            Zlog.e(TAG, "--> handStartAdPrepared "
                    + " flagFirstLaunch : " + flagFirstLaunch + " enableStartAdWhen1stLaunch : " + enableAd1stLaunch);
            if (flagFirstLaunch && !enableAd1stLaunch) {
                Tlog.d("\u9996\u6b21\u542f\u52a8\u65f6\u4e0d\u5c55\u793a start \u5e7f\u544a\uff0c\u8df3\u8f6c\u5230\u9996\u9875 ### \uff08\u56de\u8c03\u89e6\u53d1\uff09");
                flagTurnToNext = true;
            } else {
                showAd();
            }
        }
    }

    private void showAd() {
        Zlog.e(TAG, "--> showAd()");
        // Stops the animation on its last frame so it sits behind the ad, and so no repeat can
        // trigger navigation meanwhile.
        cancelSplashAnim(true);
        boolean showValid = false;
        AdJob<?> adJob = AdManager.getInstance().findValidAdJobByPlace(AdPlaceType.START);
        // Stored even when null, so the display, dismiss and click callbacks match only this job.
        adJobForSplash = adJob;
        if (adJob != null) {
            BaseAdWrapper adWrapper = adJob.getAdWrapper();
            // The type picks the cast; a null type or any other type leaves showValid false.
            AdItemType itemType = AdItemType.convert(adWrapper.getAdItemBean().getType());
            if (itemType != null) {
                switch (itemType) {
                    case APP_OPEN_AD:
                        showValid = AdHelper.showAppOpenAd((AppOpenAdWrapper) adWrapper, activity);
                        break;
                    case INTERSTICE_AD:
                        showValid = AdHelper.showInterstitialAd((InterstitialAdWrapper) adWrapper, activity);
                        break;
                }
            }
        }
        if (!showValid) {
            //无可展示的广告时，直接跳转到首页
            Tlog.d("\u65e0\u53ef\u5c55\u793a\u7684<" + AdPlaceType.START.getPlace() + ">\u5e7f\u544a\uff0c\u8df3\u8f6c\u5230\u9996\u9875");
            flagTurnToNext = true;
            // Moves on at once, since no ad dismissal will come to trigger it.
            turnToNextActivity();
        }
        // Unregistering keeps later preloads from calling showAd again.
        AdManager.getInstance().unregisterStartAdPreparedListener(this);
    }

    private void cancelSplashAnim(boolean releaseProgress) {
        // Returns for a stopped animation, which also skips setting the end frame.
        if (!binding.lavSplash.isAnimating()) {
            return;
        }
        binding.lavSplash.pauseAnimation();
        binding.lavSplash.cancelAnimation();
        if (releaseProgress) {
            //确保当前启动页动画停留在结束帧
            binding.lavSplash.setProgress(1f);
        }
    }

    private void playSplashAnim() {
        // Keeps a repeated onStart from restarting a running animation at frame 0.
        if (binding.lavSplash.isAnimating()) {
            return;
        }
        binding.lavSplash.setProgress(0.0f);
        binding.lavSplash.playAnimation();
    }

    private void turnToNextActivity() {
        // Cancelling also ends repeat callbacks, which would otherwise call this method again on
        // each loop while flagTurnToNext stays true.
        cancelSplashAnim(false);
        boolean flagHotLaunch = CalveDorApplication.isFlagHotLaunch();
        boolean containHome = AppManager.getInstance().contains(VpnHomeActivity.class);
        Zlog.e(TAG, "--> turnToNextActivity  flagHotLaunch : " + flagHotLaunch
                + " containHome : " + containHome);
        if (flagHotLaunch && containHome) {
            //热启动且已存在首页活动时，只需finish当前活动
        } else {
            Intent intent = new Intent(activity, VpnHomeActivity.class);
            activity.startActivity(intent);
        }
        //延后finish当前活动
        splashHandler.post(() -> activity.finish());
    }

    @Override
    public void onStartAdPrepared() {
        Zlog.e(TAG, "--> onStartAdPrepared() flagAdPrepared : " + flagAdPrepared);
        // Set before handStartAdPrepared, so a timeout that fires later still sees it when the
        // minimum has not yet passed.
        this.flagAdPrepared = true;
        handStartAdPrepared();
    }

    @Override
    public void onAdDisplay(AdJob<?> adJob) {
        // The identity check skips displays of ads that showAd did not choose.
        if (adJobForSplash == adJob) {
            BuryPointManager.getInstance().buryForOpenAdShow();
        }
    }

    @Override
    public void onAdDisplayError(AdJob<?> adJob, int errorCode, String errorMessage) {

    }

    @Override
    public void onAdDismiss(AdJob<?> adJob) {
        Zlog.e(TAG, "--> onAdDismiss  adJobForSplash == adJob : " + (adJobForSplash == adJob));
        // Only the dismissal of the job chosen by showAd moves on to the next screen.
        if (adJobForSplash == adJob) {
            flagTurnToNext = true;
            turnToNextActivity();
        }
    }

    @Override
    public void onAdClick(AdJob<?> adJob) {
        Zlog.e(TAG, "--> onAdClick()  adJob : " + adJob);
        if (adJobForSplash == adJob) {
            BuryPointManager.getInstance().buryForOpenAdClick();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Zlog.e(TAG, "--> onStop  adJobForSplash : " + adJobForSplash);
        // A start ad still on screen keeps its job, so its dismiss after a return still matches.
        if (!isStartAdShowing()) {
            adJobForSplash = null;
        }
    }

    private boolean isStartAdShowing() {
        // True only while a remembered job exists and its wrapper reports DISPLAYING.
        return adJobForSplash != null && adJobForSplash.getAdWrapper().getAdStatus() == AdStatus.DISPLAYING;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Zlog.e(TAG, "--> onDestroy");
        AdManager.getInstance().unregisterStartAdPreparedListener(this);
        AdManager.getInstance().unregisterAdDisplayListener(this);
        // splashHandler and binding are null when the view was never created.
        if (splashHandler != null) {
            splashHandler.removeCallbacksAndMessages(null);
        }
        if (binding != null) {
            cancelSplashAnim(false);
        }
    }

    static class SplashHandler extends Handler {

        /**
         * Weak, so a delayed timeout does not keep the fragment reachable; messages that arrive
         * after it is collected are dropped.
         */
        WeakReference<SplashFragment> wRefSplashFragment;

        SplashHandler(WeakReference<SplashFragment> wRefSplashFragment) {
            // The main looper runs timeouts on the UI thread, where binding and its views are
            // used.
            super(Looper.getMainLooper());
            this.wRefSplashFragment = wRefSplashFragment;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (wRefSplashFragment == null || wRefSplashFragment.get() == null) {
                return;
            }
            SplashFragment splashFragment = wRefSplashFragment.get();
            switch (msg.what) {
                case MSG_SPLASH_TIMEOUT:
                    Zlog.e(SplashFragment.TAG, "--> SplashFragment MSG_SPLASH_TIMEOUT timeout : " + msg.arg1);
                    splashFragment.handSplashTimeout(msg.arg1);
                    break;
            }
        }
    }

}
