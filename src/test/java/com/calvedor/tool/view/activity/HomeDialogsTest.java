/*
 * Covers the two prompts home can raise: an upgrade offer that arrives through a pushed global
 * config, and an unavailable-area notice raised when the location lookup returns CN.
 * LocalServerRule serves the config and location data, and AppHost runs the activities and the
 * main looper. The upgrade cases first open home and only then push the edited config. The upgrade
 * prompt state lives in a static field and MyLocationManager is a singleton, so tearDown clears
 * the field by reflection and serves a US location again before the next test starts.
 */
package com.calvedor.tool.view.activity;

import android.view.View;
import android.widget.TextView;

import com.calvedor.tool.AppHost;
import com.calvedor.tool.LocalServerRule;
import com.calvedor.tool.R;
import com.calvedor.tool.mgr.GlobalConfigManager;
import com.calvedor.tool.mgr.MyLocationManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lxj.xpopup.core.BasePopupView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import localserver.LocalApiServer;

import static com.calvedor.tool.LocalServerRule.waitFor;
import static com.calvedor.tool.VpnTestSupport.closeAll;
import static com.calvedor.tool.view.activity.UiFlows.find;
import static com.calvedor.tool.view.activity.UiFlows.last;
import static com.calvedor.tool.view.activity.UiFlows.openHome;
import static com.calvedor.tool.view.activity.UiFlows.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Home's prompts: app upgrade and the unsupported area. */
@RunWith(RobolectricTestRunner.class)
public class HomeDialogsTest {

    /**
     * Provides the local API server whose data each test edits through server.get().
     */
    @Rule
    public LocalServerRule server = new LocalServerRule();
    private final AppHost host = new AppHost();
    /**
     * Set by upgradeOffered or by the test itself; popup() searches this activity's window.
     */
    private VpnHomeActivity home;

    @After
    public void tearDown() throws Exception {
        // Activities are closed before the shared state is reset.
        closeAll(host);
        // The prompt state is static and the location manager lives on: leave neither behind.
        Field upgradeBean = BaseAllowUpgradeActivity.class.getDeclaredField("upgradeBean");
        upgradeBean.setAccessible(true);
        // The field is static, so a null receiver is passed.
        upgradeBean.set(null, null);
        // The next test needs a supported area, so a US entry is served and a new lookup is
        // started.
        serveLocation("US");
        // The wait result is not asserted; the wait only gives the lookup up to 5 s to settle.
        waitFor(MyLocationManager.getInstance()::isVpnSupport, 5000);
    }

    private void serveLocation(String code) {
        // A single location entry keyed by the prefix "127.", where only the country code changes
        // between tests.
        server.get().setData(LocalApiServer.LOCATIONS, "[{\"prefix\":\"127.\",\"countryCode\":\"" + code + "\"}]");
        // The lookup runs asynchronously, so callers wait on isVpnSupport before relying on its
        // result.
        MyLocationManager.getInstance().requestMyLocation();
    }

    /** Home, then a config offering version 2 of this package arrives. */
    private void upgradeOffered(boolean force) throws Exception {
        // Home must already be open when the config arrives, because that is where the prompt is
        // expected to appear.
        home = openHome(host);
        // Starts from the same config file the server uses and changes only the upgrade section.
        JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/config.json"))))
                .getAsJsonObject();
        JsonObject upgrade = config.getAsJsonObject("flowUpdateCfg");
        upgrade.addProperty("flowStartVersion", "2");
        // This flag decides whether the prompt shows a cancel button.
        upgrade.addProperty("flowIsForce", force);
        server.get().setData(LocalApiServer.CONFIG, config.toString());
        // Asks the manager to fetch the config now, which brings in the edited upgrade section.
        GlobalConfigManager.getInstance().intervalRequestGlobalConfig(true);
        // The confirm button appears once the prompt has been shown, or the test fails after 5 s.
        assertTrue(host.runUntil(() -> home.findViewById(R.id.tv_dialog_upgrade_confirm) != null, 5000));
        assertEquals("New version", UiFlows.<TextView>view(home, R.id.tv_dialog_upgrade_title).getText().toString());
    }

    private BasePopupView popup() {
        // Any popup matches, so this returns the first BasePopupView in the decor view, or null if
        // there is none.
        return find(home.getWindow().getDecorView(), BasePopupView.class, p -> true);
    }

    @Test
    public void upgradeOpensTheStoreAndCancelLeavesHomeUsable() throws Exception {
        upgradeOffered(false);
        tap(home, R.id.tv_dialog_upgrade_confirm, host);
        // The upgrade sends a store intent for this package to another app.
        assertEquals("market://details?id=com.calvedor.tool", last(host).getDataString());
        assertNotNull("Upgrade keeps the prompt", home.findViewById(R.id.tv_dialog_upgrade_confirm));

        // The prompt must survive a trip to the background before cancel is tried.
        host.backgroundAndReturn();
        tap(home, R.id.tv_dialog_upgrade_cancel, host);
        assertNull(home.findViewById(R.id.tv_dialog_upgrade_confirm));
        // A second return to the foreground, followed by 500 ms of running, checks that the prompt
        // is not raised again.
        host.backgroundAndReturn();
        host.run(500);
        assertNull("a cancelled prompt doesn't come back", home.findViewById(R.id.tv_dialog_upgrade_confirm));
        assertSame(home, host.top());
    }

    @Test
    public void forcedUpgradeHasNoCancelAndItsDismissFinishesHome() throws Exception {
        upgradeOffered(true);
        // A forced prompt hides its cancel button.
        assertEquals(View.GONE, home.findViewById(R.id.tv_dialog_upgrade_cancel).getVisibility());
        // A click on the popup view itself counts as a tap outside its content.
        popup().performClick();
        host.settle();
        assertTrue("a tap outside doesn't close it", popup().isShow());

        // Holding the current instance lets the wait below tell a fresh popup from the old one.
        BasePopupView first = popup();
        GlobalConfigManager.getInstance().intervalRequestGlobalConfig(true);
        // Pushing the same config again puts up a different popup instance.
        assertTrue(host.runUntil(() -> popup() != null && popup() != first, 5000));
        assertSame("a new push replaces the prompt without finishing home", home, host.top());

        // A close by other means than its buttons (no button of a forced one closes it).
        popup().dismiss();
        host.settle();
        // Dismissing a forced prompt finishes home, so no activity is left on top.
        assertNull(host.top());
    }

    @Test
    public void cnLocationShowsUnsupportedAreaWhoseOkFinishesHome() {
        serveLocation("CN");
        // The location must already be unsupported before home opens, so home shows the notice as
        // soon as it launches.
        assertTrue(waitFor(() -> !MyLocationManager.getInstance().isVpnSupport(), 5000));
        home = openHome(host);
        assertEquals(home.getString(R.string.str_unavailable_prompt),
                UiFlows.<TextView>view(home, R.id.tv_dialog_attention_content).getText().toString());
        // Neither back nor a tap outside may close the notice.
        home.onBackPressed();
        popup().performClick();
        host.settle();
        assertSame("back and outside taps keep it", home, host.top());
        assertFalse(home.isFinishing());

        // Only the confirm button closes it, and that also finishes home.
        tap(home, R.id.tv_dialog_attention_confirm, host);
        assertNull(host.top());
    }
}
