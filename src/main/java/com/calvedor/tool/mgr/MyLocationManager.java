/*
 * Keeps one shared record of the device's location. An asynchronous JSON request fills the record,
 * and getters for country, city and IP read it. Until a response parses, the record is null. IP
 * and city then come back null, while the country code falls back to the SIM's country and then to
 * the system locale's country.
 */
package com.calvedor.tool.mgr;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;
import com.calvedor.tool.CalveDorApplication;
import com.calvedor.tool.model.MyLocationBean;
import com.calvedor.tool.net.HttpRequestController;
import com.calvedor.tool.net.InterfaceOnResponse;
import com.calvedor.tool.util.CountryUtil;
import com.calvedor.tool.util.JsonUtil;

//根据ip查询当前定位信息
public class MyLocationManager {
    private final HttpRequestController requestController;
    /**
     * Written only from the success callback. It stays null until a response parses, and a failed
     * parse leaves the earlier value in place.
     */
    private MyLocationBean location;

    private MyLocationManager() {
        this.requestController = new HttpRequestController(CalveDorApplication.getContext());
    }

    public static MyLocationManager getInstance() {
        return SingletonHolder.instance;
    }

    // 查询当前定位信息
    public void requestMyLocation() {
        // Returns at once and the result arrives later in a callback, so getters called right
        // after this may still see the old value or null.
        requestController.getAsyn(new InterfaceOnResponse<String>() {
            @Override
            public void onSuccess(@NonNull String result, @NonNull String url) {
                try {
                    MyLocationManager.this.location = JsonUtil.fromJsonObj(result, MyLocationBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(@NonNull String url, int errCode, @Nullable String errStr) {

            }
        }, "http://ip-api.com/json", null, false, null);
    }

    //查询当前定位信息
    private MyLocationBean getLocation() {
        return location;
    }

    // 查询当前 ip
    @Nullable
    public String getCurIP() {
        MyLocationBean location = getLocation();
        return null == location ? null : location.getIp();
    }

    // 查询当前所在国家
    @Nullable
    public String getCurCountry() {
        MyLocationBean location = getLocation();
        if (null != location && !TextUtils.isEmpty(location.getCountry())) {
            return location.getCountry();
        }
        // 没有定位到国家名时按国家代码换算
        String countryCode = getCurCountryCode();
        return CountryUtil.getCountryNameByCode(countryCode);
    }

    // 查询当前所在城市
    @Nullable
    public String getCurCity() {
        MyLocationBean location = getLocation();
        return null == location ? null : location.getCity();
    }

    // 此版本是否支持 VPN 功能
    public boolean isVpnSupport() {
        // 国内版本隐藏 vpn 功能
        String countryCode = getCurCountryCode();
        // The comparison ignores case, so "cn" also hides the feature; a null code makes
        // equalsIgnoreCase false, so support stays on.
        return !"CN".equalsIgnoreCase(countryCode);
    }

    // 查询当前所在国家 code, eg: CN
    @Nullable
    public String getCurCountryCode() {
        MyLocationBean location = getLocation();
        if (null != location && !TextUtils.isEmpty(location.getCountryCode())) {
            return location.getCountryCode();
        }
        // Fallback order is the parsed country code, then the SIM's ISO code, then the system
        // locale's country; for example, no response and a SIM code of "us" gives "US".
        String code = getCodeBySim();
        return TextUtils.isEmpty(code) ? getCodeByLanguage() : code;
    }

    private static String getCodeBySim() {
        TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // Upper-cased to match the form that a locale's country code already has.
            return tm.getSimCountryIso().toUpperCase();
        } else {
            return "";
        }
    }

    private static String getCodeByLanguage() {
        // Reads the system configuration, not the app's own; a locale of en_GB yields "GB", and a
        // locale without a country yields an empty string.
        return Resources.getSystem().getConfiguration().locale.getCountry();
    }

    private static class SingletonHolder {
        /**
         * The holder class is initialised on the first getInstance call, and class initialisation
         * runs once, so exactly one manager is ever built.
         */
        private static final MyLocationManager instance = new MyLocationManager();
    }
}
