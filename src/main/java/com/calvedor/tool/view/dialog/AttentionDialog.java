/*
 * Centered XPopup notice with a title, a message and a single confirm button. Chained setters
 * store text, padding, colors and listeners, and initPanel copies them onto the views when XPopup
 * calls initPopupContent, so they must be set before the dialog is shown. A confirm tap runs its
 * listener and closes the popup if autoDismiss is on. onDismiss calls the dismiss listener only
 * when the close did not come from that tap.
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
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * 通用注意提示弹窗
 */
public class AttentionDialog extends CenterPopupView implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvConfirm;
    private String textTitle;
    private CharSequence textContent;
    private String textConfirm;
    private int contentPaddingLeft;
    private int contentPaddingRight;
    private int contentPaddingTop;
    private int contentPaddingBottom;
    private OnConfirmListener onConfirmListener;
    private OnDismissListener onDismissListener;
    /**
     * These fields hold color resource ids; 0 keeps the layout's color.
     */
    private int titleTextColor;
    private int confirmTextColor;
    private int contentTextColor;
    /**
     * True only between a confirm tap that closes the popup and the onDismiss it leads to.
     */
    private boolean dismissByConfirmClick = false;

    public AttentionDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        tvTitle = findViewById(R.id.tv_dialog_attention_title);
        tvContent = findViewById(R.id.tv_dialog_attention_content);
        tvConfirm = findViewById(R.id.tv_dialog_attention_confirm);
        initPanel();
        tvConfirm.setOnClickListener(this);
    }

    private void initPanel() {
        // Pixel padding from setContentPadding, with all four sides 0 if it was never called.
        tvContent.setPadding(contentPaddingLeft, contentPaddingTop, contentPaddingRight, contentPaddingBottom);
        if (titleTextColor != 0) tvTitle.setTextColor(ContextCompat.getColor(getContext(), titleTextColor));
        if (contentTextColor != 0)
            tvContent.setTextColor(ContextCompat.getColor(getContext(), contentTextColor));
        if (confirmTextColor != 0) tvConfirm.setTextColor(ContextCompat.getColor(getContext(), confirmTextColor));
        tvTitle.setText(textTitle);
        tvContent.setText(textContent);
        tvConfirm.setText(textConfirm);
    }

    public AttentionDialog setTitleText(String title) {
        textTitle = title;
        return this;
    }

    public AttentionDialog setContentText(CharSequence content) {
        textContent = content;
        return this;
    }

    public AttentionDialog setConfirmText(String confirm) {
        textConfirm = confirm;
        return this;
    }

    public AttentionDialog setContentPadding(int left, int top, int right, int bottom) {
        contentPaddingLeft = left;
        contentPaddingRight = right;
        contentPaddingTop = top;
        contentPaddingBottom = bottom;
        return this;
    }

    public AttentionDialog setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

    /**
     * Returns void, so it cannot be chained like the other setters.
     */
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public AttentionDialog setConfirmTextColor(int confirmTextColor) {
        this.confirmTextColor = confirmTextColor;
        return this;
    }

    public AttentionDialog setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        return this;
    }

    public AttentionDialog setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
        return this;
    }

    /**
     * Resolves the color resource and hands it to a static XPopup setter right away; nothing is
     * kept on this dialog.
     */
    public AttentionDialog setShadowBgColor(@ColorRes int color) {
        XPopup.setShadowBgColor(ContextCompat.getColor(getContext(), color));
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_attention;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The confirm button is the only view given this listener, so only its id is checked.
        if (viewId == R.id.tv_dialog_attention_confirm) {
            if (onConfirmListener != null) onConfirmListener.onConfirm();
            // With autoDismiss off the dialog stays open after confirm and the flag stays false,
            // so a later close still reaches the dismiss listener.
            if (popupInfo.autoDismiss) {
                dismissByConfirmClick = true;
                dismiss();
            }
        }
    }

    @Override
    protected void onDismiss() {
        // Example: with a dismiss listener set, a confirm tap with autoDismiss on closes without
        // calling it, while any other close calls it.
        if (onDismissListener != null && !dismissByConfirmClick)
            onDismissListener.onDismiss();
        // The next show starts with no button close recorded.
        dismissByConfirmClick = false;
    }
}
