/*
 * Shows the download, upload and delay figures for the connected server, then lets the user return
 * home or move on to the network animation screen. The report ad loads at most once per creation.
 * onCreate sets showReportAd, each onResume schedules a check 300 ms later, and the first check
 * that finds the activity resumed loads the ad and clears the flag. Each exit starts the next
 * activity and then finishes this one.
 */
package com.calvedor.tool.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calvedor.tool.databinding.ActivitySpeedDetailBinding;
import com.calvedor.tool.mgr.GlobalConfigManager;
import com.calvedor.tool.mgr.VpsManager;
import com.calvedor.tool.model.AdPlaceType;
import com.calvedor.tool.model.VpsItemBean;
import com.calvedor.tool.util.SpeedUtil;
import com.calvedor.tool.util.Zlog;

public class SpeedDetailActivity extends BaseAdActivity {
    ActivitySpeedDetailBinding activitySpeedDetailBinding;
    private boolean showReportAd = false;

    @Override
    protected void onResume() {
        super.onResume();
        pendingAdInit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activitySpeedDetailBinding = ActivitySpeedDetailBinding.inflate(getLayoutInflater());
        View view = activitySpeedDetailBinding.getRoot();
        setContentView(view);
        VpsItemBean vpsItemBean = VpsManager.getInstance().getConnectItem();
        // These first results are discarded; the text shown comes from the second pair of calls
        // made one second later.
        SpeedUtil.obtainTotalDownSpeed();
        SpeedUtil.obtainTotalUpSpeed();
        activitySpeedDetailBinding.downloadValue.postDelayed(new Runnable() {
            @Override
            public void run() {
                activitySpeedDetailBinding.downloadValue.setText(SpeedUtil.obtainTotalDownSpeed());
                activitySpeedDetailBinding.uploadValue.setText(SpeedUtil.obtainTotalUpSpeed());
            }
        }, 1000);
        showReportAd = true;
        showFinishAd();
        // The ping value is shown with an "ms" suffix, so 85 becomes "85ms".
        activitySpeedDetailBinding.delayValue.setText(vpsItemBean.getPingValue() + "ms");

        activitySpeedDetailBinding.ivSpeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra-ad flag for the home screen is read from global config at tap time,
                // not at creation.
                boolean enableExtraAd = GlobalConfigManager.getInstance().checkEnableExtraAdAtReport();
                Intent intent = new Intent(SpeedDetailActivity.this, VpnHomeActivity.class);
                intent.putExtra("INTENT_ENABLE_EXTRA_AD_FOR_EXTRAFUN", enableExtraAd);
                startActivity(intent);
                finish();
            }
        });

        activitySpeedDetailBinding.toSecurity.setOnClickListener(view1 -> {
            Intent intent = new Intent(SpeedDetailActivity.this, NetWorkAnimActivity.class);
            startActivity(intent);
            finish();
        });
    }

    private void pendingAdInit() {
        handler.postDelayed(() -> {
            Zlog.e(TAG, "--> pendingAdInit()" + "  isResumed=" + isResumed + "  showReportAd=" + showReportAd);
            // If the activity paused within the 300 ms, the flag stays true and the next onResume
            // tries again.
            if (isResumed && showReportAd) {
                adInit(AdPlaceType.REPORT, activitySpeedDetailBinding.flReportAdContainer);
                showReportAd = false;
            }
        }, 300);
    }

    @Override
    public void onBackPressed() {
        boolean enableExtraAd = GlobalConfigManager.getInstance().checkEnableExtraAdAtReport();
        Intent intent = new Intent(SpeedDetailActivity.this, VpnHomeActivity.class);
        intent.putExtra("INTENT_ENABLE_EXTRA_AD_FOR_EXTRAFUN", enableExtraAd);
        startActivity(intent);
        finish();
    }
}
