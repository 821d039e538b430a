// Stands in for XPopup's BasePopupView (com.lxj.xpopup, a popup library not served here).
// Written from the app's dialogs: the popup is a full-window shade laid over the activity's decor
// view, holding the content inflated from getImplLayoutId() on show, after which
// initPopupContent() runs. Every close goes through dismiss(), which calls onDismiss(); a dismiss
// of a closed popup does nothing. Back presses are left to the activity.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.lxj.xpopup.XPopup;

public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo = new PopupInfo();
    /** The view inflated from getImplLayoutId(); null until the first show. */
    protected View contentView;
    private boolean showing = false;
    private WindowInsetsControllerCompat statusBarController;
    private boolean statusBarWasLight;

    public BasePopupView(@NonNull Context context) {
        super(context);
        // Taps that reach the shade were outside the content.
        setOnClickListener(v -> {
            if (popupInfo.dismissOnTouchOutside) {
                dismiss();
            }
        });
    }

    protected abstract int getImplLayoutId();

    /**
     * Inflates getImplLayoutId() into contentView and adds it; subclasses decide where it sits.
     */
    protected abstract void addContent();

    /**
     * Runs once the content is inflated; subclasses find and fill their views here.
     */
    protected void initPopupContent() {
    }

    /**
     * Runs after every close.
     */
    protected void onDismiss() {
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null) {
            return this;
        }
        if (contentView == null) {
            addContent();
            initPopupContent();
        }
        setBackgroundColor(XPopup.getShadowBgColor());
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (popupInfo.hasNavigationBar) {
            WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(decorView);
            int bottom = insets == null ? 0 : insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            setPadding(0, 0, 0, bottom);
        }
        if (popupInfo.isLightStatusBar) {
            statusBarController = WindowCompat.getInsetsController(activity.getWindow(), decorView);
            if (statusBarController != null) {
                statusBarWasLight = statusBarController.isAppearanceLightStatusBars();
                statusBarController.setAppearanceLightStatusBars(true);
            }
        }
        decorView.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (statusBarController != null) {
            statusBarController.setAppearanceLightStatusBars(statusBarWasLight);
            statusBarController = null;
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (popupInfo.isDestroyOnDismiss) {
            removeAllViews();
            contentView = null;
        }
        onDismiss();
    }

    public boolean isShow() {
        return showing;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
