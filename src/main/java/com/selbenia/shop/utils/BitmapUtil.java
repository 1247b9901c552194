package com.selbenia.shop.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selbenia.shop.R;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;

import java.util.List;

/**
 * Small picture helpers of the old screens: the "self-operated" tag, star rows and avatar rows.
 */
public class BitmapUtil {

    /** The "self-operated" tag as an image span, to put before a goods name. */
    public static CharSequence setImageSpan(Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.views_self_support);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        SpannableString span = new SpannableString("自营 ");
        span.setSpan(new ImageSpan(drawable), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** Fills layout with five stars of width x height, star of them lit. */
    public static void starLine(Context context, LinearLayout layout, double star, int width, int height) {
        layout.removeAllViews();
        long lit = Math.round(star);
        for (int i = 0; i < 5; i++) {
            ImageView iv = new ImageView(context);
            iv.setImageResource(i < lit ? R.drawable.views_star_on : R.drawable.views_star_off);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            lp.rightMargin = width / 5;
            layout.addView(iv, lp);
        }
    }

    /** Fills layout with the round avatars of heads, each width x height, overlapping by a third. */
    public static void touxiangLine(Context context, RelativeLayout layout, List<String> heads, int width, int height) {
        layout.removeAllViews();
        if (heads == null) {
            return;
        }
        for (int i = 0; i < heads.size(); i++) {
            ImageView iv = new ImageView(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            lp.leftMargin = i * width * 2 / 3;
            layout.addView(iv, lp);
            ImageLoaderProxy.getInstance().loadCircleImage(heads.get(i), iv, R.drawable.views_head_default);
        }
    }
}
