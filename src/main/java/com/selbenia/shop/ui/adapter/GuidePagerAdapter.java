/*
 * Supplies a ViewPager with a fixed list of ImageViews, one page each. When the pager creates a
 * page, the view for that position goes into the container. When the page is destroyed, that view
 * comes out again.
 */
package com.selbenia.shop.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages of the first-run guide: one ImageView per page.
 */
public class GuidePagerAdapter extends PagerAdapter {
    private List<ImageView> mViewList;

    public GuidePagerAdapter(List<ImageView> viewList) {
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's view itself as its key object, so an identity check
        // is enough to match a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));
    }
}
