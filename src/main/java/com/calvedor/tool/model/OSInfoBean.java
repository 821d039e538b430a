/*
 * Snapshot of device and app details gathered from OSUtils when built; platform stays "android"
 * unless a setter changes it. Every value is read once in the constructor. Later changes on the
 * device are not seen until a new instance is made.
 */
package com.calvedor.tool.model;

import android.content.Context;

import com.calvedor.tool.util.OSUtils;

public final class OSInfoBean{
    /**
     * Set when the field is initialised; the constructor never touches it.
     */
    private String platform = "android";
    private String imei;
    private String model;
    private String mtyb;
    private int version;
    private String versionName;
    private String systemVersion;

    /**
     * Needs a Context for the IMEI and app version lookups; the model, brand and system version
     * are read without one.
     */
    public OSInfoBean(Context context) {
        this.imei = OSUtils.getImei(context);
        this.model = OSUtils.getSystemModel();
        this.mtyb = OSUtils.getDeviceBrand();
        this.version = OSUtils.getAPPVersionCode(context);
        this.versionName = OSUtils.getAPPVersionName(context);
        this.systemVersion = OSUtils.getSystemVersion();
    }

    public String getVersionName() {
        return versionName;
    }

    public String getModel() {
        return model;
    }

    public int getVersion() {
        return version;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMtyb() {
        return mtyb;
    }

    public void setMtyb(String mtyb) {
        this.mtyb = mtyb;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }
}
