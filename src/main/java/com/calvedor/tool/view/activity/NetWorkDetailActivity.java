/*
 * Shows network details: the connection type, Wi-Fi signal strength, the connected IP and a fixed
 * 0 % packet loss. It loads a report ad once, shortly after a resume. The back icon and the back
 * key both open VpnHomeActivity with a flag from checkEnableExtraAdAtReport, and the speed button
 * opens SpeedAnimActivity; each of these finishes this screen.
 */
package com.calvedor.tool.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calvedor.tool.databinding.ActivityNetWorkDetailBinding;
import com.calvedor.tool.mgr.GlobalConfigManager;
import com.calvedor.tool.mgr.VpsManager;
import com.calvedor.tool.model.AdPlaceType;
import com.calvedor.tool.util.NetworkUtil;
import com.calvedor.tool.util.Zlog;

public class NetWorkDetailActivity extends BaseAdActivity {
    ActivityNetWorkDetailBinding activityNetWorkDetailBinding;
    /**
     * Set in onCreate and cleared once the ad is loaded, so the report ad loads at most once per
     * instance across resumes.
     */
    private boolean showReportAd = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume schedules another check, but the flag lets only one of them load the ad.
        pendingAdInit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityNetWorkDetailBinding = ActivityNetWorkDetailBinding.inflate(getLayoutInflater());
        setContentView(activityNetWorkDetailBinding.getRoot());

        String netWorkType = NetworkUtil.getInstance(this).getNetType(this);
        activityNetWorkDetailBinding.wifiValue.setText(netWorkType);

        // Strength is read only when the type string is exactly "Wi-Fi". Every other type shows
        // "unKnow".
        if ("Wi-Fi".equals(netWorkType)) {
            String netWorkStrength = NetworkUtil.getInstance(this).getWifiStrength(this);
            activityNetWorkDetailBinding.strengthValue.setText(netWorkStrength);
        } else {
            activityNetWorkDetailBinding.strengthValue.setText("unKnow");
        }
        showReportAd = true;
        showFinishAd();
        String connectIP = VpsManager.getInstance().getConnectIP();
        activityNetWorkDetailBinding.ipValue.setText(connectIP);
        activityNetWorkDetailBinding.packedLoseValue.setText("0 %");
        activityNetWorkDetailBinding.toSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NetWorkDetailActivity.this, SpeedAnimActivity.class));
                finish();
            }
        });
        activityNetWorkDetailBinding.ivSecurityBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean enableExtraAd = GlobalConfigManager.getInstance().checkEnableExtraAdAtReport();
                Intent toHome = new Intent(NetWorkDetailActivity.this, VpnHomeActivity.class);
                toHome.putExtra("INTENT_ENABLE_EXTRA_AD_FOR_EXTRAFUN", enableExtraAd);
                startActivity(toHome);
                finish();
            }
        });

    }

    private void pendingAdInit(){
        // For example, if the screen pauses within 300 ms of a resume, isResumed is false and
        // nothing loads. The flag stays true, so the next resume tries again.
        handler.postDelayed(() -> {
            Zlog.e(TAG, "--> pendingAdInit()  isResumed=" + isResumed + "  showReportAd=" + showReportAd);
            if(isResumed && showReportAd){
                adInit(AdPlaceType.REPORT, activityNetWorkDetailBinding.flReportAdContainer);
                showReportAd = false;
            }
        }, 300);
    }

    @Override
    public void onBackPressed() {
        // Same path as the back icon, so both exits give the home screen the same extra-ad flag.
        boolean enableExtraAd = GlobalConfigManager.getInstance().checkEnableExtraAdAtReport();
        Intent toHome = new Intent(this, VpnHomeActivity.class);
        toHome.putExtra("INTENT_ENABLE_EXTRA_AD_FOR_EXTRAFUN", enableExtraAd);
        startActivity(toHome);
        finish();
    }
}
