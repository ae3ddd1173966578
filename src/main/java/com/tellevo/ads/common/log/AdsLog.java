/*
 * Wraps android.util.Log with two runtime switches. BeesSdk.initialize sets debugEnabled and
 * infoEnabled, and dTag and iTag check them on every call, so a change takes effect on the next
 * line logged.
 */
package com.tellevo.ads.common.log;

import android.util.Log;

/**
 * SDK logging to android.util.Log. Debug lines print only with debugEnabled, info lines only with
 * infoEnabled; warnings and errors always print. A message is formatted only when args are given.
 */
public final class AdsLog {
    public static final String TAG = "AdsSdk";
    /**
     * Volatile, so a switch set on one thread is seen when logging happens on the main thread or
     * the background thread.
     */
    public static volatile boolean debugEnabled;
    public static volatile boolean infoEnabled;

    /**
     * The single-argument forms pass no args, so their message is never formatted and a % in it
     * prints as it is.
     */
    public static void d(String message) {
        dTag(TAG, message);
    }

    public static void i(String message) {
        iTag(TAG, message);
    }

    public static void w(String message) {
        wTag(TAG, message);
    }

    public static void e(String message) {
        eTag(TAG, message);
    }

    public static void dTag(String tag, String format, Object... args) {
        if (debugEnabled) {
            Log.d(tag, format(format, args));
        }
    }

    public static void iTag(String tag, String format, Object... args) {
        if (infoEnabled) {
            Log.i(tag, format(format, args));
        }
    }

    public static void wTag(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public static void eTag(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    /**
     * For example, format("Ad (%s) loaded", "u1") gives "Ad (u1) loaded"; a null args array also
     * returns format unchanged.
     */
    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
