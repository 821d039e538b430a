/*
 * Runs the VPN home screen. A tap on the connect area goes through toggleConnStatus to the
 * presenter. The presenter reports state back through onConnStateChanged, which posts
 * connStatusChange so the UI is redrawn from the old and new status. The connStatus field is the
 * shared state that gates taps, the server, settings and report entries, and the result handling.
 * A Lottie lead animation prompts the first tap; when config forces it, the other entries are
 * locked until that tap. Dialogs handle unsupported regions, cancelling, disconnecting and failed
 * connections, and onActivityResult resumes connections and resets the home ad slot.
 */
package com.calvedor.tool.view.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.airbnb.lottie.LottieDrawable;
import com.bumptech.glide.Glide;
import com.calvedor.tool.CalveDorApplication;
import com.calvedor.tool.R;
import com.calvedor.tool.ad.job.AdJob;
import com.calvedor.tool.databinding.ActivityVpnHomeBinding;
import com.calvedor.tool.mgr.BuryPointManager;
import com.calvedor.tool.mgr.GlobalConfigManager;
import com.calvedor.tool.mgr.MyLocationManager;
import com.calvedor.tool.mgr.VpsManager;
import com.calvedor.tool.model.AdPlaceType;
import com.calvedor.tool.model.ConnEntrance;
import com.calvedor.tool.model.VPNConnStatus;
import com.calvedor.tool.model.VpsItemBean;
import com.calvedor.tool.presenter.VpnHomePresenter;
import com.calvedor.tool.util.ContextUtil;
import com.calvedor.tool.util.CountryUtil;
import com.calvedor.tool.util.DimenUtils;
import com.calvedor.tool.util.SharedPreferencesUtils;
import com.calvedor.tool.util.Zlog;
import com.calvedor.tool.util.toast.ToastManager;
import com.calvedor.tool.view.dialog.AlternativeDialog;
import com.calvedor.tool.view.dialog.AttentionDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;

/**
 * Implements the presenter's state listener so connection updates arrive here; handler, isResumed,
 * TAG, the ad fields and canTurningAct are inherited from the base activity.
 */
public class VpnHomeActivity extends BaseAllowUpgradeActivity implements VpnHomePresenter.VpnConnStateListener {

    private ActivityVpnHomeBinding binding;
    private VpnHomePresenter presenter;
    /**
     * Starts as DISCONNECT to match initView, and only connStatusChange writes it, so every guard
     * reads the last status applied on the UI thread.
     */
    private VPNConnStatus connStatus = VPNConnStatus.DISCONNECT;
    /**
     * Selected server. It stays null until startConn fills it from the presenter or the server
     * list returns a choice, and it is then reused by later connections and retries.
     */
    private VpsItemBean curVpsItem;
    /**
     * Recorded just before a connection starts, so a grant arriving as request code 1 can resume
     * with the same entrance.
     */
    private ConnEntrance entranceBeforePermission;

    private AttentionDialog unsupportAreaDialog;
    private AlternativeDialog cancelConnDialog;
    private AttentionDialog connFailDialog;
    private AlternativeDialog disconnConnDialog;

    /**
     * Set when the user confirms cancelling; the next CONNECTING to DISCONNECT change reads and
     * clears it so that change is not shown as a failure.
     */
    private boolean flagCancelConn = false;

    /**
     * One-shot flag consumed by pendingAdInit; set in onCreate and whenever a child screen
     * returns, so the home ad is loaded again on the following resume.
     */
    private boolean showHomeAd = false;

    /**
     * Read once in onCreate. When true, the lead animation locks the other entries and
     * checkLeadAnim leaves the application flag set, so the animation replays on each resume until
     * a connection starts.
     */
    private boolean forceLeadAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "VpnHomeActivity";

        ImmersionBar.with(this)
                .navigationBarColor(R.color.transparent)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();

        binding = ActivityVpnHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        forceLeadAnim = GlobalConfigManager.getInstance().checkForceLeadAnim();
        Zlog.e(TAG, "--> onCreate()  forceLeadAnim=" + forceLeadAnim);

