/*
 * Connects the goods-details screen's layout to a GoodsDetailsActivity. The constructor looks up
 * each required view under a root view, stores it in one of the activity's fields, and gives
 * twenty of those views a debouncing click listener that forwards to the activity's single onClick
 * method. The clickable views are also kept in this object's own fields, so that unbind can detach
 * their listeners after it nulls every view field on the activity. Bind once on the UI thread and
 * unbind at most once; a second unbind throws.
 */
package com.selbenia.shop.newall.feature.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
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
import com.selbenia.shop.view.CountDownView;

/**
 * Holds the single binding between one activity and its views; unbind is the method exposed
 * through the Unbinder interface.
 */
public class GoodsDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected and rejected.
   */
  private GoodsDetailsActivity target;

  /**
   * The twenty View fields starting here each hold a view that received a click listener in the
   * constructor, so unbind can still reach and detach those listeners after the activity's own
   * fields are nulled.
   */
  private View ivBackView;
  private View ivBgBackView;
  private View ivShareView;
  private View ivShareTopView;
  private View ivCartView;
  private View ivBgCartView;
  private View layoutAgencyShareView;
  private View ivShareGeneralView;
  private View ivShareGeneralTwoView;
  private View layoutSpecificationView;
  private View tvShopView;
  private View tvCollectView;
  private View btnAddCartView;
  private View btnBuyView;
  /**
   * This and the five fields after it hold views that get a click listener but have no matching
   * field on the activity, so these references are the only ones this object keeps to them.
   */
  private View tvCouponView;
  private View layoutParameterView;
  private View tvCommentAllView;
  private View tvShopTopView;
  private View tvCustomerServiceView;
  private View ivShopEntranceView;

  @UiThread
  public GoodsDetailsActivity_ViewBinding(GoodsDetailsActivity target) {
    // Uses the window's decor view as the search root, so every lookup below searches the
    // activity's entire view tree; the content view therefore has to be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Can also be called with any other root view. Lookups happen in the order written, and the
   * first view that is missing or has the wrong type throws, leaving the fields after it
   * unassigned.
   */
  @UiThread
  public GoodsDetailsActivity_ViewBinding(final GoodsDetailsActivity target, View source) {
    this.target = target;

    // Scratch reference, reused for each view that gets a listener, so the same view can be
    // assigned to the activity field, stored locally and given its listener.
    View view;
    // A required lookup throws IllegalStateException if no view with this id exists under source;
    // the quoted description is put into that error message to name the field that failed.
    target.mLayoutContainer = Utils.findRequiredView(source, R.id.layout_container, "field 'mLayoutContainer'");
    // findRequiredViewAsType combines the lookup with a checked cast to the given class, so a
    // layout element of a different type fails here instead of at a later use.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.detailsScrollView, "field 'mScrollView'", DetailsScrollView.class);
    target.mLayoutHeader = Utils.findRequiredView(source, R.id.headerParent, "field 'mLayoutHeader'");
    target.mLayoutHeaderBg = Utils.findRequiredView(source, R.id.layout_header_bg, "field 'mLayoutHeaderBg'");
    // Each clickable view follows the same four steps: find it with a description naming both the
    // field and the handler, cast it for the activity field, keep it in a private field, and
    // attach a listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener calls doClick only when a click is not being suppressed; in
    // ButterKnife the suppression flag is shared by all such listeners, so after one tap a second
    // tap on any of these views is ignored until the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final constructor parameter captured by this anonymous listener, so the
        // view keeps a path to the activity until unbind removes the listener.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bg_back, "field 'mIvBgBack' and method 'onClick'");
    target.mIvBgBack = Utils.castView(view, R.id.iv_bg_back, "field 'mIvBgBack'", ImageView.class);
    ivBgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mIShare here and mIvShare further down are two separate activity fields bound to different
    // ids, iv_share and iv_share_general.
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIShare' and method 'onClick'");
    target.mIShare = Utils.castView(view, R.id.iv_share, "field 'mIShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_top, "field 'mIvShareTop' and method 'onClick'");
    target.mIvShareTop = Utils.castView(view, R.id.iv_share_top, "field 'mIvShareTop'", ImageView.class);
    ivShareTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cart, "field 'mIvCart' and method 'onClick'");
    target.mIvCart = Utils.castView(view, R.id.iv_cart, "field 'mIvCart'", ImageView.class);
    ivCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bg_cart, "field 'mIvBgCart' and method 'onClick'");
    target.mIvBgCart = Utils.castView(view, R.id.iv_bg_cart, "field 'mIvBgCart'", ImageView.class);
    ivBgCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two cart-count text views are looked up separately, so each field has to be updated on
    // its own whenever the count changes.
    target.mTvCartNum = Utils.findRequiredViewAsType(source, R.id.tv_title_cart_num, "field 'mTvCartNum'", TextView.class);
    target.mTvCartNumTwo = Utils.findRequiredViewAsType(source, R.id.tv_title_cart_num_two, "field 'mTvCartNumTwo'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mSquareBanner = Utils.findRequiredViewAsType(source, R.id.squareBanner, "field 'mSquareBanner'", SquareBanner.class);
    target.mLayoutDescribe = Utils.findRequiredView(source, R.id.layout_describe, "field 'mLayoutDescribe'");
    target.mLayoutSeckill = Utils.findRequiredView(source, R.id.layout_details_seckill, "field 'mLayoutSeckill'");
    target.mTvSeckillPrice = Utils.findRequiredViewAsType(source, R.id.tv_seckill_price, "field 'mTvSeckillPrice'", TextView.class);
    target.mTvSeckillOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_seckill_price_old, "field 'mTvSeckillOldPrice'", TextView.class);
    target.mTvSeckillNum = Utils.findRequiredViewAsType(source, R.id.tv_seckill_num, "field 'mTvSeckillNum'", TextView.class);
    target.mTvSeckillDescribe = Utils.findRequiredViewAsType(source, R.id.tv_seckill_time_describe, "field 'mTvSeckillDescribe'", TextView.class);
    target.cdTime = Utils.findRequiredViewAsType(source, R.id.cd_time, "field 'cdTime'", CountDownView.class);
    target.mTvSeckillCount = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'mTvSeckillCount'", TextView.class);
    target.mLayoutSeckillScoreAddress = Utils.findRequiredView(source, R.id.layout_seckill_score_address, "field 'mLayoutSeckillScoreAddress'");
    target.mLayoutSeckillStart = Utils.findRequiredViewAsType(source, R.id.layout_seckill_score_start, "field 'mLayoutSeckillStart'", LinearLayout.class);
    target.mTvSeckillScore = Utils.findRequiredViewAsType(source, R.id.tv_seckill_score, "field 'mTvSeckillScore'", TextView.class);
    target.mTvSeckillSales = Utils.findRequiredViewAsType(source, R.id.tv_seckill_sell_num, "field 'mTvSeckillSales'", TextView.class);
    target.mTvSeckillAddress = Utils.findRequiredViewAsType(source, R.id.tv_seckill_address, "field 'mTvSeckillAddress'", TextView.class);
    target.mLayoutPrice = Utils.findRequiredViewAsType(source, R.id.layout_price, "field 'mLayoutPrice'", LinearLayout.class);
    target.mTvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'mTvGoodsPrice'", TextView.class);
    target.mTvGoodsOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'mTvGoodsOldPrice'", TextView.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'mTvGoodsName'", TextView.class);
    target.mTvAgencyLogo = Utils.findRequiredViewAsType(source, R.id.tv_agency_mark, "field 'mTvAgencyLogo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_agency_share, "field 'mLayoutAgencyShare' and method 'onClick'");
    // Stored as a plain View with no cast, so any layout element type is accepted for this id.
    target.mLayoutAgencyShare = view;
    layoutAgencyShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvAgencyRate = Utils.findRequiredViewAsType(source, R.id.tv_shape_yield_rate, "field 'mTvAgencyRate'", TextView.class);
    // Bound to iv_share_general, not the iv_share view bound above, even though the field names
    // are alike.
    view = Utils.findRequiredView(source, R.id.iv_share_general, "field 'mIvShare' and method 'onClick'");
    target.mIvShare = Utils.castView(view, R.id.iv_share_general, "field 'mIvShare'", ImageView.class);
    ivShareGeneralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_general_two, "field 'mIvShareTwo' and method 'onClick'");
    target.mIvShareTwo = Utils.castView(view, R.id.iv_share_general_two, "field 'mIvShareTwo'", ImageView.class);
    ivShareGeneralTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayoutScoreAddress = Utils.findRequiredView(source, R.id.layout_score_address, "field 'mLayoutScoreAddress'");
    target.mLayoutStart = Utils.findRequiredViewAsType(source, R.id.layout_score_start, "field 'mLayoutStart'", LinearLayout.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    target.mTvSales = Utils.findRequiredViewAsType(source, R.id.tv_sell_num, "field 'mTvSales'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mIvAdTop = Utils.findRequiredViewAsType(source, R.id.iv_ad_top, "field 'mIvAdTop'", ImageView.class);
    target.mIvAdBottom = Utils.findRequiredViewAsType(source, R.id.iv_ad_bottom, "field 'mIvAdBottom'", ImageView.class);
    target.mLayoutIntegralCoupon = Utils.findRequiredView(source, R.id.layout_details_integral_coupon, "field 'mLayoutIntegralCoupon'");
    target.mLayoutIntegral = Utils.findRequiredView(source, R.id.layout_return_integral, "field 'mLayoutIntegral'");
    target.mLayoutCoupon = Utils.findRequiredView(source, R.id.layout_return_coupon, "field 'mLayoutCoupon'");
    target.mTvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_return_integral, "field 'mTvIntegral'", TextView.class);
    target.mTvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_return_coupon, "field 'mTvCoupon'", TextView.class);
    target.mLayoutAssure = Utils.findRequiredView(source, R.id.layout_assure, "field 'mLayoutAssure'");
    target.mLayoutAssureContent = Utils.findRequiredViewAsType(source, R.id.layout_assure_content, "field 'mLayoutAssureContent'", LinearLayout.class);
    // Assigned uncast, like the agency share layout, and routed to the same onClick as all the
    // other clickable views.
    view = Utils.findRequiredView(source, R.id.layout_specification, "field 'mLayoutSpecification' and method 'onClick'");
    target.mLayoutSpecification = view;
    layoutSpecificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvSpecification = Utils.findRequiredViewAsType(source, R.id.tv_specification, "field 'mTvSpecification'", TextView.class);
    target.mTvParameter = Utils.findRequiredViewAsType(source, R.id.tv_parameter, "field 'mTvParameter'", TextView.class);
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
    // Cast to NoScrollWebView, so the layout must declare that exact widget class, or one derived
    // from it, for this id.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_goods_info, "field 'mWebView'", NoScrollWebView.class);
    target.mRvGoodsRecommend = Utils.findRequiredViewAsType(source, R.id.lv_goods_recommend, "field 'mRvGoodsRecommend'", RecyclerView.class);
    target.mLayoutBottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'mLayoutBottom'");
    // The four bottom-bar controls that follow are cast to TextView or Button and are also given
    // listeners, so each gets both an activity field and a private field here.
    view = Utils.findRequiredView(source, R.id.tv_shop, "field 'mTvShop' and method 'onClick'");
    target.mTvShop = Utils.castView(view, R.id.tv_shop, "field 'mTvShop'", TextView.class);
    tvShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_collect, "field 'mTvCollect' and method 'onClick'");
    target.mTvCollect = Utils.castView(view, R.id.tv_collect, "field 'mTvCollect'", TextView.class);
    tvCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_cart, "field 'mBtnAddCart' and method 'onClick'");
    target.mBtnAddCart = Utils.castView(view, R.id.btn_add_cart, "field 'mBtnAddCart'", Button.class);
    btnAddCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'mBtnBuy' and method 'onClick'");
    target.mBtnBuy = Utils.castView(view, R.id.btn_buy, "field 'mBtnBuy'", Button.class);
    btnBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The description names only the handler because no activity field receives this view; it is
    // kept only in tvCouponView, which unbind uses to clear its listener.
    view = Utils.findRequiredView(source, R.id.tv_coupon, "method 'onClick'");
    tvCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_parameter, "method 'onClick'");
    layoutParameterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment_all, "method 'onClick'");
    tvCommentAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shop_top, "method 'onClick'");
    tvShopTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_customer_service, "method 'onClick'");
    tvCustomerServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shop_entrance, "method 'onClick'");
    ivShopEntranceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards the clicked view itself, so the one onClick handler can tell the
        // twenty views apart only through the view it is given.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailsActivity target = this.target;
    // Throws if unbind was already called, so calling it twice, for example from two lifecycle
    // callbacks, fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so even if a later step throws, this binding counts as
    // unbound and will not run again.
    this.target = null;

    // Nulls every activity field the constructor assigned; the activity code must not touch these
    // views after this point, or it will hit a NullPointerException.
    target.mLayoutContainer = null;
    target.mScrollView = null;
    target.mLayoutHeader = null;
    target.mLayoutHeaderBg = null;
    target.mIvBack = null;
    target.mIvBgBack = null;
    target.mIShare = null;
    target.mIvShareTop = null;
    target.mIvCart = null;
    target.mIvBgCart = null;
    target.mTvCartNum = null;
    target.mTvCartNumTwo = null;
    target.mTabLayout = null;
    target.mSquareBanner = null;
    target.mLayoutDescribe = null;
    target.mLayoutSeckill = null;
    target.mTvSeckillPrice = null;
    target.mTvSeckillOldPrice = null;
    target.mTvSeckillNum = null;
    target.mTvSeckillDescribe = null;
    target.cdTime = null;
    target.mTvSeckillCount = null;
    target.mLayoutSeckillScoreAddress = null;
    target.mLayoutSeckillStart = null;
    target.mTvSeckillScore = null;
    target.mTvSeckillSales = null;
    target.mTvSeckillAddress = null;
    target.mLayoutPrice = null;
    target.mTvGoodsPrice = null;
    target.mTvGoodsOldPrice = null;
    target.mTvGoodsName = null;
    target.mTvAgencyLogo = null;
    target.mLayoutAgencyShare = null;
    target.mTvAgencyRate = null;
    target.mIvShare = null;
    target.mIvShareTwo = null;
    target.mLayoutScoreAddress = null;
    target.mLayoutStart = null;
    target.mTvScore = null;
    target.mTvSales = null;
    target.mTvAddress = null;
    target.mIvAdTop = null;
    target.mIvAdBottom = null;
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
    target.mWebView = null;
    target.mRvGoodsRecommend = null;
    target.mLayoutBottom = null;
    target.mTvShop = null;
    target.mTvCollect = null;
    target.mBtnAddCart = null;
    target.mBtnBuy = null;

    // The views are still part of the hierarchy, so each listener, which captures the activity, is
    // removed explicitly before the private reference to its view is dropped.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivBgBackView.setOnClickListener(null);
    ivBgBackView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivShareTopView.setOnClickListener(null);
    ivShareTopView = null;
    ivCartView.setOnClickListener(null);
    ivCartView = null;
    ivBgCartView.setOnClickListener(null);
    ivBgCartView = null;
    layoutAgencyShareView.setOnClickListener(null);
    layoutAgencyShareView = null;
    ivShareGeneralView.setOnClickListener(null);
    ivShareGeneralView = null;
    ivShareGeneralTwoView.setOnClickListener(null);
    ivShareGeneralTwoView = null;
    layoutSpecificationView.setOnClickListener(null);
    layoutSpecificationView = null;
    tvShopView.setOnClickListener(null);
    tvShopView = null;
    tvCollectView.setOnClickListener(null);
    tvCollectView = null;
    btnAddCartView.setOnClickListener(null);
    btnAddCartView = null;
    btnBuyView.setOnClickListener(null);
    btnBuyView = null;
    tvCouponView.setOnClickListener(null);
    tvCouponView = null;
    layoutParameterView.setOnClickListener(null);
    layoutParameterView = null;
    tvCommentAllView.setOnClickListener(null);
    tvCommentAllView = null;
    tvShopTopView.setOnClickListener(null);
    tvShopTopView = null;
    tvCustomerServiceView.setOnClickListener(null);
    tvCustomerServiceView = null;
    // Last of the twenty pairs; every view that got a listener in the constructor has a matching
    // detach step in this method.
    ivShopEntranceView.setOnClickListener(null);
    ivShopEntranceView = null;
  }
}
