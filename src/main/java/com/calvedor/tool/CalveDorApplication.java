/*
 * Sets up the process-wide SDKs and managers once in onCreate and holds the static state other
 * classes read. That state is the context, the analytics instance, the hot-launch flag and the
 * lead-animation choice. It also counts started and stopped activities to detect a return from the
 * background. The app is in the background when the count reaches 0 and the last stopped activity
 * is not finishing. The next start from there opens GuideActivity and sets the hot-launch flag.
 * That flag stays set until some GuideActivity is destroyed.
 */
package com.calvedor.tool;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.blankj.utilcode.util.Utils;
import com.calvedor.tool.mgr.GlobalConfigManager;
import com.calvedor.tool.mgr.MyLocationManager;
import com.calvedor.tool.mgr.VpsManager;
import com.calvedor.tool.util.SharedPreferencesUtils;
import com.calvedor.tool.util.Zlog;
import com.calvedor.tool.view.activity.GuideActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/**
 * The application: starts what no screen starts (config refresh, location lookup, the server list,
 * the ads SDK and Adjust) and shows the launcher screen again when the app comes back from the
 * background (a hot launch).
 */
public class CalveDorApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "CalveDorApplication";
    private static final String ADJUST_APP_TOKEN = "calvedor0tok";

    /**
     * Set in onCreate. getContext and the preference reads below depend on it, so they must not
     * run before the Application is created.
     */
    private static CalveDorApplication instance;
    private static FirebaseAnalytics firebaseAnalytics;
    private static boolean flagHotLaunch;
    /**
     * Null means not yet decided for this process; shouldPlayLeadAnim fills it from preferences on
     * first use.
     */
    private static Boolean playLeadAnimFlag;

    /**
     * Activities started but not yet stopped; it is 0 only while none is visible.
     */
    private int startedActivities;
    /**
     * Set only when the count hits 0 through a non-finishing activity, so backing out of the last
     * screen does not count.
     */
    private boolean wentToBackground;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Statics are reset at creation so each new process starts with fresh values.
        flagHotLaunch = false;
        playLeadAnimFlag = null;
        Utils.init(this);
        registerActivityLifecycleCallbacks(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        MobileAds.initialize(this);
        Adjust.onCreate(new AdjustConfig(this, ADJUST_APP_TOKEN, AdjustConfig.ENVIRONMENT_PRODUCTION));

        GlobalConfigManager.getInstance().intervalRequestGlobalConfig(true);
        MyLocationManager.getInstance().requestMyLocation();
        VpsManager.getInstance().requestVpsList(null);
    }

    public static Context getContext() {
        return instance;
    }

    public static boolean isAccepted() {
        // getParam returns an Object; with the default false, a missing key reads as not accepted.
        return (boolean) SharedPreferencesUtils.getInstance().getParam(instance, "accept_flag", false);
    }

    public static boolean isFlagHotLaunch() {
        return flagHotLaunch;
    }

    /**
     * True until the user has connected once ("has_connect", saved by VpnHomeActivity), unless set
     * otherwise for this run.
     */
    public static boolean shouldPlayLeadAnim() {
        if (playLeadAnimFlag == null) {
            // Read once per process. Later changes to has_connect take effect only through
            // setPlayLeadAnimFlag or a restart.
            playLeadAnimFlag = !(boolean) SharedPreferencesUtils.getInstance().getParam(instance, "has_connect", false);
        }
        return playLeadAnimFlag;
    }

    public static void setPlayLeadAnimFlag(boolean play) {
        playLeadAnimFlag = play;
    }

    public static FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    /**
     * Sends an Adjust event; the map goes as partner parameters when partner is true, else as
     * callback parameters.
     */
    public static void traceAdjustEvent(String token, Map<String, String> params, boolean partner) {
        AdjustEvent event = new AdjustEvent(token);
        // A null map sends the event without parameters.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (partner) {
                    event.addPartnerParameter(entry.getKey(), entry.getValue());
                } else {
                    event.addCallbackParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        Adjust.trackEvent(event);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedActivities++;
        // Fires only on the first start after a real background stop. GuideActivity itself is
        // excluded so it cannot relaunch itself. A user who has not accepted gets no relaunch.
        if (startedActivities == 1 && wentToBackground && !(activity instanceof GuideActivity) && isAccepted()) {
            Zlog.e(TAG, "--> hot launch from " + activity.getClass().getSimpleName());
            flagHotLaunch = true;
            activity.startActivity(new Intent(activity, GuideActivity.class));
        }
        // Cleared on every start, so a launch rejected above does not fire later.
        wentToBackground = false;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedActivities--;
        // A finishing activity leaving the count at 0 means the app is closing, not backgrounded.
        if (startedActivities == 0 && !activity.isFinishing()) {
            wentToBackground = true;
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Any destroyed GuideActivity clears the flag, whether or not it was opened by a hot
        // launch.
        if (activity instanceof GuideActivity) {
            flagHotLaunch = false;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
