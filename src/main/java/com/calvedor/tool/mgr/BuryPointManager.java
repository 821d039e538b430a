/*
 * Sends analytics events for the server list and global config requests, screen exposure, back
 * navigation, VPN connection outcomes and ad loading, showing and clicking. Most methods log one
 * named event to the Firebase Analytics instance from CalveDorApplication, some with a Bundle
 * carrying one parameter. Exposure and back-navigation events are logged at most once per stored
 * flag: each reads a boolean through SharedPreferencesUtils and sets it after logging. The only
 * state is the entrance of the pending connection attempt, set by buryForVpnConn and cleared by
 * the success, disconnect and fail methods. The buryAdjust methods pass a string map to
 * CalveDorApplication.traceAdjustEvent.
 */
package com.calvedor.tool.mgr;

import android.os.Bundle;

import com.calvedor.tool.CalveDorApplication;
import com.calvedor.tool.model.ConnEntrance;
import com.calvedor.tool.util.SharedPreferencesUtils;
import com.calvedor.tool.util.Zlog;

import java.util.HashMap;
import java.util.Map;

/**
 * 打点
 */
public class BuryPointManager {

    private static final String TAG = "BuryPointManager";
    /**
     * Entrance of the connection attempt in progress; null when none is pending. It is read and
     * written without synchronization, so callers are expected to use one thread.
     */
    private ConnEntrance connEntrance;


    private static class SingletonHolder {
        private static final BuryPointManager instance = new BuryPointManager();
    }

    public static BuryPointManager getInstance() {
        return SingletonHolder.instance;
    }

    private BuryPointManager() {
    }

    /**
     * Request, success and fail events for the server list form a trio; the fail event carries the
     * message under the key "message", and null is stored as given.
     */
    public void buryForReqVpsList() {
        CalveDorApplication.getFirebaseAnalytics().logEvent("vpsget", null);
    }

    public void buryForReqVpsListSuccess() {
        CalveDorApplication.getFirebaseAnalytics().logEvent("vpsget_success", null);
    }

    public void buryForReqVpsListFail(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        CalveDorApplication.getFirebaseAnalytics().logEvent("vpsget_fail", bundle);
    }

    /**
     * Same request, success and fail trio for the global config request, with the same "message"
     * parameter on failure.
     */
    public void buryForReqGlobalConfig() {
        CalveDorApplication.getFirebaseAnalytics().logEvent("backstageget", null);
    }

    public void buryForReqGlobalConfigSuccess() {
        CalveDorApplication.getFirebaseAnalytics().logEvent("backstageget_success", null);
    }

    public void buryForReqGlobalConfigFail(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        CalveDorApplication.getFirebaseAnalytics().logEvent("backstageget_fail", bundle);
    }

    /**
     * Once-only pattern repeated by the page and back-navigation methods below: the flag defaults
     * to false, the event is logged, then the flag is set to true, so later calls do nothing while
     * the stored value stays true. The cast assumes getParam returns a Boolean for a Boolean
     * default.
     */
    public void buryForExposePrivacyPage() {
        boolean hasBuried = (boolean) SharedPreferencesUtils.getInstance().getParam(CalveDorApplication.getContext(), "bury_privacypage_show", false);
        if (!hasBuried) {
            CalveDorApplication.getFirebaseAnalytics().logEvent("privacypage_show", null);

            SharedPreferencesUtils.getInstance().setParam(CalveDorApplication.getContext(), "bury_privacypage_show", true);
        }
    }

    public void buryForClickPrivacyAgree() {
        CalveDorApplication.getFirebaseAnalytics().logEvent("privacypage_click", null);
    }

    public void buryForExposeHomePage() {
        boolean hasBuried = (boolean) SharedPreferencesUtils.getInstance().getParam(CalveDorApplication.getContext(), "bury_homepage_show", false);
        if (!hasBuried) {
            CalveDorApplication.getFirebaseAnalytics().logEvent("homepage_show", null);

            SharedPreferencesUtils.getInstance().setParam(CalveDorApplication.getContext(), "bury_homepage_show", true);
        }
    }

