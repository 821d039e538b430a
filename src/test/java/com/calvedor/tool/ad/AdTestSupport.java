package com.calvedor.tool.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvedor.tool.LocalServerRule;
import com.calvedor.tool.VpnTestSupport;
import com.calvedor.tool.mgr.GlobalConfigManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

/** Shared by the ad tests: ad places in the server's config, a clean ad pool, log lookups. */
final class AdTestSupport {
    private AdTestSupport() {
    }

    /** AdManager is a process singleton: drop the jobs and listeners an earlier test left behind. */
    static void clearAdPool() throws ReflectiveOperationException {
        for (String name : new String[]{"adCacheMap", "startAdPreparedListeners", "adDisplayListeners"}) {
            Field field = AdManager.class.getDeclaredField(name);
            field.setAccessible(true);
            Object value = field.get(AdManager.getInstance());
            if (value instanceof Map) {
                ((Map<?, ?>) value).clear();
            } else {
                ((Collection<?>) value).clear();
            }
        }
    }

    /** A place: "home:int:u-1", "report!:nav:u-2" (! = switched off); an empty id is allowed. */
    static JsonObject place(String spec) {
        String[] parts = spec.split(":", -1);
        JsonObject item = new JsonObject();
        item.addProperty("flowAdType", parts[1]);
        item.addProperty("flowAdId", parts[2]);
        JsonArray source = new JsonArray();
        source.add(item);
        JsonObject place = new JsonObject();
        place.addProperty("flowAdSwitch", !parts[0].endsWith("!"));
        place.addProperty("flowAdLocation", parts[0].replace("!", ""));
        place.add("flowAdSource", source);
        return place;
    }

    /** Serves the default config with these places, waitTime and click limit; waits until in use. */
    static void serveConfig(LocalServerRule server, int waitTime, String navLimit, String... places) throws IOException {
        VpnTestSupport.applyConfig(server, config -> {
            JsonArray adCfgs = new JsonArray();
            for (String spec : places) {
                adCfgs.add(place(spec));
            }
            config.add("flowAdCfgs", adCfgs);
            config.addProperty("waitTime", String.valueOf(waitTime));
            config.addProperty("navLimitClick", navLimit);
        }, () -> GlobalConfigManager.getInstance().getMaxSplashDuration() == waitTime);
    }

    /** Whether one message logged under tag holds all the parts. */
    static boolean logged(String tag, String... parts) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> Arrays.stream(parts).allMatch(item.msg::contains));
    }

    /** The first view under root showing exactly this text, or null. */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
