package com.selbenia.shop.utils;

import android.util.Log;

/** The old screens' logger. */
public class TLog {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
