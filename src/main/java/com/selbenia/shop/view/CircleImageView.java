package com.selbenia.shop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image clipped to a circle, or to a rounded rectangle once setImageRadius is given; with
 * setRatio its height follows its width.
 */
public class CircleImageView extends AppCompatImageView {

    private float ratio;
    private int radiusDp = -1;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Width / height; the height is measured from the width. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    /** Corner radius in dp; the image becomes a rounded rectangle instead of a circle. */
    public void setImageRadius(int radiusDp) {
        this.radiusDp = radiusDp;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width / ratio));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        path.reset();
        if (radiusDp < 0) {
            path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            float r = radiusDp * getResources().getDisplayMetrics().density;
            rect.set(0, 0, w, h);
            path.addRoundRect(rect, r, r, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
