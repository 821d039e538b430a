/*
 * Gson model of one connection mode from the global config. It holds a numeric mode type plus a
 * list of entries, and each entry has a port, a connection type number and a timeout. None of
 * these numbers are checked or converted here; they pass through exactly as parsed, and absent
 * keys read as 0.
 */
package com.calvedor.tool.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConnStrategy {
    @SerializedName("flowModeType")
    private int strategyType;
    @SerializedName("flowConfigs")
    private List<Config> configs;

    public int getStrategyType() {
        return strategyType;
    }

    public void setStrategyType(int strategyType) {
        this.strategyType = strategyType;
    }

    public List<Config> getConfigs() {
        return configs;
    }

    public void setConfigs(List<Config> configs) {
        this.configs = configs;
    }

    @Override
    public String toString() {
        return "ConnStrategy{" +
                "strategyType=" + strategyType +
                ", configs=" + configs +
                '}';
    }

    /**
     * Static nested, so Gson can create it without an enclosing ConnStrategy instance.
     */
    public static class Config {
        @SerializedName("calveDorPort")
        private int connPort;
        @SerializedName("flowConnectType")
        private int connType;
        /**
         * No unit is applied here; the value is handed to callers unchanged.
         */
        @SerializedName("flowTimeOut")
        private int connTimeout;

        public int getConnPort() {
            return connPort;
        }

        public void setConnPort(int connPort) {
            this.connPort = connPort;
        }

        public int getConnType() {
            return connType;
        }

        public void setConnType(int connType) {
            this.connType = connType;
        }

        public int getConnTimeout() {
            return connTimeout;
        }

        public void setConnTimeout(int connTimeout) {
            this.connTimeout = connTimeout;
        }

        @Override
        public String toString() {
            return "Config{" +
                    "connPort=" + connPort +
                    ", connType=" + connType +
                    ", connTimeout=" + connTimeout +
                    '}';
        }
    }
}
