package com.apkfuns.logutils;

import android.util.Log;

/**
 * Stand-in for the LogUtils library: writes each message to android.util.Log under one tag.
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void d(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void i(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void e(Object message) {
        Log.e(TAG, String.valueOf(message));
    }
}
