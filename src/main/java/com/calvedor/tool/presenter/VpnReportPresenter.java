/*
 * Supplies the report screen with the current IP, location and traffic speeds. IP and location
 * come from the connected VPS item when VpsManager reports CONNECTED, otherwise from the location
 * manager, with a further fallback and finally the string fail. Speeds are polled on a dedicated
 * background thread. Each handled message reads down and up speed, passes both to the callback on
 * that thread, and schedules the next read three seconds later, until release stops the thread.
 */
package com.calvedor.tool.presenter;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.calvedor.tool.mgr.MyLocationManager;
import com.calvedor.tool.mgr.VpsManager;
import com.calvedor.tool.model.VPNConnStatus;
import com.calvedor.tool.model.VpsItemBean;
import com.calvedor.tool.util.SpeedUtil;
import com.calvedor.tool.view.activity.VpnReportActivity;

public class VpnReportPresenter extends BasePresenter<VpnReportActivity> {
    public static final String TAG = "VpnReportPresenter";
    public static final String FAIL_REPORT = "fail";

    /**
     * Created and started in the constructor and quit in release; its looper drives ReportHandler.
     */
    private HandlerThread reportHandlerThread;
    private volatile ReportHandler reportHandler;

    private static final int MSG_REPORT_INTERVAL = 101;
    private ReportCallback reportCallback;

    public VpnReportPresenter(VpnReportActivity context) {
        super(context);
        reportHandlerThread = new HandlerThread("thread_vpn_report");
        reportHandlerThread.start();
        reportHandler = new ReportHandler(reportHandlerThread.getLooper());
    }

    /**
     * For example, when not connected and the location manager knows no IP, it falls back to
     * NetworkUtils' device address, and returns fail only if that is empty too.
     */
    public String getIP() {
        String ip = null;
        VPNConnStatus vpnConnStatus = VpsManager.getInstance().getVpnConnStatus();
        VpsItemBean connectItem = VpsManager.getInstance().getConnectItem();
        if (vpnConnStatus == VPNConnStatus.CONNECTED && connectItem!=null) {
            ip = connectItem.getIp();
        }else {
            ip = MyLocationManager.getInstance().getCurIP();
        }

        if (TextUtils.isEmpty(ip)) {
            ip = NetworkUtils.getIPAddress(true);
        }

        return  !TextUtils.isEmpty(ip)?ip:FAIL_REPORT;
    }

    public String getLocation() {
        String location = null;
        VPNConnStatus vpnConnStatus = VpsManager.getInstance().getVpnConnStatus();
        VpsItemBean connectItem = VpsManager.getInstance().getConnectItem();
        if (vpnConnStatus == VPNConnStatus.CONNECTED && connectItem!=null) {
            location = connectItem.getCity();
        }else{
            location = MyLocationManager.getInstance().getCurCity();
        }

        // Country is used when the city is missing, whether or not the VPN is connected.
        if (TextUtils.isEmpty(location)){
            location = MyLocationManager.getInstance().getCurCountry();
        }
        return !TextUtils.isEmpty(location)?location:FAIL_REPORT;
    }

    public void setReportCallback(ReportCallback reportCallback) {
        this.reportCallback = reportCallback;
    }

    @Override
    public void release() {
        super.release();
        if ( reportHandler!=null && reportHandlerThread!=null) {
            // Removing the pending message before quitting ends the polling loop; a tick that
            // reaches its reschedule after the field is cleared finds it null and stops.
            reportHandler.removeCallbacksAndMessages(null);
            reportHandler = null;
            reportHandlerThread.quit();
            reportHandlerThread = null;
        }
    }

    public void intervalReport(boolean immediate) {
        // Read once: release may clear the field on the main thread while the report thread is
        // here.
        ReportHandler reportHandler = this.reportHandler;
        if (reportHandler==null) {
            return;
        }

        // Removing any pending message first keeps at most one scheduled report, so repeated calls
        // restart the timer instead of stacking reads.
        if (reportHandler.hasMessages(MSG_REPORT_INTERVAL)) {
            reportHandler.removeMessages(MSG_REPORT_INTERVAL);
        }
        reportHandler.sendEmptyMessageDelayed(MSG_REPORT_INTERVAL, immediate?0:3000);
    }

    /**
     * Runs on the report thread, so the callback is invoked off the main thread.
     */
    private void handleDownSpeed() {
        String downSpeed = SpeedUtil.obtainTotalDownSpeed();
        if (TextUtils.isEmpty(downSpeed)) {
            downSpeed = FAIL_REPORT;
        }
        if (reportCallback != null) {
            reportCallback.onDownSpeedUpdate(downSpeed);
        }
    }

    private void handleUpSpeed() {
        String upSpeed = SpeedUtil.obtainTotalUpSpeed();
        if (TextUtils.isEmpty(upSpeed)) {
            upSpeed = FAIL_REPORT;
        }
        if (reportCallback != null) {
            reportCallback.onUpSpeedUpdate(upSpeed);
        }
    }

    private class ReportHandler extends Handler{
        public ReportHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            if (msg.what== MSG_REPORT_INTERVAL) {
                handleDownSpeed();

                handleUpSpeed();

                // Reschedules with the three-second delay, which keeps the loop running until
                // release.
                intervalReport(false);
            }
        }
    }

    public interface ReportCallback {
        void onDownSpeedUpdate(String downSpeed);
        void onUpSpeedUpdate(String upSpeed);
    }
}
