/*
 * Builds a horizontal row of three text boxes with colon labels between them and fills the boxes
 * from a millisecond count. The constructor adds the children in the order hours, colon, minutes,
 * colon, seconds, then calls setTime(0), so a new view reads 00:00:00. Callers then pass the time
 * left to setTime on each tick.
 */
package com.selbenia.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbenia.shop.R;

/**
 * Shows a remaining time as hours : minutes : seconds; callers give it the time left on each tick.
 */
public class CountDownView extends LinearLayout {

    private final TextView hours;
    private final TextView minutes;
    private final TextView seconds;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        hours = addBox();
        addColon();
        minutes = addBox();
        addColon();
        seconds = addBox();
        setTime(0);
    }

    /** Shows millis (the time left) as hh:mm:ss; hours may exceed 24. */
    public void setTime(long millis) {
        // Integer division drops the partial second, and Math.max turns negative input into zero.
        // For example, 3,725,999 ms becomes 3725 s.
        long total = Math.max(0, millis / 1000);
        // For 3725 s: 3725 / 3600 = 1 hour, 3725 % 3600 / 60 = 2 minutes and 3725 % 60 = 5
        // seconds, which shows as 01:02:05.
        hours.setText(twoDigits(total / 3600));
        minutes.setText(twoDigits(total % 3600 / 60));
        seconds.setText(twoDigits(total % 60));
    }

    private static String twoDigits(long value) {
        // Only values below 10 get a leading zero, and larger values keep all their digits, so 125
        // hours shows as "125".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    private TextView addBox() {
        TextView tv = new TextView(getContext());
        // 2 dp is converted to pixels for the current density; at density 3.0 that is 6 px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        tv.setPadding(pad, 0, pad, 0);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setTextColor(getResources().getColor(R.color.views_countdown_text));
        tv.setBackgroundColor(getResources().getColor(R.color.views_countdown_bg));
        addView(tv);
        return tv;
    }

    private void addColon() {
        TextView tv = new TextView(getContext());
        tv.setText(":");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setTextColor(getResources().getColor(R.color.views_countdown_bg));
        // This padding is 4 raw pixels and is not converted from dp like the boxes' padding.
        tv.setPadding(4, 0, 4, 0);
        addView(tv);
    }
}
