/*
 * Shows an animation layout for three seconds, then opens NetWorkDetailActivity and closes itself.
 */
package com.calvedor.tool.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.calvedor.tool.databinding.ActivityNetWorkAnimBinding;

public class NetWorkAnimActivity extends BaseActivity {
    ActivityNetWorkAnimBinding activityNetWorkAnimBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityNetWorkAnimBinding = ActivityNetWorkAnimBinding.inflate(getLayoutInflater());
        setContentView(activityNetWorkAnimBinding.getRoot());
        // Uses the inherited handler, which is cleared in onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(NetWorkAnimActivity.this, NetWorkDetailActivity.class));
                // Finishing keeps this screen out of the back stack behind the detail screen.
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A user who left during the animation doesn't get the detail screen.
        handler.removeCallbacksAndMessages(null);
    }
}
