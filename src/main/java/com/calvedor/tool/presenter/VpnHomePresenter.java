/*
 * Connects and disconnects the VPN for the home screen and relays connection status to a listener.
 * It registers itself with VpsManager for status changes and keeps the latest status to refuse a
 * duplicate connect or a pointless disconnect. Before handing a connect request to VpsManager, it
 * picks the VPN type and port. On CONNECTED the listener is told only once the FINISH ad has
 * loaded or failed, or after ten seconds, whichever comes first. release unregisters from
 * VpsManager and the ad manager.
 */
package com.calvedor.tool.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.calvedor.tool.ad.AdManager;
import com.calvedor.tool.ad.job.AdJob;
import com.calvedor.tool.mgr.BuryPointManager;
import com.calvedor.tool.mgr.GlobalConfigManager;
import com.calvedor.tool.mgr.VpsManager;
import com.calvedor.tool.model.AdPlaceType;
import com.calvedor.tool.model.ConnEntrance;
import com.calvedor.tool.model.VPNConnStatus;
import com.calvedor.tool.model.VPNType;
import com.calvedor.tool.model.VpsItemBean;
import com.calvedor.tool.util.Zlog;
import com.calvedor.tool.view.activity.VpnHomeActivity;

import java.util.ArrayList;
import java.util.List;

