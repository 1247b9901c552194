package com.selbenia.shop.newall.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selbenia.shop.R;
import com.selbenia.shop.newall.network.entity.response.GoodsShare;

import java.lang.reflect.Field;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * Helpers of the new screens: view sizes, sharing, tab indicator margins and score stars.
 */
public class CatkingUtils {

    /** Gives view the size width x height (px). */
    public static void setViewScale(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /** Shares a goods (name, brief, picture, link) to one platform (its ShareSDK NAME). */
    public static void share(Context context, String platform, GoodsShare goodsShare) {
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(platform);
        oks.setTitle(goodsShare.getGoodsName());
        oks.setTitleUrl(goodsShare.getGoodsUrl());
        oks.setText(goodsShare.getGoodsBrief());
        oks.setImageUrl(goodsShare.getGoodsThumb());
        oks.setUrl(goodsShare.getGoodsUrl());
        oks.show(context);
    }

    /**
     * Narrows the tab indicator: every tab gets leftDip / rightDip margins, and the support 28
     * indicator spans its tab's width.
     */
    public static void setTabIndicatorMargin(TabLayout tabLayout, int leftDip, int rightDip) {
        try {
            Field field = TabLayout.class.getDeclaredField("slidingTabIndicator");
            field.setAccessible(true);
            LinearLayout strip = (LinearLayout) field.get(tabLayout);
            int left = dp2px(tabLayout.getContext(), leftDip);
            int right = dp2px(tabLayout.getContext(), rightDip);
            for (int i = 0; i < strip.getChildCount(); i++) {
                View tab = strip.getChildAt(i);
                tab.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                lp.leftMargin = left;
                lp.rightMargin = right;
                tab.setLayoutParams(lp);
            }
            strip.requestLayout();
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LogUtils.error("setTabIndicatorMargin", e);
        }
    }

    /** Fills layout with five stars for score out of fullScore. */
    public static void addStar(Context context, double score, LinearLayout layout, int fullScore) {
        layout.removeAllViews();
        long lit = Math.round(score * 5 / fullScore);
        int size = dp2px(context, 12);
        for (int i = 0; i < 5; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(i < lit ? R.drawable.views_star_on : R.drawable.views_star_off);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = dp2px(context, 2);
            layout.addView(star, lp);
        }
    }

    /** The height view wants at its current width. */
    public static int getMeasureHeight(View view) {
        int widthSpec = view.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /** Height of the system navigation bar in px, 0 where the system names none. */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    private static int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
