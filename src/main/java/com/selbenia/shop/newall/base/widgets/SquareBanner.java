package com.selbenia.shop.newall.base.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

/**
 * A banner as tall as it is wide.
 */
public class SquareBanner extends Banner {

    public SquareBanner(Context context) {
        super(context);
    }

    public SquareBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
