package com.selbenia.shop.utils;

import android.content.Context;

import java.util.Locale;

/** Money text and screen sizes. */
public class Utils {
    /** The bare amount with two decimals, "12.50" (screens read it back with parseDouble). */
    public static String getMoeny(double money) {
        return String.format(Locale.US, "%.2f", money);
    }

    /** The amount with the currency sign, "¥12.50". */
    public static String getMoenyString(double money) {
        return "¥" + getMoeny(money);
    }

    public static int getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
