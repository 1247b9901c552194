/*
 * Hosts a ViewPager that fills the view and a page counter at the bottom right. setViewUrls copies
 * the URLs, installs a fresh adapter, resets the counter and restarts a self-rescheduling
 * runnable. That runnable advances one page every DELAY_MS and wraps from the last page to the
 * first. The page-change listener keeps the counter in step with both automatic and swiped moves.
 * A tap on any page is forwarded as a click on the banner, and the timer is cancelled when the
 * view leaves its window.
 */
package com.selbenia.shop.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: pages through its images every few seconds and shows "n/total"; a tap on a
 * page is a click on this view.
 */
public class BannerLayout extends FrameLayout {

    private static final long DELAY_MS = 4000;

    private final ViewPager pager;
    private final TextView indicator;
    private final List<String> urls = new ArrayList<>();
    /**
     * Reposts itself after each run, so once started it keeps going until removeCallbacks; with
     * zero or one URL it only reposts without moving.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (urls.size() > 1) {
                // Example: with 3 URLs, page 2 goes to (2 + 1) % 3 = 0, the first page.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size());
            }
            postDelayed(this, DELAY_MS);
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setTextColor(getResources().getColor(R.color.views_countdown_text));
        indicator.setBackgroundColor(getResources().getColor(R.color.views_countdown_bg));
        indicator.setPadding(12, 4, 12, 4);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        lp.setMargins(0, 0, 24, 24);
        addView(indicator, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    /** Shows these image URLs from the first one on. */
    public void setViewUrls(List<String> viewUrls) {
        urls.clear();
        // The URLs are copied into the field, so later changes to the caller's list don't reach
        // the adapter.
        urls.addAll(viewUrls);
        pager.setAdapter(new ImagePagerAdapter());
        showIndicator(0);
        // Removing first stops repeated calls from stacking several timers that would each advance
        // the page.
        removeCallbacks(next);
        postDelayed(next, DELAY_MS);
    }

    private void showIndicator(int position) {
        // The counter is 1-based: position 0 of 4 shows "1/4", and an empty list shows nothing.
        indicator.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the page timer so that no further page changes are scheduled.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards the tap to the banner's own click listener, so callers set one
                    // listener on the banner rather than one on each page.
                    performClick();
                }
            });
            container.addView(image);
            ImageLoaderProxy.getInstance().loadImage(urls.get(position), image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
