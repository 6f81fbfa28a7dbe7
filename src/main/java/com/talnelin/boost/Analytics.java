package com.talnelin.boost;

import android.util.Log;

/**
 * Writes each event with its key/value parameters to the log; no analytics service is named.
 */
public final class Analytics {
    private Analytics() {
    }

    public static void logEvent(String event, String... params) {
        StringBuilder line = new StringBuilder(event);
        if (params != null) {
            for (int i = 0; i < params.length; i += 2) {
                line.append(' ').append(params[i]);
                if (i + 1 < params.length) {
                    line.append('=').append(params[i + 1]);
                }
            }
        }
        Log.i("Analytics", line.toString());
    }
}
