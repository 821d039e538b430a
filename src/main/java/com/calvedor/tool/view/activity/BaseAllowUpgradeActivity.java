/*
 * Shows an app-upgrade prompt in any activity that extends this class, once GlobalConfigManager
 * reports an upgrade. The notice and two of the flags are static, so they are shared by every
 * instance. A prompt that is still pending, or a forced one that was dismissed, is shown again in
 * the next activity that resumes. Notices and resumes both go through sendUpgradeMsg, which merges
 * calls into one delayed message. UpgradeHandler then calls showAppUpgradeDialog, which checks its
 * conditions and builds the dialog. For a forced upgrade, dismissing the dialog finishes the
 * activity, and so does resuming without having confirmed.
 */
package com.calvedor.tool.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.calvedor.tool.R;
import com.calvedor.tool.mgr.GlobalConfigManager;
import com.calvedor.tool.mgr.MyLocationManager;
import com.calvedor.tool.model.AppUpgradeBean;
import com.calvedor.tool.util.ContextUtil;
import com.calvedor.tool.util.DimenUtils;
import com.calvedor.tool.util.Zlog;
import com.calvedor.tool.view.dialog.AppUpgradeDialog;
import com.lxj.xpopup.XPopup;

import java.lang.ref.WeakReference;

public class BaseAllowUpgradeActivity extends BaseAdActivity implements GlobalConfigManager.OnAppUpgradeListener{
    /**
     * Per instance and set only by the confirm button. It stays false when a forced prompt is left
     * by pausing, and onResume then finishes the activity.
     */
    private boolean upgradeDialogConfirmed = false;

