package com.calvedor.tool.model;

import com.google.gson.annotations.SerializedName;

/**
 * One ad source of a place from the remote config: the ad format ("start", "int", "ban", "nav")
 * and the ad unit id. An empty id makes AdManager skip the item.
 */
public class AdItemBean {
    @SerializedName("flowAdType")
    private String type;
    @SerializedName("flowAdId")
    private String id;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "AdItemBean{" +
                "type='" + type + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
