/*
 * Shows a fixed list of settings entries in a RecyclerView and routes each tap to email, another
 * screen or a rating dialog, while hosting an ad in the page's container. The entry list is built
 * once per class load from two parallel resource arrays and the enum order of SettingItemType, and
 * every instance shares it. onCreate inflates the binding before initView and the ad setup, since
 * both read views from it, and onDestroy later releases the ad from that same container. The close
 * icon and the back key both return RESULT_OK with the extra-ad flag set to false.
 */
package com.calvedor.tool.view.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calvedor.tool.R;
import com.calvedor.tool.databinding.ActivitySettingsBinding;
import com.calvedor.tool.mgr.BuryPointManager;
import com.calvedor.tool.model.AdPlaceType;
import com.calvedor.tool.model.SettingItemBean;
import com.calvedor.tool.model.SettingItemType;
import com.calvedor.tool.util.ContextUtil;
import com.calvedor.tool.util.DimenUtils;
import com.calvedor.tool.util.Zlog;
import com.calvedor.tool.view.adapter.SettingListAdapter;
import com.calvedor.tool.view.dialog.RatingDialog;
import com.calvedor.tool.widget.recyclerview.InterfaceOnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends BaseAdActivity implements InterfaceOnItemClickListener<SettingListAdapter.SettingHolder> {
    /**
     * Index i of this array, titleResIds and SettingItemType.values() describe the same entry, so
     * the three must stay in the same order and length.
     */
    private static final int[] iconResIds = {R.drawable.ic_setting_rate, R.drawable.ic_setting_faq, R.drawable.ic_setting_feedback,
            R.drawable.ic_setting_privacy, R.drawable.ic_setting_about};

    private static final int[] titleResIds = {R.string.str_rate_us, R.string.str_faq, R.string.str_feedback,
            R.string.str_pravicy_policy, R.string.str_about};

    private static final List<SettingItemBean> settingItems = new ArrayList<>();

    static {
        // This runs once when the class loads; if SettingItemType had fewer constants than
        // iconResIds has entries, values()[i] would throw and the class would fail to initialize.
        for (int i = 0; i < iconResIds.length; i++) {
            settingItems.add(new SettingItemBean(iconResIds[i], titleResIds[i], SettingItemType.values()[i]));
        }
    }

    private ActivitySettingsBinding binding;
    private RatingDialog ratingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "SettingsActivity";
        Zlog.e(TAG, "--> onCreate");
        ImmersionBar.with(this).navigationBarColor(R.color.transparent).transparentStatusBar().statusBarDarkFont(true).init();
        binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        // The ad setup is posted to the handler instead of called inline, so it runs after
        // onCreate has returned and the layout is already set.
        handler.post(() -> adInit(AdPlaceType.REPORT, binding.flSettingAdContainer));
        BuryPointManager.getInstance().buryForExposeSettingPage();
    }

    private void initView() {
        SettingListAdapter adapter = new SettingListAdapter(settingItems, this, this);
        binding.rvSettingList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvSettingList.setAdapter(adapter);
        binding.ivSettingClose.setOnClickListener(view -> backWithAd());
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
    }

    @Override
    public void onItemClick(int position, SettingListAdapter.SettingHolder holder) {
        Zlog.e(TAG, "--> onItemClick holder.type: " + holder.type);
        // There is no default branch, so any type not listed here makes the tap do nothing; the
        // three screen launches run only when canTurningAct() returns true.
        switch (holder.type) {
            case FEEDBACK:
                ContextUtil.turnToEmail(this, "feedback@mail.example");
                break;
            case ABOUT_US:
                if (canTurningAct()) {
                    startActivity(new Intent(this, AboutActivity.class));
                }
                break;
            case FAQ:
                if (canTurningAct()) {
                    startActivity(new Intent(this, FAQActivity.class));
                }
                break;
            case PRIVACY_POLICY:
                if (canTurningAct()) {
                    startActivity(new Intent(this, PrivacyPolicyDetailActivity.class));
                }
                break;
            case RATE_US:
                showRateUsDialog();
                break;
        }
    }

    private void showRateUsDialog() {
        // This returns early while a dialog is still showing, so repeated taps never stack a
        // second one; otherwise a fresh dialog replaces the reference.
        if (null != ratingDialog && ratingDialog.isShow()) {
            return;
        }
        ratingDialog = new RatingDialog(this);
        new XPopup.Builder(this)
                .maxWidth(DimenUtils.dp2px(this, 275))
                .maxHeight(DimenUtils.dp2px(this, 240))
                .isDestroyOnDismiss(true)
                .autoDismiss(true)
                .isLightStatusBar(true)
                .hasNavigationBar(false)
                .dismissOnTouchOutside(true)
                .asCustom(ratingDialog);
        ratingDialog.setRatingCallback((andRatingBar, rating, isFromUser) -> {
            Zlog.e(TAG, "--> onRating rating: " + rating);
            // A rating of 4 or more opens the store page for this app's own package, and a rating
            // of 3 skips the store; either way the dialog closes 500 ms later.
            if (rating >= 4) {
                ContextUtil.turnToAppStore(this, this.getPackageName());
            }
            ratingDialog.postDelayed(this::hideRateUsDialog, 500);
        });
        ratingDialog.setShadowBgColor(R.color.color_4D000000).show();
    }

    private void hideRateUsDialog() {
        // The check keeps the delayed call from dismissing a dialog that the user already closed
        // by touching outside.
        if (null != ratingDialog && ratingDialog.isShow()) {
            ratingDialog.dismiss();
        }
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Zlog.e(TAG, "--> onDestroy");
        // Both destroy calls target the REPORT placement and the container it was loaded into in
        // onCreate.
        banAdDestroy(AdPlaceType.REPORT, binding.flSettingAdContainer);
        navAdDestroy(AdPlaceType.REPORT, binding.flSettingAdContainer);
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is replaced entirely, so the caller receives RESULT_OK rather
        // than RESULT_CANCELED.
        backWithAd();
    }

    private void backWithAd() {
        Intent intent = new Intent();
        intent.putExtra("ENABLE_EXTRA_AD_FOR_SETTING", false);
        setResult(RESULT_OK, intent);
        finish();
    }
}
