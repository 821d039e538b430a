/*
 * Exercises the VPN connection through the UI and the VpsManager singleton. LocalServerRule serves
 * the server list and config, and AppHost runs the activities and the looper. setUp registers a
 * recorder callback that adds each state change to heard and each reported port to ports. Tests
 * can then check the exact order of CONNECTING, CONNECTED and DISCONNECT. The cases cover
 * permission, the report screen, list refresh, flags, picking and switching servers, cancel,
 * failure retry, the maximum connection time and port choice. tearDown unregisters the recorder,
 * disconnects and closes every activity, so each test starts disconnected.
 */
package com.calvedor.tool.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvedor.tool.AppHost;
import com.calvedor.tool.LocalServerRule;
import com.calvedor.tool.R;
import com.calvedor.tool.mgr.GlobalConfigManager;
import com.calvedor.tool.mgr.VpsManager;
import com.calvedor.tool.model.ConnEntrance;
import com.calvedor.tool.model.VPNConnStatus;
import com.calvedor.tool.model.VpsItemBean;
import com.calvedor.tool.presenter.VpnHomePresenter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowVpnService;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.calvedor.tool.VpnTestSupport.applyConfig;
import static com.calvedor.tool.VpnTestSupport.closeAll;
import static com.calvedor.tool.VpnTestSupport.disconnectAll;
import static com.calvedor.tool.VpnTestSupport.hangingPort;
import static com.calvedor.tool.VpnTestSupport.loadList;
import static com.calvedor.tool.VpnTestSupport.serveOneServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Server list, pick and switch, connect, cancel and disconnect, failure, limits, report. */
@RunWith(RobolectricTestRunner.class)
public class VpnFlowTest {
    /**
     * Serves vps.json, the config and flag images; tests can edit the data and count requests per
     * path.
     */
    @Rule
    public LocalServerRule server = new LocalServerRule();
    /**
     * A singleton that outlives each test, which is why the recorder is removed in tearDown.
     */
    private final VpsManager vps = VpsManager.getInstance();
    private final AppHost host = new AppHost();
    /**
     * Every state change in order, including repeats; the switching and retry tests compare the
     * whole list.
     */
    private final List<VPNConnStatus> heard = new ArrayList<>();
    /**
     * The port of each connection detail the manager reports, in order.
     */
    private final List<String> ports = new ArrayList<>();
    /**
     * The uptime of the last state change, so right after connectedHome it is the moment CONNECTED
     * arrived.
     */
    private long connectedAt;
    private final VpsManager.OpenVPNConnCallback recorder = new VpsManager.OpenVPNConnCallback() {
        @Override
        public void onConnStateChanged(VPNConnStatus connStatus) {
            heard.add(connStatus);
            // Stamped on every change, not only on CONNECTED.
            connectedAt = SystemClock.uptimeMillis();
        }

        @Override
        public void onConnDetailChanged(String ipOrDomain, String port, String user, String password) {
            ports.add(port);
        }
    };

    @Before
    public void setUp() {
        // Registered before any connect so that the first CONNECTING is caught.
        vps.addOpenVPNConnCallback(recorder);
    }

    @After
    public void tearDown() {
        // Removed before disconnectAll, so the singleton keeps no callback into this test
        // instance.
        vps.removeOpenVPNConnCallback(recorder);
        disconnectAll();
        closeAll(host);
    }

    private VpnHomeActivity home() {
        VpnHomeActivity home = host.launch(VpnHomeActivity.class);
        host.run(500);
        return home;
    }

    private void tap(int id) {
        // Unlike UiFlows.tap, the click result is not asserted here; settle then runs whatever the
        // click started.
        host.top().findViewById(id).performClick();
        host.settle();
    }

    private boolean showing(int id) {
        // Looks in the top activity's view tree, where the dialogs these tests check are searched
        // as well.
        return host.top().findViewById(id) != null;
    }

    /** A tap outside the popup's content. */
    private void dismissPopup(int viewInside) {
        // Climbs from a view inside the popup up through its parents until it reaches the popup
        // view, whose own click is a tap outside the content.
        ViewParent view = host.top().findViewById(viewInside).getParent();
        while (!(view instanceof BasePopupView)) {
            view = view.getParent();
        }
        ((View) view).performClick();
        host.settle();
    }

