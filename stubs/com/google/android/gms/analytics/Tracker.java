/*
 * STAND-IN for Google Analytics (play-services-analytics, not served by the registry): keeps the
 * trackers it makes and the hits sent to them, and sends nothing anywhere.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final String trackingId;
    private final List<Map<String, String>> hits = new ArrayList<>();
    private double sampleRate = 100.0;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setSampleRate(double sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Keeps the hit with the screen name current when it was sent.
     */
    public synchronized void send(Map<String, String> hit) {
        Map<String, String> registro = new HashMap<>(hit);
        if (screenName != null) {
            registro.put("&cd", screenName);
        }
        hits.add(registro);
    }
}
