package com.calvedor.tool;

import com.calvedor.tool.mgr.GlobalConfigManager;
import com.calvedor.tool.mgr.VpsManager;
import com.calvedor.tool.model.ConnEntrance;
import com.calvedor.tool.model.VPNConnStatus;
import com.calvedor.tool.model.VpsItemBean;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static com.calvedor.tool.LocalServerRule.waitFor;
import static org.junit.Assert.assertTrue;

/** Shared steps of the VPN tests: the server list, config edits, a server that never answers. */
public class VpnTestSupport {
    private static final List<Object> HELD = new ArrayList<>();

    /** Asks for the list (the test's server) and waits until every server has been pinged. */
    public static List<VpsItemBean> loadList() {
        List<VpsItemBean> old = VpsManager.getInstance().getVpsList(null);
        boolean[] pinged = {false};
        VpsManager.VpsListCallback callback = new VpsManager.VpsListCallback() {
            @Override
            public void onChanged(List<VpsItemBean> items) {
                // a list told for an earlier request (the app's own, or a failed one) holds old items
                pinged[0] = !items.isEmpty() && items.stream().allMatch(i -> i.getPingValue() > 0
                        && old.stream().noneMatch(o -> o == i));
            }

            @Override
            public boolean keep() {
                return true;
            }
        };
        VpsManager.getInstance().addVpsListCallback(callback);
        VpsManager.getInstance().requestVpsList(null);
        assertTrue(waitFor(() -> pinged[0], 10000));
        VpsManager.getInstance().removeVpsListCallback(callback);
        return VpsManager.getInstance().getVpsList(null);
    }

    /** Edits the served config, has the app fetch it and waits until it is in use. */
    public static void applyConfig(LocalServerRule server, Consumer<JsonObject> edit, BooleanSupplier applied) throws IOException {
        JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/config.json")))).getAsJsonObject();
        edit.accept(config);
        server.get().setData("config.json", config.toString());
        GlobalConfigManager.getInstance().intervalRequestGlobalConfig(true);
        assertTrue(waitFor(applied, 5000));
    }

    /** A port on 127.0.0.2 whose accept queue is full, so a connect to it hangs until its timeout. */
    public static int hangingPort() throws IOException {
        ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.2"));
        HELD.add(listener);
        for (int i = 0; i < 2; i++) {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress("127.0.0.2", listener.getLocalPort()), 1000);
            HELD.add(socket);
        }
        return listener.getLocalPort();
    }

    /** Serves one server, US at 127.0.0.2, whose port is the given one (or refused when 0). */
    public static void serveOneServer(LocalServerRule server, int port) {
        String ports = port == 0 ? "tcp:{port},udp:{port}" : "tcp:" + port + ",udp:" + port;
        server.get().setData("vps.json", "{\"flowFreeServers\":[{\"flowAlias\":\"US\",\"flowVpsIp\":\"127.0.0.2\","
                + "\"flowCountryShortName\":\"US\",\"flowCity\":\"Ashburn\",\"userName\":\"u\",\"passWord\":\"p\","
                + "\"listen\":" + (port != 0) + ",\"encryptPort\":\"" + ports + "\",\"flowOpenVpnPorts\":\"" + ports + "\"}]}");
    }

    /** Finishes the host's screens, so no home stays registered with the manager for later tests. */
    public static void closeAll(AppHost host) {
        while (host.top() != null) {
            host.top().finish();
            host.settle();
        }
    }

    /** Leaves no connection behind for the next test (the manager lives across tests). */
    public static void disconnectAll() {
        VpsManager.getInstance().disconnectOpenVpn(ConnEntrance.OTHER);
        waitFor(() -> VpsManager.getInstance().getVpnConnStatus() == VPNConnStatus.DISCONNECT, 3000);
    }
}
