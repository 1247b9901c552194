/*
 * Looks up the views of a goods-details screen inside a given root view, stores them in the
 * activity's fields, and attaches click handlers that all forward to the activity's single
 * onClick(View). The constructor does every lookup at once, so each id must exist in the layout
 * with the expected type, or binding fails before the activity can use any field. Each view that
 * gets a listener is also kept in a field of this object, so that unbind() can detach it later.
 * unbind() may run only once: afterwards the activity's view fields are null, and a second call
 * throws.
 */
package com.selbenia.shop.newall.feature.details;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.shop.R;
import com.selbenia.shop.newall.base.widgets.DetailsScrollView;
import com.selbenia.shop.newall.base.widgets.NoScrollWebView;
import com.selbenia.shop.newall.base.widgets.SquareBanner;
import com.selbenia.shop.view.CircleImageView;

/**
 * Implements Unbinder so the activity can hold this one object and release every bound view and
 * listener through a single unbind() call.
 */
public class GoodsDetailsGroupActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind() sets this to null, and that null is what
     * tells a later unbind() call that the bindings were already cleared.
     */
    private GoodsDetailsGroupActivity target;
    /**
     * Holds the views that were given a click listener, 19 in all, one per listener set in the
     * constructor. Some of these views (tv_coupon, layout_parameter, tv_croup_all, tv_comment_all,
     * iv_shop_entrance, tv_customer_service) have no field on the activity, so these fields are
     * the only way unbind() can reach every listener.
     */
    private View view2131296581;
    private View view2131296582;
    private View view2131296587;
    private View view2131296583;
    private View view2131296653;
    private View view2131296633;
    private View view2131296705;
    private View view2131296630;
    private View view2131296638;
    private View view2131297602;
    private View view2131297301;
    private View view2131296651;
    private View view2131296676;
    private View view2131297320;
    private View view2131296686;
    private View view2131297327;
    private View view2131297304;
    private View view2131296641;
    private View view2131297329;

    @UiThread
    public GoodsDetailsGroupActivity_ViewBinding(GoodsDetailsGroupActivity target) {
        // Searches from the window's decor view. This form works only after the activity's content
        // layout is installed; before that the required views are missing and binding throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GoodsDetailsGroupActivity_ViewBinding(final GoodsDetailsGroupActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is not found under source. The quoted description
        // names the field in that error, so a missing view is reported by field name rather than
        // by id.
        target.mLayoutContainer = Utils.findRequiredView(source, R.id.layout_container, "field 'mLayoutContainer'");
        // findRequiredViewAsType also checks the class and fails if the view found is not a
        // DetailsScrollView. This catches a layout whose view type changed, and it fails at bind
        // time rather than at first use.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.detailsScrollView, "field 'mScrollView'", DetailsScrollView.class);
        target.mLayoutHeader = Utils.findRequiredView(source, R.id.headerParent, "field 'mLayoutHeader'");
        target.mLayoutHeaderBg = Utils.findRequiredView(source, R.id.layout_header_bg, "field 'mLayoutHeaderBg'");
        // One lookup serves both the field and the click method. That is why the description names
        // both: a failure then says which uses were affected.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
        // castView checks the type of the view already found instead of searching again, so the
        // field and the listener always refer to the same instance.
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        // Kept here so unbind() can remove the listener even after the activity's own mIvBack
        // field has been nulled.
        view2131296581 = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous accepted
        // click has been followed by a pass of the main thread. A fast double tap therefore
        // reaches onClick once, and the same applies across different views bound this way.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener in this class calls the same target.onClick. That method must
                // tell the sources apart by the View it receives, for example by its id.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_bg_back, "field 'mIvBgBack' and method 'onClick'");
        target.mIvBgBack = Utils.castView(view, R.id.iv_bg_back, "field 'mIvBgBack'", ImageView.class);
        view2131296582 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_cart, "field 'mIvCart' and method 'onClick'");
        target.mIvCart = Utils.castView(view, R.id.iv_cart, "field 'mIvCart'", ImageView.class);
        view2131296587 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_bg_cart, "field 'mIvBgCart' and method 'onClick'");
        target.mIvBgCart = Utils.castView(view, R.id.iv_bg_cart, "field 'mIvBgCart'", ImageView.class);
        view2131296583 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Two separate cart-count text views are bound. Code that updates the cart count has to
        // set both of them to keep them in step.
        target.mTvCartNum = Utils.findRequiredViewAsType(source, R.id.tv_title_cart_num, "field 'mTvCartNum'", TextView.class);
        target.mTvCartNumTwo = Utils.findRequiredViewAsType(source, R.id.tv_title_cart_num_two, "field 'mTvCartNumTwo'", TextView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
        target.mSquareBanner = Utils.findRequiredViewAsType(source, R.id.squareBanner, "field 'mSquareBanner'", SquareBanner.class);
        target.mLayoutDescribe = Utils.findRequiredView(source, R.id.layout_describe, "field 'mLayoutDescribe'");
        // The group block (group price, old price, group count) is bound unconditionally. Its
        // views must exist even when the activity hides them.
        target.mLayoutGroup = Utils.findRequiredView(source, R.id.layout_details_group, "field 'mLayoutGroup'");
        target.mTvGroupPrice = Utils.findRequiredViewAsType(source, R.id.tv_group_price, "field 'mTvGroupPrice'", TextView.class);
        target.mTvGroupOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_group_price_old, "field 'mTvGroupOldPrice'", TextView.class);
        target.mTvGroupNum = Utils.findRequiredViewAsType(source, R.id.tv_group_num, "field 'mTvGroupNum'", TextView.class);
        target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'mTvGoodsName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_agency_share, "field 'mLayoutAgencyShare' and method 'onClick'");
        // Assigned without a cast, so the field takes the view as a plain View. The same holds for
        // mLayoutSpecification, mLayoutAddCart and mLayoutGroupBuy.
        target.mLayoutAgencyShare = view;
        view2131296653 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvAgencyRate = Utils.findRequiredViewAsType(source, R.id.tv_shape_yield_rate, "field 'mTvAgencyRate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_share_general_two, "field 'mIvShareTwo' and method 'onClick'");
        target.mIvShareTwo = Utils.castView(view, R.id.iv_share_general_two, "field 'mIvShareTwo'", ImageView.class);
        view2131296633 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mLayoutScoreAddress = Utils.findRequiredView(source, R.id.layout_score_address, "field 'mLayoutScoreAddress'");
        // The star rows are bound as LinearLayout because of the checked type. The activity can
        // then add or remove children in them, which a plain View field would not allow.
        target.mLayoutStart = Utils.findRequiredViewAsType(source, R.id.layout_score_start, "field 'mLayoutStart'", LinearLayout.class);
        target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
        target.mTvSales = Utils.findRequiredViewAsType(source, R.id.tv_sell_num, "field 'mTvSales'", TextView.class);
        target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
        target.mIvAdBottom = Utils.findRequiredViewAsType(source, R.id.iv_ad_bottom, "field 'mIvAdBottom'", ImageView.class);
        target.mLayoutGroupScoreAddress = Utils.findRequiredView(source, R.id.layout_group_score_address, "field 'mLayoutGroupScoreAddress'");
        target.mLayoutGroupStart = Utils.findRequiredViewAsType(source, R.id.layout_group_score_start, "field 'mLayoutGroupStart'", LinearLayout.class);
        target.mTvGroupScore = Utils.findRequiredViewAsType(source, R.id.tv_group_score, "field 'mTvGroupScore'", TextView.class);
        target.mTvGroupSales = Utils.findRequiredViewAsType(source, R.id.tv_group_sell_num, "field 'mTvGroupSales'", TextView.class);
        target.mTvGroupAddress = Utils.findRequiredViewAsType(source, R.id.tv_group_address, "field 'mTvGroupAddress'", TextView.class);
        target.mLayoutIntegralCoupon = Utils.findRequiredView(source, R.id.layout_details_integral_coupon, "field 'mLayoutIntegralCoupon'");
        target.mLayoutIntegral = Utils.findRequiredView(source, R.id.layout_return_integral, "field 'mLayoutIntegral'");
        target.mLayoutCoupon = Utils.findRequiredView(source, R.id.layout_return_coupon, "field 'mLayoutCoupon'");
        target.mTvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_return_integral, "field 'mTvIntegral'", TextView.class);
        target.mTvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_return_coupon, "field 'mTvCoupon'", TextView.class);
        target.mLayoutAssure = Utils.findRequiredView(source, R.id.layout_assure, "field 'mLayoutAssure'");
        target.mLayoutAssureContent = Utils.findRequiredViewAsType(source, R.id.layout_assure_content, "field 'mLayoutAssureContent'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.layout_specification, "field 'mLayoutSpecification' and method 'onClick'");
        target.mLayoutSpecification = view;
        view2131296705 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvSpecification = Utils.findRequiredViewAsType(source, R.id.tv_specification, "field 'mTvSpecification'", TextView.class);
        target.mTvParameter = Utils.findRequiredViewAsType(source, R.id.tv_parameter, "field 'mTvParameter'", TextView.class);
        // The "Croup" names are used as they stand in the ids and fields. Renaming one side only
        // breaks the lookup at bind time.
        target.mTvCroupNum = Utils.findRequiredViewAsType(source, R.id.tv_croup_num, "field 'mTvCroupNum'", TextView.class);
        // The RecyclerViews are only found here. Their adapters and layout managers must be set by
        // the activity after binding.
        target.mRvCroup = Utils.findRequiredViewAsType(source, R.id.rv_croup, "field 'mRvCroup'", RecyclerView.class);
        target.mLayoutEvaluate = Utils.findRequiredView(source, R.id.layout_evaluate, "field 'mLayoutEvaluate'");
        target.mTvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'mTvCommentNum'", TextView.class);
        target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'mRvComment'", RecyclerView.class);
        target.mLayoutShop = Utils.findRequiredView(source, R.id.layout_shop, "field 'mLayoutShop'");
        target.mIvShopImg = Utils.findRequiredViewAsType(source, R.id.iv_shop_img, "field 'mIvShopImg'", CircleImageView.class);
        target.mTvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'mTvShopName'", TextView.class);
        target.mLayoutShopStar = Utils.findRequiredViewAsType(source, R.id.layout_shop_star, "field 'mLayoutShopStar'", LinearLayout.class);
        target.mTvShopScore = Utils.findRequiredViewAsType(source, R.id.tv_shop_score, "field 'mTvShopScore'", TextView.class);
        target.mTvShopSale = Utils.findRequiredViewAsType(source, R.id.tv_shop_sales, "field 'mTvShopSale'", TextView.class);
        target.mTvShopGoodsNum = Utils.findRequiredViewAsType(source, R.id.tv_shop_goods_num, "field 'mTvShopGoodsNum'", TextView.class);
        target.mTvShopAddress = Utils.findRequiredViewAsType(source, R.id.tv_shop_address, "field 'mTvShopAddress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIShare' and method 'onClick'");
        target.mIShare = Utils.castView(view, R.id.iv_share, "field 'mIShare'", ImageView.class);
        view2131296630 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share_top, "field 'mIvShareTop' and method 'onClick'");
        target.mIvShareTop = Utils.castView(view, R.id.iv_share_top, "field 'mIvShareTop'", ImageView.class);
        view2131296638 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The web view is bound as NoScrollWebView, so the layout must use that class at this id,
        // not a plain WebView.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_goods_info, "field 'mWebView'", NoScrollWebView.class);
        target.mRvGoodsRecommend = Utils.findRequiredViewAsType(source, R.id.lv_goods_recommend, "field 'mRvGoodsRecommend'", RecyclerView.class);
        target.mLayoutBottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'mLayoutBottom'");
        view = Utils.findRequiredView(source, R.id.tv_shop, "field 'mTvShop' and method 'onClick'");
        target.mTvShop = Utils.castView(view, R.id.tv_shop, "field 'mTvShop'", TextView.class);
        view2131297602 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_collect, "field 'mTvCollect' and method 'onClick'");
        target.mTvCollect = Utils.castView(view, R.id.tv_collect, "field 'mTvCollect'", TextView.class);
        view2131297301 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_add_cart, "field 'mLayoutAddCart' and method 'onClick'");
        target.mLayoutAddCart = view;
        view2131296651 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_group_buy, "field 'mLayoutGroupBuy' and method 'onClick'");
        target.mLayoutGroupBuy = view;
        view2131296676 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvGroupBuyOneself = Utils.findRequiredViewAsType(source, R.id.tv_group_buy_oneself, "field 'mTvGroupBuyOneself'", TextView.class);
        target.mTvGroupBuy = Utils.findRequiredViewAsType(source, R.id.tv_group_buy, "field 'mTvGroupBuy'", TextView.class);
        target.mTvGroupConstitute = Utils.findRequiredViewAsType(source, R.id.tv_group_buy_constitute, "field 'mTvGroupConstitute'", TextView.class);
        // This view only gets a listener and has no activity field. The description therefore
        // mentions just the method, and view2131297320 is its only reference.
        view = Utils.findRequiredView(source, R.id.tv_coupon, "method 'onClick'");
        view2131297320 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_parameter, "method 'onClick'");
        view2131296686 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_croup_all, "method 'onClick'");
        view2131297327 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_comment_all, "method 'onClick'");
        view2131297304 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_shop_entrance, "method 'onClick'");
        view2131296641 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_customer_service, "method 'onClick'");
        view2131297329 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The string is resolved through the source's context, so it follows that view's
        // configuration. It is read after all the views are bound, and strConstitute holds text
        // only, not a view.
        Context context = source.getContext();
        target.strConstitute = context.getResources().getString(R.string.action_group_buy);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the field into a local first, so the guard and all the clearing below work on one
        // reference while the field itself is reset.
        GoodsDetailsGroupActivity target = this.target;
        // A second unbind() finds target null and throws instead of clearing again. Callers must
        // track whether they already unbound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any exception later in this method still leaves the
        // binding marked as used.
        this.target = null;

        // Nulls the activity's view fields so it no longer points at views from the released
        // layout. Code that touches these fields after unbind() gets a NullPointerException.
        // strConstitute is left set, since it holds no view.
        target.mLayoutContainer = null;
        target.mScrollView = null;
        target.mLayoutHeader = null;
        target.mLayoutHeaderBg = null;
        target.mIvBack = null;
        target.mIvBgBack = null;
        target.mIvCart = null;
        target.mIvBgCart = null;
        target.mTvCartNum = null;
        target.mTvCartNumTwo = null;
        target.mTabLayout = null;
        target.mSquareBanner = null;
        target.mLayoutDescribe = null;
        target.mLayoutGroup = null;
        target.mTvGroupPrice = null;
        target.mTvGroupOldPrice = null;
        target.mTvGroupNum = null;
        target.mTvGoodsName = null;
        target.mLayoutAgencyShare = null;
        target.mTvAgencyRate = null;
        target.mIvShareTwo = null;
        target.mLayoutScoreAddress = null;
        target.mLayoutStart = null;
        target.mTvScore = null;
        target.mTvSales = null;
        target.mTvAddress = null;
        target.mIvAdBottom = null;
        target.mLayoutGroupScoreAddress = null;
        target.mLayoutGroupStart = null;
        target.mTvGroupScore = null;
        target.mTvGroupSales = null;
        target.mTvGroupAddress = null;
        target.mLayoutIntegralCoupon = null;
        target.mLayoutIntegral = null;
        target.mLayoutCoupon = null;
        target.mTvIntegral = null;
        target.mTvCoupon = null;
        target.mLayoutAssure = null;
        target.mLayoutAssureContent = null;
        target.mLayoutSpecification = null;
        target.mTvSpecification = null;
        target.mTvParameter = null;
        target.mTvCroupNum = null;
        target.mRvCroup = null;
        target.mLayoutEvaluate = null;
        target.mTvCommentNum = null;
        target.mRvComment = null;
        target.mLayoutShop = null;
        target.mIvShopImg = null;
        target.mTvShopName = null;
        target.mLayoutShopStar = null;
        target.mTvShopScore = null;
        target.mTvShopSale = null;
        target.mTvShopGoodsNum = null;
        target.mTvShopAddress = null;
        target.mIShare = null;
        target.mIvShareTop = null;
        target.mWebView = null;
        target.mRvGoodsRecommend = null;
        target.mLayoutBottom = null;
        target.mTvShop = null;
        target.mTvCollect = null;
        target.mLayoutAddCart = null;
        target.mLayoutGroupBuy = null;
        target.mTvGroupBuyOneself = null;
        target.mTvGroupBuy = null;
        target.mTvGroupConstitute = null;

        // Each listener captures the activity. Removing it stops a click that is still pending
        // from calling onClick on an unbound activity, and stops the view from keeping the
        // activity reachable. The field is then nulled so this object drops the view as well.
        view2131296581.setOnClickListener(null);
        view2131296581 = null;
        view2131296582.setOnClickListener(null);
        view2131296582 = null;
        view2131296587.setOnClickListener(null);
        view2131296587 = null;
        view2131296583.setOnClickListener(null);
        view2131296583 = null;
        view2131296653.setOnClickListener(null);
        view2131296653 = null;
        view2131296633.setOnClickListener(null);
        view2131296633 = null;
        view2131296705.setOnClickListener(null);
        view2131296705 = null;
        view2131296630.setOnClickListener(null);
        view2131296630 = null;
        view2131296638.setOnClickListener(null);
        view2131296638 = null;
        view2131297602.setOnClickListener(null);
        view2131297602 = null;
        view2131297301.setOnClickListener(null);
        view2131297301 = null;
        view2131296651.setOnClickListener(null);
        view2131296651 = null;
        view2131296676.setOnClickListener(null);
        view2131296676 = null;
        view2131297320.setOnClickListener(null);
        view2131297320 = null;
        view2131296686.setOnClickListener(null);
        view2131296686 = null;
        view2131297327.setOnClickListener(null);
        view2131297327 = null;
        view2131297304.setOnClickListener(null);
        view2131297304 = null;
        view2131296641.setOnClickListener(null);
        view2131296641 = null;
        view2131297329.setOnClickListener(null);
        // After the last pair, this object holds no views and no activity. It cannot be used
        // again, since a new binding needs a new instance.
        view2131297329 = null;
    }
}
