// Stand-in for the app's remote API servers (api.service.example, api.adreport.example, ip-api.com)
// and its flag host (flags.service.example):
// a small local HTTP server on 127.0.0.1 speaking the app's protocol. Requests arrive as
// gzip(CryptTools.encrypt(body)); answers leave as gzip(CryptTools.encrypt(envelope)) with the
// envelope {code, data, message, msg}. Answers are computed from the data files in stubs/data/ and
// from the request. GET /flags/<code>.png answers the image file in stubs/data/flags/, or 404.
// Start: java localserver.LocalApiServer <port> [dataDir]
package localserver;

import com.don.aescrypt.CryptTools;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class LocalApiServer {

    public static final String CONFIG = "config.json";
    public static final String LOCATIONS = "locations.json";
    public static final String VPS = "vps.json";

    private final File dataDir;
    private final Map<String, String> overrides = new ConcurrentHashMap<>();
    private final List<String> adValueReports = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Integer> requestCounts = new ConcurrentHashMap<>();
    /** Tunnel listeners per server address, opened when the list is first asked for. */
    private final Map<String, Tunnel> tunnels = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;
    private ExecutorService executor;

    public LocalApiServer() {
        this(new File(System.getProperty("calvedor.server.data", "stubs/data")));
    }

    public LocalApiServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        LocalApiServer server = args.length > 1 ? new LocalApiServer(new File(args[1])) : new LocalApiServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("LocalApiServer listening on http://127.0.0.1:" + server.getPort()
                + " (data " + server.dataDir.getAbsolutePath() + ")");
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.createContext("/flags/", this::flag);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
        synchronized (tunnels) {
            for (Tunnel tunnel : tunnels.values()) {
                tunnel.close();
            }
            tunnels.clear();
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Replaces one data file (CONFIG, LOCATIONS, VPS) for this server instance. */
    public void setData(String name, String json) {
        overrides.put(name, json);
    }

    /** Decrypted bodies of the ad-value reports received so far. */
    public List<String> getAdValueReports() {
        return new ArrayList<>(adValueReports);
    }

    public int getRequestCount(String path) {
        return requestCounts.getOrDefault(path, 0);
    }

    private String readData(String name) throws IOException {
        String json = overrides.get(name);
        if (json != null) {
            return json;
        }
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requestCounts.merge(path, 1, Integer::sum);
        JsonObject envelope;
        try {
            byte[] body = CryptTools.decrypt(gunzip(readAll(exchange.getRequestBody())));
            envelope = answer(path, body, exchange.getRemoteAddress().getAddress().getHostAddress());
        } catch (Exception e) {
            envelope = envelope(400, null, "bad request: " + e);
        }
        byte[] out;
        try {
            out = gzip(CryptTools.encrypt(gson.toJson(envelope).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** A flag image from the data folder's flags/, plain (not through the app's pipeline); 404 without a file. */
    private void flag(HttpExchange exchange) throws IOException {
        requestCounts.merge(exchange.getRequestURI().getPath(), 1, Integer::sum);
        File file = new File(new File(dataDir, "flags"), exchange.getRequestURI().getPath().substring("/flags/".length()));
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] out = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(String path, byte[] body, String callerIp) throws IOException {
        switch (path) {
            case "/config":
                return envelope(200, JsonParser.parseString(readData(CONFIG)), null);
            case "/json":
                // ip-api.com answers /json with the location object itself as plain JSON; here the
                // location comes inside the envelope, through the same gzip and encryption
                // pipeline as every other path.
                return location(callerIp);
            case "/vps/list":
                return envelope(200, vpsList(), null);
            case "/client/advalues/report":
                return adValueReport(new String(body, StandardCharsets.UTF_8));
            case "/":
            case "/mall":
                return upload(path, body);
            default:
                return envelope(404, null, "no such path: " + path);
        }
    }

    private static JsonObject envelope(int code, JsonElement data, String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.add("data", data);
        envelope.addProperty("message", message == null ? "" : message);
        envelope.addProperty("msg", code == 200 ? "success" : message);
        return envelope;
    }

    /** The first table entry whose "prefix" starts the caller's address gives the location. */
    private JsonObject location(String callerIp) throws IOException {
        for (JsonElement element : JsonParser.parseString(readData(LOCATIONS)).getAsJsonArray()) {
            JsonObject entry = element.getAsJsonObject();
            // Unlike ip-api.com's address lookup, the first table entry whose prefix matches wins,
            // so a short prefix such as "12" listed before "127." would also catch 127.0.0.1.
            if (callerIp.startsWith(entry.get("prefix").getAsString())) {
                JsonObject data = entry.deepCopy();
                data.remove("prefix");
                data.addProperty("status", "success");
                data.addProperty("query", callerIp);
                return envelope(200, data, null);
            }
        }
        // For an address it cannot place, ip-api.com gives a normal answer with status "fail" and
        // a message; here there is a 404 envelope with no data.
        return envelope(404, null, "no location for " + callerIp);
    }

    /**
     * The server list of the data file. Each server gets a tunnel listener on its own address; its
     * port replaces "{port}" in flowOpenVpnPorts and encryptPort. "listen": false gives a closed port.
     */
    private JsonObject vpsList() throws IOException {
        JsonObject list = JsonParser.parseString(readData(VPS)).getAsJsonObject();
        for (String group : new String[]{"flowFreeServers", "flowProServers"}) {
            JsonArray servers = list.getAsJsonArray(group);
            if (servers == null) {
                continue;
            }
            for (JsonElement element : servers) {
                JsonObject item = element.getAsJsonObject();
                boolean listen = !item.has("listen") || item.remove("listen").getAsBoolean();
                int port = tunnelPort(item.get("flowVpsIp").getAsString(), listen);
                for (String key : new String[]{"flowOpenVpnPorts", "encryptPort"}) {
                    if (item.has(key)) {
                        item.addProperty(key, item.get(key).getAsString().replace("{port}", String.valueOf(port)));
                    }
                }
            }
        }
        return list;
    }

    private int tunnelPort(String ip, boolean listen) throws IOException {
        synchronized (tunnels) {
            String key = ip + (listen ? "" : "#closed");
            Tunnel tunnel = tunnels.get(key);
            if (tunnel == null) {
                tunnel = new Tunnel(InetAddress.getByName(ip), listen);
                tunnels.put(key, tunnel);
            }
            return tunnel.port;
        }
    }

    private JsonObject adValueReport(String body) {
        JsonObject report = JsonParser.parseString(body).getAsJsonObject();
        adValueReports.add(body);
        JsonObject data = new JsonObject();
        JsonArray items = report.getAsJsonArray("adValues");
        data.addProperty("accepted", String.valueOf(items == null ? 0 : items.size()));
        data.addProperty("total", String.valueOf(adValueReports.size()));
        return envelope(200, data, null);
    }

    /**
     * The multipart body's first line names its boundary (the Content-Type header is lost on the
     * way). Answers with what the first file part carried.
     */
    private JsonObject upload(String path, byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int lineEnd = text.indexOf("\r\n");
        if (!text.startsWith("--") || lineEnd < 0) {
            return envelope(400, null, "not a multipart body");
        }
        String boundary = text.substring(0, lineEnd);
        String[] parts = text.split(java.util.regex.Pattern.quote("\r\n" + boundary));
        for (String part : parts) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String fileName = headerValue(headers, "filename");
            if (fileName == null) {
                continue;
            }
            JsonObject data = new JsonObject();
            data.addProperty("path", path);
            data.addProperty("name", headerValue(headers, "name"));
            data.addProperty("fileName", fileName);
            data.addProperty("size", String.valueOf(part.length() - headerEnd - 4));
            return envelope(200, data, null);
        }
        return envelope(400, null, "no file part");
    }

    private static String headerValue(String headers, String name) {
        String key = " " + name + "=\"";
        int start = headers.indexOf(key);
        if (start < 0) {
            key = ";" + name + "=\"";
            start = headers.indexOf(key);
        }
        if (start < 0) {
            return null;
        }
        start += key.length();
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return readAll(in);
        }
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(data);
        }
        return out.toByteArray();
    }

    /**
     * The tunnel end of one listed server: a TCP listener that accepts and holds connections until
     * the client closes them, and a UDP socket on the same port that echoes datagrams. A closed
     * tunnel keeps a port that was bound and released, so connecting there is refused.
     */
    private static class Tunnel {
        final int port;
        private ServerSocket tcp;
        private DatagramSocket udp;

        Tunnel(InetAddress address, boolean listen) throws IOException {
            tcp = new ServerSocket(0, 50, address);
            port = tcp.getLocalPort();
            if (!listen) {
                tcp.close();
                tcp = null;
                return;
            }
            udp = new DatagramSocket(new InetSocketAddress(address, port));
            Thread accept = new Thread(this::acceptLoop, "tunnel-tcp-" + address.getHostAddress());
            accept.setDaemon(true);
            accept.start();
            Thread echo = new Thread(this::echoLoop, "tunnel-udp-" + address.getHostAddress());
            echo.setDaemon(true);
            echo.start();
        }

        private void acceptLoop() {
            while (!tcp.isClosed()) {
                try {
                    Socket socket = tcp.accept();
                    Thread hold = new Thread(() -> {
                        try (Socket s = socket; InputStream in = s.getInputStream()) {
                            byte[] buffer = new byte[4096];
                            while (in.read(buffer) != -1) {
                                // read until the client closes
                            }
                        } catch (IOException ignored) {
                            // client gone
                        }
                    });
                    hold.setDaemon(true);
                    hold.start();
                } catch (IOException e) {
                    return;
                }
            }
        }

        private void echoLoop() {
            byte[] buffer = new byte[2048];
            while (!udp.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    udp.receive(packet);
                    udp.send(new DatagramPacket(packet.getData(), packet.getLength(), packet.getSocketAddress()));
                } catch (IOException e) {
                    return;
                }
            }
        }

        void close() {
            try {
                if (tcp != null) {
                    tcp.close();
                }
                if (udp != null) {
                    udp.close();
                }
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
