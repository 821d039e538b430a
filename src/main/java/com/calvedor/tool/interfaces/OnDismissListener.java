package com.calvedor.tool.interfaces;

/**
 * dismiss回调
 */
public interface OnDismissListener {
    /**
     * dismiss后回调
     */
    void onDismiss();
}
