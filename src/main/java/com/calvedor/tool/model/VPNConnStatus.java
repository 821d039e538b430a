/*
 * Maps status strings to three connection states; the connecting state matches the string
 * "VPN_GENERATE_CONFIG".
 */
package com.calvedor.tool.model;

import androidx.annotation.Nullable;

public enum VPNConnStatus {
    DISCONNECT("DISCONNECTED"),
    CONNECTED("CONNECTED"),
    CONNECTING("VPN_GENERATE_CONFIG");

    String status;

    VPNConnStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    @Nullable
    public static VPNConnStatus convert(String status) {
        // Case-sensitive match; an unknown string or null returns null.
        for (VPNConnStatus value : values()) {
            if (value.status.equals(status)) {
                return value;
            }
        }
        return null;
    }
}
