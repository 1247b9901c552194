/*
 * CompoundButton that draws itself. onDraw paints a pill-shaped track in the on or off colour,
 * then a thumb circle at the right end when checked or the left end when not. onMeasure asks for
 * 48 by 28 dp. setChecked triggers a redraw, so a change made by a tap or by code shows at once.
 */
package com.selbenia.shop.view.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.selbenia.shop.R;

/**
 * An on/off switch: a rounded track with a round thumb at its right (on) or left (off) end.
 * A tap toggles it.
 */
public class SwitchButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable lets CompoundButton's click handling toggle the checked state. Removing
        // the background leaves only the shapes from onDraw visible.
        setClickable(true);
        setBackground(null);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 48 by 28 dp request unless the parent's spec imposes another size;
        // at density 2.0 that is 96 by 56 px.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A corner radius of half the height makes both ends of the track full semicircles.
        float r = h / 2f;
        paint.setColor(getResources().getColor(isChecked() ? R.color.views_switch_track_on : R.color.views_switch_track_off));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(getResources().getColor(R.color.views_switch_thumb));
        // The thumb's centre sits one radius in from the chosen end. Its radius is 3 px smaller,
        // so a 3 px ring of track shows around it.
        float cx = isChecked() ? w - r : r;
        canvas.drawCircle(cx, r, r - 3, paint);
    }
}
