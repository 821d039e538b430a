/*
 * Tests the home screen's extra features: the speed test and network security screens, and the
 * lead animation shown before a first connection. Both detail flows connect first through
 * UiFlows.connectFromHome. They pass through an animation screen, closing ad dialogs along the
 * way, then check the values shown. Pressing back on a detail screen must restart the existing
 * home, carrying the config's extra-ad flag. The forced-lead case changes the served config, and
 * tearDown restores it when the flag is still on, so that later tests start with normal buttons.
 */
package com.calvedor.tool.view.activity;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.calvedor.tool.AppHost;
import com.calvedor.tool.LocalServerRule;
import com.calvedor.tool.R;
import com.calvedor.tool.mgr.GlobalConfigManager;
import com.calvedor.tool.mgr.VpsManager;
import com.calvedor.tool.model.VPNConnStatus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.shadows.ShadowWifiInfo;

import static com.calvedor.tool.VpnTestSupport.applyConfig;
import static com.calvedor.tool.VpnTestSupport.closeAll;
import static com.calvedor.tool.VpnTestSupport.disconnectAll;
import static com.calvedor.tool.VpnTestSupport.loadList;
import static com.calvedor.tool.view.activity.UiFlows.closeAds;
import static com.calvedor.tool.view.activity.UiFlows.connectFromHome;
import static com.calvedor.tool.view.activity.UiFlows.openHome;
import static com.calvedor.tool.view.activity.UiFlows.tap;
import static com.calvedor.tool.view.activity.UiFlows.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's extras: speed test, network security, lead animation. */
@RunWith(RobolectricTestRunner.class)
public class HomeFunctionsTest {

    /**
     * Serves the config and server list that the connect flows use.
     */
    @Rule
    public LocalServerRule server = new LocalServerRule();
    private final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * VpsManager is a singleton, so its connection state persists across tests until disconnectAll
     * runs in tearDown.
     */
    private final VpsManager vps = VpsManager.getInstance();

    @After
    public void tearDown() throws Exception {
        disconnectAll();
        closeAll(host);
        // Only runs when a test left the forced lead on; it re-applies the config with a no-op
        // edit and waits until the flag reads false.
        if (GlobalConfigManager.getInstance().checkForceLeadAnim()) {
            applyConfig(server, config -> { }, () -> !GlobalConfigManager.getInstance().checkForceLeadAnim());
        }
    }

    /**
     * Fails through UiFlows.view if the id is missing, before getText is ever called.
     */
    private static String text(android.app.Activity activity, int id) {
        return UiFlows.<TextView>view(activity, id).getText().toString();
    }

    /** Back on a detail screen: home comes back (singleTask) with the extra-ad flag of the config. */
    private void backReturnsHomeWithTheAdFlag(android.app.Activity detail, VpnHomeActivity home) {
        detail.onBackPressed();
        // peekNextStartedActivity reads the intent without taking it out of the queue, so settle
        // can still start home from it.
        Intent toHome = shadowOf(app).peekNextStartedActivity();
        assertEquals(VpnHomeActivity.class.getName(), toHome.getComponent().getClassName());
        // The extra must be present, not just default to false, and its value must match the
        // config's report flag.
        assertTrue(toHome.hasExtra("INTENT_ENABLE_EXTRA_AD_FOR_EXTRAFUN"));
        assertEquals(GlobalConfigManager.getInstance().checkEnableExtraAdAtReport(),
                toHome.getBooleanExtra("INTENT_ENABLE_EXTRA_AD_FOR_EXTRAFUN", false));
        host.settle();
        // The same home instance comes back rather than a new one.
        assertSame(home, host.top());
    }

    @Test
    public void speedTestShowsSpeedsAndTheServersPingThenReturnsHome() {
        VpnHomeActivity home = connectFromHome(host, R.id.tv_home_connect_status);
        tap(home, R.id.to_speed, host);
        // The tap goes first to the animation screen, not straight to the details.
        assertTrue(host.top() instanceof SpeedAnimActivity);
        // closeAds always returns true, so it dismisses ads on every poll while only the
        // top-activity check decides the outcome.
        assertTrue(host.runUntil(() -> closeAds() && host.top() instanceof SpeedDetailActivity, 4000));
        SpeedDetailActivity detail = host.top(SpeedDetailActivity.class);
        // Gives the detail screen a little over a second to fill in its speed values.
        host.run(1100);
        assertTrue(text(detail, R.id.download_value).endsWith("/s"));
        assertTrue(text(detail, R.id.upload_value).endsWith("/s"));
        // The delay value is the connected server's ping with "ms" appended.
        assertEquals(vps.getConnectItem().getPingValue() + "ms", text(detail, R.id.delay_value));
        backReturnsHomeWithTheAdFlag(detail, home);
    }

