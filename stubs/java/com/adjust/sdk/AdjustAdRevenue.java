// Stand-in for the Adjust SDK (attribution and revenue tracking, not served here): logs each call under the tag "Adjust", sends nothing.
package com.adjust.sdk;

/** One ad revenue record: source, amount and where the ad was shown. */
public class AdjustAdRevenue {
    private final String source;
    private Double revenue;
    private String currency;
    private String adRevenueNetwork;
    private String adRevenuePlacement;
    private String adRevenueUnit;

    public AdjustAdRevenue(String source) {
        this.source = source;
    }

    public void setRevenue(Double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setAdRevenueNetwork(String adRevenueNetwork) {
        this.adRevenueNetwork = adRevenueNetwork;
    }

    public void setAdRevenuePlacement(String adRevenuePlacement) {
        this.adRevenuePlacement = adRevenuePlacement;
    }

    public void setAdRevenueUnit(String adRevenueUnit) {
        this.adRevenueUnit = adRevenueUnit;
    }

    @Override
    public String toString() {
        return "ad revenue " + source + " " + revenue + " " + currency + " network=" + adRevenueNetwork
                + " placement=" + adRevenuePlacement + " unit=" + adRevenueUnit;
    }
}
