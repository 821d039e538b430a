/*
 * Lists VPN servers supplied by VpsListPresenter and returns the user's choice to the calling page
 * through setResult. The list starts from getDefaultVpsList, whose callback may refill it later,
 * and onDatasChanged delivers the results of a refresh. Refreshing by pull-down or by button while
 * a VPN is connected first asks the user to confirm a disconnect. Picking a different server while
 * connected first asks to confirm a switch. Every exit carries ENABLE_EXTRA_AD_FOR_VPS_LIST, which
 * is true only when config allows it and no new server was chosen. Returns through
 * backWithItemAndAd also carry SELECTED_VPS_ITEM.
 */
package com.calvedor.tool.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calvedor.tool.R;
import com.calvedor.tool.databinding.ActivityVpsListBinding;
import com.calvedor.tool.mgr.BuryPointManager;
import com.calvedor.tool.mgr.GlobalConfigManager;
import com.calvedor.tool.mgr.VpsManager;
import com.calvedor.tool.model.VpsItemBean;
import com.calvedor.tool.presenter.VpsListPresenter;
import com.calvedor.tool.util.ContextUtil;
import com.calvedor.tool.util.DimenUtils;
import com.calvedor.tool.util.Tlog;
import com.calvedor.tool.util.Zlog;
import com.calvedor.tool.view.adapter.VpsListAdapter;
import com.calvedor.tool.view.dialog.AlternativeDialog;
import com.calvedor.tool.view.dialog.LoadingDialog;
import com.calvedor.tool.widget.recyclerview.InterfaceOnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 探测页-VPN服务器列表页
 */
public class VpsListActivity extends BaseActivity implements InterfaceOnItemClickListener<VpsListAdapter.VpsHolder>, VpsListPresenter.OnDatasChangedListener {
    private ActivityVpsListBinding binding;
    private VpsListPresenter presenter;
    /**
     * 服务器列表数据适配器
     */
    private VpsListAdapter vpsListAdapter;
    private LoadingDialog loadingDialog;
    private AlternativeDialog disconnVpnDialog;
    private AlternativeDialog switchVpnDialog;

    /**
     * Both types run the same steps in refresh; the type only matters when the disconnect dialog
     * is cancelled or dismissed, because only a pull-down leaves the refresh indicator running.
     */
    private final static int REFRESH_TYPE_PULL_DOWN = 0; // 下拉刷新
    private final static int REFRESH_TYPE_CLICK = 1; // 点击刷新

    /**
     * Load more is disabled in initView, so onLoadMore only logs.
     */
    private final OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            Zlog.e(TAG, "-->   onLoadMore()");
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            Zlog.e(TAG, "-->   onRefresh()");
            if (null == presenter) {
                return;
            }
            // While connected, nothing refreshes until the user confirms the disconnect dialog.
            if (presenter.hasConnected()) {
                // 下拉刷新服务器列表数据时，如果已经连接了VPN，则显示断开VPN的二次确认弹窗
                showDisconnVpnDialog(REFRESH_TYPE_PULL_DOWN);
            } else {
                refresh(REFRESH_TYPE_PULL_DOWN);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "VpsListActivity";
        ImmersionBar.with(this)
                .navigationBarColor(R.color.transparent)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        binding = ActivityVpsListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        presenter = new VpsListPresenter(this);
        presenter.setOnDatasChangedListener(this);
        initView();

        // 曝光-VPN服务器列表页
        BuryPointManager.getInstance().buryForExposeVpsPage();
    }

