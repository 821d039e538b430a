/*
 * Gson-mapped holder for a server-list response, carrying a certificate version and URL plus two
 * lists of VpsItemBean entries, one free and one pro. Each field is filled from a JSON key that
 * differs from its field name.
 */
package com.calvedor.tool.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VpsItemListBean {
    /**
     * The JSON key, not the field name, decides the mapping, so renaming a field is safe but
     * changing an annotation is not.
     */
    @SerializedName("flowCertVer")
    private String vspCertVersion;
    @SerializedName("flowCertUrl")
    private String vpsCertUrl;
    @SerializedName("flowFreeServers")
    private List<VpsItemBean> freeVpsList;
    @SerializedName("flowProServers")
    private List<VpsItemBean> proVpsList;

    public String getVspCertVersion() {
        return vspCertVersion;
    }

    public void setVspCertVersion(String vspCertVersion) {
        this.vspCertVersion = vspCertVersion;
    }

    public String getVpsCertUrl() {
        return vpsCertUrl;
    }

    public void setVpsCertUrl(String vpsCertUrl) {
        this.vpsCertUrl = vpsCertUrl;
    }

    /**
     * Returns the held list itself, so callers' changes show up here; it stays null when the key
     * was absent from the JSON.
     */
    public List<VpsItemBean> getFreeVpsList() {
        return freeVpsList;
    }

    public void setFreeVpsList(List<VpsItemBean> freeVpsList) {
        this.freeVpsList = freeVpsList;
    }

    public List<VpsItemBean> getProVpsList() {
        return proVpsList;
    }

    public void setProVpsList(List<VpsItemBean> proVpsList) {
        this.proVpsList = proVpsList;
    }

    @Override
    public String toString() {
        return "VpsItemListBean{" +
                "vspCertVersion='" + vspCertVersion + '\'' +
                ", vpsCertUrl='" + vpsCertUrl + '\'' +
                ", freeVpsList=" + freeVpsList +
                ", proVpsList=" + proVpsList +
                '}';
    }
}
