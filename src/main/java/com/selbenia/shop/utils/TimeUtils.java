package com.selbenia.shop.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Dates and countdowns. */
public class TimeUtils {
    public static String getTime(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }

    /** A duration as days, hours, minutes and seconds, e.g. "1天02时03分04秒". */
    public static String shouFormatDuring(long millis) {
        long s = Math.max(millis, 0) / 1000;
        return String.format("%d天%02d时%02d分%02d秒", s / 86400, s % 86400 / 3600, s % 3600 / 60, s % 60);
    }

    /** A duration as hours:minutes:seconds, e.g. "26:03:04". */
    public static String shouFormatDuringIOne(long millis) {
        long s = Math.max(millis, 0) / 1000;
        return String.format("%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
    }
}
