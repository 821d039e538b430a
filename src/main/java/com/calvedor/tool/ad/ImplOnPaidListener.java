/*
 * Forwards each paid-ad revenue event from Google Mobile Ads to Adjust and, when the listener is
 * flagged as connected, also posts it to a report endpoint. The owning wrapper calls setConnected
 * just before issuing the load and setAdapterName once the ad has loaded, so both values are
 * already in place when onPaidEvent runs. The adapter name is mapped to a channel by AdHelper,
 * which falls back to "admob" when it is empty. The server upload needs a non-empty VPS IP, place
 * type, ad type and ad id; the Adjust call has no such condition.
 */
package com.calvedor.tool.ad;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.calvedor.tool.CalveDorApplication;
import com.calvedor.tool.mgr.VpsManager;
import com.calvedor.tool.net.HttpRequestController;
import com.calvedor.tool.net.InterfaceOnResponse;
import com.calvedor.tool.net.params.UploadAdValueParam;
import com.calvedor.tool.util.Zlog;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import java.util.ArrayList;
import java.util.List;

public class ImplOnPaidListener implements OnPaidEventListener {

    private static final String TAG = "ImplOnPaidListener";

    private final String adId;
    private final String placeType;
    private String adAdapterName;
    private final String adType;
    public boolean connected = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImplOnPaidListener(String placeType, String adType, String adId) {
        this.placeType = placeType;
        this.adType = adType;
        this.adId = adId;
    }

    public void setAdapterName(String adAdapterName) {
        this.adAdapterName = adAdapterName;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        // adAdapterName is null until setAdapterName runs; an empty channel result is replaced by
        // "admob" so both reports always carry a network name.
        String adbChannel = AdHelper.getAdbChannel(adAdapterName);
        if (TextUtils.isEmpty(adbChannel)) {
            adbChannel = "admob";
        }
        // The connected flag holds the VPN state from when the load request was issued, not from
        // when the payment arrived.
        if (connected) {
            String vpsIp = VpsManager.getInstance().getConnectIP();
            Zlog.e(TAG, "-->  requestAdValue()" + " placeType=" + placeType + " adType=" + adType +
                    "  adId=" + adId + "  vpsIp=" + vpsIp);
            // If any of these four fields is empty the server report is skipped silently, but the
            // Adjust report below still runs.
            if (!TextUtils.isEmpty(vpsIp)
                    && !TextUtils.isEmpty(placeType)
                    && !TextUtils.isEmpty(adType)
                    && !TextUtils.isEmpty(adId)) {
                requestAdValue(new UploadAdValueParam.AdValueItem(vpsIp, adId,
                        adValue.getCurrencyCode(), adValue.getPrecisionType(),
                        adValue.getValueMicros(), adbChannel, adType));
            }
        }
        // Adjust tracking runs for every paid event, whether or not the server report was sent.
        uploadAdjustAd(adValue.getValueMicros(), adValue.getCurrencyCode(), adbChannel, adId, placeType);
    }

    private void requestAdValue(UploadAdValueParam.AdValueItem adValueItem) {
        // The report parameter takes a list, so the single item is wrapped in a one-element list.
        List<UploadAdValueParam.AdValueItem> adValues = new ArrayList<>();
        adValues.add(adValueItem);
        UploadAdValueParam adValueParam = new UploadAdValueParam.Builder()
                .setAdValues(adValues)
                .build();
        // The body is serialized now, so the delayed post sends the value exactly as it was
        // captured at event time.
        String requestBody = adValueParam.toJson();
        // The upload is posted to the main looper with a 3000 ms delay, and the controller is
        // created only when the delayed task runs.
        handler.postDelayed(() -> {
            HttpRequestController httpRequestController = new HttpRequestController(CalveDorApplication.getContext());
            // Both outcomes are only logged, so a failed upload is dropped without any retry.
            httpRequestController.postAsyn(new InterfaceOnResponse<Object>() {
                @Override
                public void onFailed(String taskId, int errCode, String errMsg) {
                    Zlog.e(TAG, "--> requestAdValue()  onFailed  code : " + errCode + "  msg : " + errMsg);
                }

                @Override
                public void onSuccess(Object data, String taskId) {
                    Zlog.e(TAG, "--> requestAdValue()  onSuccess result : " + data);
                }
            }, "https://api.adreport.example/client/advalues/report", requestBody, false, Object.class);
        }, 3000);
    }

    /**
     * Static, so revenue can be reported to Adjust without a listener instance; the source is
     * always "admob_sdk".
     */
    public static void uploadAdjustAd(long valueMicros, String currencyCode, String adNetwork, String adUnitId,
                                      String placeType) {
        AdjustAdRevenue adRevenue = new AdjustAdRevenue("admob_sdk");
        // Micros become currency units by floating division, so 1,500,000 gives 1.5 and 2,500
        // gives 0.0025, where integer division would give 0.
        adRevenue.setRevenue(valueMicros / 1000000.0, currencyCode);
        adRevenue.setAdRevenueNetwork(adNetwork);
        adRevenue.setAdRevenuePlacement(placeType);
        adRevenue.setAdRevenueUnit(adUnitId);
        Adjust.trackAdRevenue(adRevenue);
    }
}
