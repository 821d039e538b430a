/*
 * Tests how GlobalConfigManager gets its config: from the local server when the app starts, from
 * the saved cache, and from the bundled asset when the server is down. config() builds a copy of
 * the served stub file with a chosen waitTime and refresh interval. The tests read the result
 * through getMaxSplashDuration, which follows waitTime. Refresh timing is driven by idling the
 * shadow main looper.
 */
package com.calvedor.tool.mgr;

import android.content.Context;

import com.calvedor.tool.LocalServerRule;
import com.calvedor.tool.util.SharedPreferencesUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import localserver.LocalApiServer;

import static android.os.Looper.getMainLooper;
import static com.calvedor.tool.LocalServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GlobalConfigManagerTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    private final Context app = RuntimeEnvironment.getApplication();
    private final GlobalConfigManager manager = GlobalConfigManager.getInstance();

    /** The served config with another waitTime (s) and refreshnow_time (min). */
    static String config(String waitTime, String refreshMinutes) throws Exception {
        // Starts from the stub file the server normally serves, so every other field keeps its
        // default and only these two change; both are written as strings.
        JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/data", LocalApiServer.CONFIG)))).getAsJsonObject();
        config.addProperty("waitTime", waitTime);
        config.addProperty("refreshnow_time", refreshMinutes);
        return config.toString();
    }

    private String cache() {
        // The cached config text stored under "global_config_cache", or "" when there is none.
        return (String) SharedPreferencesUtils.getInstance().getParam(app, "global_config_cache", "");
    }

    @Test
    public void startFetchesConfigCachesItAndRefreshesAfterItsInterval() throws Exception {
        server.get().setData(LocalApiServer.CONFIG, config("5", "2"));
        // the request the application's onCreate posted goes out once the main looper runs
        assertTrue(waitFor(() -> manager.getMaxSplashDuration() == 5, 5000));
        // Only the request made at start has gone out so far.
        assertEquals(1, server.get().getRequestCount("/config"));
        assertTrue(cache().contains("\"waitTime\":\"5\""));

        // refreshnow_time "2" means 120 s. After 100 s there is still one request; 20 s more
        // reaches 120 s and a second request follows.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertEquals(1, server.get().getRequestCount("/config"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(waitFor(() -> server.get().getRequestCount("/config") == 2, 5000));
    }

    @Test
    public void serverDownFallsBackToCacheThenToBundledAsset() throws Exception {
        server.get().setData(LocalApiServer.CONFIG, config("5", "30"));
        assertTrue(waitFor(() -> manager.getMaxSplashDuration() == 5, 5000));
        // With the server stopped, every later request fails.
        server.get().stop();

        // The cache holds waitTime 4; when the next request fails, the manager is expected to
        // apply it.
        SharedPreferencesUtils.getInstance().setParam(app, "global_config_cache", config("4", "30"));
        manager.intervalRequestGlobalConfig(true);
        assertTrue(waitFor(() -> manager.getMaxSplashDuration() == 4, 5000));

        // With the cache emptied, the bundled asset is the only source left.
        SharedPreferencesUtils.getInstance().setParam(app, "global_config_cache", "");
        manager.intervalRequestGlobalConfig(true);
        // the bundled asset's waitTime
        assertTrue(waitFor(() -> manager.getMaxSplashDuration() == 6, 5000));
    }
}
