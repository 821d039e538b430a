/*
 * Server entry for the server list. Gson fills the server fields from JSON, while the ping,
 * selection and free flags are set at run time. It is Parcelable so entries can pass between
 * Android components, and the parcel carries every field, including the run-time ones that JSON
 * skips. The Parcel constructor and writeToParcel must list fields in the same order and types,
 * because a parcel stores values by position only.
 */
package com.calvedor.tool.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VpsItemBean implements Parcelable {
    @SerializedName("flowAlias")
    private String alias;
    @SerializedName("flowVpsIp")
    private String ip;
    @SerializedName("flowCountryShortName")
    private String countryCode;
    @SerializedName("flowCity")
    private String city;
    @SerializedName("flowLoadFactor")
    private int loadFactor;
    @SerializedName("flowGroupName")
    private String group;
    @SerializedName("flowOsType")
    private String osType;
    @SerializedName("flowCountryFullName")
    private String country;
    /**
     * Ports are kept as text exactly as sent; nothing in this class parses them.
     */
    @SerializedName("flowOpenVpnPorts")
    private String ovPort;
    @SerializedName("flowTports")
    private String ikev2Port;

    @SerializedName("passWord")
    private String passWord;
    @SerializedName("userName")
    private String userName;
    @SerializedName("encryptPort")
    private String encryptPort;
    /**
     * Last JSON-backed field; Gson skips the transient fields below when reading and when writing.
     */
    @SerializedName("icon")
    private String icon;

    // ping 延迟
    private transient long pingValue;
    // 是否选中
    private transient boolean selected;
    // 是否为 free vps
    private transient boolean free;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public long getPingValue() {
        return pingValue;
    }

    public void setPingValue(long pingValue) {
        this.pingValue = pingValue;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getLoadFactor() {
        return loadFactor;
    }

    public void setLoadFactor(int loadFactor) {
        this.loadFactor = loadFactor;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getOvPort() {
        return ovPort;
    }

    public void setOvPort(String ovPort) {
        this.ovPort = ovPort;
    }

    public String getIkev2Port() {
        return ikev2Port;
    }

    public void setIkev2Port(String ikev2Port) {
        this.ikev2Port = ikev2Port;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public String getPassWord() {
        return passWord;
    }

    public String getUserName() {
        return userName;
    }

    public String getEncryptPort() {
        return encryptPort;
    }

    @Override
    public String toString() {
        return "VpsItemBean{" +
                "alias='" + alias + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", ip='" + ip + '\'' +
                ", osType='" + osType + '\'' +
                ", pingValue=" + pingValue +
                ", selected=" + selected +
                '}';
    }

    /**
     * No-arg constructor used by Gson; every field stays at its default until it is set.
     */
    public VpsItemBean() {
    }

    /**
     * Builds an entry without Gson. loadFactor, ikev2Port, the credentials, encryptPort, icon and
     * pingValue keep their defaults, and selected starts false.
     */
    public VpsItemBean(String alias, String ip, String countryCode, String city, String group, String osType, String country, String ovPort, boolean isFree) {
        this.alias = alias;
        this.ip = ip;
        this.countryCode = countryCode;
        this.city = city;
        this.group = group;
        this.osType = osType;
        this.country = country;
        this.ovPort = ovPort;
        // free is the only transient field this constructor sets.
        this.free = isFree;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: strings with one int after
     * city, then the long ping, then two bytes for the flags.
     */
    protected VpsItemBean(Parcel in) {
        alias = in.readString();
        ip = in.readString();
        countryCode = in.readString();
        city = in.readString();
        loadFactor = in.readInt();
        group = in.readString();
        osType = in.readString();
        country = in.readString();
        ovPort = in.readString();
        ikev2Port = in.readString();
        passWord = in.readString();
        userName = in.readString();
        encryptPort = in.readString();
        icon = in.readString();
        pingValue = in.readLong();
        // Booleans travel as one byte each, and any non-zero byte reads as true.
        selected = in.readByte() != 0;
        free = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild entries, and arrays of them, when unparcelling.
     */
    public static final Creator<VpsItemBean> CREATOR = new Creator<VpsItemBean>() {
        @Override
        public VpsItemBean createFromParcel(Parcel in) {
            return new VpsItemBean(in);
        }

        @Override
        public VpsItemBean[] newArray(int size) {
            // Returns an array of the given size filled with nulls, for the framework to populate.
            return new VpsItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alias);
        dest.writeString(ip);
        dest.writeString(countryCode);
        dest.writeString(city);
        // The one int slot sits between city and group; moving it here without also moving it in
        // the reader makes every later read take the wrong bytes.
        dest.writeInt(loadFactor);
        dest.writeString(group);
        dest.writeString(osType);
        dest.writeString(country);
        dest.writeString(ovPort);
        dest.writeString(ikev2Port);
        dest.writeString(passWord);
        dest.writeString(userName);
        dest.writeString(encryptPort);
        dest.writeString(icon);
        dest.writeLong(pingValue);
        // Writes 1 for true and 0 for false, matching the != 0 check on read.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (free ? 1 : 0));
    }
}
