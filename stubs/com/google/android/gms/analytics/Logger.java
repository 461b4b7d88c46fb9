/*
 * Stand-in for Google Analytics' logger (not served by any registry): writes hits to the Android log
 * at or above its level.
 */
package com.google.android.gms.analytics;

import android.util.Log;

public class Logger {

    private int logLevel;

    public void setLogLevel(int level) {
        logLevel = level;
    }

    void log(String message) {
        if (logLevel <= 1) {
            Log.i("GAv4", message);
        }
    }
}
