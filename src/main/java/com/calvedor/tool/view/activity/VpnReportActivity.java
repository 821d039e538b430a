/*
 * Shows a VPN connection report: IP and location are pulled from VpnReportPresenter on every
 * resume, and download and upload speeds are pushed back through the ReportCallback methods. A
 * rating bar sends ratings of 4 and above to the store page and hides itself for lower ratings.
 * The report ad is requested once per instance: onCreate arms the showReportAd flag, and the
 * delayed check in pendingAdInit clears it after loading. Leaving through the back arrow or system
 * back returns RESULT_OK with the ENABLE_EXTRA_AD_FOR_REPORT flag taken from global config.
 * onDestroy tears down the report-place ads and releases the presenter.
 */
package com.calvedor.tool.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.calvedor.tool.R;
import com.calvedor.tool.ad.job.AdJob;
import com.calvedor.tool.databinding.ActivityVpnReportBinding;
import com.calvedor.tool.mgr.BuryPointManager;
import com.calvedor.tool.mgr.GlobalConfigManager;
import com.calvedor.tool.mgr.VpsManager;
import com.calvedor.tool.model.AdPlaceType;
import com.calvedor.tool.model.VPNConnStatus;
import com.calvedor.tool.presenter.VpnReportPresenter;
import com.calvedor.tool.util.ContextUtil;
import com.calvedor.tool.util.Tlog;
import com.calvedor.tool.util.Zlog;
import com.calvedor.tool.widget.FlowRatingBar;
import com.gyf.immersionbar.ImmersionBar;

import per.wsj.library.AndRatingBar;

/**
 * 探测页-VPN连接信息报告页
 */
public class VpnReportActivity extends BaseAdActivity implements VpnReportPresenter.ReportCallback, FlowRatingBar.OnRatingChangeListener {
    private ActivityVpnReportBinding binding;
    private VpnReportPresenter presenter;
    /**
     * Set true at the end of onCreate and cleared once pendingAdInit loads the ad, so repeated
     * onResume calls never load the report ad twice.
     */
    private boolean showReportAd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "VpnReportActivity";
        ImmersionBar.with(this)
                .navigationBarColor(R.color.transparent)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        binding = ActivityVpnReportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Zlog.e(TAG, "--> onCreate");

        presenter = new VpnReportPresenter(this);
        presenter.setReportCallback(this);

        initView();

        // The lambda runs after onCreate has returned, and only then is the exit ad requested. The
        // extra defaults to false, so a caller that omits it gets no exit ad.
        handler.post(() -> {
            if (getIntent() != null) {
                boolean enableIntAdForReport = getIntent().getBooleanExtra("ENABLE_INT_AD_FOR_REPORT", false);
                if (enableIntAdForReport) {
                    // 显示退出广告
                    showFinishAd();
                }
            }
        });
        // pendingAdInit is only reached from onResume, which follows onCreate, so the flag is
        // already true when it is first checked.
        showReportAd = true;

