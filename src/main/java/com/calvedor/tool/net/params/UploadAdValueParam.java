package com.calvedor.tool.net.params;

import java.util.List;

/**
 * Body of the ad revenue report: the common device fields plus the paid ad events, each with the
 * VPN server it was earned on.
 */
public class UploadAdValueParam extends BaseRequestParam {
    private final List<AdValueItem> adValues;

    private UploadAdValueParam(Builder builder) {
        this.adValues = builder.adValues;
    }

    public static class Builder {
        private List<AdValueItem> adValues;

        public Builder setAdValues(List<AdValueItem> adValues) {
            this.adValues = adValues;
            return this;
        }

        public UploadAdValueParam build() {
            return new UploadAdValueParam(this);
        }
    }

    /**
     * One paid event: the value is in micros of currencyCode, adNetwork the channel key from
     * AdHelper.getAdbChannel.
     */
    public static class AdValueItem {
        private final String vpsIp;
        private final String adId;
        private final String currencyCode;
        private final int precisionType;
        private final long valueMicros;
        private final String adNetwork;
        private final String adType;

        public AdValueItem(String vpsIp, String adId, String currencyCode, int precisionType,
                           long valueMicros, String adNetwork, String adType) {
            this.vpsIp = vpsIp;
            this.adId = adId;
            this.currencyCode = currencyCode;
            this.precisionType = precisionType;
            this.valueMicros = valueMicros;
            this.adNetwork = adNetwork;
            this.adType = adType;
        }
    }
}
