package com.calvedor.tool;

import com.calvedor.tool.mgr.GlobalConfigManager;
import com.calvedor.tool.mgr.MyLocationManager;
import com.calvedor.tool.net.HttpRequestController;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import localserver.LocalApiServer;

/**
 * Starts the local API server on 127.0.0.1 (free port) and points the app at it through the
 * "calvedor.server" property; stops it and restores the property after the test.
 */
public class LocalServerRule extends ExternalResource {
    private LocalApiServer server;
    private String previous;

    @Override
    protected void before() throws Throwable {
        server = new LocalApiServer();
        server.start(0);
        previous = System.getProperty("calvedor.server");
        System.setProperty("calvedor.server", "http://127.0.0.1:" + server.getPort());
        // The managers outlive the test's application in Robolectric's sandbox, and their
        // controllers hold the application they were made with weakly: give them this test's one.
        for (Object manager : new Object[]{GlobalConfigManager.getInstance(), MyLocationManager.getInstance()}) {
            Field field = manager.getClass().getDeclaredField("requestController");
            field.setAccessible(true);
            field.set(manager, new HttpRequestController(RuntimeEnvironment.getApplication()));
        }
    }

    @Override
    protected void after() {
        if (previous == null) {
            System.clearProperty("calvedor.server");
        } else {
            System.setProperty("calvedor.server", previous);
        }
        server.stop();
    }

    public LocalApiServer get() {
        return server;
    }

    /** Idles the main looper (where HTTP callbacks land) until cond holds or timeoutMs passes. */
    public static boolean waitFor(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            AppHost.idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }
}
