/*
 * Gson model of an IP location response. Each field accepts either of two key spellings, so two
 * response formats fill the same fields.
 */
package com.calvedor.tool.model;

import com.google.gson.annotations.SerializedName;

public class MyLocationBean {
    /**
     * Gson reads countryCode or country_code; when serialised, it writes countryCode.
     */
    @SerializedName(value = "countryCode", alternate = {"country_code"})
    private String countryCode;
    @SerializedName(value = "country", alternate = {"country_name"})
    private String country;
    /**
     * The IP arrives under "query" or under "ip".
     */
    @SerializedName(value = "query", alternate = {"ip"})
    private String ip;
    @SerializedName(value = "lat", alternate = {"latitude"})
    private String lat;
    @SerializedName(value = "lon", alternate = {"longitude"})
    private String lon;
    @SerializedName(value = "city")
    private String city;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountry() {
        return country;
    }

    public String getIp() {
        return ip;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getCity() {
        return city;
    }
}
