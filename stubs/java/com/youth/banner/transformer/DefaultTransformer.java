// Stands in for youth banner 1.4.x's transformer.DefaultTransformer, which no registry here serves.
package com.youth.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/** The plain slide: pages move with the pager and are not changed. */
public class DefaultTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
    }
}
