/*
 * Gson model of one ad placement from the remote config: an on/off switch, the place key and the
 * list of ad sources to use there.
 */
package com.calvedor.tool.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

//广告位置: home,start,finish,report
public class AdPlaceBean {
    @SerializedName("flowAdSwitch")
    private boolean enable;
    /**
     * Place key; AdPlaceType.convert turns values such as "home" into a constant.
     */
    @SerializedName("flowAdLocation")
    private String place;
    /**
     * Null when the JSON omits the key, because Gson leaves absent fields at their defaults.
     */
    @SerializedName("flowAdSource")
    private List<AdItemBean> adItems;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public List<AdItemBean> getAdItems() {
        return adItems;
    }

    public void setAdItems(List<AdItemBean> adItems) {
        this.adItems = adItems;
    }

    @Override
    public String toString() {
        return "AdPlaceBean{" +
                "enable=" + enable +
                ", place='" + place + '\'' +
                ", adItems=" + adItems +
                '}';
    }
}
