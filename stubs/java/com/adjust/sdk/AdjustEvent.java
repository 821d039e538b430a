// Stand-in for the Adjust SDK (attribution and revenue tracking, not served here): logs each call under the tag "Adjust", sends nothing.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/** One event, named by its token, with its callback and partner parameters. */
public class AdjustEvent {
    private final String eventToken;
    private final Map<String, String> callbackParameters = new LinkedHashMap<>();
    private final Map<String, String> partnerParameters = new LinkedHashMap<>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    public void addPartnerParameter(String key, String value) {
        partnerParameters.put(key, value);
    }

    @Override
    public String toString() {
        return "event " + eventToken + " callback=" + callbackParameters + " partner=" + partnerParameters;
    }
}
