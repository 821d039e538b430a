/*
 * Actions a settings row can trigger, as held by SettingItemBean.
 */
package com.calvedor.tool.model;

public enum SettingItemType {

    RATE_US,

    FAQ,

    FEEDBACK,

    PRIVACY_POLICY,

    ABOUT_US
}
