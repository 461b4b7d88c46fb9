/*
 * Stand-in for a Google Analytics tracker (not served by any registry): each hit sent is logged with
 * its tracking id and screen name.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final String trackingId;
    private final Logger logger;
    private String screenName;

    Tracker(String trackingId, Logger logger) {
        this.trackingId = trackingId;
        this.logger = logger;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("tid", trackingId);
        hit.put("cd", screenName);
        logger.log("hit " + hit);
    }
}
