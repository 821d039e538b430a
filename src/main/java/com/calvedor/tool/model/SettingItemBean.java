/*
 * Immutable row for a settings list: icon and title resource ids plus the action type.
 */
package com.calvedor.tool.model;

public class SettingItemBean {

    /**
     * Android resource ids, stored as given without validation.
     */
    private final int iconResId;

    private final int titleResId;

    private final SettingItemType type;

    public SettingItemBean(int iconResId, int titleResId, SettingItemType type) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.type = type;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public SettingItemType getType() {
        return type;
    }
}
