/*
 * Shows a list of image URLs as swipeable full-screen pages with a "current/total" counter. The
 * two static starters put the list and the start index into the intent under IMAGES and POSITION.
 * initData reads them back, gives the pager an adapter that builds one image view per page, and
 * keeps the counter in step through a page listener. A tap on any page closes the activity.
 */
package com.selbenia.shop.ui.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;

import java.util.ArrayList;

/**
 * Full-screen image viewer: pages through the images from the given position; a tap closes it.
 */
public class VgBigPicActivity extends BaseActivity {
    /**
     * Intent keys shared by the starters and initData; both sides must use the same constant.
     */
    public static final String IMAGES = "images";
    public static final String POSITION = "position";

    private ViewPager mViewPager;
    private TextView mTvIndex;

    /**
     * Wraps the single URL in a one-element list and opens it at index 0, so the counter shows
     * "1/1".
     */
    public static void startBigPicActivity(Context context, String img) {
        ArrayList<String> images = new ArrayList<>();
        images.add(img);
        startBigPicActivity(context, images, 0);
    }

    public static void startBigPicActivity(Context context, ArrayList<String> images, int position) {
        Intent intent = new Intent(context, VgBigPicActivity.class);
        intent.putStringArrayListExtra(IMAGES, images);
        intent.putExtra(POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_big_pic;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_big_pic);
        mTvIndex = findViewById(R.id.tv_big_pic_index);
    }

    @Override
    protected void initData() {
        // Without the extra no adapter is set and the counter keeps its layout text.
        final ArrayList<String> images = getIntent().getStringArrayListExtra(IMAGES);
        if (images == null) {
            return;
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity check is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A fresh view is built for each page; destroyItem removes it again when the pager
                // drops that page.
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                ImageLoaderProxy.getInstance().loadImage(images.get(position), imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the third of five pages shows "3/5".
                mTvIndex.setText(String.format("%s/%s", position + 1, images.size()));
            }
        });
        // The listener only reacts to page changes, so the counter for the start page is set here
        // by hand before moving to it.
        int position = getIntent().getIntExtra(POSITION, 0);
        mTvIndex.setText(String.format("%s/%s", position + 1, images.size()));
        mViewPager.setCurrentItem(position);
    }
}