    /** Connects home to the most prior server (permission already given) and comes back from the report. */
    private VpnHomeActivity connectedHome() {
        // Served list loaded and permission marked as given, so the tap connects without asking.
        loadList();
        ShadowVpnService.setPrepareResult(null);
        VpnHomeActivity home = home();
        tap(R.id.tv_home_connect_status);
        // Connecting and opening the report may take up to 15 s.
        assertTrue(host.runUntil(() -> host.top() instanceof VpnReportActivity, 15000));
        // Leaving the report returns to the same home instance.
        host.top().onBackPressed();
        host.settle();
        assertSame(home, host.top());
        return home;
    }

    private RecyclerView openList() {
        tap(R.id.cl_home_vps_entrance);
        assertTrue(host.top() instanceof VpsListActivity);
        // 300 ms lets the list bind its rows before the caller reads them.
        host.run(300);
        return host.top().findViewById(R.id.rl_vps_list);
    }

    @Test
    public void connectAsksPermissionReachesConnectedThenReportAndDisconnectWork() {
        loadList();
        VpnHomeActivity home = home();
        tap(R.id.tv_home_connect_status);
        // With no prepare result set yet, the tap sends the permission request out, and no
        // connection starts.
        Intent ask = host.external.get(host.external.size() - 1);
        assertTrue(heard.isEmpty());

        ShadowVpnService.setPrepareResult(null);
        // Once the permission is granted, the request's result is delivered to home as RESULT_OK,
        // which starts the connection.
        shadowOf(home).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(host.runUntil(() -> host.top() instanceof VpnReportActivity, 15000));
        assertEquals(VPNConnStatus.CONNECTED, vps.getVpnConnStatus());
        assertEquals("127.0.0.2", vps.getConnectIP());   // the most prior server
        assertTrue(home.findViewById(R.id.iv_home_connect).isSelected());
        assertEquals(View.VISIBLE, home.findViewById(R.id.connected_view).getVisibility());

        // the report: server IP and city, speeds refreshed every 3 s, 4+ stars open the store
        Activity report = host.top();
        assertEquals("127.0.0.2", text(R.id.tv_report_ip));
        assertEquals("Ashburn", text(R.id.tv_report_location));
        // The first download value shows up within 2 s.
        assertTrue(host.runUntil(() -> text(R.id.tv_report_download).endsWith("/s"), 2000));
        // Raises the received-byte total to 50 MiB (52,428,800 bytes), so the next refresh must
        // show a different value.
        ShadowTrafficStats.setTotalRxBytes(50 * 1024 * 1024);
        String before = text(R.id.tv_report_download);
        // 3.1 s is just over one 3-second refresh.
        assertTrue(host.runUntil(() -> !before.equals(text(R.id.tv_report_download)), 3100));
        ((RatingBar) report.findViewById(R.id.rb_rating)).setRating(5f);
        host.settle();
        assertTrue(host.external.get(host.external.size() - 1).getData().toString().startsWith("market://"));
        report.onBackPressed();
        host.settle();

        // A tap while connected asks to disconnect, and confirm ends the connection.
        tap(R.id.tv_home_connect_status);
        tap(R.id.tv_dialog_alternative_confirm);
        // A disconnect from home opens the report, titled "Connection Stopped", and records HOME
        // as the entrance.
        assertTrue(host.runUntil(() -> host.top() instanceof VpnReportActivity, 2000));
        assertEquals(ConnEntrance.HOME, vps.getDisconnEntrance());
        assertEquals("Connection Stopped", text(R.id.report_title));
        assertFalse(home.findViewById(R.id.iv_home_connect).isSelected());
    }

