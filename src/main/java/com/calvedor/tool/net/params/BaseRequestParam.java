package com.calvedor.tool.net.params;

import com.calvedor.tool.CalveDorApplication;
import com.calvedor.tool.model.OSInfoBean;
import com.calvedor.tool.util.JsonUtil;

/**
 * Common request body: the device and app fields of OSInfoBean, taken when the param is built.
 * Subclasses add their own fields; toJson() writes them all.
 */
public class BaseRequestParam {
    private String platform;
    private String imei;
    private String model;
    private String mtyb;
    private int version;
    private String versionName;
    private String systemVersion;

    protected BaseRequestParam() {
        OSInfoBean osInfo = new OSInfoBean(CalveDorApplication.getContext());
        this.platform = osInfo.getPlatform();
        this.imei = osInfo.getImei();
        this.model = osInfo.getModel();
        this.mtyb = osInfo.getMtyb();
        this.version = osInfo.getVersion();
        this.versionName = osInfo.getVersionName();
        this.systemVersion = osInfo.getSystemVersion();
    }

    public String toJson() {
        return JsonUtil.javaToJson(this);
    }

    public static class Builder {
        public BaseRequestParam build() {
            return new BaseRequestParam();
        }
    }
}
