/*
 * Launch screen that adds one fragment to fl_guide_container, chosen by a stored consent flag. If
 * the flag "accept_flag" is true the fragment is SplashFragment, otherwise it is
 * PrivacyPolicyFragment. The activity registers for global config updates in onCreate and
 * unregisters in onDestroy, but its callback only logs. Back is ignored, so the screen is left
 * only through what the fragments do.
 */
package com.calvedor.tool.view.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvedor.tool.R;
import com.calvedor.tool.databinding.ActivityGuideBinding;
import com.calvedor.tool.mgr.GlobalConfigManager;
import com.calvedor.tool.model.GlobalConfigBean;
import com.calvedor.tool.util.SharedPreferencesUtils;
import com.calvedor.tool.util.Zlog;
import com.calvedor.tool.view.fragment.PrivacyPolicyFragment;
import com.calvedor.tool.view.fragment.SplashFragment;
import com.gyf.immersionbar.ImmersionBar;

public class GuideActivity extends BaseActivity implements GlobalConfigManager.OnGlobalConfigUpdatedListener{
    private ActivityGuideBinding binding;
    /**
     * Read once from preferences when the first fragment is added. It is never updated while the
     * activity lives.
     */
    private boolean accepted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "GuideActivity";
        Zlog.e(TAG, "--> onCreate");

        ImmersionBar.with(this).navigationBarColor(R.color.white)
                .transparentStatusBar()
                .statusBarDarkFont(true).init();

        binding = ActivityGuideBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Paired with the unregister call in onDestroy.
        GlobalConfigManager.getInstance().registerGlobalConfigUpdatedListener(this);
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    
    private void initFragment(){
        // The default is false, so on a first run, before anything is stored, the privacy policy
        // fragment is shown.
        accepted = (boolean) SharedPreferencesUtils.getInstance().getParam(getApplicationContext(), "accept_flag", false);
        Zlog.e(TAG, "--> initFragment()  accepted : " + accepted);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction t = fm.beginTransaction();
        
        if(accepted){
            // The tag names the fragment so it can be looked up through the FragmentManager.
            t.add(R.id.fl_guide_container, new SplashFragment(), "SplashFragment");
        }else{
            t.add(R.id.fl_guide_container, new PrivacyPolicyFragment(), "PrivacyPolicyFragment");
        }

        t.commit();
        // Runs the add at once instead of on a later frame, so the fragment is attached before
        // onCreate returns.
        fm.executePendingTransactions();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Zlog.e(TAG, "--> onNewIntent");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Zlog.e(TAG, "--> onResume");
    }

    /**
     * Does not call super, so the back key neither finishes this screen nor pops a fragment.
     */
    @Override
    public void onBackPressed() {
        //禁用返回键
    }

    @Override
    public void onGlobalConfigUpdated(GlobalConfigBean bean) {
        Zlog.e(TAG, "--> onGlobalConfigUpdated");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Zlog.e(TAG, "--> onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Zlog.e(TAG, "--> onRestart");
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
        GlobalConfigManager.getInstance().unregisterGlobalConfigUpdatedListener(this);
    }
}
