package com.selbenia.shop.newall.base.utils;

import android.content.Context;

import com.selbenia.shop.utils.SharedPreferenceUtil;

/** The stored login: session key, user id and grade (-1 = ordinary member). */
public class UserUtils {
    public static String getUserKey(Context context) {
        return SharedPreferenceUtil.getStringData(context, "sesskey", "");
    }

    public static String getUserId(Context context) {
        return SharedPreferenceUtil.getStringData(context, "user_id", "");
    }

    public static int getUserGrade(Context context) {
        return SharedPreferenceUtil.getIntData(context, "user_grade", -1);
    }
}
