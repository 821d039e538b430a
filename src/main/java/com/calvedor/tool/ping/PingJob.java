/*
 * Pings one VPS item's host and reports each round-trip time. run resolves the item's IP or host
 * name, either with a plain lookup or by picking the first resolved address of an exact class. It
 * then builds a Ping whose listener adjusts each time, stores it on the item and forwards it to
 * the callback. When the WiFi flag is set, the ping is bound to a WiFi network with internet
 * access. cancel can only reach the Ping after run has published it.
 */
package com.calvedor.tool.ping;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.calvedor.tool.CalveDorApplication;
import com.calvedor.tool.model.VpsItemBean;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class PingJob implements Runnable {
    private final Class<? extends InetAddress> mInetClass;
    private final boolean mWifi;
    private final VpsItemBean mVpsItem;
    /**
     * Volatile because run publishes it on the worker thread while cancel reads it from the
     * caller's thread; it stays null until resolution and setup have succeeded.
     */
    private volatile Ping mPing;
    private final PingCallback callback;

    public PingJob(VpsItemBean vpsItem, boolean wifi, Class<? extends InetAddress> inetClass,
                   PingCallback callback) {
        this.mVpsItem = vpsItem;
        this.mWifi = wifi;
        this.mInetClass = inetClass;
        this.callback = callback;
    }

    public PingJob(VpsItemBean vpsItem, PingCallback callback) {
        this(vpsItem, false, InetAddress.class, callback);
    }

    @Override
    public void run() {
        try {
            final InetAddress address;
            // The two-argument constructor passes InetAddress.class, which takes the normal lookup
            // path instead of filtering by address class.
            if (mInetClass == InetAddress.class) {
                address = InetAddress.getByName(mVpsItem.getIp());
            } else {
                address = getInetAddress(mVpsItem.getIp(), mInetClass);
            }
            final Ping ping = new Ping(address, new Ping.PingListener() {
                @Override
                public void onPing(long timeTaken, int index) {
                    // Failed pings become 1000 and very small times are raised by 100, so -1 gives
                    // 1000, 7 gives 107 and 11 stays 11.
                    if (timeTaken < 0) {
                        timeTaken = 1000;
                    } else if (timeTaken <= 10) {
                        timeTaken += 100;
                    }

                    mVpsItem.setPingValue(timeTaken);
                    if (callback != null) {
                        callback.onPing(mVpsItem, timeTaken, index);
                    }
                }

                @Override
                public void onPingException(Exception e, int count) {
                    if (callback != null) {
                        callback.onPingException(mVpsItem, e, count);
                    }
                }
            });
            if (mWifi) {
                Network network = getNetwork(CalveDorApplication.getContext(), NetworkCapabilities.TRANSPORT_WIFI);
                if (network == null) {
                    // Reported through the catch below like a resolution failure, with count -1.
                    throw new UnknownHostException("Failed to find a WiFi Network");
                }
                ping.setNetwork(network);
            }

            mPing = ping;
            mPing.run();
        } catch (UnknownHostException e) {
            if (callback != null) {
                callback.onPingException(mVpsItem, e, -1);
            }
        }
    }

    public void cancel() {
        if (mPing != null) {
            mPing.setCount(0);
        }
    }

    static InetAddress getInetAddress(String hostname, Class<? extends InetAddress> inetClass)
            throws UnknownHostException {
        InetAddress[] addresses = InetAddress.getAllByName(hostname);
        for (InetAddress address : addresses) {
            // Exact class match, so asking for InetAddress itself never matches a resolved
            // address; the first match in resolution order wins.
            if (inetClass.equals(address.getClass())) {
                return address;
            }
        }
        throw new UnknownHostException(
                "Could not find IP address of type " + inetClass.getSimpleName());
    }

    static Network getNetwork(Context context, int transport) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
            // getNetworkCapabilities can return null for a network that has gone away; such
            // networks are skipped, and null is returned when no network has both the transport
            // and internet capability.
            if (networkCapabilities != null
                    && networkCapabilities.hasTransport(transport)
                    && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return network;
            }
        }
        return null;
    }
}
