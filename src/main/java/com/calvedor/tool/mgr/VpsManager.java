/*
 * Keeps the server list and the single active tunnel, and changes both on the main thread through
 * mHandler. requestVpsList fetches the list, and handleVpsList replaces it and starts a ping
 * round. The end of each round notifies list callbacks a second time, now with ping values.
 * connectOpenVpn replaces any earlier tunnel and posts a timeout. Tunnel statuses then flow
 * through the handler into onTunnelStatus, which drops statuses from old tunnels. On CONNECTED it
 * starts the duration and traffic limits, and on DISCONNECT it clears them and the tunnel.
 * disconnect only records the entrance and asks the tunnel to stop.
 */
package com.calvedor.tool.mgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calvedor.tool.CalveDorApplication;
import com.calvedor.tool.model.ConnEntrance;
import com.calvedor.tool.model.VPNConnStatus;
import com.calvedor.tool.model.VPNType;
import com.calvedor.tool.model.VpsItemBean;
import com.calvedor.tool.model.VpsItemListBean;
import com.calvedor.tool.net.HttpRequestController;
import com.calvedor.tool.net.InterfaceOnResponse;
import com.calvedor.tool.net.params.BaseRequestParam;
import com.calvedor.tool.ping.PingCallback;
import com.calvedor.tool.ping.PingJob;
import com.calvedor.tool.util.SpeedUtil;
import com.calvedor.tool.util.Tlog;
import com.calvedor.tool.util.Zlog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import vpn.engine.OpenVpnTunnel;

/**
 * Process-wide holder of the VPS list and of the VPN connection. The list is requested from the
 * server, kept and pinged; the connection is driven through the tunnel engine. List and
 * connection callbacks run on the main thread.
 */
