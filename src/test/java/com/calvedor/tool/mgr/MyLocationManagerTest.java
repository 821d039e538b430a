/*
 * Tests the location lookup against the server's LOCATIONS data, which maps an address prefix to a
 * country and city. serveLocation serves one entry with prefix "127.", which matches the loopback
 * caller, then asks the manager to look up again. The tests poll the manager's getters for the
 * answer. The manager outlives each test, so restoreSupportedLocation puts back a supported US
 * location.
 */
package com.calvedor.tool.mgr;

import com.calvedor.tool.LocalServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalApiServer;

import static com.calvedor.tool.LocalServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyLocationManagerTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    private final MyLocationManager manager = MyLocationManager.getInstance();

    private void serveLocation(String code, String country, String city) {
        server.get().setData(LocalApiServer.LOCATIONS, "[{\"prefix\":\"127.\",\"countryCode\":\"" + code
                + "\",\"country\":\"" + country + "\",\"city\":\"" + city + "\"}]");
        manager.requestMyLocation();
    }

    @After
    public void restoreSupportedLocation() {
        // the manager lives across tests: leave a supported location behind
        serveLocation("US", "United States", "Ashburn");
        waitFor(manager::isVpnSupport, 5000);
    }

    @Test
    public void lookupFillsIpCityAndCountryFromCallerAddress() {
        serveLocation("FR", "France", "Paris");
        assertTrue(waitFor(() -> "Paris".equals(manager.getCurCity()), 5000));
        // The IP is the caller address the server saw.
        assertEquals("127.0.0.1", manager.getCurIP());
        assertEquals("France", manager.getCurCountry());
        assertEquals("FR", manager.getCurCountryCode());
        assertTrue(manager.isVpnSupport());
    }

    @Test
    public void cnLocationStopsTheAppsStringRequests() {
        // the config request of the app's start still goes out
        assertTrue(waitFor(() -> server.get().getRequestCount("/config") == 1, 5000));
        serveLocation("CN", "China", "Beijing");
        assertTrue(waitFor(() -> !manager.isVpnSupport(), 5000));

        GlobalConfigManager.getInstance().intervalRequestGlobalConfig(true);
        // With a CN location, the forced config request must not reach the server: within 1 s the
        // count stays at 1.
        assertFalse(waitFor(() -> server.get().getRequestCount("/config") == 2, 1000));
    }
}
