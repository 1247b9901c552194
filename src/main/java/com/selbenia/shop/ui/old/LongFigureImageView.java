/*
 * Image view whose measured height is tied to the width it is given, at a fixed ratio of 100 to
 * 345.
 */
package com.selbenia.shop.ui.old;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class LongFigureImageView extends AppCompatImageView {

    public LongFigureImageView(Context context) {
        super(context);
    }

    public LongFigureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LongFigureImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMe = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // Integer division truncates the height: a width of 345 gives 100, and a width of 1080
        // gives 313. Both specs are EXACTLY, so the parent's height constraint is ignored.
        int heightMe = MeasureSpec.makeMeasureSpec(width*100/345, MeasureSpec.EXACTLY);
        super.onMeasure(widthMe, heightMe);
    }
}
