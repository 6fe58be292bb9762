package com.allalin.articlelibrary.kits.core;

import android.util.Log;

/**
 * The reader's log, on android.util.Log under one tag.
 */
public class TWXLogger {
    private static final String TAG = "TWXReader";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(Throwable t) {
        Log.e(TAG, t.getMessage(), t);
    }
}