public class VpsManager {
    private static final String TAG = "VpsManager";
    private static final String BUILD_IN_HOST = "n.builtin-host.example";
    /**
     * Traffic is sampled once a second while a traffic limit is active.
     */
    private static final long FLOW_CHECK_INTERVAL = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * At most four pings run at once, each on a daemon thread named vps-ping.
     */
    private final ExecutorService pingExecutor = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "vps-ping");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Copy-on-write lets notifyVpsListChanged remove one-shot callbacks during its own loop.
     */
    private final List<VpsListCallback> vpsListCallbacks = new CopyOnWriteArrayList<>();
    private final List<OpenVPNConnCallback> connCallbacks = new CopyOnWriteArrayList<>();

    // 最近一次请求到的列表(主线程中替换)
    private final ArrayList<VpsItemBean> vpsList = new ArrayList<>();
    /**
     * Stays false until the first successful response, even one with an empty list;
     * getMostPriorVpsItem falls back to the built-in host until then.
     */
    private boolean vpsListLoaded = false;
    private final List<PingJob> pingJobs = new ArrayList<>();
    /**
     * True while a ping round is running; getVpsList then registers its callback for the end of
     * the round.
     */
    private boolean pinging = false;

    /**
     * Volatile so callers on other threads see the status last set by onTunnelStatus.
     */
    private volatile VPNConnStatus vpnConnStatus = VPNConnStatus.DISCONNECT;
    private VpsItemBean connectItem;
    private String connectIP;
    private ConnEntrance disconnEntrance;
    private OpenVpnTunnel tunnel;
    /**
     * Accumulated per connection; startLimits resets it.
     */
    private long connFlow;

    private final Runnable timeoutRunnable = () -> {
        Zlog.e(TAG, "--> connect timeout");
        BuryPointManager.getInstance().buryForVpnConnFail("timeout");
        // The entrance is set before the tunnel stops, so onTunnelStatus sees a non-null entrance
        // and does not log a second failure.
        disconnect(ConnEntrance.OTHER_TIMEOUT);
    };

    private final Runnable maxTimeRunnable = () -> {
        Zlog.e(TAG, "--> max connect duration reached");
        BuryPointManager.getInstance().buryForVpnDisconn(ConnEntrance.OTHER_MAX_TIME);
        disconnect(ConnEntrance.OTHER_MAX_TIME);
    };

    private final Runnable flowRunnable = new Runnable() {
        @Override
        public void run() {
            // Adds what obtainTotalFlow(false) returns each second. startLimits calls
            // obtainTotalFlow(true) first.
            connFlow += SpeedUtil.obtainTotalFlow(false);
            long maxFlow = GlobalConfigManager.getInstance().getMaxConnFlow();
            // A maximum of 0 or less means no limit. Once the limit is reached the check is not
            // reposted; stopLimits in disconnect also removes it.
            if (maxFlow > 0 && connFlow >= maxFlow) {
                Zlog.e(TAG, "--> max connect flow reached : " + connFlow);
                BuryPointManager.getInstance().buryForVpnDisconn(ConnEntrance.OTHER_MAX_FLOW);
                disconnect(ConnEntrance.OTHER_MAX_FLOW);
                return;
            }
            mHandler.postDelayed(this, FLOW_CHECK_INTERVAL);
        }
    };

    private VpsManager() {
    }

    private static class SingletonHolder {
        private static final VpsManager instance = new VpsManager();
    }

    public static VpsManager getInstance() {
        return SingletonHolder.instance;
    }

    public void addVpsListCallback(VpsListCallback callback) {
        if (callback != null && !vpsListCallbacks.contains(callback)) {
            vpsListCallbacks.add(callback);
        }
    }

    public void removeVpsListCallback(VpsListCallback callback) {
        vpsListCallbacks.remove(callback);
    }

    public void addOpenVPNConnCallback(OpenVPNConnCallback callback) {
        if (callback != null && !connCallbacks.contains(callback)) {
            connCallbacks.add(callback);
        }
    }

    public void removeOpenVPNConnCallback(OpenVPNConnCallback callback) {
        connCallbacks.remove(callback);
    }

    /**
     * 请求VPS列表; callback(可为空)在本次结果到达时被通知
     */
    public void requestVpsList(VpsListCallback callback) {
        // A null callback is skipped by addVpsListCallback. Passing the same callback again does
        // not register it twice.
        addVpsListCallback(callback);

        String strRequest = new BaseRequestParam.Builder().build().toJson();
        Tlog.e("发起<获取VPS列表>请求 ### 请求参数 : " + strRequest);
        BuryPointManager.getInstance().buryForReqVpsList();
        InterfaceOnResponse<VpsItemListBean> onResponse = new InterfaceOnResponse<VpsItemListBean>() {
            @Override
            public void onFailed(String requestUrl, int errorCode, String errorMsg) {
                Zlog.e(TAG, "--> requestVpsList() onFailed code : " + errorCode + " msg : " + errorMsg);
                BuryPointManager.getInstance().buryForReqVpsListFail("code : " + errorCode + " msg : " + errorMsg);
                // 失败时保留已有列表, 但仍通知等待者
                mHandler.post(() -> notifyVpsListChanged());
            }

            @Override
            public void onSuccess(VpsItemListBean data, String requestUrl) {
                Zlog.e(TAG, "--> requestVpsList() onSuccess data : " + data);
                BuryPointManager.getInstance().buryForReqVpsListSuccess();
                // Posted so the list and its callbacks are only touched on the main thread.
                mHandler.post(() -> handleVpsList(data));
            }
        };

        new HttpRequestController(CalveDorApplication.getContext())
                .postAsyn(onResponse, "https://api.service.example/vps/list", strRequest, false, VpsItemListBean.class);
    }

    private void handleVpsList(VpsItemListBean data) {
        ArrayList<VpsItemBean> items = new ArrayList<>();
        if (data != null) {
            if (data.getFreeVpsList() != null) {
                for (VpsItemBean item : data.getFreeVpsList()) {
                    // Free items are marked here and come first in the list, ahead of the pro
                    // items.
                    item.setFree(true);
                    items.add(item);
                }
            }
            if (data.getProVpsList() != null) {
                items.addAll(data.getProVpsList());
            }
        }

        // The list is replaced in place, so earlier copies handed to callbacks stay unchanged.
        vpsList.clear();
        vpsList.addAll(items);
        vpsListLoaded = true;
        notifyVpsListChanged();
        pingVpsList();
    }

    /**
     * 逐个 ping 列表中的服务器, 全部结束后再次通知列表
     */
    private void pingVpsList() {
        // Jobs from an earlier round are cancelled, and their completion check below then fails.
        for (PingJob job : pingJobs) {
            job.cancel();
        }
        pingJobs.clear();
        // An empty list means no round: pinging stays false, and the one notification already sent
        // is the only one.
        pinging = !vpsList.isEmpty();
        if (!pinging) {
            return;
        }

        // Counts unfinished jobs. The job that brings it to 0 posts the end-of-round check,
        // whether it succeeded or threw.
        AtomicInteger remain = new AtomicInteger(vpsList.size());
        PingCallback pingCallback = new PingCallback() {
            @Override
            public void onPing(VpsItemBean vpsItem, long timeTaken, int index) {
                Zlog.e(TAG, "--> onPing " + vpsItem.getIp() + " time : " + timeTaken + " index : " + index);
            }

            @Override
            public void onPingException(VpsItemBean vpsItem, Exception e, int count) {
                Zlog.e(TAG, "--> onPingException " + vpsItem.getIp() + " e : " + e + " count : " + count);
                // 无法 ping 通的服务器按最大延迟处理
                vpsItem.setPingValue(1000);
            }
        };
        List<PingJob> jobs = new ArrayList<>();
        for (VpsItemBean item : vpsList) {
            PingJob job = new PingJob(item, pingCallback);
            jobs.add(job);
            pingExecutor.execute(() -> {
                try {
                    job.run();
                } finally {
                    if (remain.decrementAndGet() == 0) {
                        mHandler.post(() -> {
                            // 已被新一轮 ping 取代时不通知
                            if (pingJobs.containsAll(jobs)) {
                                pinging = false;
                                notifyVpsListChanged();
                            }
                        });
                    }
                }
            });
        }
        pingJobs.addAll(jobs);
    }

    private void notifyVpsListChanged() {
        ArrayList<VpsItemBean> items = copyVpsList();
        for (VpsListCallback callback : vpsListCallbacks) {
            // Each callback gets its own list, though the beans inside are shared.
            callback.onChanged(new ArrayList<>(items));
            // keep() false makes a callback one-shot: it is removed after its first notification.
            if (!callback.keep()) {
                vpsListCallbacks.remove(callback);
            }
        }
    }

    private ArrayList<VpsItemBean> copyVpsList() {
        boolean connected = vpnConnStatus == VPNConnStatus.CONNECTED && !TextUtils.isEmpty(connectIP);
        for (VpsItemBean item : vpsList) {
            // Marks the item whose IP matches the connected IP. The beans are shared, so the
            // selected flag also changes in lists already handed out.
            item.setSelected(connected && connectIP.equals(item.getIp()));
        }
        return new ArrayList<>(vpsList);
    }

    /**
     * 当前列表; 列表还没有或正在 ping 时, callback 在下次结果到达时被通知
     */
    public ArrayList<VpsItemBean> getVpsList(VpsListCallback callback) {
        // An empty list triggers a new request, with callback notified once. A list still being
        // pinged notifies callback when the round ends. Otherwise no callback is registered.
        if (vpsList.isEmpty()) {
            requestVpsList(callback);
        } else if (pinging) {
            addVpsListCallback(callback);
        }
        return copyVpsList();
    }

    /**
     * 最优先的服务器: 去掉黑名单, 优先国家中第一个有服务器的, 再取 ping 最低的
     */
    public VpsItemBean getMostPriorVpsItem() {
        if (!vpsListLoaded) {
            // Before any list has loaded, a built-in Auto item is returned so connecting can start
            // without waiting.
            return new VpsItemBean("Auto", BUILD_IN_HOST, null, null, null, null, null,
                    "udp:1194,tcp:443", true);
        }

        Set<String> blackList = GlobalConfigManager.getInstance().getBlackList();
        List<VpsItemBean> candidates = new ArrayList<>();
        for (VpsItemBean item : vpsList) {
            if (!blackList.contains(item.getIp())) {
                candidates.add(item);
            }
        }

        // Countries are tried in config order. Example: priorities US then JP, with only JP
        // servers left after the blacklist. US finds none, so the lowest-ping JP server is
        // returned.
        for (String country : GlobalConfigManager.getInstance().getPriorCountries()) {
            List<VpsItemBean> inCountry = new ArrayList<>();
            for (VpsItemBean item : candidates) {
                if (country.equalsIgnoreCase(item.getCountryCode())) {
                    inCountry.add(item);
                }
            }
            if (!inCountry.isEmpty()) {
                return lowestPing(inCountry);
            }
        }

        // With every server blacklisted, or an empty list, this returns null.
        return lowestPing(candidates);
    }

    private VpsItemBean lowestPing(List<VpsItemBean> items) {
        VpsItemBean result = null;
        for (VpsItemBean item : items) {
            // Strict less-than keeps the first item on a tie.
            if (result == null || item.getPingValue() < result.getPingValue()) {
                result = item;
            }
        }
        return result;
    }

    public VpsItemBean getConnectItem() {
        return connectItem;
    }

    public String getConnectIP() {
        return connectIP;
    }

    public VPNConnStatus getVpnConnStatus() {
        return vpnConnStatus;
    }

    public ConnEntrance getDisconnEntrance() {
        return disconnEntrance;
    }

    /**
     * 连接VPN; 未授权时由 activity 以 request code 1 申请授权, 状态不变
     */
    public void connectOpenVpn(VpsItemBean vpsItem, VPNType vpnType, String ip, String port,
                               String user, String password, Context context, ConnEntrance entrance) {
        // A non-null intent means VPN permission is not yet granted. Without an Activity context
        // nothing is shown, and the call just returns.
        Intent prepareIntent = VpnService.prepare(context);
        if (prepareIntent != null) {
            Zlog.e(TAG, "--> connectOpenVpn() ask for VPN permission");
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(prepareIntent, 1);
            }
            return;
        }

        BuryPointManager.getInstance().buryForVpnConn(entrance);
        if (tunnel != null) {
            // The field is cleared before the old tunnel stops, so its late statuses fail the from
            // != tunnel check.
            OpenVpnTunnel old = tunnel;
            tunnel = null;
            old.disconnect();
        }
        stopLimits();

        connectItem = vpsItem;
        connectIP = ip;
        // Cleared so that a failure of this attempt is not mistaken for a requested disconnect.
        disconnEntrance = null;

        long timeout = GlobalConfigManager.getInstance().getOpenVpnTimeout(vpnType);
        for (OpenVPNConnCallback callback : connCallbacks) {
            callback.onConnDetailChanged(ip, port, user, password);
        }

        // The array lets the status lambda refer to the tunnel being built, which a local variable
        // could not do before it is assigned.
        OpenVpnTunnel[] holder = new OpenVpnTunnel[1];
        holder[0] = new OpenVpnTunnel(ip, port, vpnType.getStrType(), user, password, timeout,
                status -> mHandler.post(() -> onTunnelStatus(holder[0], status)));
        tunnel = holder[0];
        // The timeout is posted before connect, so even an immediate failure finds it in place;
        // CONNECTED or stopLimits removes it.
        mHandler.postDelayed(timeoutRunnable, timeout);
        tunnel.connect();
    }

    public void disconnectOpenVpn(ConnEntrance entrance) {
        disconnect(entrance);
    }

    private void disconnect(ConnEntrance entrance) {
        Zlog.e(TAG, "--> disconnect() entrance : " + entrance);
        // Recorded before the tunnel stops, so the DISCONNECT status that follows is not logged as
        // a connection failure.
        disconnEntrance = entrance;
        stopLimits();
        // tunnel is kept here and cleared only when its DISCONNECT status arrives.
        if (tunnel != null) {
            tunnel.disconnect();
        }
    }

    private void onTunnelStatus(OpenVpnTunnel from, String status) {
        VPNConnStatus newStatus = VPNConnStatus.convert(status);
        Zlog.e(TAG, "--> onTunnelStatus status : " + status + " -> " + newStatus);
        // 旧连接的状态不再处理
        if (from != tunnel || newStatus == null) {
            return;
        }

        VPNConnStatus oldStatus = vpnConnStatus;
        vpnConnStatus = newStatus;
        switch (newStatus) {
            case CONNECTED:
                mHandler.removeCallbacks(timeoutRunnable);
                BuryPointManager.getInstance().buryForVpnConnSuccess();
                startLimits();
                break;
            case DISCONNECT:
                tunnel = null;
                stopLimits();
                // A drop during CONNECTING with no recorded entrance counts as a failed
                // connection.
                if (oldStatus == VPNConnStatus.CONNECTING && disconnEntrance == null) {
                    BuryPointManager.getInstance().buryForVpnConnFail("tunnel disconnected");
                }
                break;
            default:
                break;
        }

        // Callbacks get every mapped status, repeats included.
        for (OpenVPNConnCallback callback : connCallbacks) {
            callback.onConnStateChanged(newStatus);
        }
    }

    /**
     * 连接成功后的时长/流量限制, 0 表示不限制
     */
    private void startLimits() {
        long maxDuration = GlobalConfigManager.getInstance().getMaxConnDuration();
        // A limit of 0 or less means no limit, so nothing is posted.
        if (maxDuration > 0) {
            mHandler.postDelayed(maxTimeRunnable, maxDuration);
        }
        if (GlobalConfigManager.getInstance().getMaxConnFlow() > 0) {
            connFlow = 0;
            SpeedUtil.obtainTotalFlow(true);
            mHandler.postDelayed(flowRunnable, FLOW_CHECK_INTERVAL);
        }
    }

    private void stopLimits() {
        // Removes all three timers; it runs on each new connection, on disconnect and when the
        // tunnel reports DISCONNECT.
        mHandler.removeCallbacks(timeoutRunnable);
        mHandler.removeCallbacks(maxTimeRunnable);
        mHandler.removeCallbacks(flowRunnable);
    }

    public interface OpenVPNConnCallback {
        void onConnStateChanged(VPNConnStatus connStatus);

        /**
         * Called on every connect attempt, before the tunnel is started.
         */
        void onConnDetailChanged(String ipOrDomain, String port, String user, String password);
    }

    public interface VpsListCallback {
        void onChanged(List<VpsItemBean> vpsItemBeans);

        /**
         * False removes the callback after its first onChanged call.
         */
        boolean keep();
    }
}