        // The listener is registered before initView wires any tap, so the first connection's
        // state changes reach this activity.
        presenter = new VpnHomePresenter(this);
        presenter.setVpnConnStateListener(this);
        initView();

        // Lets the pendingAdInit call from the first onResume load the home ad.
        showHomeAd = true;
        BuryPointManager.getInstance().buryForExposeHomePage();

        createDefaultNotificationChannel();
        askNotificationPermission();
    }

    private void initView() {

        // Puts the connect area in its DISCONNECT look, matching the initial connStatus.
        binding.ivHomeConnect.setSelected(false);
        binding.ivHomeConnect.setVisibility(View.VISIBLE);
        binding.lavHomeConnecting.setVisibility(View.GONE);
        binding.tvHomeConnectStatus.setText(R.string.str_connect);
        binding.ivHomeCountry.setImageResource(R.drawable.ic_home_earth);



        binding.toSpeed.setOnClickListener(v -> {
            Intent intent = new Intent(VpnHomeActivity.this, SpeedAnimActivity.class);
            startActivity(intent);  // 跳转到加速动画页面
        });
        binding.toSecurity.setOnClickListener(v -> {
            Intent intent = new Intent(VpnHomeActivity.this, NetWorkAnimActivity.class);
            startActivity(intent);
        });


        // Starts with the lead animation hidden and every entry clickable; onResume turns it back
        // on through checkLeadAnim when the application flag asks for it.
        disableLeadAnim();
        // All four connect targets share one action: hide the lead animation, then act on the
        // current status. viewForceLeadClick is only visible in forced mode.
        binding.viewClickMask.setOnClickListener(v -> {
            disableLeadAnim();
            toggleConnStatus();
        });
        binding.lavHomeLead.setOnClickListener(v -> {
            disableLeadAnim();
            toggleConnStatus();
        });
        binding.tvHomeConnectStatus.setOnClickListener(v -> {
            disableLeadAnim();
            toggleConnStatus();
        });
        binding.viewForceLeadClick.setOnClickListener(v -> {
            disableLeadAnim();
            toggleConnStatus();
        });

        // Changing server while connecting is refused with a toast; the chosen server comes back
        // as request code 10001 in onActivityResult.
        binding.clHomeVpsEntrance.setOnClickListener(v -> {
            if (connStatus == VPNConnStatus.CONNECTING) {
                ToastManager.show(getString(R.string.str_connecting_prompt));
                return;
            }
            if (canTurningAct()) {
                Intent intent = new Intent(VpnHomeActivity.this, VpsListActivity.class);
                startActivityForResult(intent, 10001);
            }
        });
        // The settings result, request code 10003, only resets the home ad slot.
        binding.ivHomeSetting.setOnClickListener(v -> {
            if (connStatus == VPNConnStatus.CONNECTING) {
                ToastManager.show(getString(R.string.str_connecting_prompt));
                return;
            }
            if (canTurningAct()) {
                Intent intent = new Intent(VpnHomeActivity.this, SettingsActivity.class);
                startActivityForResult(intent, 10003);
            }
        });
        binding.ivHomeReport.setOnClickListener(v -> {
            if (connStatus == VPNConnStatus.CONNECTING) {
                ToastManager.show(getString(R.string.str_connecting_prompt));
                return;
            }

            // Passes false, so the report screen is opened without the interstitial flag.
            turnToReportActivity(false);
        });
    }

    /**
     * Cancels any running loop first, so every call restarts the animation from its beginning and
     * loops it forever.
     */
    private void enableLeadAnim() {
        if (binding.lavHomeLead.isAnimating()) {
            binding.lavHomeLead.cancelAnimation();
        }
        binding.lavHomeLead.setRepeatMode(LottieDrawable.RESTART);
        binding.lavHomeLead.setRepeatCount(ValueAnimator.INFINITE);
        binding.lavHomeLead.playAnimation();

        binding.lavHomeLead.setVisibility(View.VISIBLE);
        // In forced mode the server, settings and report entries stop taking clicks, and the
        // overlay is shown so the connect tap is the only way forward.
        if (forceLeadAnim) {
            binding.clHomeVpsEntrance.setClickable(false);
            binding.ivHomeSetting.setClickable(false);
            binding.ivHomeReport.setClickable(false);

            binding.viewForceLeadClick.setVisibility(View.VISIBLE);
            binding.viewForceLeadClick.setClickable(true);
        }
    }

    /**
     * Fully undoes enableLeadAnim, including forced mode, and works whether or not the animation
     * is running.
     */
    private void disableLeadAnim() {
        if (binding.lavHomeLead.isAnimating()) {
            binding.lavHomeLead.pauseAnimation();
            binding.lavHomeLead.cancelAnimation();
        }
        binding.lavHomeLead.setVisibility(View.GONE);
        binding.clHomeVpsEntrance.setClickable(true);
        binding.ivHomeSetting.setClickable(true);
        binding.ivHomeReport.setClickable(true);

        binding.viewForceLeadClick.setVisibility(View.GONE);
        binding.viewForceLeadClick.setClickable(false);
    }

    private void checkLeadAnim() {
        boolean shouldPlayLeadAnim = CalveDorApplication.shouldPlayLeadAnim();
        Zlog.e(TAG, "--> checkLeadAnim shouldPlayLeadAnim=" + shouldPlayLeadAnim);
        if (shouldPlayLeadAnim) {
            enableLeadAnim();
            // Without forced mode the flag is cleared right after the first showing, so later
            // resumes skip the animation.
            if (!forceLeadAnim) {
                CalveDorApplication.setPlayLeadAnimFlag(false);
            }
        }
    }

    /**
     * When the location check fails, the dialog finishes the activity on confirm or dismiss, and
     * onResume skips the lead animation.
     */
    private boolean checkSupportVPN() {
        boolean valid = MyLocationManager.getInstance().isVpnSupport();
        if (!valid) {
            showUnsupportAreaDialog();
        }
        return valid;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Zlog.e(TAG, "--> onNewIntent");

        // Another screen can bring this activity to the front with this extra to ask for the
        // finish ad.
        boolean enableAd = intent.getBooleanExtra("INTENT_ENABLE_EXTRA_AD_FOR_EXTRAFUN", false);
        if (enableAd) {
            showFinishAd();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Zlog.e(TAG, "--> onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Zlog.e(TAG, "--> onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Zlog.e(TAG, "--> onResume");
        // The region is checked again on every resume. The ad load is scheduled regardless, but it
        // re-checks isResumed when it runs.
        if (checkSupportVPN()) {
            checkLeadAnim();
        }
        pendingAdInit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Zlog.e(TAG, "--> onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Zlog.e(TAG, "--> onStop");
        // Stops the looping animation while hidden; the next onResume decides again whether it
        // should play.
        disableLeadAnim();
    }

    private void toggleConnStatus() {
        Zlog.e(TAG, "--> toggleConnStatus connStatus="+connStatus);
        switch (connStatus) {
            case DISCONNECT:
                // Recording HOME here means a connection that waits on the VPN permission grant
                // resumes with the same entrance.
                entranceBeforePermission = ConnEntrance.HOME;
                startConn(ConnEntrance.HOME);
                break;
            case CONNECTING:
                showCancelConnDialog();
                break;
            case CONNECTED:
                showDisconnDialog();
                break;
        }
    }

    /**
     * Falls back to the presenter's most preferred server only when none is held. If that is still
     * null, a toast is shown and nothing is sent to the presenter.
     */
    private void startConn(ConnEntrance entrance) {
        if (presenter==null) return;

        if (curVpsItem==null) {
            curVpsItem = presenter.getMostPriorVpsItem();
        }
        Zlog.e(TAG, "--> startConn() curVpsItem : "+curVpsItem);
        if (curVpsItem == null) {
            ToastManager.show(getString(R.string.str_no_vpn_prompt));
            return;
        }

        presenter.connWithVpsItem(curVpsItem, entrance);
    }

    private void disconnect() {
        Zlog.e(TAG, "--> disconnect()");
        if (presenter==null) return;
        presenter.disconnect();
    }

    @Override
    public void onConnStateChanged(VPNConnStatus newStatus) {
        // Updates that arrive after the activity's context is no longer valid are dropped.
        if (!ContextUtil.checkContextValid(this)) return;

        // the old status is read when the posted task runs
        handler.post(() -> connStatusChange(connStatus, newStatus));
    }

    /**
     * Applies one status transition. connStatus is updated first so that dialogs and taps raised
     * from here see the new state. For example, CONNECTING then CONNECTED selects the icon, shows
     * the disconnect text and connectedView, loads the country flag and opens the report with ads
     * enabled.
     */
    private void connStatusChange(VPNConnStatus oldStatus, VPNConnStatus newStatus) {
        Zlog.e(TAG, "--> connStatusChange oldStatus="+oldStatus + " newStatus="+newStatus);
        connStatus = newStatus;

        boolean gotoFinish = false;
        // Branches on the old status. From DISCONNECT, only a move to CONNECTING changes the UI;
        // any other new status just updates the field.
        switch (oldStatus) {
            case DISCONNECT:
                if (newStatus == VPNConnStatus.CONNECTING) {
                    binding.tvHomeConnectStatus.setText(R.string.str_connecting);
                    binding.ivHomeConnect.setVisibility(View.GONE);
                    binding.lavHomeConnecting.setVisibility(View.VISIBLE);

                    binding.tvHomeConnectStatus.setVisibility(View.VISIBLE);
                    binding.connectedView.setVisibility(View.INVISIBLE);
                    if (binding.lavHomeConnecting.isAnimating()) {
                        binding.lavHomeConnecting.cancelAnimation();
                    }
                    binding.lavHomeConnecting.playAnimation();

                    // The first real attempt ends the lead prompt and stores has_connect in
                    // preferences.
                    CalveDorApplication.setPlayLeadAnimFlag(false);

                    //标记联接过
                    SharedPreferencesUtils.getInstance().setParam(this, "has_connect", true);
                }
                break;
            case CONNECTING:
                // A repeated CONNECTING report returns before any UI change or report navigation.
                if (newStatus == VPNConnStatus.CONNECTING) {
                    return;
                }

                if (binding.lavHomeConnecting.isAnimating()) {
                    binding.lavHomeConnecting.cancelAnimation();
                }
                binding.lavHomeConnecting.setVisibility(View.GONE);
                binding.ivHomeConnect.setVisibility(View.VISIBLE);

                binding.ivHomeConnect.setSelected(newStatus == VPNConnStatus.CONNECTED);
                binding.tvHomeConnectStatus.setText(
                        newStatus == VPNConnStatus.CONNECTED ? R.string.str_disconnect : R.string.str_connect);

                if (newStatus == VPNConnStatus.CONNECTED) {
                    binding.tvHomeConnectStatus.setVisibility(View.INVISIBLE);
                    binding.connectedView.setVisibility(View.VISIBLE);
                } else {
                    binding.tvHomeConnectStatus.setVisibility(View.VISIBLE);
                    binding.connectedView.setVisibility(View.INVISIBLE);
                }

                // The flag image is loaded by country code, with the earth icon as the error
                // fallback; every other outcome resets the image to the earth icon.
                if (newStatus == VPNConnStatus.CONNECTED && curVpsItem!=null) {
                    String countryCode = curVpsItem.getCountryCode();
                    Glide.with(this).load(CountryUtil.obtainIconUrl(countryCode)).error(R.drawable.ic_home_earth)
                            .into(binding.ivHomeCountry);
                } else {
                    binding.ivHomeCountry.setImageResource(R.drawable.ic_home_earth);
                }

                // Only a completed connection opens the report from here. A failed attempt reaches
                // it through the fail dialog's dismiss listener, and a cancelled one never does.
                gotoFinish = newStatus != VPNConnStatus.DISCONNECT;

                if (newStatus == VPNConnStatus.DISCONNECT) {
                    if (flagCancelConn) {
                        flagCancelConn = false;
                    } else {
                        //表示：此次连接异常
                        showConnFailDialog();
                    }
                }
                break;

            case CONNECTED:
                if (newStatus == VPNConnStatus.DISCONNECT) {
                    if (binding.lavHomeConnecting.isAnimating()) {
                        binding.lavHomeConnecting.cancelAnimation();
                    }

                    binding.lavHomeConnecting.setVisibility(View.GONE);
                    binding.ivHomeConnect.setVisibility(View.VISIBLE);
                    binding.ivHomeConnect.setSelected(false);

                    binding.tvHomeConnectStatus.setVisibility(View.VISIBLE);
                    binding.connectedView.setVisibility(View.INVISIBLE);
                    binding.ivHomeCountry.setImageResource(R.drawable.ic_home_earth);

                    // After a disconnect the report opens unless the entrance was VPS,
                    // OTHER_MAX_FLOW or OTHER_MAX_TIME; for example, an entrance of VPS leaves the
                    // user on this screen.
                    ConnEntrance disconnEntrance = VpsManager.getInstance().getDisconnEntrance();
                    Zlog.e(TAG, "--> connStatusChange disconnEntrance : "+disconnEntrance);
                    gotoFinish = disconnEntrance!=ConnEntrance.VPS
                            && disconnEntrance!=ConnEntrance.OTHER_MAX_FLOW
                            && disconnEntrance!=ConnEntrance.OTHER_MAX_TIME;
                }
                break;
        }

        if (gotoFinish) {
            turnToReportActivity(true);
        }
    }

    private void turnToReportActivity(boolean enableAd) {
        // Transitions that happen while the activity is not resumed never open the report; the
        // result returns as request code 10002.
        if (!isResumed) {
            return;
        }
        if (canTurningAct()) {
            Intent intent = new Intent(VpnHomeActivity.this, VpnReportActivity.class);
            intent.putExtra("ENABLE_INT_AD_FOR_REPORT", enableAd);
            startActivityForResult(intent, 10002);
        }
    }

    @Override
    public void onAdDisplay(AdJob<?> showingJob) {
        super.onAdDisplay(showingJob);
        // Both ad callbacks run the base handling first, then compare by identity with the
        // inherited interstitial job and native ad wrapper, so each placement records its own
        // analytics event.
        if (adJobForFinish == showingJob) {
            BuryPointManager.getInstance().buryForIntAdShow();
        }
        if (nativeAdWrapper!=null && showingJob!=null && nativeAdWrapper==showingJob.getAdWrapper()) {
            BuryPointManager.getInstance().buryForHomeAdShow();
        }
    }

    @Override
    public void onAdClick(AdJob<?> clickJob) {
        super.onAdClick(clickJob);
        if (adJobForFinish == clickJob) {
            BuryPointManager.getInstance().buryForIntAdClick();
        }
        if (nativeAdWrapper!=null && clickJob!=null && nativeAdWrapper==clickJob.getAdWrapper()) {
            BuryPointManager.getInstance().buryForHomeAdClick();
        }
    }

    private void showUnsupportAreaDialog() {
        // Reusing an open dialog avoids stacking copies when onResume runs again.
        if (unsupportAreaDialog!=null && unsupportAreaDialog.isShow()) {
            return;
        }

        unsupportAreaDialog = new AttentionDialog(this);
        // An outside touch cannot close this dialog; both confirm and dismiss finish the activity,
        // so the screen cannot be used in an unsupported region.
        new XPopup.Builder(this)
                .maxWidth(DimenUtils.dp2px(this, 275))
                .maxHeight(DimenUtils.dp2px(this, 202))
                .isDestroyOnDismiss(true)
                .autoDismiss(true)
                .isLightStatusBar(true)
                .hasNavigationBar(false)
                .dismissOnTouchOutside(false)
                .asCustom(unsupportAreaDialog);
        unsupportAreaDialog.setTitleText(getString(R.string.str_attention))
                .setContentText(getString(R.string.str_unavailable_prompt))
                .setConfirmText(getString(R.string.str_ok));
        unsupportAreaDialog.setOnConfirmListener(this::finish);
        unsupportAreaDialog.setOnDismissListener(this::finish);
        unsupportAreaDialog.setShadowBgColor(R.color.color_4D000000)
                .show();
    }

    /**
     * Offered while connecting. Confirming sets flagCancelConn before the delayed disconnect, so
     * the resulting DISCONNECT is treated as a cancel rather than a failure.
     */
    private void showCancelConnDialog() {
        if (cancelConnDialog!=null && cancelConnDialog.isShow()) {
            return;
        }

        cancelConnDialog = new AlternativeDialog(this);
        new XPopup.Builder(this)
                .maxWidth(DimenUtils.dp2px(this, 275))
                .maxHeight(DimenUtils.dp2px(this, 166))
                .isDestroyOnDismiss(true)
                .autoDismiss(true)
                .isLightStatusBar(true)
                .hasNavigationBar(false)
                .dismissOnTouchOutside(true)
                .asCustom(cancelConnDialog);
        cancelConnDialog.setContentText(getString(R.string.str_cancel_connecting_prompt))
                .setCancelText(getString(R.string.str_cancel))
                .setConfirmText(getString(R.string.str_disconnect));
        cancelConnDialog.setOnConfirmListener(() -> {
            flagCancelConn = true;
            cancelConnDialog.postDelayed(() -> {
                disconnect();
            }, 150);
        });
        cancelConnDialog.setShadowBgColor(R.color.color_4D000000)
                .show();
    }

    /**
     * Offered while connected; confirming disconnects after a 200 ms delay, and connStatusChange
     * then decides whether the report opens.
     */
    private void showDisconnDialog() {
        if (disconnConnDialog!=null && disconnConnDialog.isShow()) {
            return;
        }

        disconnConnDialog = new AlternativeDialog(this);
        new XPopup.Builder(this)
                .maxWidth(DimenUtils.dp2px(this, 275))
                .maxHeight(DimenUtils.dp2px(this, 166))
                .isDestroyOnDismiss(true)
                .autoDismiss(true)
                .isLightStatusBar(true)
                .hasNavigationBar(false)
                .dismissOnTouchOutside(true)
                .asCustom(disconnConnDialog);
        disconnConnDialog.setContentText(getString(R.string.str_disconnect_prompt))
                .setCancelText(getString(R.string.str_cancel))
                .setConfirmText(getString(R.string.str_disconnect));
        disconnConnDialog.setOnConfirmListener(() -> {
            disconnConnDialog.postDelayed(() -> {
                disconnect();
            }, 200);
        });
        disconnConnDialog.setShadowBgColor(R.color.color_4D000000)
                .show();
    }

    private void showConnFailDialog() {
        // Failures seen while this screen is not resumed show no dialog, so the report is not
        // opened for them either.
        if (!isResumed) {return;}

        if (connFailDialog!=null && connFailDialog.isShow()) {
            return;
        }

        connFailDialog = new AttentionDialog(this);
        new XPopup.Builder(this)
                .maxWidth(DimenUtils.dp2px(this, 275))
                .maxHeight(DimenUtils.dp2px(this, 202))
                .isDestroyOnDismiss(true)
                .autoDismiss(true)
                .isLightStatusBar(true)
                .hasNavigationBar(false)
                .dismissOnTouchOutside(true)
                .asCustom(connFailDialog);
        connFailDialog.setTitleText(getString(R.string.str_attention))
                .setContentText(getString(R.string.str_connection_failed_prompt))
                .setConfirmText(getString(R.string.str_ok));
        // Confirming retries after 500 ms with the HOME entrance, reusing curVpsItem; dismissing
        // opens the report with ads enabled.
        connFailDialog.setOnConfirmListener(() -> handler.postDelayed(() -> startConn(ConnEntrance.HOME), 500));
        connFailDialog.setOnDismissListener(() -> turnToReportActivity(true));
        connFailDialog.setShadowBgColor(R.color.color_4D000000)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Zlog.e(TAG, "--> onDestroy");

        // Ad views in the home container are released before the animation is stopped and the
        // presenter is released.
        banAdDestroy(AdPlaceType.HOME, binding.flHomeAdContainer);
        navAdDestroy(AdPlaceType.HOME, binding.flHomeAdContainer);

        if (binding.lavHomeConnecting.isAnimating()) {
            binding.lavHomeConnecting.pauseAnimation();
            binding.lavHomeConnecting.cancelAnimation();
        }

        if (presenter != null) {
            presenter.release();
        }
    }

    private void pendingAdInit() {
        // The 300 ms delay lets the resume settle. isResumed is checked again when the task runs,
        // and clearing showHomeAd means one load per time the flag is set.
        handler.postDelayed(() -> {
            Zlog.e(TAG, "--> pendingAdInit()  isResumed="+isResumed + "  showHomeAd="+showHomeAd);
            if (!isResumed || !showHomeAd) {
                return;
            }

            adInit(AdPlaceType.HOME, binding.flHomeAdContainer);

            showHomeAd = false;

        }, 300);
    }

    /**
     * super is not called, so the back key never closes this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Zlog.e(TAG, "--> onActivityResult "+" requestCode : "+requestCode+"  resultCode : "+resultCode+"  data : "+data);

        boolean enableAd = false;
        boolean resetAd = false;
        switch (requestCode) {
            case 10002:
                // The report screen can ask for the finish ad through its result extra.
                if (resultCode == RESULT_OK && data != null) {
                    enableAd = data.getBooleanExtra("ENABLE_EXTRA_AD_FOR_REPORT", false);
                }
                resetAd = true;
                break;
            case 10001:
                // A returned server is connected after an 800 ms delay with the VPS entrance. With
                // no server returned while disconnected, the presenter's current choice is taken
                // again.
                if(resultCode == RESULT_OK && data != null) {
                    VpsItemBean vpsItem = data.getParcelableExtra("SELECTED_VPS_ITEM");
                    if (vpsItem != null) {
                        this.curVpsItem = vpsItem;
                        handler.postDelayed(() -> {
                            entranceBeforePermission = ConnEntrance.VPS;
                            startConn(ConnEntrance.VPS);
                        }, 800);
                    } else {
                        if (connStatus==VPNConnStatus.DISCONNECT && presenter!=null) {
                            this.curVpsItem = presenter.getMostPriorVpsItem();
                        }
                    }

                    enableAd = data.getBooleanExtra("ENABLE_EXTRA_AD_FOR_VPS_LIST", false);
                }
                resetAd = true;
                break;
            case 10003:
                resetAd = true;
                break;
            // Request code 1 comes from the VPN permission request. The connection resumes from the
            // entrance recorded before the request, or OTHER if none was recorded.
            case 1:
                // result of the VPN permission request
                if(resultCode == RESULT_OK) {
                    Zlog.e(TAG, "--> onActivityResult  entranceBeforePermission : "+entranceBeforePermission);
                    // A granted permission also ends the lead prompt, even if the connection then
                    // fails.
                    CalveDorApplication.setPlayLeadAnimFlag(false);

                    startConn(entranceBeforePermission==null ? ConnEntrance.OTHER : entranceBeforePermission);
                }
                break;
        }

        // The finish ad is posted, so it runs after this method and the ad reset below.
        if (enableAd) {
            handler.post(this::showFinishAd);
        }

        // onActivityResult runs before the next onResume, so re-arming showHomeAd here makes that
        // resume reload the home ad into the cleared container.
        if (resetAd) {
            navAdDestroy(AdPlaceType.HOME, binding.flHomeAdContainer);
            banAdDestroy(AdPlaceType.HOME, binding.flHomeAdContainer);
            showHomeAd = true;
        }
    }

}
