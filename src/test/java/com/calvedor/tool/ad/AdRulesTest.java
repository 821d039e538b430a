/*
 * Checks the ad pool's place rules against a local config server. Each test serves ad places
 * through AdTestSupport.serveConfig, loads an ad at one place with the loaded helper, then asks
 * AdManager which job a place may use. AdManager is a process singleton, so setUp empties its pool
 * before each test and tearDown drops any VPN connection a test opened. Rules that depend on time
 * run on Robolectric's shadow clock and main looper, while network answers are awaited by polling
 * with waitFor.
 */
package com.calvedor.tool.ad;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.calvedor.tool.LocalServerRule;
import com.calvedor.tool.R;
import com.calvedor.tool.VpnTestSupport;
import com.calvedor.tool.ad.job.AdJob;
import com.calvedor.tool.ad.model.AdStatus;
import com.calvedor.tool.ad.model.InterstitialAdWrapper;
import com.calvedor.tool.ad.model.NativeAdWrapper;
import com.calvedor.tool.mgr.GlobalConfigManager;
import com.calvedor.tool.mgr.VpsManager;
import com.calvedor.tool.model.AdItemBean;
import com.calvedor.tool.model.AdPlaceType;
import com.calvedor.tool.model.ConnEntrance;
import com.calvedor.tool.model.VPNConnStatus;
import com.calvedor.tool.model.VPNType;
import com.calvedor.tool.model.VpsItemBean;
import com.calvedor.tool.util.SharedPreferencesUtils;

import com.google.android.gms.ads.LocalAdNetwork;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowVpnService;

import java.time.Duration;

