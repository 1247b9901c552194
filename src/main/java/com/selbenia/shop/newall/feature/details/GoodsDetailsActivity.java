/*
 * Shows one product's details page. It reads a goods id from the launching Intent, fetches the
 * goods info, and builds the banner, prices, seckill countdown, adverts, comments, shop card, HTML
 * description and recommendations from that one response. Only after that first load completes is
 * a second request made, for the goods parameters. The add-to-cart, buy and specification controls
 * open an attribute dialog, and its OK callback sends the choice to add-to-cart or buy-now
 * depending on buyMode and goodsType. After a login, EventBus events run the same goods-info
 * request again with isFromLoginAfter set, so it only refreshes the cart count, favourite state
 * and agent view; the tab bar and DetailsScrollView update each other, and isNeedScrollTo stops
 * them from looping.
 */
package com.selbenia.shop.newall.feature.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.http.Bean.EventBusBody;
import com.selbenia.shop.http.Bean.OrderConfirm;
import com.selbenia.shop.newall.base.utils.CatkingUtils;
import com.selbenia.shop.newall.base.utils.LogUtils;
import com.selbenia.shop.newall.base.utils.StatusBarUtils;
import com.selbenia.shop.newall.base.utils.TextDealUtils;
import com.selbenia.shop.newall.base.widgets.DetailsScrollView;
import com.selbenia.shop.newall.base.widgets.NoScrollWebView;
import com.selbenia.shop.newall.base.widgets.SquareBanner;
import com.selbenia.shop.newall.base.wrappers.ProgressWrapper;
import com.selbenia.shop.newall.base.wrappers.ToastWrapper;
import com.selbenia.shop.newall.feature.details.attr.AttrDialogFragment;
import com.selbenia.shop.newall.feature.details.comment.CommentAdapter;
import com.selbenia.shop.newall.feature.details.comment.CommentFragment;
import com.selbenia.shop.newall.feature.details.coupon.CouponDialogFragment;
import com.selbenia.shop.newall.feature.details.parameters.ParametersDialogFragment;
import com.selbenia.shop.newall.feature.details.share.GoodsShareImgActivity;
import com.selbenia.shop.newall.feature.details.share.ShareDialogFragment;
import com.selbenia.shop.newall.feature.details.share.ShareScanActivity;
import com.selbenia.shop.newall.network.CatkingClient;
import com.selbenia.shop.newall.network.entity.Response;
import com.selbenia.shop.newall.network.entity.response.Advert;
import com.selbenia.shop.newall.network.entity.response.Coupon;
import com.selbenia.shop.newall.network.entity.response.CustomerService;
import com.selbenia.shop.newall.network.entity.response.GoodsInfo;
import com.selbenia.shop.newall.network.entity.response.GoodsParameters;
import com.selbenia.shop.newall.network.entity.response.GoodsRecommend;
import com.selbenia.shop.newall.network.entity.response.GoodsShare;
import com.selbenia.shop.newall.network.entity.response.ShopInfo;
import com.selbenia.shop.newall.network.entity.response.attr.Attribute;
import com.selbenia.shop.newall.network.entity.response.attr.AttributeImgStock;
import com.selbenia.shop.newall.network.entity.response.comment.Comment;
import com.selbenia.shop.newall.network.entity.response.comment.CommentInfo;
import com.selbenia.shop.ui.GlideImageLoader;
import com.selbenia.shop.ui.activity.WebViewActivity;
import com.selbenia.shop.ui.activity.WebViewContentActivity;
import com.selbenia.shop.ui.activity.WebViewKeFuActivity;
import com.selbenia.shop.ui.activity.goods.ShopCarActivity;
import com.selbenia.shop.ui.activity.goods.ShopDetailNewActivity;
import com.selbenia.shop.ui.activity.goods.VgBigPicActivity;
import com.selbenia.shop.ui.activity.home.ArticleDetailActivity;
import com.selbenia.shop.ui.activity.order.ConfirmOrderActivity;
import com.selbenia.shop.utils.KefuUtils;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.shop.view.CircleImageView;
import com.selbenia.shop.view.CountDownView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also acts as the share dialog's listener: goodsShare() passes this activity to
 * ShareDialogFragment, and the chosen target comes back through onShareClick.
 */
