/*
 * Image view that, when its ratio attribute is positive, keeps the width from normal measuring and
 * replaces the height with width times ratio.
 */
package com.selbenia.shop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.selbenia.shop.R;

/**
 * An image whose height is its width times app:riv_ratio (height / width) when that is set.
 */
public class RatioImageView extends AppCompatImageView {

    /**
     * Stays 0 when the view is built from code with only a Context, which leaves measuring
     * unchanged.
     */
    private float ratio;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        // Defaults to 0 when the attribute is absent, and the TypedArray is recycled right after
        // this read.
        ratio = a.getFloat(R.styleable.RatioImageView_riv_ratio, 0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio > 0) {
            int width = getMeasuredWidth();
            // The height is truncated: a width of 300 px with ratio 0.75 gives 225, and ratio
            // 0.333 gives 99.
            setMeasuredDimension(width, (int) (width * ratio));
        }
    }
}