import static com.calvedor.tool.LocalServerRule.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad pool's rules: place switch, borrowing between places, 1 h expiry, daily native click cap. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();
    /**
     * One shared instance across tests, so earlier state is removed by setUp rather than by
     * creating a new manager.
     */
    private final AdManager adManager = AdManager.getInstance();

    @Before
    public void setUp() throws Exception {
        // Without this, a job or listener left by an earlier test could satisfy or disturb this
        // test's lookups.
        AdTestSupport.clearAdPool();
    }

    @After
    public void tearDown() {
        VpnTestSupport.disconnectAll();
    }

    /**
     * Starts loading at the place and polls for up to 10 s until a LOADED job appears there,
     * failing the test otherwise; the job is returned so callers can compare identities with
     * assertSame.
     */
    private AdJob<?> loaded(AdPlaceType place) {
        adManager.loadAdsByPlace(place);
        assertTrue(waitFor(() -> adManager.checkSpecialStatusAtPlace(place, AdStatus.LOADED) != null, 10000));
        return adManager.checkSpecialStatusAtPlace(place, AdStatus.LOADED);
    }

    @Test
    public void placesBorrowLoadedAdsOfTheirTypeUnlessSwitchedOff() throws Exception {
        // HOME has its own interstitial unit, FINISH has the same type but an empty id, START has
        // no id, and REPORT is switched off; only HOME is ever loaded.
        AdTestSupport.serveConfig(server, 11, "5", "start:start:", "home:int:u-home", "finish:int:", "report!:int:u-report");
        AdJob<?> homeJob = loaded(AdPlaceType.HOME);

        // FINISH and START get HOME's very job, while REPORT gets null even though a loaded
        // interstitial exists, because its switch is off.
        assertSame(homeJob, adManager.findValidAdJobByPlace(AdPlaceType.FINISH));
        assertSame(homeJob, adManager.findValidAdJobByPlace(AdPlaceType.START));
        assertNull(adManager.findValidAdJobByPlace(AdPlaceType.REPORT));
    }

    /** Instrumenting the ad classes puts their clock (System.currentTimeMillis) on the test clock. */
    @Test
    @Config(instrumentedPackages = "com.calvedor.tool.ad")
    public void loadedAdExpiresAfterOneHourAndIsReplaced() throws Exception {
        AdTestSupport.serveConfig(server, 12, "5", "home:int:u-home");
        AdJob<?> first = loaded(AdPlaceType.HOME);

        // At 59 minutes the same job is still returned; after 2 more minutes (61 in all) it is
        // past the hour, so a fresh load yields a different job.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(59));
        assertSame(first, adManager.findValidAdJobByPlace(AdPlaceType.HOME));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        AdJob<?> second = loaded(AdPlaceType.HOME);
        assertNotSame(first, second);
    }

    @Test
    public void nativeAdsStopLoadingForTheDayAtTheClickLimit() throws Exception {
        // A click limit of "2" means two clicks use up the day's native allowance.
        AdTestSupport.serveConfig(server, 13, "2", "home:nav:u-nav");
        NativeAdWrapper wrapper = (NativeAdWrapper) loaded(AdPlaceType.HOME).getAdWrapper();
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        assertTrue(AdHelper.showNativeAd(wrapper, container, activity));
        // Two clicks on the call-to-action reach the limit of 2 served above.
        container.findViewById(R.id.ad_call_to_action).performClick();
        container.findViewById(R.id.ad_call_to_action).performClick();
        assertFalse(GlobalConfigManager.getInstance().canLoadNavByClick());
        // Waits 500 ms so any load that could have started has had time to do so; the null checks
        // then show that none did.
        waitFor(() -> false, 500);
        assertNull(adManager.checkSpecialStatusAtPlace(AdPlaceType.HOME, AdStatus.LOADING));
        assertNull(adManager.checkSpecialStatusAtPlace(AdPlaceType.HOME, AdStatus.LOADED));

        // The count is kept per day ("yyyyMMdd#count"); one from another day no longer holds.
        SharedPreferencesUtils.getInstance().setParam(activity, "native_ad_click_times", "20000101#2");
        // The stored count belongs to another day, so loading at HOME works again.
        assertNotNull(loaded(AdPlaceType.HOME));
    }

    @Test
    public void wrappersDestroyedBeforeOrDuringTheirLoadStayDestroyed() {
        // Only the type and id are set; the wrappers are built with null for their other two
        // arguments here.
        AdItemBean item = new Gson().fromJson("{\"flowAdType\":\"int\",\"flowAdId\":\"u-1\"}", AdItemBean.class);
        // Destroying a wrapper that never loaded must not fail.
        new NativeAdWrapper(item, AdPlaceType.HOME, null, null).destroy();
        NativeAdWrapper pendingNative = new NativeAdWrapper(item, AdPlaceType.HOME, null, null);
        pendingNative.loadNativeAd();
        // Destroyed while its load is still outstanding.
        pendingNative.destroy();
        InterstitialAdWrapper pendingInterstitial = new InterstitialAdWrapper(item, AdPlaceType.HOME, null, null);
        pendingInterstitial.loadInterstitialAd();
        pendingInterstitial.destroy();

        shadowOf(Looper.getMainLooper()).idle();   // the loads answer
        // Even after the late load answers, both wrappers stay DESTROYED and hold no ad.
        assertSame(AdStatus.DESTROYED, pendingNative.getAdStatus());
        assertNull(pendingNative.getAd());
        assertSame(AdStatus.DESTROYED, pendingInterstitial.getAdStatus());
        assertNull(pendingInterstitial.getAd());
    }

    /** Connected, so only the empty unit id can stop the server report. */
    @Test
    public void paidEventWithAnEmptyFieldSkipsOnlyTheServerReport() {
        // Connects with the first test server so that the listener below runs as connected; a null
        // prepare result lets connectOpenVpn go ahead without asking for VPN permission.
        VpsItemBean us = VpnTestSupport.loadList().get(0);
        ShadowVpnService.setPrepareResult(null);
        VpsManager.getInstance().connectOpenVpn(us, VPNType.OPEN_VPN_TCP, us.getIp(), us.getEncryptPort().split(",")[0].split(":")[1],
                us.getUserName(), us.getPassWord(), Robolectric.setupActivity(Activity.class), ConnEntrance.HOME);
        assertTrue(waitFor(() -> VpsManager.getInstance().getVpnConnStatus() == VPNConnStatus.CONNECTED, 5000));

        // The third argument, the unit id, is empty.
        ImplOnPaidListener listener = new ImplOnPaidListener("home", "int", "");
        listener.setConnected(true);
        listener.onPaidEvent(LocalAdNetwork.impressionValue(LocalAdNetwork.FORMAT_INTERSTITIAL));
        // The revenue log line is still written with its placement, so only the server report
        // depends on the empty field.
        assertTrue(AdTestSupport.logged("Adjust", "ad revenue admob_sdk 0.01 USD", "placement=home"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));   // past the report's 3 s delay
        // Gives any report request time to reach the server before the check that none arrived.
        waitFor(() -> false, 500);
        assertTrue(server.get().getAdValueReports().isEmpty());
    }
}
