package com.selbenia.shop.newall.base.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * A banner inside a pull-to-refresh layout: sideways swipes page the banner instead of pulling.
 */
public class CusBanner extends Banner {

    public CusBanner(Context context) {
        super(context);
    }

    public CusBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The pull-to-refresh layout around the banner; it leaves horizontal moves to the banner. */
    public void setParentView(PtrFrameLayout parent) {
        parent.disableWhenHorizontalMove(true);
    }
}
