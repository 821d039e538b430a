/*
 * Names the screens where ads can appear and converts the config's place key to a constant.
 */
package com.calvedor.tool.model;

import androidx.annotation.Nullable;

public enum AdPlaceType {

    // 启动加载
    START("start"),

    // 返回 home
    HOME("home"),

    // 连接成功
    FINISH("finish"),

    // 报告，连接完后数据总结界面
    REPORT("report");

    private final String place;

    AdPlaceType(String place) {
        this.place = place;
    }

    @Nullable
    public static AdPlaceType convert(String place) {
        // Exact, case-sensitive match, so "Home" or null returns null.
        for (AdPlaceType value : values()) {
            if (value.place.equals(place)) {
                return value;
            }
        }
        return null;
    }

    public String getPlace() {
        return place;
    }
}
