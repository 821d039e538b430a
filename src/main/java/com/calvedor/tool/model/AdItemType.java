/*
 * Maps ad format keys from config strings, such as "int", to enum constants and back.
 */
package com.calvedor.tool.model;

import androidx.annotation.Nullable;

public enum AdItemType {

    APP_OPEN_AD("start"),

    INTERSTICE_AD("int"),

    BANNER_AD("ban"),

    NATIVE_AD("nav");

    private final String type;

    AdItemType(String type) {
        this.type = type;
    }

    @Nullable
    public static AdItemType convert(String type) {
        // Linear exact match on the key; an unknown key or null returns null.
        for (AdItemType value : values()) {
            if (value.type.equals(type)) {
                return value;
            }
        }
        return null;
    }

    public String getType() {
        return type;
    }
}
