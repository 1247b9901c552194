// Stands in for youth banner 1.4.x's Transformer (com.youth.banner), which no registry here serves.
package com.youth.banner;

import android.support.v4.view.ViewPager.PageTransformer;

import com.youth.banner.transformer.DefaultTransformer;

/** Page animations for Banner.setBannerAnimation. */
public class Transformer {
    public static Class<? extends PageTransformer> Default = DefaultTransformer.class;
}