        // 曝光-VPN探测报告页
        BuryPointManager.getInstance().buryForExposeReportPage();
    }

    private void initView() {
        binding.ivReportBack.setOnClickListener(v -> backWithAd());
        // "fail" is the placeholder text; onResume compares the IP against this same literal to
        // hide the rating container, so both must change together.
        binding.tvReportDownload.setText("fail");
        binding.tvReportUpload.setText("fail");
        binding.tvReportLocation.setText("fail");
        binding.tvReportIp.setText("fail");

        binding.frbReportRating.setOnRatingChangeListener(this);

        // -> 查找网络攻击威胁
        binding.toSecurity.setOnClickListener(view -> {
            // Finishes without calling setResult, unlike backWithAd, so no extra-ad flag is
            // returned on this path.
            startActivity(new Intent(VpnReportActivity.this, NetWorkAnimActivity.class));
            finish();
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Zlog.e(TAG, "--> onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Zlog.e(TAG, "--> onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Zlog.e(TAG, "--> onResume");
        if (null == presenter) {
            return;
        }

        // Called on every resume; the showReportAd flag inside makes only the first successful
        // attempt load the ad.
        pendingAdInit();

        String ip = presenter.getIP();
        String location = presenter.getLocation();
        binding.tvReportIp.setText(ip);
        binding.tvReportLocation.setText(location);

        // Restarted on each resume; speed values reach the page via onDownSpeedUpdate and
        // onUpSpeedUpdate.
        presenter.intervalReport(true);
        // 如果VPN服务连接被断开，则提示
        if (VpsManager.getInstance().getVpnConnStatus() == VPNConnStatus.DISCONNECT) {
            binding.reportTitle.setText("Connection Stopped");
        }
        // With no IP the rating row is hidden, and no code here shows it again. Otherwise an
        // unrated bar (rating 0) plays its lead animation.
        if ("fail".equals(ip)) {
            binding.clReportRateContainer.setVisibility(View.GONE);
        } else {
            float rating = binding.frbReportRating.getRating();
            if (rating <= 0f) {
                binding.frbReportRating.showLeadAnim(500L);
            }
        }
    }

    private void pendingAdInit() {
        // Rechecks isResumed after 300 ms, so leaving quickly skips loading and keeps the flag set
        // for the next resume to retry.
        handler.postDelayed(() -> {
            Zlog.e(TAG, "--> pendingAdInit()  isResumed=" + isResumed + "  showReportAd=" + showReportAd);
            if (isResumed && showReportAd) {
                adInit(AdPlaceType.REPORT, binding.flReportAdContainer);
                showReportAd = false;
            }
        }, 300L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Zlog.e(TAG, "--> onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Zlog.e(TAG, "--> onStop");
    }

    @Override
    public void onAdDisplay(AdJob<?> adJob) {
        super.onAdDisplay(adJob);
        // Reference comparisons tell the exit ad apart from the native report ad, so each gets its
        // own exposure event; onAdClick uses the same split.
        if (adJobForFinish == adJob) {
            // 曝光-退出广告
            BuryPointManager.getInstance().buryForIntAdShow();
        }
        if (nativeAdWrapper != null && adJob != null && nativeAdWrapper == adJob.getAdWrapper()) {
            // 曝光-VPN探测报告页广告
            BuryPointManager.getInstance().buryForReportAdShow();
        }
    }

    @Override
    public void onAdClick(AdJob<?> adJob) {
        super.onAdClick(adJob);
        if (adJobForFinish == adJob) {
            // 点击-退出广告
            BuryPointManager.getInstance().buryForIntAdClick();
        }
        if (nativeAdWrapper != null && adJob != null && nativeAdWrapper == adJob.getAdWrapper()) {
            // 点击-VPN探测报告页广告
            BuryPointManager.getInstance().buryForReportAdClick();
        }
    }

    @Override
    public void onDownSpeedUpdate(String downSpeed) {
        if (ContextUtil.checkContextValid(this)) {
            // setText is posted to the view's queue, so it runs on the UI thread whichever thread
            // delivers the update.
            binding.tvReportDownload.post(() -> binding.tvReportDownload.setText(downSpeed));
        }
    }

    @Override
    public void onUpSpeedUpdate(String upSpeed) {
        if (ContextUtil.checkContextValid(this)) {
            binding.tvReportUpload.post(() -> binding.tvReportUpload.setText(upSpeed));
        }
    }

    @Override
    public void onRatingChanged(AndRatingBar ratingBar, float rating, boolean fromUser) {
        Zlog.e(TAG, "--> onRatingChanged rating: " + rating);
        // For example, 4.0 or 5.0 opens the store and leaves the row visible, while 3.5 hides the
        // row 200 ms later.
        if (rating >= 4f) {
            // 跳转应用商店进行评论
            turnToAppStore();
        }

        if (rating < 4f) {
            binding.clReportRateContainer.postDelayed(() -> binding.clReportRateContainer.setVisibility(View.GONE), 200L);
        }
    }

    /**
     * 跳转应用商店进行评论
     */
    private void turnToAppStore() {
        try {
            // Uses the market scheme with this package name; if no activity can handle it, the
            // exception is caught and only logged.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "--> turnToAppStore Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Zlog.e(TAG, "--> onDestroy");
        // Both the banner and native variants for the REPORT place are torn down on the same
        // container.
        banAdDestroy(AdPlaceType.REPORT, binding.flReportAdContainer);
        navAdDestroy(AdPlaceType.REPORT, binding.flReportAdContainer);
        if (null != presenter) {
            presenter.release();
        }
        // 返回-VPN探测报告页
        BuryPointManager.getInstance().buryForBackFromReportPage();
    }

    @Override
    public void onBackPressed() {
        // super is not called; backWithAd sets the result and finishes itself.
        backWithAd();
    }

    private void backWithAd() {
        Intent backIntent = new Intent();
        boolean enableExtraAdAtReport = GlobalConfigManager.getInstance().checkEnableExtraAdAtReport();
        Zlog.e(TAG, "--> backWithAd()  enableExtraAdAtReport : " + enableExtraAdAtReport);
        Tlog.d("报告页返回时" + (enableExtraAdAtReport ? "需要" : "不需要") + "显示额外广告");
        backIntent.putExtra("ENABLE_EXTRA_AD_FOR_REPORT", enableExtraAdAtReport);
        setResult(Activity.RESULT_OK, backIntent);
        finish();
    }
}
