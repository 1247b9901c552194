/*
 * Shows a first-run guide as a ViewPager of image pages, with one dot per page. initData skips
 * straight to MainActivity when the SP_IS_FIRST flag is true. Otherwise it builds the pages and
 * dots index by index, then attaches the adapter and a page listener. The listener keeps the dots
 * in step with the selected page and shows the enter button only on the last page. Clicking that
 * button stores the flag as true and opens MainActivity.
 */
package com.selbenia.shop.ui.activity.main;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.constant.ConstantValues;
import com.selbenia.shop.ui.adapter.GuidePagerAdapter;
import com.selbenia.shop.utils.SharedPreferenceUtil;
import com.selbenia.shop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class UserGuidActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the dot views in page order; the index of each dot matches its page in mVeiwPageList.
     */
    private ArrayList<View> mPointList = new ArrayList<>();
    private List<Integer> mVeiwSrcList = new ArrayList<>();
    private List<ImageView> mVeiwPageList = new ArrayList<>();
    private ViewPager viewPagerGuid;
    private LinearLayout llDotsGuid;
    private ImageView imgEnterNest;

    @Override
    protected int setContentView() {
        return R.layout.activity_user_guid;
    }

    @Override
    protected void initView() {
        viewPagerGuid = findViewById(R.id.viewPager_guid);
        llDotsGuid = findViewById(R.id.ll_dots_guid);
        imgEnterNest = findViewById(R.id.img_enter_next);
        imgEnterNest.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The flag becomes true only after the enter button is clicked, so a true value means the
        // guide was already finished. The return keeps the pages from being built for a screen
        // that is closing.
        if (SharedPreferenceUtil.getBooleanData(context, ConstantValues.SP_IS_FIRST, false)) {
            startActivity(new Intent(context, MainActivity.class));
            finish();
            return;
        }
        intViewSrc();

        initGuiderView();

        GuidePagerAdapter guideAdapter = new GuidePagerAdapter(mVeiwPageList);
        viewPagerGuid.setAdapter(guideAdapter);
        viewPagerGuid.addOnPageChangeListener(new GuideChangeListener());
    }

    /**
     * Four identical entries make four pages; the page and dot counts both follow this list's
     * size.
     */
    public void intViewSrc() {
        mVeiwSrcList.add(R.drawable.welcome);
        mVeiwSrcList.add(R.drawable.welcome);
        mVeiwSrcList.add(R.drawable.welcome);
        mVeiwSrcList.add(R.drawable.welcome);
    }

    public void initGuiderView() {
        llDotsGuid.removeAllViews();
        mPointList.clear();
        // Each index adds its page and its dot together, so the two lists stay aligned for
        // onPageSelected.
        for (int index = 0; index < mVeiwSrcList.size(); index++) {
            initViewPageView(index);
            initGuiderDot(index);
        }
    }

    /**
     * 初始化VIewPage中的view
     */
    public void initViewPageView(int index) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(mVeiwSrcList.get(index));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mVeiwPageList.add(imageView);
    }

    /**
     * 初始化导航点
     */
    public void initGuiderDot(int index) {
        View viewPointGuider = new View(context);
        // Dot 0 starts in the selected style to match the pager's initial page 0.
        if (index == 0) {
            viewPointGuider.setBackgroundResource(R.drawable.oval_background);
        } else {
            viewPointGuider.setBackgroundResource(R.drawable.oval_background_code_red);
        }
        // Each dot is a 5 dp square with 5 dp side margins, converted to pixels for the current
        // density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dip2px(context, 5), Utils.dip2px(context, 5));
        layoutParams.setMargins(Utils.dip2px(context, 5), 0, Utils.dip2px(context, 5), 0);
        llDotsGuid.addView(viewPointGuider, layoutParams);
        mPointList.add(viewPointGuider);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_enter_next:
                //修改引导图首次标识
                SharedPreferenceUtil.saveBooleanData(context, ConstantValues.SP_IS_FIRST, true);
                startActivity(new Intent(context, MainActivity.class));
                finish();
                break;
        }
    }

    private class GuideChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Example with four dots: at position 3, dot 3 gets the selected style and, being the
            // last, shows the enter button. At position 1, dot 1 is selected, the button is
            // hidden, and dots 0, 2 and 3 get the other style.
            for (int index = 0; index < mPointList.size(); index++) {
                if (index == position) {
                    mPointList.get(position).setBackgroundResource(R.drawable.oval_background);
                    if (index == mPointList.size() - 1) {
                        imgEnterNest.setVisibility(View.VISIBLE);
                    } else {
                        imgEnterNest.setVisibility(View.GONE);
                    }
                } else {
                    mPointList.get(index).setBackgroundResource(R.drawable.oval_background_code_red);
                }
            }
        }

        /**
         * Empty bodies are required by the OnPageChangeListener interface; only page selection
         * matters here.
         */
        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }


}
