/*
 * Shows an animation screen for three seconds, then opens SpeedDetailActivity and finishes itself
 * so the back key does not return here. onDestroy drops the pending hand-off if the screen closes
 * early.
 */
package com.calvedor.tool.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calvedor.tool.databinding.ActivitySpeedAnimBinding;

public class SpeedAnimActivity extends BaseActivity {
    ActivitySpeedAnimBinding activitySpeedAnimBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activitySpeedAnimBinding = ActivitySpeedAnimBinding.inflate(getLayoutInflater());
        View view = activitySpeedAnimBinding.getRoot();
        setContentView(view);

        // The hand-off runs on the base class handler, which is why onDestroy can cancel it by
        // clearing that handler's queue.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SpeedAnimActivity.this, SpeedDetailActivity.class);
                startActivity(intent);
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
