/*
 * Gson model of the update prompt in the global config. It holds whether the update is forced, a
 * version-code range, a package name, and the prompt's title and message. copy() gives callers a
 * separate instance, so setters called on the copy leave the parsed config unchanged.
 */
package com.calvedor.tool.model;

import com.google.gson.annotations.SerializedName;

public class AppUpgradeBean {
    @SerializedName("flowIsForce")
    private boolean force;
    /**
     * Both bounds are plain ints taken from the JSON; a missing key reads as 0.
     */
    @SerializedName("flowStartVersion")
    private int minVersion;
    @SerializedName("flowEndVersion")
    private int maxVersion;
    @SerializedName("flowPkgName")
    private String pkgName;
    @SerializedName("flowUpdateTitle")
    private String promptTitle;
    @SerializedName("flowUpdateMsg")
    private String promptMsg;

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public int getMaxVersion() {
        return maxVersion;
    }

    public void setMaxVersion(int maxVersion) {
        this.maxVersion = maxVersion;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getPromptTitle() {
        return promptTitle;
    }

    public void setPromptTitle(String promptTitle) {
        this.promptTitle = promptTitle;
    }

    public String getPromptMsg() {
        return promptMsg;
    }

    public void setPromptMsg(String promptMsg) {
        this.promptMsg = promptMsg;
    }

    @Override
    public String toString() {
        return "AppUpgradeBean{" +
                "force=" + force +
                ", minVersion=" + minVersion +
                ", maxVersion=" + maxVersion +
                ", pkgName='" + pkgName + '\'' +
                ", promptTitle='" + promptTitle + '\'' +
                ", promptMsg='" + promptMsg + '\'' +
                '}';
    }

    /**
     * Private, so only copy() uses it; Gson builds instances through the public no-arg constructor
     * instead.
     */
    private AppUpgradeBean(boolean force, int minVersion, int maxVersion, String pkgName, String promptTitle, String promptMsg) {
        this.force = force;
        this.minVersion = minVersion;
        this.maxVersion = maxVersion;
        this.pkgName = pkgName;
        this.promptTitle = promptTitle;
        this.promptMsg = promptMsg;
    }

    public AppUpgradeBean() {
    }

    /**
     * Field-by-field copy. The strings are shared but immutable, so changes made through the copy
     * never reach the original.
     */
    public AppUpgradeBean copy() {
        return new AppUpgradeBean(this.force, this.minVersion, this.maxVersion, this.pkgName, this.promptTitle, this.promptMsg);
    }
}
