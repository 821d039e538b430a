/*
 * Shows text messages in one shared toast whose view is a TextView inflated from a layout, kept in
 * static fields for all callers. show has getToast build a fresh toast, then sets the text and
 * shows it, either directly on the main thread or through Async.runOnUiThread.
 */
package com.calvedor.tool.util.toast;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.calvedor.tool.CalveDorApplication;
import com.calvedor.tool.R;
import com.calvedor.tool.util.DimenUtils;

public class ToastManager {

    private static Toast sToast;
    private static TextView sTvContent;

    public static void show(final String message) {
        // Null or empty messages return before any toast is built.
        if (message == null || message.isEmpty()) {
            return;
        }

        getToast();
        // Returns without showing anything when no text view exists yet, since the setText calls
        // below need it.
        if (sTvContent == null) {
            return;
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            sTvContent.setText(message);
            sToast.show();
        } else {
            Async.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sTvContent.setText(message);
                    sToast.show();
                }
            });
        }
    }

    /**
     * 加载显示Toast
     */
    public static void getToast() {
        // On the main thread the toast is rebuilt at once; from any other thread the rebuild is
        // queued and may not have run when this method returns.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            initToast();
        } else {
            Async.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initToast();
                }
            });
        }
    }

    private static void initToast() {
        synchronized (ToastManager.class) {
            Context appContext = CalveDorApplication.getContext();
            // Cancelling the old toast before replacing it means each call hides whatever this
            // class was still showing.
            if (sToast != null) {
                sToast.cancel();
                sToast = null;
            }
            sToast = Toast.makeText(appContext, "", Toast.LENGTH_LONG);

            sTvContent = (TextView) LayoutInflater.from(appContext).inflate(R.layout.layout_toast, null);

            sToast.setView(sTvContent);
            sToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DimenUtils.dp2px(appContext, 30));

        }
    }

}
