/*
 * Centered XPopup dialog for an app upgrade prompt, with a title, a message, and cancel and
 * confirm buttons. Chained setters store text, padding, colors and listeners. initPopupContent
 * finds the views and initPanel copies those values onto them once, so they must be set before the
 * dialog is shown. An empty cancel text hides the cancel button and gives the confirm button new
 * side margins. Button clicks run their listeners and may close the popup, and onDismiss reports
 * only closes that no button started.
 */
package com.calvedor.tool.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.calvedor.tool.R;
import com.calvedor.tool.interfaces.OnDismissListener;
import com.calvedor.tool.util.DimenUtils;
import com.calvedor.tool.util.Zlog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * APP 升级弹窗
 */
public class AppUpgradeDialog extends CenterPopupView implements View.OnClickListener {

    /**
     * Log tag passed to Zlog.
     */
    private static final String TAG = "AppUpgradeDialog";

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvConfirm;
    private String textTitle;
    private CharSequence textContent;
    private String textCancel;
    private String textConfirm;
    private int contentPaddingLeft;
    private int contentPaddingRight;
    private int contentPaddingTop;
    private int contentPaddingBottom;
    private OnCancelListener onCancelListener;
    private OnConfirmListener onConfirmListener;
    private OnDismissListener onDismissListener;
    /**
     * These color fields hold color resource ids; a value of 0 keeps the layout's color.
     */
    private int titleTextColor;
    private int confirmTextColor;
    private int contentTextColor;
    /**
     * Marks that the pending close came from a button, so onDismiss skips the dismiss listener for
     * that close.
     */
    private boolean dismissByCancelClick = false, dismissByConfirmClick = false;

    public AppUpgradeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        tvTitle = findViewById(R.id.tv_dialog_upgrade_title);
        tvContent = findViewById(R.id.tv_dialog_upgrade_content);
        tvCancel = findViewById(R.id.tv_dialog_upgrade_cancel);
        tvConfirm = findViewById(R.id.tv_dialog_upgrade_confirm);
        initPanel();
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        // Setting a click listener makes the content view clickable, so taps on it are handled by
        // it; the handler itself only writes a log line.
        contentView.setOnClickListener(v -> Zlog.e(TAG, "--> contentView onClick"));
    }

    private void initPanel() {
        // Null or empty cancel text means no cancel button: it is set GONE, and if the confirm
        // button sits in a ConstraintLayout, both of its side margins get the value
        // DimenUtils.dp2px returns for 10.
        if (TextUtils.isEmpty(textCancel)) {
            tvCancel.setVisibility(GONE);
            ViewGroup.LayoutParams lp = tvConfirm.getLayoutParams();
            if (lp instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) lp;
                clp.setMarginStart(DimenUtils.dp2px(getContext(), 10));
                clp.setMarginEnd(DimenUtils.dp2px(getContext(), 10));
                // Setting the changed params back on the view makes it lay out again with the new
                // margins.
                tvConfirm.setLayoutParams(lp);
            }
        }
        tvContent.setPadding(contentPaddingLeft, contentPaddingTop, contentPaddingRight, contentPaddingBottom);
        if (titleTextColor != 0)
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), titleTextColor));
        if (contentTextColor != 0)
            tvContent.setTextColor(ContextCompat.getColor(getContext(), contentTextColor));
        // Only the title, content and confirm colors can be set; the cancel button keeps its
        // layout color.
        if (confirmTextColor != 0) tvConfirm.setTextColor(ContextCompat.getColor(getContext(), confirmTextColor));
        tvTitle.setText(textTitle);
        tvContent.setText(textContent);
        // Text is still set on a hidden cancel button, but it shows nothing while the view is
        // GONE.
        tvCancel.setText(textCancel);
        tvConfirm.setText(textConfirm);
    }

    public AppUpgradeDialog setCancelText(String cancel) {
        textCancel = cancel;
        return this;
    }

    public AppUpgradeDialog setConfirmText(String confirm) {
        textConfirm = confirm;
        return this;
    }

    public AppUpgradeDialog setTitleText(String title) {
        textTitle = title;
        return this;
    }

    public AppUpgradeDialog setContentText(CharSequence content) {
        textContent = content;
        return this;
    }

    public AppUpgradeDialog setContentPadding(int left, int top, int right, int bottom) {
        contentPaddingLeft = left;
        contentPaddingRight = right;
        contentPaddingTop = top;
        contentPaddingBottom = bottom;
        return this;
    }

    public AppUpgradeDialog setOnCancleListener(OnCancelListener onCancleListener) {
        this.onCancelListener = onCancleListener;
        return this;
    }

    public AppUpgradeDialog setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public AppUpgradeDialog setConfirmTextColor(int confirmTextColor) {
        this.confirmTextColor = confirmTextColor;
        return this;
    }

    public AppUpgradeDialog setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        return this;
    }

    public AppUpgradeDialog setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
        return this;
    }

    public AppUpgradeDialog setShadowBgColor(@ColorRes int color) {
        XPopup.setShadowBgColor(ContextCompat.getColor(getContext(), color));
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_app_upgrade;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Cancel runs its listener and always closes the popup.
        if (viewId == R.id.tv_dialog_upgrade_cancel) {
            if (onCancelListener != null) onCancelListener.onCancel();
            dismissByCancelClick = true;
            dismiss();
        } else if (viewId == R.id.tv_dialog_upgrade_confirm) {
            if (onConfirmListener != null) onConfirmListener.onConfirm();
            // Confirm closes only when autoDismiss is on, so with it off the confirm handler runs
            // and the dialog stays open.
            if (popupInfo.autoDismiss) {
                dismissByConfirmClick = true;
                dismiss();
            }
        }
    }

    @Override
    protected void onDismiss() {
        // A close from outside the buttons has both flags false and reaches the dismiss listener;
        // a cancel close or an auto-dismissed confirm does not.
        if (onDismissListener != null && !dismissByCancelClick && !dismissByConfirmClick)
            onDismissListener.onDismiss();
        // The next show starts with no button close recorded.
        dismissByCancelClick = false;
        dismissByConfirmClick = false;
    }
}
