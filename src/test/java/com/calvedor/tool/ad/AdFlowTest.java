/*
 * Tests ad placements end to end with the app started from GuideActivity against a local server.
 * setUp empties the ad pool and stores acceptance, so launches skip the privacy screen. tearDown
 * disconnects first and then finishes the screens, because the VPN manager outlives each test. The
 * tests move the app along through AppHost's clock. They find a full-screen ad as the newest
 * showing dialog that contains a Close text, and an embedded ad as the only child of its
 * container.
 */
package com.calvedor.tool.ad;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import com.calvedor.tool.AppHost;
import com.calvedor.tool.LocalServerRule;
import com.calvedor.tool.R;
import com.calvedor.tool.VpnTestSupport;
import com.calvedor.tool.mgr.VpsManager;
import com.calvedor.tool.model.VPNConnStatus;
import com.calvedor.tool.util.SharedPreferencesUtils;
import com.calvedor.tool.view.activity.GuideActivity;
import com.calvedor.tool.view.activity.SettingsActivity;
import com.calvedor.tool.view.activity.VpnHomeActivity;
import com.calvedor.tool.view.activity.VpnReportActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import static com.calvedor.tool.ad.AdTestSupport.findText;
import static com.calvedor.tool.ad.AdTestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Ads through the real app: start ad, home ad, finish and report ads after connect, revenue, events. */
@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        // Cleared first, so ads left cached by an earlier test in the same process cannot satisfy
        // this one.
        AdTestSupport.clearAdPool();
        // Stored acceptance sends GuideActivity straight to the splash instead of the privacy
        // policy.
        SharedPreferencesUtils.getInstance().setParam(RuntimeEnvironment.getApplication(), "accept_flag", true);
    }

    @After
    public void tearDown() {
        VpnTestSupport.disconnectAll();
        VpnTestSupport.closeAll(host);
    }

    /** The full-screen ad on show (the stand-in's dialog with its Close button), or null. */
    private static Dialog shownAd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog without a Close text is not counted as a full-screen ad.
        return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), "Close") != null ? dialog : null;
    }

    private static void close(Dialog ad) {
        findText(ad.getWindow().getDecorView(), "Close").performClick();
    }

    /**
     * True only when the top screen has the container and it holds exactly one child of the given
     * ad view class.
     */
    private boolean shows(int containerId, Class<? extends View> adClass) {
        FrameLayout container = host.top().findViewById(containerId);
        return container != null && container.getChildCount() == 1 && adClass.isInstance(container.getChildAt(0));
    }

    @Test
    public void splashShowsStartAdAfterThreeSecondsThenHomeShowsBanner() throws Exception {
        AdTestSupport.serveConfig(server, 9, "5", "start:start:u-start", "home:ban:u-home");
        long start = SystemClock.uptimeMillis();
        GuideActivity guide = host.launch(GuideActivity.class);

        assertTrue(host.runUntil(() -> shownAd() != null, 9000));
        // At least 3000 ms of the app's clock must pass before the start ad appears, even though
        // the wait allows up to 9000.
        assertTrue(SystemClock.uptimeMillis() - start >= 3000);
        // The ad must show over the guide itself, which is still on top and resumed.
        assertEquals(guide, host.top());
        assertTrue(guide.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED));
        // BuryPointManager's events reach the analytics object, and Adjust's through traceAdjustEvent
        assertTrue(host.runUntil(() -> logged("FirebaseAnalytics", "ad_start_show"), 2000));
        assertTrue(logged("Adjust", "event dkkass", "FLOWadunit=u-start"));

        close(shownAd());
        // Home must come up only after the ad is closed, and its container must hold a banner
        // AdView.
        assertTrue(host.runUntil(() -> host.top() instanceof VpnHomeActivity && shows(R.id.fl_home_ad_container, AdView.class), 10000));
        assertTrue(host.runUntil(() -> logged("Adjust", "placement=home unit=u-home"), 2000));
    }

    @Test
    public void startAdLeftInTheBackgroundLeadsHomeWhenClosedAndIsNotShownTwice() throws Exception {
        AdTestSupport.serveConfig(server, 9, "5", "start:start:u-start", "home:ban:u-home");
        host.launch(GuideActivity.class);
        assertTrue(host.runUntil(() -> shownAd() != null, 9000));
        Dialog ad = shownAd();

        // The app is sent to the background while the start ad is still showing.
        host.backgroundAndReturn();
        host.run(3500);   // past the 3 s of a restarted countdown
        // After more than the restarted wait, the very same dialog is still up, so no second start
        // ad was opened.
        assertSame(ad, shownAd());
        close(ad);
        assertTrue(host.runUntil(() -> host.top() instanceof VpnHomeActivity, 5000));
    }

    @Test
    public void splashWithoutStartAdOpensHomeAfterWaitTime() throws Exception {
        // The start entry carries an empty unit, and the splash is expected to open home with no
        // ad.
        AdTestSupport.serveConfig(server, 5, "5", "start:start:", "home:ban:u-home");
        long start = SystemClock.uptimeMillis();
        host.launch(GuideActivity.class);

        assertTrue(host.runUntil(() -> host.top() instanceof VpnHomeActivity, 10000));
        // Home must not appear before the full 5000 ms have passed, and no ad dialog may be left.
        assertTrue(SystemClock.uptimeMillis() - start >= 5000);
        assertNull(shownAd());
    }

    @Test
    public void homeShowsNativeAdAndRebuildsItAfterSettings() throws Exception {
        AdTestSupport.serveConfig(server, 4, "5", "start!:start:u-start", "home:nav:u-home");
        host.launch(GuideActivity.class);
        assertTrue(host.runUntil(() -> host.top() instanceof VpnHomeActivity && shows(R.id.fl_home_ad_container, NativeAdView.class), 10000));
        FrameLayout container = host.top().findViewById(R.id.fl_home_ad_container);
        // Kept so that identity can prove a new native view replaced it.
        View first = container.getChildAt(0);

        host.top().findViewById(R.id.iv_home_setting).performClick();
        host.settle();
        assertTrue(host.top() instanceof SettingsActivity);
        // Back finishes settings; runUntil's settle then removes it from the host and resumes
        // home.
        host.top().onBackPressed();
        // The container found earlier is still valid because the same home instance returns from
        // under settings.
        assertTrue(host.runUntil(() -> host.top() instanceof VpnHomeActivity && shows(R.id.fl_home_ad_container, NativeAdView.class)
                && container.getChildAt(0) != first, 10000));
    }

    @Test
    public void connectShowsFinishAdOnReportReportsItsRevenueAndBackShowsExtraAd() {
        host.launch(GuideActivity.class);
        // Any full-screen ad that appears on the way is closed at once, until home is on top.
        assertTrue(host.runUntil(() -> {
            if (shownAd() != null) {
                close(shownAd());
            }
            return host.top() instanceof VpnHomeActivity;
        }, 15000));
        VpnHomeActivity home = (VpnHomeActivity) host.top();

        VpnTestSupport.loadList();
        // A null prepare result means VpnService.prepare asks for no consent, so the connect click
        // goes straight to connecting.
        ShadowVpnService.setPrepareResult(null);   // VPN permission granted before
        home.findViewById(R.id.tv_home_connect_status).performClick();
        // All three must hold together: connected, the report screen on top, and a finish ad over
        // it.
        assertTrue(host.runUntil(() -> VpsManager.getInstance().getVpnConnStatus() == VPNConnStatus.CONNECTED
                && host.top() instanceof VpnReportActivity && shownAd() != null, 20000));
        Dialog finishAd = shownAd();
        // The finish ad's text carries its ad id, which the revenue report below must quote.
        assertNotNull(findText(finishAd.getWindow().getDecorView(), "local-finish-1"));
        assertTrue(host.runUntil(() -> shows(R.id.fl_report_ad_container, NativeAdView.class), 5000));

        // the impression's revenue: to the local server (connected) after 3 s, and to Adjust
        assertTrue(host.runUntil(() -> server.get().getAdValueReports().stream()
                .anyMatch(r -> r.contains("\"vpsIp\":\"127.0.0.2\"") && r.contains("\"adId\":\"local-finish-1\"")), 5000));
        assertTrue(logged("Adjust", "placement=finish unit=local-finish-1"));

        close(finishAd);
        host.top().findViewById(R.id.iv_report_back).performClick();
        // A dialog other than the finish ad proves that the back press opened its own ad over
        // home.
        assertTrue(host.runUntil(() -> host.top() == home && shownAd() != null && shownAd() != finishAd, 5000));
    }
}
