/*
 * VPN kinds, each with an int code and a string key, and convertible from either one.
 */
package com.calvedor.tool.model;

import androidx.annotation.Nullable;

public enum VPNType {

    OPEN_VPN_TCP(1, "tcp"),

    OPEN_VPN_UDP(2, "udp"),

    /**
     * Code -1, which differs from the positive codes of the other two constants.
     */
    IKVE(-1, "ikve");

    int intType;

    String strType;

    VPNType(int intType, String strType) {
        this.intType = intType;
        this.strType = strType;
    }

    @Nullable
    public static VPNType convert(String strType) {
        for (VPNType type : values()) {
            // Returns the first match; an unknown key or null gives null.
            if (type.strType.equals(strType)) {
                return type;
            }
        }
        return null;
    }

    @Nullable
    public static VPNType convert(int intType) {
        for (VPNType type : values()) {
            // For example, 2 gives OPEN_VPN_UDP and 0 gives null.
            if (type.intType == intType) {
                return type;
            }
        }
        return null;
    }

    public int getIntType() {
        return intType;
    }

    public String getStrType() {
        return strType;
    }
}