    private String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    @Test
    public void serverListShowsPingedServersAndRefreshAsksFirstWhenConnected() {
        connectedHome();
        RecyclerView list = openList();
        // The served list holds three servers.
        assertEquals(3, list.getAdapter().getItemCount());
        TextView delay = list.getChildAt(0).findViewById(R.id.tv_vps_item_delay);
        assertTrue(delay.getText().toString().matches("1\\d\\dms"));   // loopback: 100 ms and a little
        // The delay is drawn in this colour when the ping is around 100 ms.
        assertEquals(host.top().getColor(R.color.color_10E851), delay.getCurrentTextColor());
        // The first row is the connected server, so it is marked selected.
        assertTrue(list.getChildAt(0).findViewById(R.id.iv_vps_item_selected).isSelected());

        // A baseline count, so the checks below look for exactly one and then two more list
        // requests.
        int requests = server.get().getRequestCount("/vps/list");
        tap(R.id.iv_vps_list_refresh);
        // A refresh while connected asks first and does not disconnect until confirmed.
        assertEquals(VPNConnStatus.CONNECTED, vps.getVpnConnStatus());
        tap(R.id.tv_dialog_alternative_confirm);
        // After confirmation the list is fetched once more and the loading view goes away.
        assertTrue(host.runUntil(() -> server.get().getRequestCount("/vps/list") == requests + 1
                && !showing(R.id.lav_loading), 5000));
        // The disconnect is recorded with the server-list entrance.
        assertEquals(ConnEntrance.VPS, vps.getDisconnEntrance());
        assertEquals(3, list.getAdapter().getItemCount());

        // disconnected now: a pull reloads without asking
        ((SmartRefreshLayout) host.top().findViewById(R.id.srl_vps_list)).autoRefresh();
        assertTrue(host.runUntil(() -> server.get().getRequestCount("/vps/list") == requests + 2, 5000));
        // Disconnected, the pull reloads at once, with no dialog.
        assertFalse(showing(R.id.tv_dialog_alternative_confirm));
    }