    private void initView() {
        // 下拉刷新服务器列表数据
        binding.srlVpsList.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
        // 禁止上拉加载
        binding.srlVpsList.setEnableLoadMore(false);
        // 服务器列表
        binding.rlVpsList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with the list returned now, and the callback may refill it later. The
        // null check on vpsListAdapter covers a call that arrives before this constructor returns
        // and the field is assigned.
        vpsListAdapter = new VpsListAdapter(presenter.getDefaultVpsList(new VpsManager.VpsListCallback() {
            @Override
            public void onChanged(List<VpsItemBean> list) {
                if (ContextUtil.checkContextValid(VpsListActivity.this)) {
                    if (null != vpsListAdapter) {
                        vpsListAdapter.fillList(list);
                    }
                }
            }

            @Override
            public boolean keep() {
                return false;
            }
        }), this, this);
        binding.rlVpsList.setAdapter(vpsListAdapter);
        // 返回上一页
        binding.ivVpsListBack.setOnClickListener(view -> backWithAd());
        // 刷新服务器列表数据
        binding.ivVpsListRefresh.setOnClickListener(view -> {
            if (null == presenter) {
                return;
            }
            if (presenter.hasConnected()) {
                showDisconnVpnDialog(REFRESH_TYPE_CLICK);
            } else {
                refresh(REFRESH_TYPE_CLICK);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 下拉刷新服务器列表数据
     */
    private void refreshData() {
        // The pull indicator is stopped before the presenter is asked for data, so while loading
        // only the loading dialog shows progress.
        if (binding.srlVpsList.isRefreshing()) {
            binding.srlVpsList.finishRefresh();
        }
        if (null != presenter) {
            presenter.refreshData();
        }
    }

    /**
     * 服务器列表数据发生变化了
     * @param items
     */
    @Override
    public void onDatasChanged(List<VpsItemBean> items) {
        Zlog.e(TAG, "-->  onDatasChanged items : " + items);
        // Ignores late results after the UI is destroyed. Otherwise it stops any refresh
        // indicator, hides the loading dialog and refills the adapter.
        if (ContextUtil.isUiDestroyed(this)) {
            return;
        }
        if (binding.srlVpsList.isRefreshing()) {
            binding.srlVpsList.finishRefresh();
        }
        hideLoadingAnim();
        if (null != vpsListAdapter) {
            vpsListAdapter.fillList(items);
        }
    }

    /**
     * 点击服务器列表项
     * @param position
     * @param holder
     */
    @Override
    public void onItemClick(int position, VpsListAdapter.VpsHolder holder) {
        if (null == presenter || null == holder.data) {
            return;
        }
        // 当下拉刷新服务器列表数据时，禁止点击服务器列表项
        if (binding.srlVpsList.isRefreshing()) {
            Zlog.e(TAG, "--> onItemClick forbidden !!! because of refreshing");
            return;
        }

        Zlog.e(TAG, "--> onItemClick holder.data : " + holder.data);
        // 如果点击的服务器列表项是当前已经连接的VPN项
        boolean isConnectedItem = presenter.isConnectedItem(holder.data);
        Zlog.e(TAG, "--> onItemClick isConnectedItem : " + isConnectedItem);
        if (isConnectedItem) {
            // VPN无变化，则直接返回上一页(探测页)
            backWithItemAndAd(null);
            return;
        }
        VpsItemBean connectedItem = presenter.getConnectItem();
        Zlog.e(TAG, "--> onItemClick connectedItem : " + connectedItem);
        // 如果没有连接VPN，则直接返回上一页(探测页)
        if (presenter.hasConnected() && null != connectedItem) {
            showSwitchVpnDialog(connectedItem, holder.data);
        } else {
            backWithItemAndAd(holder.data);
        }
    }

    /**
     * 显示加载中动画
     */
    private void showLoadingAnim() {
        // Does nothing while a dialog is already showing; otherwise a fresh dialog is built, since
        // isDestroyOnDismiss discards the old one.
        if (loadingDialog != null && loadingDialog.isShow()) {
            return;
        }
        loadingDialog = new LoadingDialog(this);
        XPopup.Builder builder = new XPopup.Builder(this)
                .maxWidth(DimenUtils.dp2px(this, 115))
                .maxHeight(DimenUtils.dp2px(this, 115))
                .isDestroyOnDismiss(true)
                .autoDismiss(true)
                .isLightStatusBar(true)
                .hasNavigationBar(false)
                .dismissOnTouchOutside(false);
        builder.asCustom(loadingDialog);
        loadingDialog.setShadowBgColor(R.color.transparent).show();
    }

    /**
     * 隐藏加载中动画
     */
    private void hideLoadingAnim() {
        if (loadingDialog != null && loadingDialog.isShow()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 刷新服务器列表数据(点击刷新或者下拉刷新)
     * @param refreshType：1：点击刷新；0：下拉刷新
     */
    private void refresh(int refreshType) {
        // Both branches are identical; the case labels only document where the call came from.
        switch (refreshType) {
            case REFRESH_TYPE_PULL_DOWN:
                showLoadingAnim();
                refreshData();
                break;
            case REFRESH_TYPE_CLICK:
                showLoadingAnim();
                refreshData();
                break;
        }
    }

    /**
     * 显示VPN断开的二次确认弹窗
     */
    private void showDisconnVpnDialog(int refreshType) {
        if (disconnVpnDialog != null && disconnVpnDialog.isShow()) {
            return;
        }
        disconnVpnDialog = new AlternativeDialog(this);
        XPopup.Builder builder = new XPopup.Builder(this)
                .maxWidth(DimenUtils.dp2px(this, 275))
                .maxHeight(DimenUtils.dp2px(this, 166))
                .isDestroyOnDismiss(true)
                .autoDismiss(true)
                .isLightStatusBar(true)
                .hasNavigationBar(false)
                .dismissOnTouchOutside(true);
        builder.asCustom(disconnVpnDialog);
        disconnVpnDialog
                .setContentText(getString(R.string.str_disconn_vpn_prompt))
                .setCancelText(getString(R.string.str_cancel))
                .setConfirmText(getString(R.string.str_refresh));
        // Disconnects first, then refreshes with the same type. Cancel and dismiss only stop the
        // pull indicator, because a click refresh never starts one.
        disconnVpnDialog.setOnConfirmListener(() -> {
            disconnect();
            refresh(refreshType);
        });
        disconnVpnDialog.setOnCancleListener(() -> {
            if (refreshType == REFRESH_TYPE_PULL_DOWN && binding.srlVpsList.isRefreshing()) {
                binding.srlVpsList.finishRefresh();
            }
        });
        disconnVpnDialog.setOnDismissListener(() -> {
            if (refreshType == REFRESH_TYPE_PULL_DOWN && binding.srlVpsList.isRefreshing()) {
                binding.srlVpsList.finishRefresh();
            }
        });
        disconnVpnDialog.setShadowBgColor(R.color.color_4D000000).show();
    }

    /**
     * 显示VPN切换的二次确认弹窗
     */
    private void showSwitchVpnDialog(VpsItemBean connectedBean, VpsItemBean targetBean) {
        if (switchVpnDialog != null && switchVpnDialog.isShow()) {
            return;
        }
        // The prompt is formatted with the current server's country code first and the target's
        // second.
        String prompt = getString(R.string.str_switch_vpn_prompt, connectedBean.getCountryCode(), targetBean.getCountryCode());
        switchVpnDialog = new AlternativeDialog(this);
        XPopup.Builder builder = new XPopup.Builder(this)
                .maxWidth(DimenUtils.dp2px(this, 275))
                .maxHeight(DimenUtils.dp2px(this, 166))
                .isDestroyOnDismiss(true)
                .autoDismiss(true)
                .isLightStatusBar(true)
                .hasNavigationBar(false)
                .dismissOnTouchOutside(true);
        builder.asCustom(switchVpnDialog);
        switchVpnDialog
                .setContentText(prompt)
                .setCancelText(getString(R.string.str_cancel))
                .setConfirmText(getString(R.string.str_reconnect));
        // Disconnects the current VPN and returns the target. No cancel listener is set, so
        // cancelling just closes the dialog.
        switchVpnDialog.setOnConfirmListener(() -> {
            disconnect();
            backWithItemAndAd(targetBean);
        });
        switchVpnDialog.setShadowBgColor(R.color.color_4D000000).show();
    }

    /**
     * 返回上一页(VPN探测页)
     * @param item：点击的服务器列表项item，如果为空则说明当前切换后的VPN和上次断开VPN是一致的，否则是不同VPN之间的切换
     */
    private void backWithItemAndAd(VpsItemBean item) {
        // If the context is no longer valid, it returns without setting a result or finishing.
        if (!ContextUtil.checkContextValid(this)) {
            return;
        }
        Intent backIntent = new Intent();
        // 选择的服务器列表项
        backIntent.putExtra("SELECTED_VPS_ITEM", item);
        // 仅当VPN未发生变化(item为null)时，才可能显示额外广告
        boolean enableExtraAdAtVpsList = GlobalConfigManager.getInstance().checkEnableExtraAdAtVpsList() && (item == null);
        Zlog.e(TAG, "--> backWithItemAndAd()  enableExtraAdAtVpsList : " + enableExtraAdAtVpsList);
        Tlog.d("服务器列表页返回时" + (enableExtraAdAtVpsList ? "需要" : "不需要") + "显示额外广告");
        backIntent.putExtra("ENABLE_EXTRA_AD_FOR_VPS_LIST", enableExtraAdAtVpsList);
        setResult(Activity.RESULT_OK, backIntent);
        finish();
    }

    private void backWithAd() {
        // Unlike backWithItemAndAd, this path puts no SELECTED_VPS_ITEM extra, and the extra-ad
        // flag depends only on config.
        Intent backIntent = new Intent();
        boolean enableExtraAdAtVpsList = GlobalConfigManager.getInstance().checkEnableExtraAdAtVpsList();
        Zlog.e(TAG, "--> backWithAd()  enableExtraAdAtVpsList : " + enableExtraAdAtVpsList);
        Tlog.d("服务器列表页返回时" + (enableExtraAdAtVpsList ? "需要" : "不需要") + "显示额外广告");
        backIntent.putExtra("ENABLE_EXTRA_AD_FOR_VPS_LIST", enableExtraAdAtVpsList);
        setResult(Activity.RESULT_OK, backIntent);
        finish();
    }

    /**
     * 断开VPN的连接
     */
    private void disconnect() {
        if (null == presenter) {
            return;
        }
        // The null guard lets the dialog confirm handlers call this safely even without a
        // presenter.
        presenter.disconnect();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy, before the exit event is recorded.
        if (null != presenter) {
            presenter.release();
        }

        // 返回-VPN服务器列表页
        BuryPointManager.getInstance().buryForBackFromVpsPage();
    }

    @Override
    public void onBackPressed() {
        // super is not called; backWithAd sets the result and finishes the activity.
        backWithAd();
    }
}
