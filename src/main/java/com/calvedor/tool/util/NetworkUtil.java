/*
 * Reports the connection type, the Wi-Fi signal strength and the packet loss measured by running
 * ping, through one shared instance. getInstance captures the TelephonyManager in a static field
 * when it first creates the instance, and later calls ignore their context. getPacketLossRate
 * blocks the calling thread until ping exits. It also passes its result as a percentage string to
 * the listener set through setPacketLossListener.
 */
package com.calvedor.tool.util;

import static android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT;
import static android.telephony.TelephonyManager.NETWORK_TYPE_CDMA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EDGE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B;
import static android.telephony.TelephonyManager.NETWORK_TYPE_GPRS;
import static android.telephony.TelephonyManager.NETWORK_TYPE_GSM;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_LTE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_NR;
import static android.telephony.TelephonyManager.NETWORK_TYPE_UMTS;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import java.io.BufferedReader;
import java.io.InputStreamReader;

@SuppressLint("MissingPermission")
public class NetworkUtil {

    /**
     * volatile lets the double-checked locking below publish a fully built instance to other
     * threads.
     */
    private static volatile NetworkUtil Instance;
    private static TelephonyManager telephonyManager;
    private NetworkUtil() {}
    public static NetworkUtil getInstance(Context context) {
        if (Instance == null) {
            synchronized (NetworkUtil.class) {
                if (Instance == null) {
                    Instance = new NetworkUtil();
                    // The TelephonyManager always comes from the context given on the first call.
                    telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                }
            }
        }

        return Instance;
    }

    /**
     * Receives the loss rate each time getPacketLossRate finishes without an exception. While it
     * is null, no one is told.
     */
    private PacketLossListener packetLossListener;
    public interface PacketLossListener {
        void packetLoss(String text);
    }

    public void setPacketLossListener(PacketLossListener packetLossListener) {
        this.packetLossListener = packetLossListener;
    }

    public String getNetType(Context context) {
        // "- -" is returned when nothing is connected, for connection types other than Wi-Fi and
        // mobile, and for mobile subtypes that match no case below.
        String netType = "- -";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return netType;
        }

        int nType = activeNetworkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            return "Wi-Fi";
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            int subType = activeNetworkInfo.getSubtype();

            // Mobile subtypes are grouped by generation: GPRS, EDGE, CDMA, 1xRTT and GSM are 2G;
            // UMTS, the EVDO and HSPA variants and eHRPD are 3G; LTE is 4G; NR is 5G.
            switch (subType) {
                case NETWORK_TYPE_EDGE:
                case NETWORK_TYPE_GPRS:
                case NETWORK_TYPE_CDMA: //电信的2g
                case NETWORK_TYPE_1xRTT: //电信的2g
                case NETWORK_TYPE_GSM:
                    netType = "2G";
                    break;

                case NETWORK_TYPE_UMTS:
                case NETWORK_TYPE_HSPA:
                case NETWORK_TYPE_EVDO_0:// 电信的3G
                case NETWORK_TYPE_EVDO_A:// 电信的3G
                case NETWORK_TYPE_EVDO_B:// 电信的3G
                case NETWORK_TYPE_HSDPA:
                case NETWORK_TYPE_HSPAP:
                case NETWORK_TYPE_HSUPA:
                case NETWORK_TYPE_EHRPD:
                    netType = "3G";

                    break;

                case NETWORK_TYPE_LTE:
                    netType = "4G";
                    break;

                case NETWORK_TYPE_NR: // 即 5g
                    netType = "5G";
                    break;
            }
        }
        return netType;
    }




    /**
     * Set by the first permitted call to getDataNetworkRssi and kept for the life of the instance.
     * Being non-null marks that registration has already happened.
     */
    private PhoneStateListener signalStrengthListener;

    /**
     * Returns "* *" without READ_PHONE_STATE and "- -" otherwise. It never waits for the listener,
     * and only the first call registers the PhoneStateListener.
     */
    public String getDataNetworkRssi(Context context) {
        String defaultStr = "- -";
        if (telephonyManager != null) {
            //移动网络信号强度
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "* *";
            }
            telephonyManager.getNetworkType();
            if (signalStrengthListener != null) {
                return defaultStr;
            }
            signalStrengthListener = new PhoneStateListener() {
                @Override
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    super.onSignalStrengthsChanged(signalStrength);

                    // Takes the 10th whitespace-separated token of SignalStrength.toString(); a
                    // token that is not an integer is skipped.
                    String[] signalInfo = signalStrength.toString().split("\\s+");
                    int itemIndex = 0;
                    for (String info : signalInfo) {
                        itemIndex = itemIndex + 1;
                        if (itemIndex == 10) {
                            try {
                                int dbm = Integer.parseInt(info);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
            };
            // Once registered, the system calls onSignalStrengthsChanged on later signal changes.
            // Nothing in this class unregisters the listener.
            telephonyManager.listen(signalStrengthListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
        return defaultStr;
    }

    /**
     * @param context Wifi
     * @return WiFi信号强度 dbm
     */

    public String getWifiStrength(Context context) {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        // getRssi gives whole dBm, so a reading of -55 becomes "-55dBm".
        return wifiInfo.getRssi() + "dBm";
    }


    public double getPacketLossRate() {
        double packetLossRate = 0.0;
        try {
            // Sends three echo requests to google.com. The readLine loop below waits until ping
            // closes its output.
            Process process = Runtime.getRuntime().exec("/system/bin/ping -c 3 google.com");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            int totalPackets = 0;
            int receivedPackets = 0;
            while ((line = reader.readLine()) != null) {
                // PING的统计行包含数据包发送数与接收数
                if (line.contains("packets transmitted")) {
                    String[] parts = line.split(",");
                    for (String part : parts) {
                        if (part.contains("packets transmitted")) {
                            String[] packetParts = part.trim().split(" ");
                            totalPackets = Integer.parseInt(packetParts[0]);
                        } else if (part.contains("received")) {
                            String[] packetParts = part.trim().split(" ");
                            receivedPackets = Integer.parseInt(packetParts[0]);
                        }
                    }
                }
            }
            reader.close();
            process.destroy();
            // With no summary line, totalPackets stays 0 and the rate stays 0.0, so there is no
            // division by zero. With 3 sent and 2 received, the rate is 1/3 × 100, about 33.33.
            if (totalPackets > 0) {
                packetLossRate = ((double) (totalPackets - receivedPackets) / totalPackets) * 100;
            }
            if (packetLossListener != null) {
                // The listener gets the unrounded double with a percent sign appended, such as
                // "33.333...%".
                packetLossListener.packetLoss(packetLossRate + "%");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a count that does not parse, returns 0.0 without calling the
            // listener.
            packetLossRate = 0.0;
        }
        return packetLossRate;
    }


}