    @Test
    public void networkCheckShowsWifiStrengthAndTheConnectedIpThenReturnsHome() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Reports an active Wi-Fi connection, so the detail screen lists the network type as
        // "Wi-Fi".
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // -55 is expected back as the text "-55dBm" in the strength value.
        shadowOf(wifi).setRssi(-55);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);

        VpnHomeActivity home = connectFromHome(host, R.id.tv_home_connect_status);
        tap(home, R.id.to_security, host);
        assertTrue(host.top() instanceof NetWorkAnimActivity);
        assertTrue(host.runUntil(() -> closeAds() && host.top() instanceof NetWorkDetailActivity, 4000));
        NetWorkDetailActivity detail = host.top(NetWorkDetailActivity.class);
        assertEquals("Wi-Fi", text(detail, R.id.wifi_value));
        assertEquals("-55dBm", text(detail, R.id.strength_value));
        // The IP shown is the connected server's address, not the device's own.
        assertEquals(vps.getConnectItem().getIp(), text(detail, R.id.ip_value));
        backReturnsHomeWithTheAdFlag(detail, home);
    }

    @Test
    public void leavingTheSpeedOrNetworkAnimationEarlyOpensNoDetailScreen() {
        VpnHomeActivity home = openHome(host);
        for (int id : new int[]{R.id.to_speed, R.id.to_security}) {
            tap(home, id, host);
            // Back is pressed on the animation screen while it is still running.
            host.top().onBackPressed();
            // 3.5 s is long enough for a detail screen that was wrongly scheduled to appear on
            // top.
            host.run(3500);
            assertSame(home, host.top());
        }
    }

    @Test
    public void leadAnimationPlaysUntilTheFirstConnectionAttempt() {
        VpnHomeActivity home = openHome(host);
        assertEquals(View.VISIBLE, view(home, R.id.lav_home_lead).getVisibility());
        // Without the forced mode, the overlay that captures taps stays hidden.
        assertEquals(View.GONE, view(home, R.id.view_force_lead_click).getVisibility());

        connectFromHome(host, R.id.lav_home_lead);
        // The lead animation hides after the first connect attempt.
        assertEquals(View.GONE, view(home, R.id.lav_home_lead).getVisibility());
    }

    @Test
    public void forcedLeadAnimationLocksTheOtherButtonsAndAnyTapConnects() throws Exception {
        // guide_bottom turns on the forced lead, and applyConfig returns once the manager reports
        // it.
        applyConfig(server, config -> config.addProperty("guide_bottom", true),
                () -> GlobalConfigManager.getInstance().checkForceLeadAnim());
        VpnHomeActivity home = openHome(host);
        host.backgroundAndReturn();
        assertEquals(View.VISIBLE, view(home, R.id.lav_home_lead).getVisibility());
        assertEquals(View.VISIBLE, view(home, R.id.view_force_lead_click).getVisibility());
        // While the lead is forced, the settings and server-list buttons do not take clicks.
        assertFalse(view(home, R.id.iv_home_setting).isClickable());
        assertFalse(view(home, R.id.cl_home_vps_entrance).isClickable());

        loadList();
        // A null prepare result means VPN permission was already granted, so the tap starts
        // connecting at once.
        ShadowVpnService.setPrepareResult(null);
        tap(home, R.id.view_force_lead_click, host);
        // Any status other than DISCONNECT counts as a connection attempt.
        assertTrue(host.runUntil(() -> vps.getVpnConnStatus() != VPNConnStatus.DISCONNECT, 3000));
        // Once the attempt starts, the lock is lifted.
        assertTrue(view(home, R.id.iv_home_setting).isClickable());
    }
}
