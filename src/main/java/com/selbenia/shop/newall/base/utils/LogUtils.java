/*
 * Writes error and debug lines to the Android log under one tag; String.valueOf makes a null
 * message print as "null".
 */
package com.selbenia.shop.newall.base.utils;

import android.util.Log;

/** The new screens' logger, under one tag. */
public class LogUtils {
    private static final String TAG = "shop";

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg, Throwable throwable) {
        // Log.e also logs the throwable's stack trace after the message.
        Log.e(TAG, String.valueOf(msg), throwable);
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
