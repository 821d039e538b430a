/*
 * Keeps the VPS list screen's copy of the server list and answers connection questions about it.
 * refreshData clears the list and asks VpsManager for a new one. The result arrives through
 * onChanged, which refills the list and then, on the main thread, clears the in-progress flag and
 * hands the listener a copy. Connection-state questions and disconnect go straight to VpsManager.
 */
package com.calvedor.tool.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calvedor.tool.mgr.BuryPointManager;
import com.calvedor.tool.mgr.VpsManager;
import com.calvedor.tool.model.ConnEntrance;
import com.calvedor.tool.model.VPNConnStatus;
import com.calvedor.tool.model.VpsItemBean;
import com.calvedor.tool.util.Zlog;
import com.calvedor.tool.view.activity.VpsListActivity;

import java.util.ArrayList;
import java.util.List;

public class VpsListPresenter extends BasePresenter<VpsListActivity>
        implements VpsManager.VpsListCallback {
    private static final String TAG = "VpsListPresenter";

    private final ArrayList<VpsItemBean> items = new ArrayList<>();
    /**
     * Set by refreshData and cleared only in the main-thread runnable posted from onChanged, so
     * refreshes made in between are ignored.
     */
    private boolean isUpdating = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnDatasChangedListener onDatasChangedListener;

    public VpsListPresenter(VpsListActivity context) {
        super(context);
        VpsManager.getInstance().addVpsListCallback(this);
    }

    public void setOnDatasChangedListener(OnDatasChangedListener onDatasChangedListener) {
        this.onDatasChangedListener = onDatasChangedListener;
    }

    /**
     * 刷新(重新请求）VPS列表
     */
    public void refreshData() {
        Zlog.e(TAG, "--> refreshData() "
                + " isUpdating : " + isUpdating);
        if (isUpdating) {
            return;
        }

        isUpdating = true;
        items.clear();

        requestVpsList();
    }

    /**
     * 请求Vps列表数据
     */
    private void requestVpsList() {
        // Passes no callback: the presenter registered itself in the constructor and gets the
        // result through onChanged.
        VpsManager.getInstance().requestVpsList(null);
    }

    @Override
    public void onChanged(List<VpsItemBean> vpsItemBeans) {
        items.clear();
        // A null or empty result leaves the list empty but still notifies the listener.
        if (vpsItemBeans != null && !vpsItemBeans.isEmpty()) {
            items.addAll(vpsItemBeans);
        }
        handler.post(() -> {
            isUpdating = false;
            notifyDatasChanged();
        });
    }

    public synchronized ArrayList<VpsItemBean> getDefaultVpsList(VpsManager.VpsListCallback serverListCallback) {
        return VpsManager.getInstance().getVpsList(serverListCallback);
    }

    /**
     * 当前连接的Vps是否是vpsItem
     */
    public boolean isConnectedItem(VpsItemBean vpsItem) {
        // Matches by IP string only, and only while CONNECTED with a non-empty connect IP;
        // otherwise false.
        String connectIP = VpsManager.getInstance().getConnectIP();

        Zlog.e(TAG, "--> isConnectedItem"
                + " connectIP : " + connectIP
                + " vpsItem : " + vpsItem
        );
        if (VpsManager.getInstance().getVpnConnStatus() == VPNConnStatus.CONNECTED
                && !TextUtils.isEmpty(connectIP)) {
            return connectIP.equals(vpsItem.getIp());
        }

        return false;
    }

    /**
     * 当前连接的Vps
     */
    public VpsItemBean getConnectItem() {
        return VpsManager.getInstance().getConnectItem();
    }

    /**
     * 是否已经连接Vps
     */
    public boolean hasConnected() {
        VPNConnStatus vpnConnStatus = VpsManager.getInstance().getVpnConnStatus();
        String connectIP = VpsManager.getInstance().getConnectIP();
        return vpnConnStatus == VPNConnStatus.CONNECTED
                && !TextUtils.isEmpty(connectIP);
    }

    /**
     * 断开已经连接的VPN
     */
    public void disconnect() {
        // Unlike the home presenter, it makes no status check before asking VpsManager to
        // disconnect.
        VpsManager.getInstance().disconnectOpenVpn(ConnEntrance.VPS);
        BuryPointManager.getInstance().buryForVpnDisconn(ConnEntrance.VPS);
    }

    private void notifyDatasChanged() {
        if (onDatasChangedListener != null) {
            // The listener gets a shallow copy, so later clear and addAll calls on items do not
            // change the list it holds.
            ArrayList<VpsItemBean> vpsItemBeans = (ArrayList<VpsItemBean>) items.clone();
            onDatasChangedListener.onDatasChanged(vpsItemBeans);
        }
    }

    @Override
    public boolean keep() {
        return true;
    }

    @Override
    public void release() {
        super.release();
        // Unregisters after clearing the context, so VpsManager stops delivering list results to
        // this presenter.
        VpsManager.getInstance().removeVpsListCallback(this);
    }

    public interface OnDatasChangedListener {
        void onDatasChanged(List<VpsItemBean> items);
    }
}
