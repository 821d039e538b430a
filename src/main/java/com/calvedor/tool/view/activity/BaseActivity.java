/*
 * Base activity that registers itself with AppManager on creation and removes itself on
 * destruction, and tracks resumed and paused state through the lifecycle callbacks. It also offers
 * a one-shot guard against repeated navigation, asks for the notification permission on newer
 * platform versions, and creates one default notification channel per process.
 */
package com.calvedor.tool.view.activity;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.calvedor.tool.mgr.AppManager;

public class BaseActivity extends AppCompatActivity {
    protected String TAG = "BaseActivity";


    protected boolean isPaused = false;
    protected boolean isResumed = false;

    /**
     * Static, so every activity instance shares it: once any of them creates the channel, later
     * calls skip it.
     */
    protected static boolean hasCreatedChannel = false;

    private boolean turningAct = false;

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        isPaused = false;
        // Re-arms the navigation guard each time the activity returns to the foreground.
        turningAct = false;
    }

    /**
     * Returns true on the first call and false after that (true, false, false…) until onResume or
     * setTurningAct(false) clears the flag.
     */
    public boolean canTurningAct() {
        boolean canTurning = !turningAct;
        turningAct = true;
        return canTurning;
    }

    public void setTurningAct(boolean turningAct) {
        this.turningAct = turningAct;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        isResumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A stopped activity also reports itself as paused.
        isPaused = true;
        isResumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }

    /**
     * Registered in a field initializer, so it exists before the activity starts, as the AndroidX
     * result API requires; the outcome is only logged.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                Log.e(TAG, "-->  requestPermission POST_NOTIFICATIONS  isGranted=" + isGranted);
            });

    /**
     * 请求通知权限
     */
    public void askNotificationPermission() {
        // Requests only on API 33 and up, and only when the permission is not yet granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    /**
     * 创建默认通道
     */
    public void createDefaultNotificationChannel() {
        // Below API 26 nothing is created and hasCreatedChannel stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!hasCreatedChannel) {
                NotificationManager notificationManager =
                        getSystemService(NotificationManager.class);
                NotificationChannel channel = new NotificationChannel(
                        "default_channel_id",
                        "default_channel_name",
                        NotificationManager.IMPORTANCE_LOW
                );
                notificationManager.createNotificationChannel(channel);
                hasCreatedChannel = true;
            }
        }
    }

}
