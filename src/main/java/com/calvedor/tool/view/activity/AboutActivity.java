/*
 * Shows the about screen with a white status bar, dark status icons and a transparent navigation
 * bar. It inflates its view binding, fills the version line from the installed version name and
 * finishes when the back icon is tapped.
 */
package com.calvedor.tool.view.activity;

import android.os.Bundle;

import com.blankj.utilcode.util.AppUtils;
import com.calvedor.tool.R;
import com.calvedor.tool.databinding.ActivityAboutBinding;
import com.gyf.immersionbar.ImmersionBar;

/**
 * About screen: logo, app name and the installed version name; back closes it.
 */
public class AboutActivity extends BaseActivity {

    private ActivityAboutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "AboutActivity";

        ImmersionBar.with(this).navigationBarColor(R.color.transparent)
                .statusBarColor(R.color.white).statusBarDarkFont(true)
                .init();

        binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initView();
    }

    private void initView() {
        // The installed version name, as AppUtils reports it, becomes the format argument of the
        // str_version string.
        binding.tvAboutVersion.setText(getString(R.string.str_version, AppUtils.getAppVersionName()));

        binding.ivAboutBack.setOnClickListener((view) -> {
            finish();
        });
    }
}
