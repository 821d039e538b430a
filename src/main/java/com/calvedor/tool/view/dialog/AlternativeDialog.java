/*
 * Centered XPopup dialog with a message and two buttons, cancel and confirm, configured with
 * chained setters. The setters only store values. When XPopup creates the popup's content it runs
 * initPopupContent, which finds the three TextViews, and initPanel then copies the stored text,
 * padding and colors onto them, so every setter must be called before the dialog is shown. onClick
 * runs the matching listener and closes the popup, and onDismiss calls the dismiss listener only
 * for closes that no button started.
 */
package com.calvedor.tool.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.calvedor.tool.R;
import com.calvedor.tool.interfaces.OnDismissListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * 二选一弹窗
 */
public class AlternativeDialog extends CenterPopupView implements View.OnClickListener {

    private TextView tvContent;
    private TextView tvCancle;
    private TextView tvConfirm;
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
     * These color fields hold color resource ids; 0 means keep the layout's own color.
     */
    private int cancleTextColor;
    private int confirmTextColor;
    private int contentTextColor;
    /**
     * Set just before a button calls dismiss, so onDismiss can tell a button close from any other
     * close.
     */
    private boolean dismissByConfirmClick = false, dismissByCancelClick = false;

    public AlternativeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        tvContent = findViewById(R.id.tv_dialog_alternative_content);
        tvCancle = findViewById(R.id.tv_dialog_alternative_cancel);
        tvConfirm = findViewById(R.id.tv_dialog_alternative_confirm);
        initPanel();
        tvConfirm.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
    }

    private void initPanel() {
        // Padding is applied in pixels as given; without a setContentPadding call all four sides
        // are 0.
        tvContent.setPadding(contentPaddingLeft, contentPaddingTop, contentPaddingRight, contentPaddingBottom);
        if (contentTextColor != 0)
            tvContent.setTextColor(ContextCompat.getColor(getContext(), contentTextColor));
        if (confirmTextColor != 0) tvConfirm.setTextColor(ContextCompat.getColor(getContext(), confirmTextColor));
        if (cancleTextColor != 0) tvCancle.setTextColor(ContextCompat.getColor(getContext(), cancleTextColor));
        // A null text leaves the view empty, since TextView shows null as empty text.
        tvContent.setText(textContent);
        tvCancle.setText(textCancel);
        tvConfirm.setText(textConfirm);
    }

    public AlternativeDialog setContentText(CharSequence content) {
        textContent = content;
        return this;
    }

    public AlternativeDialog setCancelText(String cancel) {
        textCancel = cancel;
        return this;
    }

    public AlternativeDialog setConfirmText(String confirm) {
        textConfirm = confirm;
        return this;
    }

    public AlternativeDialog setContentPadding(int left, int top, int right, int bottom) {
        contentPaddingLeft = left;
        contentPaddingRight = right;
        contentPaddingTop = top;
        contentPaddingBottom = bottom;
        return this;
    }

    public AlternativeDialog setOnCancleListener(OnCancelListener onCancleListener) {
        this.onCancelListener = onCancleListener;
        return this;
    }

    public AlternativeDialog setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

    /**
     * Returns void unlike the other setters, so it has to be the last call of a chain.
     */
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public AlternativeDialog setCancleTextColor(int cancleTextColor) {
        this.cancleTextColor = cancleTextColor;
        return this;
    }

    public AlternativeDialog setConfirmTextColor(int confirmTextColor) {
        this.confirmTextColor = confirmTextColor;
        return this;
    }

    public AlternativeDialog setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
        return this;
    }

    /**
     * Resolves the color resource and passes it to a static XPopup setter at once, instead of
     * storing it on this dialog.
     */
    public AlternativeDialog setShadowBgColor(@ColorRes int color) {
        XPopup.setShadowBgColor(ContextCompat.getColor(getContext(), color));
        return this;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Cancel always closes the popup, after its listener has run.
        if (viewId == R.id.tv_dialog_alternative_cancel) {
            if (onCancelListener != null) onCancelListener.onCancel();
            dismissByCancelClick = true;
            dismiss();
        } else if (viewId == R.id.tv_dialog_alternative_confirm) {
            if (onConfirmListener != null) onConfirmListener.onConfirm();
            // Confirm closes only when the popup's autoDismiss option is on. Otherwise the dialog
            // stays open and the flag stays false.
            if (popupInfo.autoDismiss) {
                dismissByConfirmClick = true;
                dismiss();
            }
        }
    }

    @Override
    protected void onDismiss() {
        // Example: with a dismiss listener set, a close not started by a button has both flags
        // false, so the listener fires; after a cancel tap one flag is true, so it does not.
        if (onDismissListener != null && !dismissByCancelClick && !dismissByConfirmClick)
            onDismissListener.onDismiss();
        // The next show starts with no button close recorded.
        dismissByCancelClick = false;
        dismissByConfirmClick = false;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_alternative;
    }
}
