/*
 * Connects an inflated fragment layout to the fields of a HomeOldFragment and sends taps on
 * thirteen views to that fragment's single onClick method. The constructor looks up each view id
 * inside source, stores it in the matching target field, and attaches a debouncing click listener
 * where one is needed. The views that carry listeners are also kept in this object's own fields so
 * that unbind can detach them. Construct it once with a bound target, and call unbind once when
 * the view hierarchy goes away.
 */
package com.selbenia.shop.ui.old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.shop.R;
import com.selbenia.shop.newall.base.widgets.CusBanner;
import com.selbenia.shop.newall.base.widgets.CusPtrClassicFrameLayout;
import com.selbenia.shop.newall.base.widgets.NoScrollListView;
import com.selbenia.shop.newall.base.widgets.RectangleImageView;

public class HomeOldFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind runs; a null value marks the bindings as cleared, and unbind
     * uses that to reject a second call.
     */
    private HomeOldFragment target;

    /**
     * The views from here down are kept only so that unbind can remove their listeners; of them,
     * only iv_scan is also exposed as a fragment field.
     */
    private View ivScanView;
    private View etSearchView;
    private View ivCodeView;
    private View tvSeckillView;
    private View tvStoreView;
    private View tvTopView;
    private View tvSwapStoreView;
    private View tvLeagueView;
    private View tvGroupView;
    private View tvBrandView;
    private View tvPinkAgeView;
    private View tvIntegralView;
    private View tvAgencyView;

    /**
     * The lookups run in the order written, and the first missing id or wrong view type throws and
     * stops the rest, which leaves the target only partly bound.
     */
    @UiThread
    public HomeOldFragment_ViewBinding(final HomeOldFragment target, View source) {
        this.target = target;

        // The quoted text is used only in the exception message when the id is absent or the view
        // has a different class.
        target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrClassicFrameLayout, "field 'ptrFrameLayout'", CusPtrClassicFrameLayout.class);
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", CusBanner.class);
        // The layout must use LongFigureImageView at this id or the cast fails, and that class
        // forces the view's height to 100/345 of its width.
        target.mIvAdFist = Utils.findRequiredViewAsType(source, R.id.iv_advertisement_first, "field 'mIvAdFist'", LongFigureImageView.class);
        target.mIvAdSecond = Utils.findRequiredViewAsType(source, R.id.iv_advertisement_second, "field 'mIvAdSecond'", RectangleImageView.class);
        // This view is stored as a plain View with no cast, so any view class is accepted at this
        // id.
        target.mLayoutAdPadding = Utils.findRequiredView(source, R.id.layout_advertisement_padding, "field 'mLayoutAdPadding'");

        target.rvSeckill = Utils.findRequiredViewAsType(source, R.id.rv_seckill, "field 'rvSeckill'", RecyclerView.class);
        target.rvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rvGroup'", RecyclerView.class);


        target.tvQgName = Utils.findRequiredViewAsType(source, R.id.tv_qg_name, "field 'tvQgName'", TextView.class);
        target.tvQgTime = Utils.findRequiredViewAsType(source, R.id.tv_qg_time, "field 'tvQgTime'", TextView.class);
        target.llQg  = Utils.findRequiredViewAsType(source,R.id.ll_qg,"field 'llQg'", LinearLayout.class);
        target.llPt  = Utils.findRequiredViewAsType(source,R.id.ll_pt,"field 'llPt'", LinearLayout.class);
        target.llQgmore = Utils.findRequiredViewAsType(source,R.id.ll_qg_more,"field 'llQgmore'",LinearLayout.class);
        target.llPtmore = Utils.findRequiredViewAsType(source,R.id.ll_pt_more,"field 'llPtmore'",LinearLayout.class);
        target.tvPtName = Utils.findRequiredViewAsType(source, R.id.tv_pt_name, "field 'tvPtName'", TextView.class);
        target.tvPtZk = Utils.findRequiredViewAsType(source, R.id.tv_pt_zk, "field 'tvPtZk'", TextView.class);


        // The view is looked up once and used both as a field and as a click source, so the
        // description names both uses for the error message.
        View view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onClick'");
        // Checks that the view already found is an ImageView, without searching the layout again.
        target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'", ImageView.class);
        ivScanView = view;
        // ButterKnife's debouncing listener drops a further click on any such listener until the
        // next frame after one has been handled.
        ivScanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener forwards to this same method, so the fragment has to tell the
                // views apart itself, for example by v.getId().
                target.onClick(v);
            }
        });

        target.mLvCenter = Utils.findRequiredViewAsType(source, R.id.lv_center, "field 'mLvCenter'", NoScrollListView.class);
        target.mRvBusiness = Utils.findRequiredViewAsType(source, R.id.rv_business, "field 'mRvBusiness'", RecyclerView.class);
        target.mRvBrand = Utils.findRequiredViewAsType(source, R.id.rv_brand, "field 'mRvBrand'", RecyclerView.class);

        // Only a click is bound for et_search, so the fragment receives its taps but keeps no
        // field for the view.
        etSearchView = Utils.findRequiredView(source, R.id.et_search, "method 'onClick'");
        etSearchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ivCodeView = Utils.findRequiredView(source, R.id.iv_code, "method 'onClick'");
        ivCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });


        tvSeckillView = Utils.findRequiredView(source, R.id.tv_seckill, "method 'onClick'");
        tvSeckillView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        tvStoreView = Utils.findRequiredView(source, R.id.tv_store, "method 'onClick'");
        tvStoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        tvTopView = Utils.findRequiredView(source, R.id.tv_top, "method 'onClick'");
        tvTopView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });


        tvSwapStoreView = Utils.findRequiredView(source, R.id.tv_swap_store, "method 'onClick'");
        tvSwapStoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });


        tvLeagueView = Utils.findRequiredView(source, R.id.tv_league, "method 'onClick'");
        tvLeagueView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });


        tvGroupView = Utils.findRequiredView(source, R.id.tv_group, "method 'onClick'");
        tvGroupView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        tvBrandView = Utils.findRequiredView(source, R.id.tv_brand, "method 'onClick'");
        tvBrandView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        tvPinkAgeView = Utils.findRequiredView(source, R.id.tv_pink_age, "method 'onClick'");
        tvPinkAgeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });


        tvIntegralView = Utils.findRequiredView(source, R.id.tv_integral, "method 'onClick'");
        tvIntegralView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        tvAgencyView = Utils.findRequiredView(source, R.id.tv_agency, "method 'onClick'");
        tvAgencyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });


    }

    /**
     * Subclasses that override this must call super, or the fields and listeners here stay
     * attached.
     */
    @CallSuper
    @Override
    public void unbind() {
        // A local copy lets the fields still be cleared after this.target is set to null.
        HomeOldFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing this before anything else makes a second unbind call fail at the null check
        // above instead of running again.
        this.target = null;

        // Setting the fragment fields to null drops its references to the old view hierarchy, and
        // fragment code that reads them after unbind gets null.
        target.ptrFrameLayout = null;
        target.mBanner = null;
        target.mIvAdFist = null;
        target.mIvAdSecond = null;
        target.mLayoutAdPadding = null;


        target.rvSeckill = null;
        target.rvGroup = null;
        target.tvQgName = null;
        target.tvQgTime = null;
        target.llQg = null;
        target.llPt = null;
        target.llQgmore = null;
        target.llPtmore = null;
        target.tvPtName = null;
        target.tvPtZk = null;

        target.ivScan = null;


        target.mLvCenter = null;

        target.mRvBusiness = null;
        target.mRvBrand = null;

        // Each listener is removed before its reference is dropped, so a view that stays alive can
        // no longer call into the fragment.
        ivScanView.setOnClickListener(null);
        ivScanView = null;

        etSearchView.setOnClickListener(null);
        etSearchView = null;

        ivCodeView.setOnClickListener(null);
        ivCodeView = null;

        tvSeckillView.setOnClickListener(null);
        tvSeckillView = null;

        tvStoreView.setOnClickListener(null);
        tvStoreView = null;


        tvTopView.setOnClickListener(null);
        tvTopView = null;

        tvSwapStoreView.setOnClickListener(null);
        tvSwapStoreView = null;

        tvLeagueView.setOnClickListener(null);
        tvLeagueView = null;

        tvGroupView.setOnClickListener(null);
        tvGroupView = null;

        tvBrandView.setOnClickListener(null);
        tvBrandView = null;

        tvPinkAgeView.setOnClickListener(null);
        tvPinkAgeView = null;

        tvIntegralView.setOnClickListener(null);
        tvIntegralView = null;

        tvAgencyView.setOnClickListener(null);
        tvAgencyView = null;

    }
}