    /**
     * Null means there is nothing to prompt. Cancel and a non-forced dismiss clear it, so a later
     * resume does not show the dialog again.
     */
    private static AppUpgradeBean upgradeBean;
    /**
     * Reset on each new notice and set once a dialog has been shown.
     */
    private static boolean upgradeDialogShowedFlag;//升级弹框已展示过
    private static boolean upgradeDialogDismissWhenForce;//强制升级弹框被关闭过

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        GlobalConfigManager.getInstance().registerUpgradeListener(this);
        // sendUpgradeMsg returns early while this field is still null.
        this.upgradeHandler = new UpgradeHandler(new WeakReference<> (this));
    }

    @Override
    protected void onResume() {
        Zlog.e(TAG, "--> onResume " + " isPaused : " + isPaused + " upgradeDialogShowedFlag : " + upgradeDialogShowedFlag
                + " upgradeDialogDismissWhenForce : " + upgradeDialogDismissWhenForce + " upgradeBean : " + upgradeBean);

        //升级弹框没有展示过或者上一次遗留的升级弹框被销毁需重新弹出时，需显示用户升级提示弹框
        if (!upgradeDialogShowedFlag || upgradeDialogDismissWhenForce) {
            if (upgradeBean != null) {
                sendUpgradeMsg();
            }
        }

        // For example, a forced prompt is shown, the user leaves without tapping upgrade and then
        // comes back. This activity finishes instead of continuing.
        if(!upgradeDialogConfirmed && upgradeDialogShowedFlag && isPaused){
            if(upgradeBean != null && upgradeBean.isForce()){
                finish();
            }
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Zlog.e(TAG, "--> onPause "+ " upgradeDialogShowedFlag : " + upgradeDialogShowedFlag  + " upgradeBean : " + upgradeBean);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Zlog.e(TAG, "--> onStop "+ " upgradeDialogShowedFlag : " + upgradeDialogShowedFlag  + " upgradeBean : " + upgradeBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalConfigManager.getInstance().unregisterUpgradeListener(this);
    }


    /*
    * 收到升级消息
    * */
    @Override
    public void onUpgradeReceived(AppUpgradeBean bean) {
        Zlog.e(TAG, "--> onUpgradeReceived "+ " upgradeBean : " + bean);
        upgradeBean = bean.copy();
        // All three flags are reset, so a new notice is prompted even if an earlier one was shown
        // or dismissed.
        upgradeDialogShowedFlag = false;
        upgradeDialogDismissWhenForce = false;
        upgradeDialogConfirmed = false;
        sendUpgradeMsg();
    }


    private static final int MSG_APP_UPGRADE = 2001;
    private UpgradeHandler upgradeHandler;
    /**
     * Static, and holding only a weak reference, so a queued message does not keep a destroyed
     * activity alive. It runs on the main looper, so the dialog is built on the UI thread.
     */
    private static class UpgradeHandler extends Handler{
        WeakReference<BaseAllowUpgradeActivity> wRefUpgradeAct;
        UpgradeHandler(WeakReference<BaseAllowUpgradeActivity> wRefUpgradeAct) {
            super(Looper.getMainLooper());
            this.wRefUpgradeAct = wRefUpgradeAct;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_APP_UPGRADE) {
                BaseAllowUpgradeActivity act = this.wRefUpgradeAct.get();
                // The activity may already be collected, so the dialog is shown only if
                // ContextUtil.checkContextValid accepts it.
                if (ContextUtil.checkContextValid(act)) {
                    act.showAppUpgradeDialog();
                }
            }
        }
    }

    private void sendUpgradeMsg() {
        if(upgradeHandler == null){
            return;
        }

        // A pending message is dropped first, so a burst of calls leads to one show 200 ms after
        // the last call. For example, a notice at 0 ms and a resume at 100 ms give one show at 300
        // ms.
        if(upgradeHandler.hasMessages(MSG_APP_UPGRADE)){
            upgradeHandler.removeMessages(MSG_APP_UPGRADE);
        }

        upgradeHandler.sendEmptyMessageDelayed(MSG_APP_UPGRADE, 200);
    }

    private AppUpgradeDialog appUpgradeDialog;

    private void showAppUpgradeDialog(){
        if (!MyLocationManager.getInstance().isVpnSupport()) {//VPN not supported: no upgrade dialog
            return;
        }

        // A message that arrives while the activity is not resumed is dropped. onResume sends it
        // again if the flags still call for the prompt.
        if(!isResumed){
            return;
        }

        if(upgradeBean == null){
            Zlog.e(TAG, "--> showAppUpgradeDialog failed !!! upgradeBean == null" );
            return;
        }

        // A dialog from an earlier request is dismissed first so two prompts never stack. Its
        // dismiss listener is dropped first: replacing it is no dismissal by the user.
        if(appUpgradeDialog != null){
            appUpgradeDialog.setOnDismissListener(null);
            appUpgradeDialog.dismiss();
            appUpgradeDialog = null;
        }

        if(appUpgradeDialog == null){
            appUpgradeDialog = new AppUpgradeDialog(this);

            // The dialog is at most 275 by 540 dp. It neither auto-dismisses nor closes on an
            // outside touch, so the user has to pick a button.
            XPopup.Builder builder = new XPopup.Builder(this)
                    .maxWidth(DimenUtils.dp2px(this, 275))
                    .maxHeight(DimenUtils.dp2px(this, 540))
                    .isDestroyOnDismiss(true)
                    .autoDismiss(false)
                    .isLightStatusBar(true)
                    .hasNavigationBar(false)
                    .dismissOnTouchOutside(false);
            builder.asCustom(appUpgradeDialog);

            // Opens the store page for the notice's package name and marks the prompt as
            // confirmed.
            appUpgradeDialog.setOnConfirmListener(() -> {
                ContextUtil.turnToAppStore(this, upgradeBean.getPkgName());
                upgradeDialogConfirmed = true;
            });

            appUpgradeDialog.setOnCancleListener(() -> {
                upgradeBean = null;
            });

            // A forced dismissal sets the shared flag, so the next resumed activity shows the
            // prompt again before this one finishes.
            appUpgradeDialog.setOnDismissListener(() -> {
                if(upgradeBean.isForce()){
                    upgradeDialogDismissWhenForce = true;
                    finish();
                }else{
                    upgradeBean = null;
                }
            });

            appUpgradeDialog.setTitleText(upgradeBean.getPromptTitle())
                    .setContentText(upgradeBean.getPromptMsg())
                    .setCancelText(upgradeBean.isForce() ? null : getString(R.string.str_cancel))
                    .setConfirmText(getString(R.string.str_upgrade))
                    .setShadowBgColor(R.color.color_4D000000)
                    .show();

            upgradeDialogShowedFlag = true;
        }
    }
}