    public void buryForExposeSettingPage() {
        boolean hasBuried = (boolean) SharedPreferencesUtils.getInstance().getParam(CalveDorApplication.getContext(), "bury_settingpage_show", false);
        if (!hasBuried) {
            CalveDorApplication.getFirebaseAnalytics().logEvent("settingpage_show", null);

            SharedPreferencesUtils.getInstance().setParam(CalveDorApplication.getContext(), "bury_settingpage_show", true);
        }
    }

    public void buryForExposeVpsPage() {
        boolean hasBuried = (boolean) SharedPreferencesUtils.getInstance().getParam(CalveDorApplication.getContext(), "bury_vpspage_show", false);
        if (!hasBuried) {
            CalveDorApplication.getFirebaseAnalytics().logEvent("vpspage_show", null);

            SharedPreferencesUtils.getInstance().setParam(CalveDorApplication.getContext(), "bury_vpspage_show", true);
        }
    }

    public void buryForBackFromVpsPage() {
        boolean hasBuried = (boolean) SharedPreferencesUtils.getInstance().getParam(CalveDorApplication.getContext(), "bury_back2home_vps_click", false);
        if (!hasBuried) {
            CalveDorApplication.getFirebaseAnalytics().logEvent("back2home_vps_click", null);

            SharedPreferencesUtils.getInstance().setParam(CalveDorApplication.getContext(), "bury_back2home_vps_click", true);
        }
    }


    public void buryForExposeReportPage() {
        boolean hasBuried = (boolean) SharedPreferencesUtils.getInstance().getParam(CalveDorApplication.getContext(), "bury_reportpage_show", false);
        Zlog.e(TAG, "--> buryForExposeReportPage()  hasBuried=" + hasBuried);
        if (!hasBuried) {
            CalveDorApplication.getFirebaseAnalytics().logEvent("reportpage_show", null);

            SharedPreferencesUtils.getInstance().setParam(CalveDorApplication.getContext(), "bury_reportpage_show", true);
        }
    }

    /**
     * Uses its own flag, independent of the one for leaving the server list page.
     */
    public void buryForBackFromReportPage() {
        boolean hasBuried = (boolean) SharedPreferencesUtils.getInstance().getParam(CalveDorApplication.getContext(), "bury_back2home_report_click", false);
        if (!hasBuried) {
            CalveDorApplication.getFirebaseAnalytics().logEvent("back2home_report_click", null);

            SharedPreferencesUtils.getInstance().setParam(CalveDorApplication.getContext(), "bury_back2home_report_click", true);
        }
    }

