/*
 * Gson model of the remote global config. It holds feature flags, limits kept as raw strings,
 * nested lists of ad placements and connection modes, and one update prompt. The string limits are
 * never parsed here, so callers must convert them and handle null or non-numeric text. Booleans
 * absent from the JSON read as false, and lists and objects read as null. Only the three nested
 * members have setters, so other fields keep their parsed values.
 */
package com.calvedor.tool.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GlobalConfigBean {

    /**
     * The JSON key differs from the field name; the SerializedName value, not the field name, is
     * what must match the server.
     */
    @SerializedName("guide_bottom")
    private boolean forceLeadAnim;

    /**
     * Kept as the raw string sent by the server; no splitting happens here.
     */
    @SerializedName("bestCountry")
    private String priorCountries;
    /**
     * This limit and the ones below stay strings, so a value such as "30" arrives as text and must
     * be converted by whoever reads it.
     */
    @SerializedName("limitnow_time")
    private String limitVpnMaxConnDuration;
    @SerializedName("limitFlow")
    private String limitVpnFlow;
    @SerializedName("refreshnow_time")
    private String durationFetchGlobalConfig;
    @SerializedName("waitTime")
    private String splashMaxDuration;
    @SerializedName("navLimitClick")
    private String limitNativeAdClick;
    @SerializedName("extraAd_report")
    private boolean enableExtraAdAtReport;
    @SerializedName("extraAd_vpslist")
    private boolean enableExtraAdAtVpsList;
    @SerializedName("firstopen_ads_start")
    private boolean enableStartAdWhen1stLaunch;

    /**
     * Read under the key exactly as the server spells it; changing the key text would stop this
     * field from being filled.
     */
    @SerializedName("ad_request_ture")
    private String blackList;

    /**
     * Each entry is one AdPlaceBean; null when the key is absent.
     */
    @SerializedName("flowAdCfgs")
    private List<AdPlaceBean> adPlaces;
    @SerializedName("flowConnectModes")
    private List<ConnStrategy> connStrategies;
    /**
     * A single update prompt, not a list; null if the key is missing.
     */
    @SerializedName("flowUpdateCfg")
    private AppUpgradeBean upgradeInfo;

    public List<AdPlaceBean> getAdPlaces() {
        return adPlaces;
    }

    public void setAdPlaces(List<AdPlaceBean> adPlaces) {
        this.adPlaces = adPlaces;
    }

    public List<ConnStrategy> getConnStrategies() {
        return connStrategies;
    }

    public void setConnStrategies(List<ConnStrategy> connStrategies) {
        this.connStrategies = connStrategies;
    }

    public AppUpgradeBean getUpgradeInfo() {
        return upgradeInfo;
    }

    public void setUpgradeInfo(AppUpgradeBean upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }

    public String getPriorCountries() {
        return priorCountries;
    }

    public String getLimitVpnMaxConnDuration() {
        return limitVpnMaxConnDuration;
    }

    public String getLimitVpnFlow() {
        return limitVpnFlow;
    }

    public String getDurationFetchGlobalConfig() {
        return durationFetchGlobalConfig;
    }

    public String getSplashMaxDuration() {
        return splashMaxDuration;
    }

    public String getLimitNativeAdClick() {
        return limitNativeAdClick;
    }

    public boolean isEnableExtraAdAtReport() {
        return enableExtraAdAtReport;
    }

    public boolean isEnableExtraAdAtVpsList() {
        return enableExtraAdAtVpsList;
    }

    public boolean isEnableStartAdWhen1stLaunch() {
        return enableStartAdWhen1stLaunch;
    }

    public String getBlackList() {
        return blackList;
    }

    public boolean isForceLeadAnim() {
        return forceLeadAnim;
    }

    @Override
    public String toString() {
        return "GlobalConfigBean{" +
                "forceLeadAnim='" + forceLeadAnim + '\'' +
                ", priorCountries='" + priorCountries + '\'' +
                ", limitVpnMaxConnDuration='" + limitVpnMaxConnDuration + '\'' +
                ", limitVpnFlow='" + limitVpnFlow + '\'' +
                ", durationFetchGlobalConfig='" + durationFetchGlobalConfig + '\'' +
                ", splashMaxDuration='" + splashMaxDuration + '\'' +
                ", limitNativeAdClick='" + limitNativeAdClick + '\'' +
                ", enableExtraAdAtReport='" + enableExtraAdAtReport + '\'' +
                ", enableExtraAdAtVpsList=" + enableExtraAdAtVpsList +
                ", enableStartAdWhen1stLaunch=" + enableStartAdWhen1stLaunch +
                ", blackList='" + blackList + '\'' +
                ", adPlaces=" + adPlaces +
                ", connStrategies=" + connStrategies +
                ", upgradeInfo=" + upgradeInfo +
                '}';
    }
}