    /** The served list plus a server whose country (FR) has no flag file at the local server. */
    @Test
    public void serverListAndConnectedHomeShowEachServersFlag() throws IOException {
        JsonObject served = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/vps.json")))).getAsJsonObject();
        // A copy of the first server with only the country and IP changed, added as a fourth row.
        JsonObject fr = served.getAsJsonArray("flowProServers").get(0).getAsJsonObject().deepCopy();
        fr.addProperty("flowCountryShortName", "FR");
        fr.addProperty("flowVpsIp", "127.0.0.5");
        served.getAsJsonArray("flowProServers").add(fr);
        // Replaces the served vps.json for this test only.
        server.get().setData("vps.json", served.toString());

        int[] flags = {0xFF1E3A8A, 0xFFD32F2F, 0xFFF2C21B};   // stubs/data/flags: us, jp, de
        // connectedHome connects to the most prior server, so home shows the first flag.
        ImageView homeFlag = connectedHome().findViewById(R.id.iv_home_country);
        // Flags load asynchronously, so the test polls the drawn centre pixel.
        assertTrue(host.runUntil(() -> centre(homeFlag) == flags[0], 5000));
        RecyclerView list = openList();
        for (int i = 0; i < flags.length; i++) {
            ImageView flag = list.getChildAt(i).findViewById(R.id.iv_vps_item_country);
            int want = flags[i];
            // Rows 0 to 2 must show the three flags in order.
            assertTrue("row " + i, host.runUntil(() -> centre(flag) == want, 5000));
        }
        // The fourth row, FR, has no flag file, so it falls back to the ic_home_earth bitmap.
        ImageView globe = list.getChildAt(3).findViewById(R.id.iv_vps_item_country);
        Bitmap earth = ((BitmapDrawable) host.top().getDrawable(R.drawable.ic_home_earth)).getBitmap();
        assertTrue(host.runUntil(() -> globe.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) globe.getDrawable()).getBitmap().sameAs(earth), 5000));
        // The missing flag is requested only once, even after 5 s of polling.
        assertEquals(1, server.get().getRequestCount("/flags/fr.png"));
    }

    /** The colour at the middle of an image view, as drawn. */
    private static int centre(ImageView view) {
        // The bitmap matches the view's size; createBitmap throws if either size is 0, so the view
        // must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Reads the pixel at the centre, for example (32, 32) for a 64 by 64 view.
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void pickingServerConnectsWithVpsEntranceAndPickingAnotherSwitches() {
        loadList();
        ShadowVpnService.setPrepareResult(null);
        VpnHomeActivity home = home();
        // Picking a row returns to home, which then connects to that server.
        openList().getChildAt(1).performClick();   // JP
        host.settle();
        assertSame(home, host.top());
        assertTrue(host.runUntil(() -> host.top() instanceof VpnReportActivity, 15000));
        assertEquals("127.0.0.3", vps.getConnectIP());
        // The analytics log records entrance=2 for a connect started from the list.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.contains("vpnbottom_click entrance=2")));
        host.top().onBackPressed();
        host.settle();

        // Picking the server already connected changes nothing, so heard still holds only
        // CONNECTING and CONNECTED.
        openList().getChildAt(1).performClick();   // the connected one: nothing changes
        host.run(1500);
        assertSame(home, host.top());
        assertEquals(2, heard.size());

        // Picking a different server while connected asks first; confirm disconnects and
        // reconnects.
        openList().getChildAt(0).performClick();   // US while connected: switch after asking
        host.settle();
        tap(R.id.tv_dialog_alternative_confirm);
        assertTrue(host.runUntil(() -> host.top() instanceof VpnReportActivity, 15000));
        assertEquals("127.0.0.2", vps.getConnectIP());
        // The switch adds DISCONNECT, then CONNECTING and CONNECTED again, after the first two
        // states.
        assertEquals(Arrays.asList(VPNConnStatus.CONNECTING, VPNConnStatus.CONNECTED, VPNConnStatus.DISCONNECT,
                VPNConnStatus.CONNECTING, VPNConnStatus.CONNECTED), heard);
    }

    @Test
    public void cancelWhileConnectingEndsWithoutFailureDialogOrReport() throws IOException {
        // The served server's port never answers, so the connection stays in CONNECTING.
        serveOneServer(server, hangingPort());
        loadList();
        ShadowVpnService.setPrepareResult(null);
        VpnHomeActivity home = home();
        View button = home.findViewById(R.id.iv_home_connect);
        // The button's bounds within its parent, taken before the tap hides it.
        Rect place = new Rect(button.getLeft(), button.getTop(), button.getRight(), button.getBottom());
        int[] at = new int[2];
        // Its position in the window gives the coordinates for the raw touch below.
        button.getLocationInWindow(at);
        tap(R.id.tv_home_connect_status);
        host.run(300);
        // After 300 ms the attempt is still pending.
        assertEquals(VPNConnStatus.CONNECTING, vps.getVpnConnStatus());

        // the button is gone: the connecting animation takes its place, the status text stays below
        View connecting = home.findViewById(R.id.lav_home_connecting);
        assertEquals(View.VISIBLE, connecting.getVisibility());
        // The animation takes exactly the button's bounds.
        assertEquals(place, new Rect(connecting.getLeft(), connecting.getTop(), connecting.getRight(), connecting.getBottom()));
        assertTrue(home.findViewById(R.id.tv_home_connect_status).getTop() >= place.bottom);

        // a tap where the button was asks whether to cancel
        long now = SystemClock.uptimeMillis();
        // Down and up go through the decor view at the old button's centre, so whatever now
        // occupies that spot receives them.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + place.width() / 2f, at[1] + place.height() / 2f, 0));
        }
        host.settle();
        tap(R.id.tv_dialog_alternative_confirm);
        assertTrue(host.runUntil(() -> vps.getVpnConnStatus() == VPNConnStatus.DISCONNECT, 2000));
        // One more second in which a failure dialog or report would show if the cancel had counted
        // as a failure.
        host.run(1000);
        assertFalse(showing(R.id.tv_dialog_attention_confirm));
        assertSame(home, host.top());
    }

    @Test
    public void unreachableServerShowsFailureDialogWhoseOkRetriesAndDismissOpensReport() {
        // Nothing listens on port 0, so every attempt fails quickly.
        serveOneServer(server, 0);
        loadList();
        ShadowVpnService.setPrepareResult(null);
        home();
        tap(R.id.tv_home_connect_status);
        // A failure shows the attention dialog within 3 s.
        assertTrue(host.runUntil(() -> showing(R.id.tv_dialog_attention_confirm), 3000));

        tap(R.id.tv_dialog_attention_confirm);
        // OK retries once and fails again, giving two CONNECTING and DISCONNECT pairs.
        assertTrue(host.runUntil(() -> heard.size() == 4 && showing(R.id.tv_dialog_attention_confirm), 3000));
        assertEquals(Arrays.asList(VPNConnStatus.CONNECTING, VPNConnStatus.DISCONNECT,
                VPNConnStatus.CONNECTING, VPNConnStatus.DISCONNECT), heard);

        // Closing the dialog without OK opens the report.
        dismissPopup(R.id.tv_dialog_attention_confirm);
        assertTrue(host.top() instanceof VpnReportActivity);
    }

    @Test
    public void maxConnectionTimeEndsConnectionWithoutReport() throws IOException {
        // A limit of "1" reads as 60000 ms, so the value is taken in minutes.
        applyConfig(server, c -> c.addProperty("limitnow_time", "1"),
                () -> GlobalConfigManager.getInstance().getMaxConnDuration() == 60000);
        VpnHomeActivity home = connectedHome();
        // The time CONNECTED was recorded, since connectedHome ends with no later state change.
        long start = connectedAt;
        // Moves the clock to 100 ms before the limit; for example, connected at 10,000 with the
        // clock at 10,800, it idles 59,100 ms to reach 69,900.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 59900 - SystemClock.uptimeMillis()));
        assertEquals(VPNConnStatus.CONNECTED, vps.getVpnConnStatus());
        // The limit is reached within the next second and ends the connection.
        assertTrue(host.runUntil(() -> vps.getVpnConnStatus() == VPNConnStatus.DISCONNECT, 1000));
        assertEquals(ConnEntrance.OTHER_MAX_TIME, vps.getDisconnEntrance());
        host.run(500);
        // No report opens for a time-limit disconnect, and home stays on top.
        assertSame(home, host.top());
        assertFalse(home.findViewById(R.id.iv_home_connect).isSelected());
    }

    @Test
    public void portIsTakenFromEntriesOfTheQueriedTypeInTurn() throws IOException {
        // With TCP alone in the first mode, applyConfig waits on the UDP timeout as its sign that
        // the edited config has been read.
        applyConfig(server, c -> c.getAsJsonArray("flowConnectModes").get(0).getAsJsonObject()
                        .getAsJsonArray("flowConfigs").remove(1),   // tcp only
                () -> GlobalConfigManager.getInstance().getOpenVpnTimeout(com.calvedor.tool.model.VPNType.OPEN_VPN_UDP) == 15000);
        ShadowVpnService.setPrepareResult(null);
        // The presenter is driven directly, bypassing the buttons, so that a given item can be fed
        // in.
        VpnHomePresenter presenter = new VpnHomePresenter(home());
        // Each port was bound and then closed, so nothing listens and each attempt ends in
        // DISCONNECT quickly.
        int a = closedPort();
        int b = closedPort();
        // The udp entry and the bare "tcp" with no port are skipped, which leaves tcp ports a and
        // b as the choices.
        VpsItemBean item = new Gson().fromJson("{\"flowVpsIp\":\"127.0.0.2\",\"userName\":\"u\",\"passWord\":\"p\","
                + "\"encryptPort\":\"udp:1194,tcp:" + a + ",tcp,tcp:" + b + "\"}", VpsItemBean.class);
        for (int i = 0; i < 3; i++) {
            presenter.connWithVpsItem(item, ConnEntrance.HOME);
            assertTrue(host.runUntil(() -> vps.getVpnConnStatus() == VPNConnStatus.DISCONNECT, 3000));
        }
        // Three attempts take a, b, then a again, wrapping back to the first TCP entry.
        assertEquals(Arrays.asList(String.valueOf(a), String.valueOf(b), String.valueOf(a)), ports);

        VpsItemBean udpOnly = new Gson().fromJson("{\"flowVpsIp\":\"127.0.0.2\",\"userName\":\"u\",\"passWord\":\"p\","
                + "\"encryptPort\":\"udp:1194\"}", VpsItemBean.class);
        // With no TCP entry, no connection detail is reported, so ports stays at three.
        presenter.connWithVpsItem(udpOnly, ConnEntrance.HOME);
        assertEquals(3, ports.size());
        presenter.release();
    }

    private static int closedPort() throws IOException {
        // try-with-resources closes the socket, which frees the port it reported.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
