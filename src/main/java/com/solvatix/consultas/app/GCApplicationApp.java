/*
 * Application entry point that starts Hilt and initialises Joda-Time's Android time zone data.
 */
package com.solvatix.consultas.app;

import dagger.hilt.android.HiltAndroidApp;

import net.danlew.android.joda.JodaTimeAndroid;

@HiltAndroidApp
public class GCApplicationApp extends Hilt_GCApplicationApp {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate so Hilt setup happens before Joda-Time is initialised.
        JodaTimeAndroid.init(this);
    }
}
