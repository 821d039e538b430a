// Stand-in for the Google Mobile Ads SDK (ad service, not served here): plain local ads, no network.
package com.google.android.gms.ads;

/** Why an ad failed to load or to show. */
public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", message='" + message + "', domain='" + domain + "'}";
    }
}
