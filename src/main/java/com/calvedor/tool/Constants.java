package com.calvedor.tool;

public class Constants {

    /**
     * Bundled global config in assets, read when no cached config is available.
     */
    public static final String GLOBAL_CONFIG_ASSETS_CACHE_FILE = "global_config.json";
}