public class GoodsDetailsActivity extends BaseActivity implements ShareDialogFragment.OnClickShareListener{
    /**
     * Intent extra key. start() writes the goods id under it and initData() reads it back.
     */
    public static final String GOODS_ID = "goods_id";
    /**
     * The header has two sets of icons: a plain set (back, cart, share) and a "bg" set for the
     * transparent state. setViewAlpha cross-fades them as the page scrolls.
     */
    @BindView(R.id.headerParent)
    View mLayoutHeader;
    @BindView(R.id.layout_header_bg)
    View mLayoutHeaderBg;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_bg_back)
    ImageView mIvBgBack;
    @BindView(R.id.iv_cart)
    ImageView mIvCart;
    @BindView(R.id.iv_bg_cart)
    ImageView mIvBgCart;
    @BindView(R.id.tv_title_cart_num)
    TextView mTvCartNum;//标题上的购物车商品数
    /**
     * Second cart badge. updateShopCartNum gives it the same number as mTvCartNum, and
     * setViewAlpha fades the two badges in opposite directions.
     */
    @BindView(R.id.tv_title_cart_num_two)
    TextView mTvCartNumTwo;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.iv_share_top)
    ImageView mIvShareTop;
    @BindView(R.id.iv_share)
    ImageView mIShare;
    @BindView(R.id.detailsScrollView)
    DetailsScrollView mScrollView;
    @BindView(R.id.squareBanner)
    SquareBanner mSquareBanner;
    @BindView(R.id.iv_share_general)
    ImageView mIvShare;
    @BindView(R.id.iv_share_general_two)
    ImageView mIvShareTwo;
    @BindView(R.id.tv_goods_name)
    TextView mTvGoodsName;//商品名称
    @BindView(R.id.tv_agency_mark)
    TextView mTvAgencyLogo;
    //商城的
    @BindView(R.id.layout_price)
    LinearLayout mLayoutPrice;
    @BindView(R.id.tv_goods_price)
    TextView mTvGoodsPrice;//商品价格
    @BindView(R.id.tv_original_price)
    TextView mTvGoodsOldPrice;//商品原价
    @BindView(R.id.tv_sell_num)
    TextView mTvSales;//商品销量
    @BindView(R.id.tv_address)
    TextView mTvAddress;//商品发布地址
    @BindView(R.id.layout_score_start)
    LinearLayout mLayoutStart;
    @BindView(R.id.tv_score)
    TextView mTvScore;//商品评分
    //积分和优惠券
    @BindView(R.id.layout_return_integral)
    View mLayoutIntegral;
    @BindView(R.id.tv_return_integral)
    TextView mTvIntegral;
    @BindView(R.id.layout_return_coupon)
    View mLayoutCoupon;
    @BindView(R.id.tv_return_coupon)
    TextView mTvCoupon;
    @BindView(R.id.layout_details_integral_coupon)
    View mLayoutIntegralCoupon;

    @BindView(R.id.layout_specification)
    View mLayoutSpecification;
    @BindView(R.id.tv_specification)
    TextView mTvSpecification;
    @BindView(R.id.tv_collect)
    TextView mTvCollect;
    @BindView(R.id.btn_add_cart)
    Button mBtnAddCart;
    @BindView(R.id.btn_buy)
    Button mBtnBuy;
    //秒杀的
    @BindView(R.id.layout_details_seckill)
    View mLayoutSeckill;
    @BindView(R.id.tv_seckill_num)
    TextView mTvSeckillNum;//秒杀几件 限量几件
    @BindView(R.id.cd_time)
    CountDownView cdTime;//秒杀 剩余时间
    @BindView(R.id.tv_count_down)
    TextView mTvSeckillCount;//倒计时 默认为0
    @BindView(R.id.tv_seckill_price)
    TextView mTvSeckillPrice;//秒杀价格
    @BindView(R.id.tv_seckill_price_old)
    TextView mTvSeckillOldPrice;//秒杀原价
    @BindView(R.id.tv_seckill_score)
    TextView mTvSeckillScore;//秒杀商品评分
    @BindView(R.id.layout_seckill_score_start)
    LinearLayout mLayoutSeckillStart;//秒杀评分星级
    @BindView(R.id.tv_seckill_address)
    TextView mTvSeckillAddress;//秒杀商品发布地址
    @BindView(R.id.tv_seckill_sell_num)
    TextView mTvSeckillSales;//秒杀商品销量
    @BindView(R.id.layout_seckill_score_address)
    View mLayoutSeckillScoreAddress;
    @BindView(R.id.tv_seckill_time_describe)
    TextView mTvSeckillDescribe;
    //商城和秒杀都有
    @BindView(R.id.layout_score_address)
    View mLayoutScoreAddress;

    //底部
    @BindView(R.id.layout_bottom)
    View mLayoutBottom;
    @BindView(R.id.layout_agency_share)
    View mLayoutAgencyShare;
    @BindView(R.id.tv_shape_yield_rate)
    TextView mTvAgencyRate;
    @BindView(R.id.layout_assure)
    View mLayoutAssure;
    @BindView(R.id.layout_assure_content)
    LinearLayout mLayoutAssureContent;
    @BindView(R.id.iv_ad_top)
    ImageView mIvAdTop;
    @BindView(R.id.iv_ad_bottom)
    ImageView mIvAdBottom;

    @BindView(R.id.layout_describe)
    View mLayoutDescribe;
    @BindView(R.id.web_goods_info)
    NoScrollWebView mWebView;
    @BindView(R.id.layout_evaluate)
    View mLayoutEvaluate;
    @BindView(R.id.tv_comment_num)
    TextView mTvCommentNum;
    @BindView(R.id.rv_comment)
    RecyclerView mRvComment;
    @BindView(R.id.iv_shop_img)
    CircleImageView mIvShopImg;
    @BindView(R.id.layout_shop_star)
    LinearLayout mLayoutShopStar;
    @BindView(R.id.tv_shop_score)
    TextView mTvShopScore;
    @BindView(R.id.tv_shop_sales)
    TextView mTvShopSale;
    @BindView(R.id.tv_shop_goods_num)
    TextView mTvShopGoodsNum;
    @BindView(R.id.tv_shop_name)
    TextView mTvShopName;
    @BindView(R.id.tv_shop_address)
    TextView mTvShopAddress;
    @BindView(R.id.layout_shop)
    View mLayoutShop;

    @BindView(R.id.lv_goods_recommend)
    RecyclerView mRvGoodsRecommend;

    //Fragment的父布局
    @BindView(R.id.layout_container)
    public View mLayoutContainer;
    @BindView(R.id.tv_parameter)
    TextView mTvParameter;//商品属性

    @BindView(R.id.tv_shop)
    TextView mTvShop;

    /**
     * Created on the first "all comments" click and reused after that. Each time it is shown
     * again, it is given the current cart count.
     */
    private CommentFragment commentFragment;
    /**
     * Replaced by a new instance on every showAttrDialog call. getGoodsAttr writes its image and
     * stock result into whichever instance was created last.
     */
    private AttrDialogFragment attrDialog;
    //详情中的几种商品类型 -1未初始化 0普通商品 1秒杀 2代销商品 3挂货
    private final String GENERAL_GOODS="0";
    private final String SECKILL_GOODS="1";
    private final String AGENT_GOODS="2";
    private final String SWAP_GOODS="3";
    /**
     * Holds one of the type constants above. It stays "-1" until initGoodsInfo sets it, and any
     * unrecognised server type is stored as GENERAL_GOODS. The buy-now branch of the attribute OK
     * callback switches on this value.
     */
    private String goodsType="-1";
    /**
     * Empty until the goods info arrives, so the shop and customer-service clicks return early
     * before then. Mall goods store "0" here, which is not empty.
     */
    private String shopId;//店铺id
    /**
     * Taken from the launch Intent. It is reused for every request this screen makes and is not
     * changed later.
     */
    private String goodsId;
    /**
     * Set only by a successful share request. onShareClick does nothing while it is null.
     */
    private GoodsShare goodsShare;
    /**
     * Updated from the server on each load, and increased by one locally after each successful
     * add-to-cart. The value is mirrored to both title badges and to the comment fragment.
     */
    private int cartNum=0;//加入购物车的数量
    /**
     * Appended from the first full load. The index of each attribute here lines up with the same
     * index in attrStatueSelect.
     */
    private ArrayList<Attribute> attributes=new ArrayList<>();//属性列表
    /**
     * Starts as the first banner image. Once the first attribute image from getGoodsAttr arrives,
     * it is replaced by that image and then passed to every later dialog.
     */
    private String attrImgUrl;//属性图片
    /**
     * Quantity chosen in the attribute dialog. It is kept between dialogs so the next one opens
     * with the same quantity.
     */
    private int attrSelectNum=1;//属性选择的 购买数量
    /**
     * One entry per attribute. The value -1 means nothing is chosen; any other value is an index
     * into that attribute's value list. The dialog's close callback replaces the whole array.
     */
    private int[] attrStatueSelect;//属性选择位置
    /**
     * Initial price and stock values shown by the attribute dialog before any attribute is chosen.
     */
    private double goodsLowPrice=0;//商品最低价格
    private int goodsAllStock=0;//商品总库存
    /**
     * Set by the add-cart (0) and buy (1) buttons just before the dialog opens. The specification
     * row leaves it unchanged, so its OK callback follows the last button used. While it is still
     * -1, the OK callback does nothing.
     */
    private int buyMode=-1;//购买模式 0购物车 1立即购买
    /**
     * Filled by getGoodsParameters after the first load and passed to the parameters dialog. It is
     * empty until that request succeeds.
     */
    private ArrayList<GoodsParameters> parameters=new ArrayList<>();//参数

    /**
     * Decides the collect request's choose value: 0 sends 1 (collect), and 1 sends 2 (uncollect).
     */
    private int goodsIsCollect=0;//商品是否被收藏 0未收藏 1已收藏
    /**
     * Cleared while a scroll-driven tab selection is running, so the tab listener does not scroll
     * the view back to that tab's position.
     */
    private boolean isNeedScrollTo=true;//选中tab时scrollView是否跟着滑动 true默认
    /**
     * Once a login event sets it, it stays true for the rest of this activity. Every later
     * goods-info request then refreshes only part of the page and does not fetch parameters again.
     */
    private boolean isFromLoginAfter=false;//登录之后还在详情页 false 默认
    private ProgressWrapper progressWrapper;
    /**
     * Countdown for the seckill start or end. onDestroy cancels it so no ticks reach the views
     * after the screen is gone.
     */
    private CountDownTimer countDownTimer;

    /**
     * Opens the details screen for a given goods id. This class also uses it for recommended goods
     * and for "goods" adverts.
     */
    public static void start(Context context, String goodsId) {
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        intent.putExtra(GOODS_ID, goodsId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy. The login refresh in onEventMainThread
        // depends on this registration.
        EventBus.getDefault().register(this);
        StatusBarUtils.transparencyBar(this);
        progressWrapper=new ProgressWrapper();
        // Posted so the banner ads are sized after layout, when the width is known. The heights
        // keep ratios of 100/750 and 81/750 using integer division. For example, a width of 1080
        // gives a top ad of 144 px and a bottom ad of 116 px (87480 / 750 = 116.64, rounded down).
        mIvAdTop.post(new Runnable() {
            @Override
            public void run() {
                int width=mIvAdTop.getWidth();
                CatkingUtils.setViewScale(mIvAdTop,width,width*100/750);//wight*h
                CatkingUtils.setViewScale(mIvAdBottom,width,width*81/750);
            }
        });
    }

    @Override
    protected void initData() {
        // getStringExtra returns null when the extra is missing, and that null is passed unchanged
        // to every request.
        goodsId=getIntent().getStringExtra(GOODS_ID);
        // Runs asynchronously, so the tab layout below is already set up when initGoodsInfo fills
        // in the page.
        getGoodsInfo(userKey,goodsId);
        initTabLayout();
        mSquareBanner.setFocusable(true);
        mSquareBanner.setFocusableInTouchMode(true);
        mSquareBanner.requestFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        mSquareBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        mSquareBanner.stopAutoPlay();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_goods_details;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        //记得取消监听
        if (countDownTimer!=null){
            // Cancelling here stops onTick from writing to cdTime after the activity is destroyed.
            countDownTimer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//处理物理按键
        // While the comment overlay is visible, Back hides it and restores the transparent status
        // bar instead of closing the screen. Otherwise the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mLayoutContainer.getVisibility() == View.VISIBLE) {
            mLayoutContainer.setVisibility(View.GONE);
            StatusBarUtils.transparencyBar(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Click handler bound by ButterKnife for all the listed view ids. The login-gated branches
     * return without doing anything when isLogin() is false; anything else isLogin() does is
     * defined in the base class.
     */
    @OnClick({R.id.iv_back, R.id.iv_share, R.id.iv_cart, R.id.iv_share_general, R.id.iv_bg_cart, R.id.iv_share_general_two,
            R.id.iv_bg_back, R.id.iv_share_top, R.id.layout_specification, R.id.tv_customer_service, R.id.tv_collect,
            R.id.tv_comment_all, R.id.btn_add_cart, R.id.btn_buy, R.id.tv_coupon, R.id.tv_shop,R.id.tv_shop_top,R.id.layout_parameter})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.iv_bg_back:
                //关闭当前界面
                finish();
                break;
            case R.id.iv_cart:
            case R.id.iv_bg_cart:
                //前往购物车
                if (!isLogin()){
                    return;
                }
                // Opens the cart screen.
                startActivity(new Intent(this, ShopCarActivity.class));
                break;
            case R.id.iv_share:
            case R.id.iv_share_general:
            case R.id.iv_share_general_two:
            case R.id.iv_share_top:
                // Requests fresh share data on every click. The share dialog only appears once
                // that response arrives.
                goodsShare(userKey,goodsId);
                break;
            case R.id.layout_specification://选择属性
                // Opens the dialog without changing buyMode, so its OK button repeats the last
                // add-cart or buy choice, or does nothing if none was made.
                showAttrDialog(attrImgUrl,goodsLowPrice,goodsAllStock);
                break;
            case R.id.tv_collect:
                if (!isLogin()){
                    return;
                }
                // Disabled until the collect request finishes. Both onError and onComplete in
                // goodsCollect enable it again, which prevents double submission.
                mTvCollect.setEnabled(false);
                // Maps the current state to the request value. For example, goodsIsCollect 0 sends
                // 1 (collect), and 1 sends 2 (uncollect).
                goodsCollect(userKey,goodsId,goodsIsCollect==0?1:2);
                break;
            case R.id.tv_comment_all:
                //查看全部评论
                mLayoutContainer.setVisibility(mLayoutContainer.getVisibility() != View.GONE ? View.GONE : View.VISIBLE);
                // Created on the first click with the cart count at that time. setCartNum below
                // keeps the count current on later clicks.
                if (commentFragment==null){
                    commentFragment=CommentFragment.newInstance(goodsId,cartNum);
                }
                commentFragment.setCartNum(cartNum);
                StatusBarUtils.setStatusBarLightMode(this,StatusBarUtils.setStatusBarLightMode(this));
                // Adds the fragment to the container on the first call and only shows it after
                // that.
                switchFragment(commentFragment);
                break;
            case R.id.tv_customer_service:
                //跳转客服
                if (!isLogin()||TextUtils.isEmpty(shopId)){
                    return;
                }
                KefuUtils.toKefu(this,"1234567890");
                break;
            case R.id.btn_add_cart:
                //加入购物车，显示属性选择框
                if (!isLogin()){
                    return;
                }
                // Marks the dialog's OK action as add-to-cart, so it shows a toast instead of
                // opening the cart.
                buyMode=0;
                showAttrDialog(attrImgUrl,goodsLowPrice,goodsAllStock);
                break;
            case R.id.btn_buy:
                //点击立即购买 显示属性框
                if (!isLogin()){
                    return;
                }
                // Marks the dialog's OK action as buy. What happens next depends on goodsType in
                // onAttrOkClick.
                buyMode=1;
                showAttrDialog(attrImgUrl,goodsLowPrice,goodsAllStock);
                break;
            case R.id.tv_coupon:
                //点击领取优惠券
                CouponDialogFragment couponDialogFragment=new CouponDialogFragment();
                ArrayList<Coupon> coupons=new ArrayList<>();
                for (int i=0;i<10;i++){
                    Coupon coupon=new Coupon();
                    coupons.add(i,coupon);
                }
                couponDialogFragment.setData(coupons);
                couponDialogFragment.show(this);
                break;
            case R.id.tv_shop://点击查看店铺
            case R.id.tv_shop_top:
                // Blocks the click until the goods info has set shopId. Mall goods have "0" and
                // still open the shop screen.
                if (TextUtils.isEmpty(shopId)){
                    return;
                }
                Intent intent = new Intent(context, ShopDetailNewActivity.class);
                intent.putExtra("Shop_id", shopId);
                startActivity(intent);
                break;
            case R.id.layout_parameter:
                //点击商品属性
                ParametersDialogFragment parametersDialog=new ParametersDialogFragment();
                // The list may still be empty if the parameters request has not finished or did
                // not return status 200.
                parametersDialog.setData(parameters);
                parametersDialog.show(this);
                break;

        }
    }

    @Override
    public void onShareClick(int type) {
        // Ignored until a share request has returned data.
        if (goodsShare==null){
            return;
        }
        // Types 0 to 4 share through the sharing library's platform names, 5 opens the share-image
        // screen, and 6 opens the QR-code screen. Any other value does nothing.
        switch (type){
            case 0:
                //分享微信好友
                CatkingUtils.share(context,Wechat.NAME,goodsShare);
                break;
            case 1://微信朋友圈
                CatkingUtils.share(context,WechatMoments.NAME,goodsShare);
                break;
            case 2://qq好友
                CatkingUtils.share(context, QQ.NAME,goodsShare);
                break;
            case 3://qq空间
                CatkingUtils.share(context, QZone.NAME,goodsShare);
                break;
            case 4://微博
                CatkingUtils.share(context,SinaWeibo.NAME,goodsShare);
                break;
            case 5:
                //点击生成朋友圈分享图
                GoodsShareImgActivity.start(context,goodsShare);
                break;
            case 6:
                //生成二维码
                ShareScanActivity.start(context,goodsShare);
                break;
        }
    }

    /**
     * 这个主要是监听登录之后需要的 购物车数，是否收藏
     * @param eventBusBody 用来判断是那里传递过来的
     */
    @Subscribe
    public void onEventMainThread(EventBusBody eventBusBody) {
        // Only these two sources trigger a refresh, and only when the user is logged in at that
        // point.
        if (eventBusBody.fromActivity.equals("Refurbish")||eventBusBody.fromActivity.equals("ShopCarActivity")){
            if (isLogin()){
                // Set before the request, so onSubscribe, onNext and onComplete all take the light
                // refresh path.
                isFromLoginAfter=true;
                getGoodsInfo(userKey,goodsId);
            }
        }
    }

    //商品详情的 接口
    private void getGoodsInfo(String userKey,String goodsId){
        // Loads the goods info. Callbacks run on the Android main thread, so they can change views
        // directly. The first load builds the whole page through initGoodsInfo and then starts the
        // parameters request. Later loads after a login refresh only the cart count, favourite
        // state and agent view.
        CatkingClient.getsInstance().getCatkingApi().goodsInfo(userKey,goodsId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<GoodsInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The refresh after login runs without a progress dialog.
                        if (isFromLoginAfter){
                            return;
                        }
                        progressWrapper.showProgress(GoodsDetailsActivity.this);
                    }

                    @Override
                    public void onNext(Response<GoodsInfo> response) {
                        // Any other status is passed to the base class's errorMsg. The page stays
                        // as it is and onComplete still runs.
                        if (response.getStatus() == 200) {
                            GoodsInfo goodsInfo = response.getData();
                            if (goodsInfo == null) {
                                return;
                            }
                            // Leaves the page untouched if the activity is finishing when the
                            // response arrives.
                            if (isFinish()){
                                return;
                            }
                            // Partial refresh: it updates the badges, the comment fragment's
                            // count, the favourite button and the agent view, and skips
                            // initGoodsInfo. This avoids adding the attributes, assure items and
                            // banner again.
                            if (isFromLoginAfter){
                                cartNum=goodsInfo.getCartNum();
                                updateShopCartNum(cartNum);
                                if (commentFragment!=null){
                                    commentFragment.setCartNum(cartNum);
                                }
                                goodsIsCollect=goodsInfo.getIsCollect();
                                updateGoodsCollect(goodsIsCollect==1);
                                updateShareView(goodsInfo);
                                return;
                            }
                            // First full load. It fills every section and sets goodsType.
                            initGoodsInfo(goodsInfo);
                        } else {
                            errorMsg(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the progress dialog is dismissed, and neither parameters nor
                        // page content are loaded.
                        LogUtils.error("",e);
                        progressWrapper.dismissProgress();
                    }
                    @Override
                    public void onComplete() {
                        // Also runs after a non-200 status or null data, so the parameters request
                        // is sent in those cases too.
                        progressWrapper.dismissProgress();
                        if (isFromLoginAfter){
                            return;
                        }
                        // Chained here so the parameters are requested once, after the first load,
                        // and not after login refreshes.
                        getGoodsParameters(goodsId);
                    }
                });
    }

    //获取属性关联的 图片和库存信息
    private void getGoodsAttr(String goodsId,String attrIds){
        // Fetches the image and stock for the attribute value ids the dialog sends. The result
        // goes to the current attrDialog.
        CatkingClient.getsInstance().getCatkingApi().goodsAttrs(goodsId,attrIds)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<AttributeImgStock>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<AttributeImgStock> response) {
                        if (response.getStatus() == 200) {
                            AttributeImgStock attributeImgStock=response.getData();
                            // If the image list is empty, the previous attrImgUrl is kept, so the
                            // dialog keeps showing the last image.
                            if (attributeImgStock.getAttrImgList().size()>0){
                                attrImgUrl=attributeImgStock.getAttrImgList().get(0).getAttrImgUrl();
                            }
                            // The stock passed here is for the selected combination, in place of
                            // the total stock the dialog started with.
                            attrDialog.updateAttrData(attrImgUrl,attributeImgStock.getAttrStock());
                        } else {
                            errorMsg(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorMessage("请检查网络");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 获取商品参数
     * @param goodsId 商品id
     */
    private void getGoodsParameters(String goodsId){
        // Fetches the goods parameters and appends them to the parameters list used by the
        // parameters dialog.
        CatkingClient.getsInstance().getCatkingApi().getParameters(goodsId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<ArrayList<GoodsParameters>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ArrayList<GoodsParameters>> response) {
                        if (response.getStatus() == 200) {
                            parameters.addAll(response.getData());
                        } else {
                            errorMsg(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取客服的URL
     */
    private void getCustomerUrl(String userKey,String shopId,String goodsId){
        // On status 200, opens the customer-service web screen with the returned service URL under
        // the "web_url" extra.
        CatkingClient.getsInstance().getCatkingApi().getCustomerUrl(userKey,shopId,goodsId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<CustomerService>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<CustomerService> response) {
                        if (response.getStatus() == 200) {
                            Intent intent = new Intent(context, WebViewKeFuActivity.class);
                            intent.putExtra("web_url", response.getData().getServiceUrl());
                            startActivity(intent);
                        } else {
                            errorMsg(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 创建商品收藏/取消收藏的 网络请求
     */
    private void goodsCollect(String userKey,String goodsId,int choose){
        // Collects (choose 1) or uncollects (any other value) the goods. On status 200 it updates
        // the local state and the button.
        CatkingClient.getsInstance().getCatkingApi().goodsCollect(userKey,goodsId,choose)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response response) {
                        if (response.getStatus() == 200) {
                            // For example, choose 2 sets goodsIsCollect to 0, and the button goes
                            // back to its uncollected text.
                            goodsIsCollect=choose==1?1:0;
                            updateGoodsCollect(goodsIsCollect==1);
                            ToastWrapper.show(response.getMessage());
                        } else {
                            errorMsg(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Enables the button again when the request fails. onComplete does the
                        // same on the success path.
                        mTvCollect.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {
                        mTvCollect.setEnabled(true);
                    }
                });
    }

    /**
     * 商品分享的 网络请求
     */
    private void goodsShare(String userKey,String goodsId){
        // Requests share data. On status 200 it stores the data and opens the share dialog, with
        // this activity as its listener.
        CatkingClient.getsInstance().getCatkingApi().goodsShare(userKey,goodsId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<GoodsShare>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<GoodsShare> response) {
                        if (response.getStatus() == 200) {
                            // Stored before the isFinish check, so the data is kept even if no
                            // dialog is shown.
                            goodsShare=response.getData();
                            // No dialog is shown on a page that closed while the request ran.
                            if (isFinish()){
                                return;
                            }
                            ShareDialogFragment shareDialogFragment=new ShareDialogFragment();
                            shareDialogFragment.setShareListener(GoodsDetailsActivity.this);
                            shareDialogFragment.show(GoodsDetailsActivity.this);
                        } else {
                            errorMsg(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorMessage("请检查网络");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 商品添加到购物车的 网络请求
     * @param spec 属性规格 200|300
     * @param isSubmit true 成功后跳转购物车
     */
    private void goodsAddCart(String goodsId,String spec,String userKey,int num,boolean isSubmit){
        // Adds num units of the chosen spec to the cart. With isSubmit true (the buy path for
        // general and swap goods) it opens the cart screen; otherwise it shows a centred toast.
        CatkingClient.getsInstance().getCatkingApi().addToCart(goodsId,spec,userKey,num)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        progressWrapper.showProgress(GoodsDetailsActivity.this);
                    }

                    @Override
                    public void onNext(Response response) {
                        if (response.getStatus() == 200) {
                            if (isSubmit){
                                startNewActivity(ShopCarActivity.class);
                            }else {
                                ToastWrapper.showCenter(response.getMessage());
                            }
                            // Counts one per successful request, not per unit. For example, adding
                            // 3 units raises the badge by 1.
                            cartNum++;
                            updateShopCartNum(cartNum);
                        } else {
                            errorMsg(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error(e.getMessage());
                        progressWrapper.dismissProgress();
                    }

                    @Override
                    public void onComplete() {
                        progressWrapper.dismissProgress();
                    }
                });
    }

    /**
     * 立即购买
     * @param spec 属性 "1060|1063"
     * @param num 购买数量
     */
    private void goodsBuyNow(String goodsId,String spec,String userKey,int num){
        // Creates an order for the chosen spec and quantity. On success it opens the confirm-order
        // screen with the returned OrderConfirm under "jiesuan_data".
        CatkingClient.getsInstance().getCatkingApi().goodsBuyNow(goodsId,spec,userKey,num)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<OrderConfirm>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        progressWrapper.showProgress(GoodsDetailsActivity.this);
                    }

                    @Override
                    public void onNext(Response<OrderConfirm> response) {
                        if (response.getStatus() == 200) {
                            Intent intent1 = new Intent(context, ConfirmOrderActivity.class);
                            intent1.putExtra("jiesuan_data", response.getData());
                            startActivity(intent1);
                        } else {
                            errorMsg(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error(e.getMessage());
                        progressWrapper.dismissProgress();
                    }

                    @Override
                    public void onComplete() {
                        progressWrapper.dismissProgress();
                    }
                });
    }

    /**
     * Sets up the header for the top-of-page state: plain icons fully transparent and bg icons
     * fully opaque. It then links tab selection to scrolling.
     */
    private void initTabLayout(){
        mIvBack.setAlpha(0f);
        mIvCart.setAlpha(0f);
        mIShare.setAlpha(0f);
        mIvBgBack.setAlpha(1f);
        mIvBgCart.setAlpha(1f);
        mIvShareTop.setAlpha(1f);
        // Posted so the indicator margins are applied after the TabLayout has been laid out.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                CatkingUtils.setTabIndicatorMargin(mTabLayout, 10, 10);
            }
        });
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (isNeedScrollTo){
                    // Any tab after the first jumps below the banner, so the header is made fully
                    // opaque straight away instead of waiting for scroll callbacks.
                    if (tab.getPosition()>0){
                        setViewAlpha(1f);
                    }
                    // Scrolls to the section whose offset initScrollView stored at the same index.
                    mScrollView.setPosition(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Configures the image banner and starts it. The same image list is passed to the
     * large-picture screen, together with the position that was clicked.
     */
    private void initBanner(final ArrayList<String> images){
        mSquareBanner.setBannerStyle(BannerConfig.NUM_INDICATOR);//指示器样式
        mSquareBanner.setImageLoader(new GlideImageLoader());//条目加载器

        mSquareBanner.setImages(images);//添加图片

        mSquareBanner.setBannerAnimation(Transformer.Default);//动画效果
        // Automatic rotation is turned off here, so the delay below does not take effect unless
        // autoplay is enabled again.
        mSquareBanner.isAutoPlay(false);//自动轮播
        mSquareBanner.setDelayTime(4000);//轮播时间
        mSquareBanner.setIndicatorGravity(BannerConfig.RIGHT);//指示器位置
        mSquareBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {//点击监听
                VgBigPicActivity.startBigPicActivity(context,images,position);
            }
        });
        // Called last, after every setting above, so the banner is built with that configuration.
        mSquareBanner.start();//条目加载数据完成 再添加下面的内容
    }

    /**
     * Runs once, from the first successful goods-info response. It fills every section, records
     * goodsType, stock, low price and shopId, and finally posts initScrollView once the layout can
     * be measured.
     */
    private void initGoodsInfo(GoodsInfo goodsInfo){
        mLayoutBottom.setVisibility(View.VISIBLE);
        //0普通商品 1秒杀 2代销商品 3挂货
        switch (goodsInfo.getGoodsType()){
            // Each branch stores the type used later by onAttrOkClick. Only the general, swap and
            // default branches show the add-to-cart button, so seckill and agent goods offer
            // buying only.
            case GENERAL_GOODS://显示立即购买/加入购物车
                goodsType=GENERAL_GOODS;
                mBtnAddCart.setVisibility(View.VISIBLE);
                break;
            case SECKILL_GOODS://秒杀
                //显示秒杀控件，并添加秒杀商品逻辑
                goodsType=SECKILL_GOODS;
                // Seckill goods show the seckill block and hide the mall price, top ad and second
                // share button. The score and address row also switches to its seckill version.
                mLayoutSeckill.setVisibility(View.VISIBLE);
                mIvAdTop.setVisibility(View.GONE);//隐藏上面的广告
                mLayoutPrice.setVisibility(View.GONE);//隐藏上面的价格
                mIvShareTwo.setVisibility(View.GONE);//隐藏导流按钮
                mLayoutSeckillScoreAddress.setVisibility(View.VISIBLE);
                mLayoutScoreAddress.setVisibility(View.GONE);
                break;
            case AGENT_GOODS://代销商品 价格显示比例小一点
                goodsType=AGENT_GOODS;
                // The smaller price text applies only when the grade type is also "2".
                if (AGENT_GOODS.equals(goodsInfo.getGradeType())){
                    mTvGoodsPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                    mTvGoodsOldPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
                }
                break;
            case SWAP_GOODS://挂货
                goodsType=SWAP_GOODS;
                mBtnAddCart.setVisibility(View.VISIBLE);
                break;
            // Unknown type strings are treated as general goods.
            default:
                goodsType=GENERAL_GOODS;
                mBtnAddCart.setVisibility(View.VISIBLE);
                break;
        }
        //商品轮播图
        initBanner(goodsInfo.getImageList());
        // The first banner image becomes the attribute dialog's initial image.
        if (goodsInfo.getImageList().size()>0){
            attrImgUrl=goodsInfo.getImageList().get(0);
        }
        cartNum=goodsInfo.getCartNum();
        updateShopCartNum(cartNum);
        mTvGoodsName.setText(goodsInfo.getGoodsName());
        mTvGoodsPrice.setText(TextDealUtils.addPriceMark(goodsInfo.getShopPrice(), 0.55f));
        mTvGoodsOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        mTvGoodsOldPrice.setText(String.format("原价¥%s", goodsInfo.getMarketPrice()));
        mTvSales.setText(String.format("销量 %s", goodsInfo.getSales()));
        mTvSeckillSales.setText(String.format("销量 %s", goodsInfo.getSales()));
        // Initial price and total stock for the attribute dialog, used until an attribute choice
        // loads the stock for that combination.
        goodsLowPrice=goodsInfo.getLowPrice();
        goodsAllStock=goodsInfo.getGoodsNumber();
        // A non-empty start value means the seckill has not started yet: buying is disabled and
        // the timer counts down to the start. Otherwise the timer counts down to the end date and
        // shows the sold count. seckillTime runs here for every goods type.
        if (!TextUtils.isEmpty(goodsInfo.getSeckillStart())){
            mBtnBuy.setEnabled(false);
            mBtnBuy.setText("即将开抢");
            mTvSeckillNum.setText(String.format("限量%s件", goodsInfo.getGoodsNumber()));
            mTvSeckillDescribe.setText(R.string.distance_start_time);
            // The server gives seconds. Multiplying by 1000L forces long arithmetic, so large
            // values do not overflow int. For example, 3600 becomes 3,600,000 ms.
            seckillTime(goodsInfo.getSeckillStartDate()*1000L);
        }else {
            mTvSeckillNum.setText(String.format("已抢%s件", goodsInfo.getSeckillNum()));
            seckillTime(goodsInfo.getSeckillDate()*1000L);
        }
        mTvSeckillPrice.setText(TextDealUtils.addPriceMark(goodsInfo.getSeckillPrice(), 0.45f));
        mTvSeckillOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        mTvSeckillOldPrice.setAlpha(0.5f);
        mTvSeckillOldPrice.setText(String.format("原价¥%s", goodsInfo.getShopPrice()));
        // For agent grade goods this overrides the share buttons and bottom ad set up above.
        updateShareView(goodsInfo);
        // An empty advert id hides that ad view. Otherwise the image loads and a click follows the
        // advert's type in advertGo.
        if (!TextUtils.isEmpty(goodsInfo.getAdGoods().getAdId())) {
            final Advert advert = goodsInfo.getAdGoods();
            ImageLoaderProxy.getInstance().loadImage(advert.getAdUrl(), mIvAdTop);
            mIvAdTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    advertGo(advert);
                }
            });
        } else {
            mIvAdTop.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(goodsInfo.getAdCommon().getAdId())){
            final Advert advert = goodsInfo.getAdCommon();
            ImageLoaderProxy.getInstance().loadImage(advert.getAdUrl(), mIvAdBottom);
            mIvAdBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    advertGo(advert);
                }
            });
        } else {
            mIvAdBottom.setVisibility(View.GONE);
        }
        // The integral and coupon rows are shown independently. Their shared parent becomes
        // visible when either value is above zero.
        if (goodsInfo.getReturnIntegral()>0){
            //需要显示积分
            mLayoutIntegralCoupon.setVisibility(View.VISIBLE);
            mLayoutIntegral.setVisibility(View.VISIBLE);
            mTvIntegral.setText(String.format("购买商品可返%s积分",goodsInfo.getReturnIntegral()));
        }
        if (goodsInfo.getReturnCoupon()>0){
            //需要显示优惠券
            mLayoutIntegralCoupon.setVisibility(View.VISIBLE);
            mLayoutCoupon.setVisibility(View.VISIBLE);
            mTvCoupon.setText(String.format("购买商品可返%s元优惠券",goodsInfo.getReturnCoupon()));
        }
        if (goodsInfo.getAssureList().size()>0){
            //优惠保障不为空
            mLayoutAssure.setVisibility(View.VISIBLE);
            // Inflates one item per assure string and adds its TextView to the assure row.
            for (String assure:goodsInfo.getAssureList()){
                View view=LayoutInflater.from(context).inflate(R.layout.item_goods_details_assure,null);
                TextView textView=view.findViewById(R.id.tv_assure_name);
                textView.setText(assure);
                mLayoutAssureContent.addView(textView);
            }
        }
        ArrayList<Attribute> list=goodsInfo.getAttributeList();
        // Attributes are appended, and the specification row is shown only when the list is
        // non-empty.
        if (list!=null&&list.size()>0){
            mLayoutSpecification.setVisibility(View.VISIBLE);
            attributes.addAll(list);
        }
        // Sized after appending, so there is one slot per attribute, all starting at -1 (nothing
        // chosen).
        attrStatueSelect=new int[attributes.size()];
        for (int i=0;i<attrStatueSelect.length;i++){
            attrStatueSelect[i]=-1;
        }
        // Builds the summary from attribute names, each with a leading space. For example, names
        // Color and Size give " Color Size".
        StringBuilder stringBuilder=new StringBuilder();
        for (Attribute attribute:attributes){
            stringBuilder.append(String.format(" %s",attribute.getAttrName()));
        }
        mTvSpecification.setText(stringBuilder.toString());
        // Puts the server's parameter text on the parameter row. The full list comes later from
        // getGoodsParameters.
        mTvParameter.setText(goodsInfo.getGoodsParameter());
        //评价
        CommentInfo commentInfo=goodsInfo.getCommentInfo();
        // The same average score fills both the mall and the seckill star rows. Only the row for
        // the current type is visible.
        CatkingUtils.addStar(context,commentInfo.getCommentTitle().getCommentAvgScore(),mLayoutStart,5);
        CatkingUtils.addStar(context,commentInfo.getCommentTitle().getCommentAvgScore(),mLayoutSeckillStart,5);
        mTvScore.setText(String.format("%s分",commentInfo.getCommentTitle().getCommentAvgScore()));
        mTvSeckillScore.setText(String.format("%s分",commentInfo.getCommentTitle().getCommentAvgScore()));
        mTvCommentNum.setText(String.format("%s条",commentInfo.getCommentTitle().getCommentNum()));
        ArrayList<Comment> commentList=commentInfo.getCommentList();
        // The comment list is built only when comments exist. Otherwise the RecyclerView gets no
        // adapter.
        if (commentList!=null&&commentList.size()>0) {
            // Vertical scrolling is turned off so the list lays out at full height inside the
            // outer scroll view.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mRvComment.setLayoutManager(linearLayoutManager);
            if (commentList.size()!=1){
                //只有一项时不添加分割线
                DividerItemDecoration divider = new DividerItemDecoration(context,DividerItemDecoration.VERTICAL);
                mRvComment.addItemDecoration(divider);
            }
            CommentAdapter commentAdapter = new CommentAdapter(R.layout.item_comment,commentList);
            mRvComment.setAdapter(commentAdapter);
        }
        //店铺
        ShopInfo shopInfo=goodsInfo.getShopInfo();
        // A shop id of 0 becomes "0" here and still counts as loaded for the shop-button check.
        shopId=String.valueOf(shopInfo.getShopId());
        if (shopInfo.getShopId()>0){//0为商城 大于0为店铺
            mTvShop.setVisibility(View.VISIBLE);
            mLayoutShop.setVisibility(View.VISIBLE);
            ImageLoaderProxy.getInstance().loadImage(shopInfo.getShopLogo(), mIvShopImg, R.drawable.defalt_shop);
            mTvShopName.setText(shopInfo.getShopName());
            // The shop score also fills the shop's text field below, together with sales, product
            // count and address. The short address is copied into both address rows.
            CatkingUtils.addStar(context,shopInfo.getShopStartNum(),mLayoutShopStar,10);//店铺评分使用另一套星星样式
            mTvShopScore.setText(String.format("%s分",shopInfo.getShopStartNum()));
            mTvShopSale.setText(String.format("销量 %s",shopInfo.getShopSaleNum()));
            mTvShopGoodsNum.setText(String.format("商品 %s",shopInfo.getShopProductNum()));
            mTvShopAddress.setText(shopInfo.getShopAddress());
            mTvAddress.setText(shopInfo.getShopShortAddress());
            mTvSeckillAddress.setText(shopInfo.getShopShortAddress());
        }else {
            //商城的 加商城图片
            SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder();
            // Mall goods get a self-support icon placed before the name. Their address rows are
            // left unset.
            spannableStringBuilder.append(TextDealUtils.addImgToFirst(context, "   ", R.drawable.icon_bg_self_support));
            spannableStringBuilder.append(goodsInfo.getGoodsName());
            mTvGoodsName.setText(spannableStringBuilder);
        }
        //商品详情页
        mWebView.getSettings().setBlockNetworkImage(false);   //解决图片不显示
        // setMixedContentMode exists only from Lollipop, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The description is wrapped in a page with a viewport and an image width cap, then loaded
        // with no base URL, as data and not as a URL, so a '#' or '%' in it stays text.
        mWebView.loadDataWithBaseURL(null,getHtmlData(goodsInfo.getGoodsDescInfo()),"text/html","UTF-8",null);
        //商品推荐
        ArrayList<GoodsRecommend> listRecommend=goodsInfo.getRecommendGoodsList();
        // Recommendations are shown in two columns under an inflated "商品推荐" header view. With no
        // items, the list gets no adapter.
        if (listRecommend!=null&&listRecommend.size()>0){
            // Vertical scrolling is turned off here too, for the same reason as the comment list.
            GridLayoutManager gridLayoutManager=new GridLayoutManager(context,2){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mRvGoodsRecommend.setLayoutManager(gridLayoutManager);
            View view= LayoutInflater.from(context).inflate(R.layout.layout_title_details_recommend,null);
            TextView textView=view.findViewById(R.id.tv_title_name);
            textView.setText("商品推荐");
            final GoodsRecommendAdapter recommendAdapter=new GoodsRecommendAdapter(R.layout.item_main_center_goods,listRecommend);
            recommendAdapter.addHeaderView(view);
            mRvGoodsRecommend.setAdapter(recommendAdapter);
            recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // getItem can return null; that case is ignored, and otherwise another details
                    // screen opens for the tapped goods id.
                    GoodsRecommend goodsRecommend = recommendAdapter.getItem(position);
                    if (goodsRecommend != null) {
                        start(context, goodsRecommend.getGoodsId());
                    }
                }
            });
        }
        // Sets the favourite state from the server, which the collect click then toggles.
        goodsIsCollect=goodsInfo.getIsCollect();
        updateGoodsCollect(goodsIsCollect==1);
        // Posted so the evaluate section is measured after all the content above has been laid
        // out.
        mLayoutEvaluate.post(new Runnable() {
            @Override
            public void run() {
                initScrollView(mLayoutEvaluate.getMeasuredHeight());
            }
        });
    }

    /**
     * Gives the scroll view one offset per tab: top, description and evaluation. The last two are
     * shifted up by the header height and down by 12. For example, description 1500, header 150
     * and evaluation 800 give [0, 1362, 2162].
     */
    private void initScrollView(int height){
        ArrayList<Integer> mArray = new ArrayList<>();
        mArray.add(0);
        mArray.add(CatkingUtils.getMeasureHeight(mLayoutDescribe) - CatkingUtils.getMeasureHeight(mLayoutHeader) + 12);
        mArray.add(CatkingUtils.getMeasureHeight(mLayoutDescribe) + height - CatkingUtils.getMeasureHeight(mLayoutHeader) + 12);
        mScrollView.setArrayDistance(mArray);//设置三个高度
        // The header height passed here is the same one subtracted from the offsets above.
        mScrollView.setTabHeight(CatkingUtils.getMeasureHeight(mLayoutHeader));
        mScrollView.setChangedColorListener(new DetailsScrollView.OnScrollChangedColorAndIndicateListener() {
            @Override
            public void onChanged(float fraction) {//滑动回调
                // The scroll fraction drives the header cross-fade, from 0 at the top to 1 once
                // scrolled past the banner.
                setViewAlpha(fraction);
            }

            @Override
            public void onSelectedChanged(int position) {//滑动获取游标位置
                // The flag is cleared around tab.select() so onTabSelected does not scroll back to
                // the tab's start while the user is scrolling.
                isNeedScrollTo=false;
                TabLayout.Tab tab=mTabLayout.getTabAt(position);
                if (tab!=null){
                    tab.select();
                }
                isNeedScrollTo=true;
            }
        });
    }

    /**
     * 显示属性选择框
     */
    private void showAttrDialog(String imgUrl, double lowPrice, int stock){
        // A new dialog is built each time from the shared attribute list. The previous selection
        // and quantity are passed in, so the user's choices carry over between dialogs.
        attrDialog=AttrDialogFragment.newInstance(attributes);
        attrDialog.setOnAttrClickListener(attrClickListener);
        attrDialog.setAttrSelect(attrStatueSelect);
        attrDialog.setInitData(imgUrl,lowPrice,stock);
        attrDialog.setBuyNum(attrSelectNum);
        attrDialog.show(GoodsDetailsActivity.this);
    }

    private AttrDialogFragment.OnAttrClickListener attrClickListener=new AttrDialogFragment.OnAttrClickListener() {
        @Override
        public void onAttrClick(String attrValueIds) {
            // Each selection change in the dialog fetches the image and stock for the chosen value
            // ids.
            getGoodsAttr(goodsId,attrValueIds);
        }

        @Override
        public void onAttrCloseClick(int[] statusArray, int num) {
            // Closing the dialog keeps its selection and quantity for the next time it opens, then
            // rebuilds the summary text.
            attrStatueSelect=statusArray;
            attrSelectNum=num;
            StringBuilder valueId=new StringBuilder();
            for (int i=0;i<attrStatueSelect.length;i++){
                // Chosen slots show the value name, and unchosen slots show the attribute name.
                // For example, with Color {Red, Blue} and Size, the selection [1, -1] gives " Blue
                // Size".
                if (attrStatueSelect[i]>=0){
                    valueId.append(String.format(" %s",attributes.get(i).getAttrValue().get(attrStatueSelect[i]).getAttrValueName()));
                }else {
                    valueId.append(String.format(" %s",attributes.get(i).getAttrName()));
                }
            }
            mTvSpecification.setText(valueId.toString());
        }

        @Override
        public void onAttrOkClick(String attributeIds,int num) {
            //attributeIds 类似于这个样子 306|401|
            attrSelectNum =num;
            // Removes the trailing separator, so "306|401|" becomes "306|401". An empty string is
            // passed on unchanged.
            if (!TextUtils.isEmpty(attributeIds)){
                attributeIds=attributeIds.substring(0,attributeIds.length()-1);
            }
            // buyMode 0 adds to the cart and shows a toast, 1 depends on goodsType, and -1 does
            // nothing.
            if (buyMode==0){//加入购物车处理
                goodsAddCart(goodsId,attributeIds, userKey, attrSelectNum,false);
            }else if (buyMode==1){
                // General, swap and unknown types add to the cart and open it, while seckill and
                // agent goods go straight to order confirmation.
                switch (goodsType){
                    case GENERAL_GOODS://普通商品
                    case SWAP_GOODS:
                        goodsAddCart(goodsId,attributeIds, userKey, attrSelectNum,true);
                        break;
                    case SECKILL_GOODS:
                    case AGENT_GOODS://立即购买网络请求 并跳转页面
                        goodsBuyNow(goodsId,attributeIds,userKey,attrSelectNum);
                        break;
                    default:
                        goodsAddCart(goodsId,attributeIds, userKey, attrSelectNum,true);
                        break;
                }
            }
        }
    };

    /**
     * 更新商品收藏UI
     */
    private void updateGoodsCollect(boolean isCollect){
        // The selected state and the label both follow the favourite flag.
        mTvCollect.setSelected(isCollect);
        mTvCollect.setText(isCollect?"已收藏":"收藏");
    }

    /**
     * 更新标题上的购物车数量
     */
    private void updateShopCartNum(int num){
        // Both badges always show the same count; setViewAlpha decides which one is visible.
        mTvCartNum.setText(String.valueOf(num));
        mTvCartNumTwo.setText(String.valueOf(num));
    }

    /**
     * 代销商品的时候，显示流程要变
     * 1.显示代销标志和分享
     * 2.隐藏分享按钮
     * 3.隐藏底部广告
     */
    private void updateShareView(GoodsInfo goodsInfo){
        // Only grade type "2" changes the view. It runs on both the first load and the login
        // refresh, so the agent layout appears even when the grade changes after login.
        if (!AGENT_GOODS.equals(goodsInfo.getGradeType())){
            //不是代销商品直接返回
            return;
        }
        // Sets the price text again with the same scale as initGoodsInfo, so a login refresh
        // updates it too.
        mTvGoodsPrice.setText(TextDealUtils.addPriceMark(goodsInfo.getShopPrice(), 0.55f));
        mTvAgencyLogo.setVisibility(View.VISIBLE);
        mIvShare.setVisibility(View.GONE);
        mIvShareTwo.setVisibility(View.GONE);
        mLayoutAgencyShare.setVisibility(View.VISIBLE);
        // Shows the grade ratio text as given, and hides both share buttons and the bottom advert.
        mTvAgencyRate.setText(goodsInfo.getGradeRatio());
        mIvAdBottom.setVisibility(View.GONE);
    }

    /**
     * 秒杀的时候，显示倒计时用的
     */
    private void seckillTime(long times){
        //总时长,间隔时间 以毫秒为单位
        countDownTimer=new CountDownTimer(times,1000) {
            // Ticks once per second. For example, 90,000 ms gives about 90 updates of cdTime
            // before onFinish.
            @Override
            public void onTick(long millisUntilFinished) {
                cdTime.setTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                //计时结束
                mTvSeckillCount.setText(R.string.default_time_style);
                // The buy button is disabled only while a seckill has not started; its start has
                // now come, so buying opens.
                if (!mBtnBuy.isEnabled()) {
                    // Re-enables the button and sets its buy label. The start countdown is the
                    // only place in this class that disables the button.
                    mBtnBuy.setEnabled(true);
                    mBtnBuy.setText(R.string.details_buy);
                }
            }
        };
        // The timer is started straight away. This field holds only the most recent timer, and
        // that is the one onDestroy cancels.
        countDownTimer.start();
    }

    /**
     * The advert's value is used as a goods id, an article id, a web URL or raw HTML, depending on
     * its type. "none" and unknown types do nothing.
     */
    private void advertGo(Advert advert) {//点击广告 根据不同类型跳转
        switch (advert.getAdType()){
            case "none":
                break;
            // Opens another goods details screen through start().
            case "goods":
                start(context, advert.getAdVale());
                break;
            case "article":
                Intent intentArticle = new Intent(context, ArticleDetailActivity.class);
                intentArticle.putExtra("article_id", advert.getAdVale());
                context.startActivity(intentArticle);
                break;
            // The "url" and "content" types open different web screens: one loads the value as an
            // address, the other as page content.
            case "url":
                Intent intentUrl = new Intent(context, WebViewActivity.class);
                intentUrl.putExtra("web_url", advert.getAdVale());
                context.startActivity(intentUrl);
                break;
            case "content":
                Intent intentContent = new Intent(context, WebViewContentActivity.class);
                intentContent.putExtra("web_content", advert.getAdVale());
                context.startActivity(intentContent);
                break;
        }
    }

    /**
     * Cross-fades the header by scroll fraction. At 0 only the bg icons and the first cart badge
     * show; at 1 only the plain icons, tabs, background and second badge show. For example, 0.3
     * sets the plain parts to 0.3 and the bg parts to 0.7.
     */
    private void setViewAlpha(float alpha) {
        mLayoutHeaderBg.setAlpha(alpha);
        mTabLayout.setAlpha(alpha);
        mIvBack.setAlpha(alpha);
        mIvCart.setAlpha(alpha);
        mIShare.setAlpha(alpha);
        // Each badge follows its own icon set: this one fades out with the plain cart icon's
        // opposite, and the second badge fades in.
        mTvCartNum.setAlpha(1f - alpha);

        mTvCartNumTwo.setAlpha(alpha);

        mIvBgBack.setAlpha(1f - alpha);
        mIvBgCart.setAlpha(1f - alpha);
        mIvShareTop.setAlpha(1f - alpha);
    }

    /**
     * Wraps the server's description in a page whose viewport matches the device width and whose
     * images are capped at 100% width. For example, "<p>x</p>" becomes
     * "<html><head>…</head><body><p>x</p></body></html>".
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head>";
        // The body text is inserted exactly as the server sent it.
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }
    /**
     * Fragment的 显示和隐藏
     */
    private void switchFragment(Fragment fragment) {
        // Adds the fragment to layout_container once, tagged with its class name, and only shows
        // it on later calls. No other fragment is hidden.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.layout_container, fragment, fragment.getClass().getName());
        }
        // commit() schedules the transaction instead of running it immediately.
        transaction.commit();//提交执行事务
    }
}
