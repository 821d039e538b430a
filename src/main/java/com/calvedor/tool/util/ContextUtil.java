/*
 * Helpers that check whether a Context can still be used for UI work, and that open an app-store
 * page or an email chooser from an activity. Both launch helpers start an activity only when the
 * BaseActivity's canTurningAct check returns true; otherwise they do nothing.
 */
package com.calvedor.tool.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.calvedor.tool.view.activity.BaseActivity;

public class ContextUtil {

    public static boolean checkContextValid(Context context) {
        if (context == null) {
            return false;
        }
        // A context that is not an activity always counts as valid. An activity counts as valid
        // only while it is neither destroyed nor finishing.
        return !(context instanceof Activity)||!isUiDestroyed((Activity) context);
    }

    public static boolean isUiDestroyed(Activity activity) {
        // A null activity counts as destroyed. Before API 17 isDestroyed is not available, so only
        // isFinishing decides.
        return null == activity || ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) ? activity.isDestroyed() : false) || activity.isFinishing();
    }


    public static void turnToAppStore(BaseActivity activity, String url) {
        if (activity.canTurningAct()) {
            Uri uri = Uri.parse("market://details?id=" + url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    public static void turnToEmail(BaseActivity activity, String email) {
        if (activity.canTurningAct()) {
            Uri uri;
            String urlString = "mailto:" + email;
            uri = Uri.parse(urlString);
            final Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            // 在邮箱输入框预填收件⼈邮箱地址
            intent.putExtra(Intent.EXTRA_EMAIL, email);
            activity.startActivity(Intent.createChooser(intent, "Select Email"));
        }
    }
}
