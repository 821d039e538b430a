// Stand-in for the Adjust SDK (attribution and revenue tracking, not served here): logs each call under the tag "Adjust", sends nothing.
package com.adjust.sdk;

import android.content.Context;

/** App token and environment of the tracker. */
public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final String appToken;
    final String environment;
    final String packageName;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
        this.packageName = context.getPackageName();
    }
}
