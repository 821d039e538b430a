/*
 * Shows the privacy summary, whose trailing "Terms and conditions." phrase becomes a colored,
 * underlined link to PrivacyPolicyDetailActivity, plus an accept button. Accepting stores
 * accept_flag in shared preferences and replaces this fragment in fl_guide_container with a
 * SplashFragment marked as a first launch. Creating the fragment records a privacy page exposure,
 * and accepting records an agree click. View setup also asks a BaseActivity host to create its
 * default notification channel and to request notification permission.
 */
package com.calvedor.tool.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvedor.tool.R;
import com.calvedor.tool.databinding.FragmentPrivacyPolicyBinding;
import com.calvedor.tool.mgr.BuryPointManager;
import com.calvedor.tool.util.SharedPreferencesUtils;
import com.calvedor.tool.util.TextFormatBuilder;
import com.calvedor.tool.view.activity.BaseActivity;
import com.calvedor.tool.view.activity.PrivacyPolicyDetailActivity;

public class PrivacyPolicyFragment extends BaseFragment {

    /**
     * Must match the end of str_pravicy_policy_summary exactly, because the span covers the last
     * sClickableText.length() characters of that string.
     */
    private static final String sClickableText = "Terms and conditions.";

    private FragmentPrivacyPolicyBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BuryPointManager.getInstance().buryForExposePrivacyPage();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected View getRoot(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        binding = FragmentPrivacyPolicyBinding.inflate(layoutInflater,viewGroup,false);
        return binding.getRoot();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        String policySummary = getString(R.string.str_pravicy_policy_summary);
        TextFormatBuilder tff = new TextFormatBuilder(policySummary);
        // Example: with a 100-character summary and this 21-character phrase, the spans cover
        // indices 79 to 100.
        int start = policySummary.length() - sClickableText.length();
        int end = policySummary.length();
        SpannableStringBuilder ssb = tff.formatTextColor(Color.parseColor("#5FEA89"), start, end)
                .formatTextUnderline(start, end)
                .formatTextClickable(view1 -> turnToDetailActivity(), start, end)
                .complete();

        binding.tvPpSummary.setText(ssb);
        // LinkMovementMethod delivers taps to the clickable span; without it the link text does
        // not respond.
        binding.tvPpSummary.setMovementMethod(LinkMovementMethod.getInstance());

        binding.tvPpAccept.setOnClickListener(view1 -> {
            SharedPreferencesUtils.getInstance().setParam(activity.getApplicationContext(), "accept_flag", true);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            SplashFragment splashFragment = new SplashFragment();
            Bundle bundle = new Bundle();
            // SplashFragment.onCreate reads this key into flagFirstLaunch.
            bundle.putBoolean("FIRST_LAUNCH_FLAG",true);
            splashFragment.setArguments(bundle);
            transaction.replace(R.id.fl_guide_container,splashFragment,"SplashFragment");
            transaction.commit();
            // Forces the pending replace to run now instead of on a later main-thread pass.
            fragmentManager.executePendingTransactions();
            BuryPointManager.getInstance().buryForClickPrivacyAgree();
        });

        // Only hosts that extend BaseActivity get the notification channel and the permission
        // request.
        if(activity instanceof BaseActivity){
            ((BaseActivity)activity).createDefaultNotificationChannel();
            ((BaseActivity)activity).askNotificationPermission();
        }

    }

    private void turnToDetailActivity(){
        // canTurningAct keeps repeated taps from opening several detail screens until onResume
        // resets the flag.
        if(canTurningAct()){
            Intent intent = new Intent(activity, PrivacyPolicyDetailActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding together with the view so the destroyed view hierarchy is not kept.
        binding = null;
    }
}