    /**
     * REUSE is replaced by the entrance of the previous attempt still pending, or by OTHER when
     * none is pending. Example: buryForVpnConn(X) then buryForVpnConn(REUSE) logs X's type twice.
     * Any other non-null entrance is logged as given; null would fail at getType.
     */
    public void buryForVpnConn(ConnEntrance entrance) {
        Zlog.e(TAG, "--> buryForVpnConn  entrance : " + entrance + "  connEntrance : " + connEntrance);
        if (entrance == ConnEntrance.REUSE) {
            if (connEntrance == null) {
                entrance = ConnEntrance.OTHER;
            } else {
                entrance = connEntrance;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("entrance", entrance.getType());
        CalveDorApplication.getFirebaseAnalytics().logEvent("vpnbottom_click", bundle);

        // Remembered so buryForVpnConnSuccess can report which entrance led to the connection.
        connEntrance = entrance;
    }

    public void buryForVpnConnSuccess() {
        Zlog.e(TAG, "--> buryForVpnConnSuccess  connEntrance : " + connEntrance);
        // A success with no pending entrance logs nothing, so a second success after one attempt
        // is dropped.
        if (connEntrance == null) return;

        Bundle bundle = new Bundle();
        bundle.putInt("entrance", connEntrance.getType());
        CalveDorApplication.getFirebaseAnalytics().logEvent("connect_success", bundle);

        // Cleared so a later REUSE falls back to OTHER unless a new attempt has been logged since.
        connEntrance = null;
    }

    public void buryForVpnDisconn(ConnEntrance entrance) {
        Zlog.e(TAG, "--> buryForVpnDisconn  disentrance : " + entrance);
        Bundle bundle = new Bundle();
        // The entrance is logged under "disentrance" and must be non-null; the pending connect
        // entrance is dropped afterwards.
        bundle.putInt("disentrance", entrance.getType());
        CalveDorApplication.getFirebaseAnalytics().logEvent("connect_end", bundle);

        connEntrance = null;
    }

    public void buryForVpnConnFail(String message) {
        Zlog.e(TAG, "--> buryForVpnConnFail  message : " + message);
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        CalveDorApplication.getFirebaseAnalytics().logEvent("connect_fail", bundle);

        // Failure also ends the pending attempt, so a success logged afterwards is skipped.
        connEntrance = null;
    }

    /**
     * Click events for the four ad places: start, home, interstitial and report, each with no
     * parameters.
     */
    public void buryForOpenAdClick() {
        Zlog.e(TAG, "--> buryForOpenAdClick()");
        CalveDorApplication.getFirebaseAnalytics().logEvent("ad_start_click", null);
    }

    public void buryForHomeAdClick() {
        Zlog.e(TAG, "--> buryForHomeAdClick()");
        CalveDorApplication.getFirebaseAnalytics().logEvent("ad_home_click", null);
    }

    public void buryForIntAdClick() {
        Zlog.e(TAG, "--> buryForIntAdClick()");
        CalveDorApplication.getFirebaseAnalytics().logEvent("ad_int_click", null);
    }

    public void buryForReportAdClick() {
        Zlog.e(TAG, "--> buryForReportAdClick()");
        CalveDorApplication.getFirebaseAnalytics().logEvent("ad_report_click", null);
    }

    /**
     * Show events for the same four places, also without parameters.
     */
    public void buryForOpenAdShow() {
        Zlog.e(TAG, "--> buryForOpenAdShow()");
        CalveDorApplication.getFirebaseAnalytics().logEvent("ad_start_show", null);
    }

    public void buryForHomeAdShow() {
        Zlog.e(TAG, "--> buryForHomeAdShow()");
        CalveDorApplication.getFirebaseAnalytics().logEvent("ad_home_show", null);
    }

    public void buryForIntAdShow() {
        Zlog.e(TAG, "--> buryForIntAdShow()");
        CalveDorApplication.getFirebaseAnalytics().logEvent("ad_int_show", null);
    }

    public void buryForReportAdShow() {
        Zlog.e(TAG, "--> buryForReportAdShow()");
        CalveDorApplication.getFirebaseAnalytics().logEvent("ad_report_show", null);
    }

    /**
     * Each ad place has a load, success and fail trio. Success carries the caller's duration
     * string under "get_time" and failure the message under "get_errormsg"; neither is parsed
     * here.
     */
    public void buryForStartAdLoad() {
        Zlog.e(TAG, "--> buryForStartAdLoad()");
        CalveDorApplication.getFirebaseAnalytics().logEvent("get_adstart", null);
    }

    public void buryForStartAdLoadSuccess(String duration) {
        Zlog.e(TAG, "--> buryForStartAdLoadSuccess()  duration : " + duration);
        Bundle bundle = new Bundle();
        bundle.putString("get_time", duration);
        CalveDorApplication.getFirebaseAnalytics().logEvent("get_adstart_success", bundle);
    }

    public void buryForStartAdLoadFailed(String message) {
        Zlog.e(TAG, "--> buryForStartAdLoadFailed()  message : " + message);
        Bundle bundle = new Bundle();
        bundle.putString("get_errormsg", message);
        CalveDorApplication.getFirebaseAnalytics().logEvent("get_adstart_fail", bundle);
    }

    public void buryForHomeAdLoad() {
        Zlog.e(TAG, "--> buryForHomeAdLoad()");
        CalveDorApplication.getFirebaseAnalytics().logEvent("get_adhome", null);
    }

    public void buryForHomeAdLoadSuccess(String duration) {
        Zlog.e(TAG, "--> buryForHomeAdLoadSuccess()  duration : " + duration);
        Bundle bundle = new Bundle();
        bundle.putString("get_time", duration);
        CalveDorApplication.getFirebaseAnalytics().logEvent("get_adhome_success", bundle);
    }

    public void buryForHomeAdLoadFailed(String message) {
        Zlog.e(TAG, "--> buryForHomeAdLoadFailed()  message : " + message);
        Bundle bundle = new Bundle();
        bundle.putString("get_errormsg", message);
        CalveDorApplication.getFirebaseAnalytics().logEvent("get_adhome_fail", bundle);
    }

    public void buryForFinishAdLoad() {
        Zlog.e(TAG, "--> buryForFinishAdLoad()");
        CalveDorApplication.getFirebaseAnalytics().logEvent("get_adfinish", null);
    }

    public void buryForFinishAdLoadSuccess(String duration) {
        Zlog.e(TAG, "--> buryForFinishAdLoadSuccess()  duration : " + duration);
        Bundle bundle = new Bundle();
        bundle.putString("get_time", duration);
        CalveDorApplication.getFirebaseAnalytics().logEvent("get_adfinish_success", bundle);
    }

    public void buryForFinishAdLoadFailed(String message) {
        Zlog.e(TAG, "--> buryForFinishAdLoadFailed()  message : " + message);
        Bundle bundle = new Bundle();
        bundle.putString("get_errormsg", message);
        CalveDorApplication.getFirebaseAnalytics().logEvent("get_adfinish_fail", bundle);
    }

    public void buryForReportAdLoad() {
        Zlog.e(TAG, "--> buryForReportAdLoad()");
        CalveDorApplication.getFirebaseAnalytics().logEvent("get_adreport", null);
    }

    public void buryForReportAdLoadSuccess(String duration) {
        Zlog.e(TAG, "--> buryForReportAdLoadSuccess()  duration : " + duration);
        Bundle bundle = new Bundle();
        bundle.putString("get_time", duration);
        CalveDorApplication.getFirebaseAnalytics().logEvent("get_adreport_success", bundle);
    }

    public void buryForReportAdLoadFailed(String message) {
        Zlog.e(TAG, "--> buryForReportAdLoadFailed()  message : " + message);
        Bundle bundle = new Bundle();
        bundle.putString("get_errormsg", message);
        CalveDorApplication.getFirebaseAnalytics().logEvent("get_adreport_fail", bundle);
    }


    /**
     * The ad unit and place go in a string map under fixed keys; the false flag is passed
     * unchanged to traceAdjustEvent.
     */
    public void buryAdjustAdPreload(String adId, String adPlace) {
        Zlog.e(TAG, "--> buryAdjustAdPreload()  adId=" + adId + "  adPlace=" + adPlace);
        Map<String, String> map = new HashMap<>();
        map.put("FLOWadunit", adId);
        map.put("FLOWadplace", adPlace);
        CalveDorApplication.traceAdjustEvent("dkkass", map, false);
    }

    /**
     * Same as the preload event plus the channel under "FLOWincomeway", sent with a different
     * event token.
     */
    public void buryAdjustAdLoadSuccess(String adId, String adPlace, String adChannel) {
        Zlog.e(TAG, "--> buryAdjustAdLoadSuccess()  adId=" + adId + "  adPlace=" + adPlace + "  adChannel=" + adChannel);
        Map<String, String> map = new HashMap<>();
        map.put("FLOWadunit", adId);
        map.put("FLOWadplace", adPlace);
        map.put("FLOWincomeway", adChannel);
        CalveDorApplication.traceAdjustEvent("h5da4s", map, false);
    }

    /**
     * Click event with the same three fields as the load-success event, under its own token.
     */
    public void buryAdjustAdClick(String adId, String adPlace, String adChannel) {
        Zlog.e(TAG, "--> buryAdjustAdClick()  adId=" + adId + "  adPlace=" + adPlace + "  adChannel=" + adChannel);
        Map<String, String> map = new HashMap<>();
        map.put("FLOWadunit", adId);
        map.put("FLOWadplace", adPlace);
        map.put("FLOWincomeway", adChannel);
        CalveDorApplication.traceAdjustEvent("sf6a26", map, false);
    }

}
