package com.selbenia.shop.newall.base.widgets;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * The scrolling page of the goods details. It reports how far the header has faded in over the
 * square banner at its top (0..1) and which section (by the offsets given) is under the tab bar,
 * and scrolls to a section on request.
 */
public class DetailsScrollView extends NestedScrollView {

    public interface OnScrollChangedColorAndIndicateListener {
        void onChanged(float fraction);

        void onSelectedChanged(int position);
    }

    private ArrayList<Integer> arrayDistance = new ArrayList<>();
    private int tabHeight;
    private int selected = -1;
    private OnScrollChangedColorAndIndicateListener listener;

    public DetailsScrollView(Context context) {
        super(context);
    }

    public DetailsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Scroll offsets at which each section starts, in tab order. */
    public void setArrayDistance(ArrayList<Integer> arrayDistance) {
        this.arrayDistance = arrayDistance;
    }

    public void setTabHeight(int tabHeight) {
        this.tabHeight = tabHeight;
    }

    public void setChangedColorListener(OnScrollChangedColorAndIndicateListener listener) {
        this.listener = listener;
    }

    /** Scrolls to the start of section position. */
    public void setPosition(int position) {
        if (position < arrayDistance.size()) {
            selected = position;
            scrollTo(0, arrayDistance.get(position));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) {
            return;
        }
        int fadeDistance = Math.max(1, getWidth() - tabHeight);
        listener.onChanged(Math.min(1f, Math.max(0f, t / (float) fadeDistance)));
        int position = 0;
        for (int i = 0; i < arrayDistance.size(); i++) {
            if (t >= arrayDistance.get(i)) {
                position = i;
            }
        }
        if (position != selected) {
            selected = position;
            listener.onSelectedChanged(position);
        }
    }
}
