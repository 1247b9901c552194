/*
 * Wraps one private SharedPreferences file named "shop". Every save and get goes through
 * sp(context). Saves write asynchronously with apply, and gets return the supplied default when
 * the key is absent.
 */
package com.selbenia.shop.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's stored settings and session, in one preferences file. */
public class SharedPreferenceUtil {
    private static final String NAME = "shop";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveStringData(Context context, String key, String value) {
        // apply returns before the write reaches disk, but a following get in the same process
        // already sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getStringData(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void saveLongData(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static void saveIntData(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static void saveBooleanData(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanData(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static int getIntData(Context context, String key, int defValue) {
        // Reading a key saved with another type, such as a long read through getIntData, throws
        // ClassCastException.
        return sp(context).getInt(key, defValue);
    }
}
