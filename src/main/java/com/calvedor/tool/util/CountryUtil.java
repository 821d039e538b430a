package com.calvedor.tool.util;

import android.text.TextUtils;

import com.calvedor.tool.net.OkHttpClientManager;

import java.util.Locale;

public class CountryUtil {

    /**
     * Flag images are PNGs named by the lower-case two-letter country code, on the app's own flag
     * host (moved with the API hosts by OkHttpClientManager's calvedor.server setting).
     */
    private static final String FLAG_ICON_URL = "https://flags.service.example/flags/%s.png";

    /**
     * 国旗图片地址. A null or empty code gives null, so Glide falls back to its error drawable.
     */
    public static String obtainIconUrl(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        return OkHttpClientManager.resolve(String.format(Locale.US, FLAG_ICON_URL, code.trim().toLowerCase(Locale.US))).toString();
    }

    /**
     * 国家代码换算国家名, in English like the names the location lookup returns. A null or empty
     * code gives null; an unknown code comes back as given.
     */
    public static String getCountryNameByCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        return new Locale("", code.trim().toUpperCase(Locale.US)).getDisplayCountry(Locale.ENGLISH);
    }
}
