package com.selbenia.shop.newall.base.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers: prices with a scaled "¥" mark, an image before a text, dates.
 */
public class TextDealUtils {

    /** "¥ price", the "¥ " drawn at markRatio of the text size. */
    public static CharSequence addPriceMark(String price, float markRatio) {
        return priceWithMark("¥ ", price, markRatio);
    }

    public static CharSequence addPriceMark(double price, float markRatio) {
        return addPriceMark(formatPrice(price), markRatio);
    }

    /** "¥price", the "¥" drawn at markRatio of the text size. */
    public static CharSequence addPriceNotSpace(String price, float markRatio) {
        return priceWithMark("¥", price, markRatio);
    }

    public static CharSequence addPriceNotSpace(double price, float markRatio) {
        return addPriceNotSpace(formatPrice(price), markRatio);
    }

    /** text with the drawable drawn over its first character. */
    public static CharSequence addImgToFirst(Context context, String text, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        SpannableString span = new SpannableString(text);
        span.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** Formats a time in epoch seconds (as the server sends it) with pattern. */
    public static String dateToStr(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    private static CharSequence priceWithMark(String mark, String price, float markRatio) {
        SpannableString span = new SpannableString(mark + price);
        span.setSpan(new RelativeSizeSpan(markRatio), 0, mark.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    private static String formatPrice(double price) {
        return String.format(Locale.US, "%.2f", price);
    }
}
