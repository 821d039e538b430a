/*
 * Read-only Gson model of a server's connection credentials: a remote host, an ovpn string, a
 * strongSwan string, a user name and a password. It has no setters, so values come only from
 * deserialisation.
 */
package com.calvedor.tool.model;

import com.google.gson.annotations.SerializedName;

public class FlowCertBean {
    @SerializedName("flowRemoteHost")
    private String hostId;
    @SerializedName("flowOvpn")
    private String ovpn;
    @SerializedName("flowPassword")
    private String pwd;
    @SerializedName("flowStrongswan")
    private String strongSwan;
    @SerializedName("flowUserName")
    private String userName;

    public String getUserName() {
        return userName;
    }

    public String getPwd() {
        return pwd;
    }

    public String getHostId() {
        return hostId;
    }

    public String getStrongSwan() {
        return strongSwan;
    }

    public String getOvpn() {
        return ovpn;
    }
}
