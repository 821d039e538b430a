/*
 * Tests VpsManager against the local server's server list. It covers list requests and their
 * callbacks, the choice of the most prior server, and connection states together with the entrance
 * recorded for each disconnect. Callbacks record what they are told into lists, so order and
 * counts can be asserted. recorder also checks that each call arrives on the main thread. Config
 * changes go through applyConfig, which waits until the manager sees the new value, and tearDown
 * disconnects so the singleton starts each test idle.
 */
package com.calvedor.tool.mgr;

import android.app.Activity;
import android.os.Looper;

import com.calvedor.tool.LocalServerRule;
import com.calvedor.tool.model.ConnEntrance;
import com.calvedor.tool.model.VPNConnStatus;
import com.calvedor.tool.model.VPNType;
import com.calvedor.tool.model.VpsItemBean;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowVpnService;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.calvedor.tool.LocalServerRule.waitFor;
import static com.calvedor.tool.VpnTestSupport.applyConfig;
import static com.calvedor.tool.VpnTestSupport.disconnectAll;
import static com.calvedor.tool.VpnTestSupport.hangingPort;
import static com.calvedor.tool.VpnTestSupport.loadList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the VPN jobs rest on: list requests, most-prior choice, states and entrances. */
@RunWith(RobolectricTestRunner.class)
public class VpsManagerTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();
    private final VpsManager vps = VpsManager.getInstance();

    @After
    public void tearDown() {
        disconnectAll();
    }

    /**
     * Records every list it is told and asserts the call comes on the main thread; keep is what
     * the callback reports from keep(), and a false value marks a one-shot callback.
     */
    private static VpsManager.VpsListCallback recorder(List<List<VpsItemBean>> told, boolean keep) {
        return new VpsManager.VpsListCallback() {
            @Override
            public void onChanged(List<VpsItemBean> items) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                told.add(items);
            }

            @Override
            public boolean keep() {
                return keep;
            }
        };
    }

    @Test
    public void everyListRequestEndsOnMainThreadAndOnceForOneShotCallbacks() throws IOException {
        List<List<VpsItemBean>> kept = new ArrayList<>();
        List<List<VpsItemBean>> once = new ArrayList<>();
        VpsManager.VpsListCallback keptCallback = recorder(kept, true);
        vps.addVpsListCallback(keptCallback);
        vps.requestVpsList(recorder(once, false));
        // told the list, then again once every server has been pinged
        assertTrue(waitFor(() -> kept.size() >= 2 && kept.get(kept.size() - 1).stream().allMatch(i -> i.getPingValue() > 0), 10000));
        // The one-shot callback was told exactly once, while the kept one was told at least twice.
        assertEquals(1, once.size());
        List<VpsItemBean> list = once.get(0);
        // The served order: two free servers first, then one that is not free.
        assertEquals(Arrays.asList("127.0.0.2", "127.0.0.3", "127.0.0.4"), Arrays.asList(list.get(0).getIp(), list.get(1).getIp(), list.get(2).getIp()));
        assertTrue(list.get(0).isFree() && list.get(1).isFree());
        assertFalse(list.get(2).isFree());

        // a failed request keeps the list and still tells the waiting callback
        int closed;
        // Binds a free port and closes it at once, so nothing listens there; pointing
        // "calvedor.server" at it makes the next list request fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("calvedor.server", "http://127.0.0.1:" + closed);
        List<List<VpsItemBean>> failed = new ArrayList<>();
        vps.requestVpsList(recorder(failed, false));
        assertTrue(waitFor(() -> failed.size() == 1, 5000));
        // The failed request still hands over the three servers already known.
        assertEquals(3, failed.get(0).size());
        // Unregisters the kept callback so it does not outlive the test on the singleton.
        vps.removeVpsListCallback(keptCallback);
    }

    @Test
    public void mostPriorDropsBlackListThenTakesFirstPriorCountryThenLowestPing() throws IOException {
        List<VpsItemBean> list = loadList();
        assertEquals("127.0.0.2", vps.getMostPriorVpsItem().getIp());   // bestCountry "US,JP"

        applyConfig(server, c -> c.addProperty("ad_request_ture", "\"127.0.0.2\""),
                () -> GlobalConfigManager.getInstance().getBlackList().contains("127.0.0.2"));
        assertEquals("127.0.0.3", vps.getMostPriorVpsItem().getIp());

        applyConfig(server, c -> c.addProperty("bestCountry", "FR"),
                () -> GlobalConfigManager.getInstance().getPriorCountries().contains("FR"));
        // With bestCountry set to FR, the test expects the choice to follow the lowest ping: 300,
        // 200 and 150 pick 127.0.0.4.
        list.get(0).setPingValue(300);
        list.get(1).setPingValue(200);
        list.get(2).setPingValue(150);
        assertEquals("127.0.0.4", vps.getMostPriorVpsItem().getIp());
    }

    @Test
    public void connectionStatesAndEntrances() throws IOException {
        VpsItemBean us = loadList().get(0);
        // encryptPort is a comma list of colon pairs; the part after the colon in the first pair
        // is the port.
        String port = us.getEncryptPort().split(",")[0].split(":")[1];
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<VPNConnStatus> heard = new ArrayList<>();
        List<String> ports = new ArrayList<>();
        vps.addOpenVPNConnCallback(new VpsManager.OpenVPNConnCallback() {
            @Override
            public void onConnStateChanged(VPNConnStatus connStatus) {
                // The status is already updated when listeners hear of a change.
                assertEquals(connStatus, vps.getVpnConnStatus());
                heard.add(connStatus);
            }

            @Override
            public void onConnDetailChanged(String ipOrDomain, String p, String user, String password) {
                ports.add(ipOrDomain + ":" + p + ":" + user);
            }
        });

        // without VPN permission: asked with request code 1, nothing else happens
        vps.connectOpenVpn(us, VPNType.OPEN_VPN_TCP, us.getIp(), port, us.getUserName(), us.getPassWord(), activity, ConnEntrance.HOME);
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertTrue(heard.isEmpty());

        // A null prepare result means permission is already granted, so the connection proceeds.
        ShadowVpnService.setPrepareResult(null);
        vps.connectOpenVpn(us, VPNType.OPEN_VPN_TCP, us.getIp(), port, us.getUserName(), us.getPassWord(), activity, ConnEntrance.HOME);
        assertTrue(waitFor(() -> vps.getVpnConnStatus() == VPNConnStatus.CONNECTED, 5000));
        // Exactly two states are heard, in this order.
        assertEquals(Arrays.asList(VPNConnStatus.CONNECTING, VPNConnStatus.CONNECTED), heard);
        // The detail callback reports the ip, the port and the user.
        assertEquals(Arrays.asList("127.0.0.2:" + port + ":local-us"), ports);
        assertEquals("127.0.0.2", vps.getConnectIP());
        // The selected flag follows the connected server and no other.
        assertTrue(vps.getVpsList(null).get(0).isSelected());
        assertFalse(vps.getVpsList(null).get(1).isSelected());

        vps.disconnectOpenVpn(ConnEntrance.HOME);
        assertTrue(waitFor(() -> vps.getVpnConnStatus() == VPNConnStatus.DISCONNECT, 2000));
        assertEquals(ConnEntrance.HOME, vps.getDisconnEntrance());

        // no answer within the config's 10 s: OTHER_TIMEOUT
        String hanging = String.valueOf(hangingPort());
        vps.connectOpenVpn(us, VPNType.OPEN_VPN_TCP, us.getIp(), hanging, "u", "p", activity, ConnEntrance.HOME);
        assertTrue(waitFor(() -> vps.getVpnConnStatus() == VPNConnStatus.CONNECTING, 2000));
        // At 9.9 s it is still CONNECTING; the last 100 ms reach the config's 10 s limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
        assertEquals(VPNConnStatus.CONNECTING, vps.getVpnConnStatus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(waitFor(() -> vps.getVpnConnStatus() == VPNConnStatus.DISCONNECT, 2000));
        assertEquals(ConnEntrance.OTHER_TIMEOUT, vps.getDisconnEntrance());

        // more traffic than limitFlow (GB) while connected: OTHER_MAX_FLOW
        applyConfig(server, c -> c.addProperty("limitFlow", "1"),
                () -> GlobalConfigManager.getInstance().getMaxConnFlow() == 1L << 30);
        // Received bytes stand at 1 when the connection starts.
        ShadowTrafficStats.setTotalRxBytes(1);
        vps.connectOpenVpn(us, VPNType.OPEN_VPN_TCP, us.getIp(), port, "u", "p", activity, ConnEntrance.HOME);
        assertTrue(waitFor(() -> vps.getVpnConnStatus() == VPNConnStatus.CONNECTED, 5000));
        // Received bytes jump to 2^30 + 1; idling one second of main looper time lets due work
        // run, after which a disconnect is expected.
        ShadowTrafficStats.setTotalRxBytes((1 << 30) + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(waitFor(() -> vps.getVpnConnStatus() == VPNConnStatus.DISCONNECT, 2000));
        assertEquals(ConnEntrance.OTHER_MAX_FLOW, vps.getDisconnEntrance());
    }
}
