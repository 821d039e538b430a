/*
 * Events reported while an ad is shown: display, error, click, dismissal, expiry.
 */
package com.calvedor.tool.ad;

public interface AdDisplayCallback {
    void onDisplay();

    void onDisplayError(int errorCode, String errorMsg);

    void onClick();

    void onDismiss();

    void onExpired();
}
