/*
 * Stand-in for the OpenVPN tunnel engine, a device-level component that cannot be had here.
 * It opens no tunnel: it reports the engine's status strings as computed from its input.
 * connect() reports "VPN_GENERATE_CONFIG", then on its own thread resolves the host and opens a
 * TCP connection to the port (whatever the protocol, udp included) within the timeout:
 * "CONNECTED" when both succeed, "DISCONNECTED" otherwise. disconnect() reports "DISCONNECTED".
 * After "DISCONNECTED" nothing more is reported.
 */
package vpn.engine;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class OpenVpnTunnel {
    public static final String STATUS_GENERATE_CONFIG = "VPN_GENERATE_CONFIG";
    public static final String STATUS_CONNECTED = "CONNECTED";
    public static final String STATUS_DISCONNECTED = "DISCONNECTED";

    private final String host;
    private final String port;
    private final String protocol;
    private final String user;
    private final String password;
    private final long timeoutMs;
    private final StatusListener listener;

    private Socket socket;
    private boolean ended;

    public OpenVpnTunnel(String host, String port, String protocol, String user, String password,
                         long timeoutMs, StatusListener listener) {
        this.host = host;
        this.port = port;
        this.protocol = protocol;
        this.user = user;
        this.password = password;
        this.timeoutMs = timeoutMs;
        this.listener = listener;
    }

    public void connect() {
        listener.onStatus(STATUS_GENERATE_CONFIG);
        Thread thread = new Thread(this::probe, "openvpn-tunnel-" + host + ":" + port + "/" + protocol);
        thread.setDaemon(true);
        thread.start();
    }

    public void disconnect() {
        end();
    }

    private void probe() {
        boolean reached = false;
        try {
            int portNumber = Integer.parseInt(port);
            InetAddress address = InetAddress.getByName(host);
            Socket s = new Socket();
            synchronized (this) {
                if (ended) {
                    return;
                }
                socket = s;
            }
            s.connect(new InetSocketAddress(address, portNumber), (int) Math.max(1, timeoutMs));
            reached = true;
        } catch (IOException | RuntimeException e) {
            // unresolvable host, bad port, refused or timed out: the tunnel does not come up
        }

        if (!reached) {
            end();
            return;
        }
        synchronized (this) {
            if (ended) {
                return;
            }
            listener.onStatus(STATUS_CONNECTED);
        }
    }

    private void end() {
        Socket s;
        synchronized (this) {
            if (ended) {
                return;
            }
            ended = true;
            s = socket;
            socket = null;
            listener.onStatus(STATUS_DISCONNECTED);
        }
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    public interface StatusListener {
        void onStatus(String status);
    }
}