public class VpnHomePresenter extends BasePresenter<VpnHomeActivity>
        implements VpsManager.OpenVPNConnCallback {
    private static final String TAG = "VpnHomePresenter";

    /**
     * Mirror of the last status delivered by VpsManager; it is DISCONNECT until the first callback
     * arrives.
     */
    private VPNConnStatus vpnConnStatus = VPNConnStatus.DISCONNECT;
    /**
     * Call counter for parsePort's rotation; it advances only when at least one port matches, and
     * it is shared by all VPN types.
     */
    private int count;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Fallback that reports the connected status if no FINISH ad result arrives within the delay.
     */
    Runnable connectedRunnable = new Runnable() {
        @Override
        public void run() {
            AdManager.getInstance().unRegisterAdLoadListener();
            notifyConnStateChanged();
        }
    };

    private VpnConnStateListener vpnConnStateListener;

    public VpnHomePresenter(VpnHomeActivity activity) {
        super(activity);
        VpsManager.getInstance().addOpenVPNConnCallback(this);
    }

    public void setVpnConnStateListener(VpnConnStateListener vpnConnStateListener) {
        this.vpnConnStateListener = vpnConnStateListener;
    }

    @Override
    public void onConnStateChanged(VPNConnStatus connStatus) {
        vpnConnStatus = connStatus;
        // Preloads the FINISH and REPORT ads and holds back the CONNECTED notification; the
        // timeout and the ad listener each cancel the other before notifying, so the listener is
        // told once.
        if (VPNConnStatus.CONNECTED.equals(connStatus)) {
            //vpn打开 初始化各个广告
            AdManager.getInstance().loadAdsByPlace(AdPlaceType.FINISH);
            AdManager.getInstance().loadAdsByPlace(AdPlaceType.REPORT);

            mHandler.postDelayed(connectedRunnable, 10000);


            AdManager.getInstance().registerAdLoadListener(new AdManager.AdLoadListener() {
                @Override
                public void onAdLoadSuccess(AdJob<?> adJob) {
                    // Results for other placements, such as REPORT, leave the wait running.
                    if (AdPlaceType.FINISH.equals(adJob.getPlaceOfCache())) {
                        mHandler.removeCallbacks(connectedRunnable);
                        AdManager.getInstance().unRegisterAdLoadListener();
                        notifyConnStateChanged();
                    }
                }

                @Override
                public void onAdLoadFail(AdJob<?> adJob) {
                    if (AdPlaceType.FINISH.equals(adJob.getPlaceOfCache())) {
                        mHandler.removeCallbacks(connectedRunnable);
                        AdManager.getInstance().unRegisterAdLoadListener();
                        notifyConnStateChanged();
                    }
                }
            });

        } else {
            // Every status other than CONNECTED reaches the listener at once.
            notifyConnStateChanged();
        }
    }

    @Override
    public void onConnDetailChanged(String ipOrDomain, String port, String user, String password) {
    }

    private void notifyConnStateChanged() {
        if (vpnConnStateListener != null) {
            vpnConnStateListener.onConnStateChanged(vpnConnStatus);
        }
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // Only DISCONNECT returns early; a CONNECTING attempt can still be disconnected.
        if (vpnConnStatus == VPNConnStatus.DISCONNECT
        ) {
            return;
        }

        VpsManager.getInstance().disconnectOpenVpn(ConnEntrance.HOME);
        BuryPointManager.getInstance().buryForVpnDisconn(ConnEntrance.HOME);
    }

    /**
     * 连接VPN
     */
    public void connWithVpsItem(VpsItemBean vpsItem , ConnEntrance entrance) {
        // Uses the locally mirrored status, so a request made before VpsManager's first callback
        // goes through.
        if (vpnConnStatus == VPNConnStatus.CONNECTING
                || vpnConnStatus == VPNConnStatus.CONNECTED) {
            Log.e(TAG, "--> connWithVpsItem() failed !!! vpnConnStatus : " + vpnConnStatus);
            return;
        }

        String ip = vpsItem.getIp();
        // The fixed built-in host always uses UDP, its OpenVPN port list and no credentials; any
        // other host uses the type from the global config and its encrypted port list, and needs a
        // user name and password.
        boolean buildIn = "n.builtin-host.example".equals(ip);

        VPNType vpnType = VPNType.OPEN_VPN_UDP;
        if (!buildIn) {
            vpnType = queryConnType();
        }
        String port = parsePort(vpnType, buildIn?vpsItem.getOvPort():vpsItem.getEncryptPort());
        String userName = buildIn?null:vpsItem.getUserName();
        String password = buildIn?null:vpsItem.getPassWord();
        Zlog.e(TAG, "--> connectOpenVpn() "
                + " buildIn : " + buildIn
                + " vpnType : " + vpnType
                + " host : " + ip
                + " port : " + port
                + " userName : " + userName
                + " entrance : " + entrance
        );

        // If any check fails, the request is dropped with nothing beyond the log above.
        if (vpnType != null && !TextUtils.isEmpty(ip) && !TextUtils.isEmpty(port)
                && (buildIn || (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)))
                && checkContextValid()
        ){
            VpsManager.getInstance().connectOpenVpn(vpsItem,
                    vpnType,
                    ip, port,
                    userName, password,
                    getContext(), entrance);
        }
    }

    private VPNType queryConnType(){
        return GlobalConfigManager.getInstance().queryConnType();
    }

    /**
     * Picks one port of the given type from a comma-separated list of type:port entries. With
     * entries A:1,B:2,A:3 and type A the matches are 1 and 3, so with count at 0, 1 and 2 the
     * calls return 1, 3 and 1. Entries without a colon are skipped, and null comes back for empty
     * input or no match.
     */
    private String parsePort(VPNType type, String openVpnPorts) {
        Zlog.e(TAG, "--> parsePort() "
                + " vpnType : " + type
                + " openVpnPorts : " + openVpnPorts
        );

        if (TextUtils.isEmpty(openVpnPorts)) {
            return null;
        }

        // entries look like "<type>:<port>", separated by commas
        String[] items = openVpnPorts.split(",");
        List<String> result = new ArrayList<>();
        for (String item : items) {
            if (TextUtils.isEmpty(item) || !item.contains(":")) {
                continue;
            }

            String[] sets = item.split(":");
            VPNType vpnType = VPNType.convert(sets[0]);
            if (vpnType == type) {
                result.add(sets[1]);
            }
        }

        if (result.isEmpty()) {
            return null;
        }

        // rotate through the matching ports on each call
        int index = count++%result.size();
        Zlog.e(TAG, "--> parsePort() "
                + " index : " + index
                + " result : " + result
        );
        return result.get(index);
    }


    public VpsItemBean getMostPriorVpsItem() {
        return VpsManager.getInstance().getMostPriorVpsItem();
    }

    @Override
    public void release() {
        // Clears the context first, then unregisters the VpsManager callback so no further status
        // changes reach this presenter.
        super.release();
        VpsManager.getInstance().removeOpenVPNConnCallback(this);
        // A connection still waiting for its FINISH ad is no longer told to the released screen.
        mHandler.removeCallbacks(connectedRunnable);
        AdManager.getInstance().unRegisterAdLoadListener();
    }

    public interface VpnConnStateListener {
        void onConnStateChanged(VPNConnStatus connStatus);
    }
}
