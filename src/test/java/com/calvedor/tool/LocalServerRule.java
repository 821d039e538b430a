package com.calvedor.tool;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import localserver.LocalApiServer;

import static org.robolectric.Shadows.shadowOf;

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
            shadowOf(Looper.getMainLooper()).idle();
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
