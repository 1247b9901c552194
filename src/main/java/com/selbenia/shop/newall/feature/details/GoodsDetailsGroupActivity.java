/*
 * Shows the detail page for one group-buy product and drives its purchase flows. initData reads
 * the goods and group ids from the intent and calls getGroupInfo. The first successful response
 * goes to initGoodsInfo, which fills the banner, prices, team countdowns, comments, shop block,
 * HTML description and recommendations, and then getGoodsParameters runs. Tab selection and
 * DetailsScrollView position drive each other, and isNeedScrollTo stops them from looping. The
 * attribute dialog reads and writes the shared attrStatueSelect and attrSelectNum, and buyMode,
 * set by the last buy button pressed, decides whether confirming adds to the cart or starts a
 * group order. After an EventBus refresh, isFromLoginAfter turns later loads into a light update
 * of the cart badge, collect state and share view only.
 */
package com.selbenia.shop.newall.feature.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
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
import com.selbenia.shop.http.Bean.GoodsConfir;
import com.selbenia.shop.http.Bean.OrderConfirm;
import com.selbenia.shop.http.Bean.Shop;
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
import com.selbenia.shop.newall.feature.details.group.GroupCentralAdapter;
import com.selbenia.shop.newall.feature.details.group.GroupJoinDialogFragment;
import com.selbenia.shop.newall.feature.details.group.GroupListDialogFragment;
import com.selbenia.shop.newall.feature.details.parameters.ParametersDialogFragment;
import com.selbenia.shop.newall.feature.details.share.GoodsShareImgActivity;
import com.selbenia.shop.newall.feature.details.share.ShareDialogFragment;
import com.selbenia.shop.newall.feature.details.share.ShareScanActivity;
import com.selbenia.shop.newall.network.CatkingClient;
import com.selbenia.shop.newall.network.entity.Response;
import com.selbenia.shop.newall.network.entity.response.Advert;
import com.selbenia.shop.newall.network.entity.response.Coupon;
import com.selbenia.shop.newall.network.entity.response.CustomerService;
import com.selbenia.shop.newall.network.entity.response.GoodsParameters;
import com.selbenia.shop.newall.network.entity.response.GoodsRecommend;
import com.selbenia.shop.newall.network.entity.response.GoodsShare;
import com.selbenia.shop.newall.network.entity.response.ShopInfo;
import com.selbenia.shop.newall.network.entity.response.attr.Attribute;
import com.selbenia.shop.newall.network.entity.response.attr.AttributeImgStock;
import com.selbenia.shop.newall.network.entity.response.comment.Comment;
import com.selbenia.shop.newall.network.entity.response.comment.CommentInfo;
import com.selbenia.shop.newall.network.entity.response.group.GoodsGroupInfo;
import com.selbenia.shop.newall.network.entity.response.group.GroupList;
import com.selbenia.shop.newall.network.entity.response.group.GroupTeam;
import com.selbenia.shop.ui.GlideImageLoader;
import com.selbenia.shop.ui.activity.WebViewActivity;
import com.selbenia.shop.ui.activity.WebViewContentActivity;
import com.selbenia.shop.ui.activity.WebViewKeFuActivity;
import com.selbenia.shop.ui.activity.goods.PinTuanActivity;
import com.selbenia.shop.ui.activity.goods.ShopCarActivity;
import com.selbenia.shop.ui.activity.goods.ShopDetailNewActivity;
import com.selbenia.shop.ui.activity.goods.VgBigPicActivity;
import com.selbenia.shop.ui.activity.home.ArticleDetailActivity;
import com.selbenia.shop.ui.activity.order.JieSuanPinActivity;
import com.selbenia.shop.utils.KefuUtils;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.shop.view.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The share dialog calls back into onShareClick through the listener interface this activity
 * implements, passing the index of the chosen target.
 */
public class GoodsDetailsGroupActivity extends BaseActivity implements ShareDialogFragment.OnClickShareListener {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_cart)
    ImageView mIvCart;
    @BindView(R.id.iv_share)
    ImageView mIShare;
    @BindView(R.id.iv_bg_back)
    ImageView mIvBgBack;
    @BindView(R.id.iv_bg_cart)
    ImageView mIvBgCart;
    @BindView(R.id.iv_share_top)
    ImageView mIvShareTop;
    @BindView(R.id.tv_title_cart_num)
    TextView mTvCartNum;
    @BindView(R.id.tv_title_cart_num_two)
    TextView mTvCartNumTwo;
    @BindView(R.id.iv_share_general_two)
    ImageView mIvShareTwo;
    @BindView(R.id.layout_agency_share)
    View mLayoutAgencyShare;
    @BindView(R.id.tv_shape_yield_rate)
    TextView mTvAgencyRate;
    @BindView(R.id.iv_ad_bottom)
    ImageView mIvAdBottom;

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.detailsScrollView)
    DetailsScrollView mScrollView;
    @BindView(R.id.squareBanner)
    SquareBanner mSquareBanner;
    @BindView(R.id.tv_goods_name)
    TextView mTvGoodsName;
    //零购
    @BindView(R.id.layout_details_group)
    View mLayoutGroup;
    @BindView(R.id.tv_croup_num)
    TextView mTvCroupNum;
    @BindView(R.id.rv_croup)
    RecyclerView mRvCroup;
    @BindView(R.id.layout_group_score_start)
    LinearLayout mLayoutGroupStart;
    @BindView(R.id.tv_group_score)
    TextView mTvGroupScore;
    @BindView(R.id.layout_group_score_address)
    View mLayoutGroupScoreAddress;
    @BindView(R.id.tv_group_address)
    TextView mTvGroupAddress;
    @BindView(R.id.tv_group_sell_num)
    TextView mTvGroupSales;

    @BindView(R.id.layout_bottom)
    View mLayoutBottom;
    @BindView(R.id.tv_group_price)
    TextView mTvGroupPrice;
    @BindView(R.id.tv_group_price_old)
    TextView mTvGroupOldPrice;
    @BindView(R.id.tv_group_num)
    TextView mTvGroupNum;
    @BindView(R.id.tv_sell_num)
    TextView mTvSales;
    @BindView(R.id.layout_details_integral_coupon)
    View mLayoutIntegralCoupon;
    @BindView(R.id.layout_return_integral)
    View mLayoutIntegral;
    @BindView(R.id.tv_return_integral)
    TextView mTvIntegral;
    @BindView(R.id.layout_return_coupon)
    View mLayoutCoupon;
    @BindView(R.id.tv_return_coupon)
    TextView mTvCoupon;
    @BindView(R.id.layout_assure)
    View mLayoutAssure;
    @BindView(R.id.layout_assure_content)
    LinearLayout mLayoutAssureContent;
    @BindView(R.id.layout_specification)
    View mLayoutSpecification;
    @BindView(R.id.tv_specification)
    TextView mTvSpecification;

    //描述
    @BindView(R.id.layout_describe)
    View mLayoutDescribe;
    @BindView(R.id.tv_parameter)
    TextView mTvParameter;
    @BindView(R.id.web_goods_info)
    NoScrollWebView mWebView;
    //评论
    @BindView(R.id.layout_evaluate)
    View mLayoutEvaluate;
    @BindView(R.id.layout_score_start)
    LinearLayout mLayoutStart;
    @BindView(R.id.tv_score)
    TextView mTvScore;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_comment_num)
    TextView mTvCommentNum;
    @BindView(R.id.rv_comment)
    RecyclerView mRvComment;
    //店铺
    @BindView(R.id.tv_shop)
    TextView mTvShop;
    @BindView(R.id.layout_shop)
    View mLayoutShop;
    @BindView(R.id.iv_shop_img)
    CircleImageView mIvShopImg;
    @BindView(R.id.tv_shop_name)
    TextView mTvShopName;
    @BindView(R.id.layout_shop_star)
    LinearLayout mLayoutShopStar;
    @BindView(R.id.tv_shop_score)
    TextView mTvShopScore;
    @BindView(R.id.tv_shop_sales)
    TextView mTvShopSale;
    @BindView(R.id.tv_shop_goods_num)
    TextView mTvShopGoodsNum;
    @BindView(R.id.tv_shop_address)
    TextView mTvShopAddress;
    @BindView(R.id.layout_header_bg)
    View mLayoutHeaderBg;
    @BindView(R.id.layout_add_cart)
    View mLayoutAddCart;
    @BindView(R.id.layout_group_buy)
    View mLayoutGroupBuy;
    @BindView(R.id.tv_group_buy)
    TextView mTvGroupBuy;
    @BindView(R.id.tv_group_buy_oneself)
    TextView mTvGroupBuyOneself;
    @BindView(R.id.tv_group_buy_constitute)
    TextView mTvGroupConstitute;
    @BindView(R.id.layout_score_address)
    View mLayoutScoreAddress;

    @BindView(R.id.headerParent)
    View mLayoutHeader;
    @BindView(R.id.lv_goods_recommend)
    RecyclerView mRvGoodsRecommend;
    @BindView(R.id.tv_collect)
    TextView mTvCollect;
    @BindView(R.id.layout_container)
    public View mLayoutContainer;

    /**
     * Created in initGoodsInfo only when the response has at least one team. onDestroy cancels it
     * so its task stops posting UI updates.
     */
    private Timer mTimer;
    /**
     * Format string filled with the group size for the group-buy button label.
     */
    @BindString(R.string.action_group_buy)
    String strConstitute;

    /**
     * Intent extra keys shared by start() and initData.
     */
    public static final String GOODS_ID = "GOODS_ID";
    public static final String GROUP_ID = "GROUP_ID";
    private String goodsId;
    private String groupId;

    /**
     * Created on the first "all comments" click and reused after that, so the fragment is added to
     * the container only once.
     */
    private CommentFragment commentFragment;
    private ProgressWrapper progressWrapper;
    /**
     * Cart badge count. The server sets it on each info load, and each successful add in
     * goodsAddCart raises it by one.
     */
    private int cartNum = 0;
    /**
     * A new dialog is built each time showAttrDialog runs. getGoodsAttr pushes image and stock
     * updates to whichever instance was built last.
     */
    private AttrDialogFragment attrDialog;
    private ArrayList<Attribute> attributes = new ArrayList<>();
    /**
     * One slot per entry in attributes, holding the chosen value index or -1 for no choice.
     * initGoodsInfo fills it with -1, and onAttrCloseClick replaces it with the dialog's array.
     */
    private int[] attrStatueSelect;
    /**
     * Quantity carried from one opening of the attribute dialog to the next. It starts at 1 and is
     * updated on close and on confirm.
     */
    private int attrSelectNum = 1;
    /**
     * Base single-buy price and base group price. Attribute extra prices are added to copies of
     * these, never to the fields.
     */
    private double goodsShopPrice = 0;
    private double goodsLowPrice = 0;
    private int goodsAllStock = 0;
    /**
     * -1 until a buy button is pressed, then 0 for add-to-cart or 1 for group buy. The
     * specification row leaves it unchanged, so confirming from there repeats the last mode. While
     * it is -1, confirming does nothing.
     */
    private int buyMode = -1;
    /**
     * Filled by getGoodsParameters and handed to the parameters dialog. It stays empty if that
     * request failed or has not finished.
     */
    private ArrayList<GoodsParameters> parameters = new ArrayList<>();
    /**
     * Null until info loads, which makes the shop and customer-service clicks return early. Once
     * loaded it is the shop id as text.
     */
    private String shopId;
    /**
     * 1 means collected. Any other value is treated as not collected when choosing the next
     * request.
     */
    private int goodsIsCollect = 0;
    /**
     * Image passed to the attribute dialog. It starts as the first banner image and is replaced by
     * the first image returned for a picked attribute.
     */
    private String attrImgUrl;
    /**
     * Set to false only while a scroll-driven tab change runs, so that selection does not scroll
     * the view back.
     */
    private boolean isNeedScrollTo = true;
    /**
     * Payload from the last successful share request. onShareClick ignores taps while this is
     * null.
     */
    private GoodsShare goodsShare;
    /**
     * Never reset once set. Every later getGroupInfo call skips the progress dialog, the full
     * rebind and the parameter fetch.
     */
    private boolean isFromLoginAfter = false;

    /**
     * Launches the page with the goods id and group id that initData reads back.
     */
    public static void start(Context context, String goodsId, String groupId) {
        Intent intent = new Intent(context, GoodsDetailsGroupActivity.class);
        intent.putExtra(GOODS_ID, goodsId);
        intent.putExtra(GROUP_ID, groupId);
        context.startActivity(intent);
    }

    /**
     * The EventBus registration here is paired with the unregister in onDestroy, so refresh events
     * reach this page only while it exists.
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        StatusBarUtils.transparencyBar(this);
        progressWrapper = new ProgressWrapper();
        // Posted so the width is known after layout. The ad height is width × 81 / 750 in integer
        // math, e.g. 750 → 81 and 1080 → 116.
        mIvAdBottom.post(new Runnable() {
            @Override
            public void run() {
                int width = mIvAdBottom.getWidth();
                CatkingUtils.setViewScale(mIvAdBottom, width, width * 81 / 750);
            }
        });
    }

    /**
     * The network call only starts here. Its result arrives later on the main thread, so the tab
     * setup below is already in place when initGoodsInfo and initScrollView run.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        goodsId = intent.getStringExtra(GOODS_ID);
        groupId = intent.getStringExtra(GROUP_ID);
        getGroupInfo(userKey, groupId);
        initTabLayout();
        mSquareBanner.setFocusable(true);
        mSquareBanner.setFocusableInTouchMode(true);
        mSquareBanner.requestFocus();
    }

    /**
     * Banner auto-play is started and stopped with the page's visibility.
     */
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

    /**
     * The countdown timer runs on its own thread and would keep posting to the UI, so it is
     * cancelled here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_goods_details_group;
    }

    /**
     * While the comment container is showing, back hides it and restores the transparent status
     * bar, and the event is consumed. Otherwise back behaves normally.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mLayoutContainer.getVisibility() == View.VISIBLE) {
            mLayoutContainer.setVisibility(View.GONE);
            StatusBarUtils.transparencyBar(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

   /**
    * One handler for every clickable view bound here. Each case either navigates, opens a dialog
    * or starts a request.
    */
   @OnClick({R.id.iv_back, R.id.iv_share, R.id.iv_shop_entrance, R.id.iv_bg_back, R.id.iv_bg_cart, R.id.tv_shop,
            R.id.tv_croup_all, R.id.tv_collect, R.id.iv_cart, R.id.tv_coupon, R.id.layout_add_cart, R.id.iv_share_general_two,
            R.id.layout_parameter, R.id.tv_customer_service, R.id.tv_comment_all, R.id.layout_specification,
            R.id.iv_share_top, R.id.layout_group_buy, R.id.layout_agency_share})
    void onClick(View view) {
       switch (view.getId()) {
           case R.id.iv_back:
           case R.id.iv_bg_back:
               finish();
               break;
           case R.id.iv_share:
           case R.id.iv_share_general_two:
           case R.id.iv_share_top:
               // Each share tap requests a fresh share payload. The dialog opens only after that
               // request succeeds.
               goodsShare(userKey, goodsId);
               break;
           case R.id.iv_bg_cart:
           case R.id.iv_cart:
               // When isLogin() reports false, the branch stops here and the cart page is not
               // opened.
               if (!isLogin()) {
                   return;
               }
               startActivity(new Intent(this, ShopCarActivity.class));
               break;
           case R.id.iv_shop_entrance:
           case R.id.tv_shop:
               // The shop page needs shopId, which is still empty before the goods info has
               // loaded.
               if (TextUtils.isEmpty(shopId)) {
                   return;
               }
               Intent intent = new Intent(context, ShopDetailNewActivity.class);
               intent.putExtra("Shop_id", shopId);
               startActivity(intent);
               break;
           case R.id.tv_croup_all:
               goodsGroupList(groupId);
               break;
           case R.id.tv_collect:
               if (!isLogin()) {
                   return;
               }
               // The button stays disabled until goodsCollect reaches onComplete or onError, which
               // blocks repeated taps while a request is pending.
               mTvCollect.setEnabled(false);
               // Sends 2 to remove the item from collections when it is currently collected,
               // otherwise 1 to add it.
               goodsCollect(userKey, goodsId, goodsIsCollect != 0 ? 2 : 1);
               break;
           case R.id.layout_add_cart:
               if (!isLogin()) {
                   return;
               }
               // Add-to-cart opens the dialog with the single-buy price and sets the mode so that
               // confirming calls goodsAddCart.
               buyMode = 0;
               showAttrDialog(attrImgUrl, goodsShopPrice, goodsAllStock);
               break;
           case R.id.layout_group_buy:
               if (!isLogin()) {
                   return;
               }
               // Group buy opens the dialog with the group price and sets the mode so that
               // confirming calls goodsGroupBuy.
               buyMode = 1;
               showAttrDialog(attrImgUrl, goodsLowPrice, goodsAllStock);
               break;
           case R.id.tv_coupon:
               CouponDialogFragment dialog = new CouponDialogFragment();
               ArrayList<Coupon> data = new ArrayList<>();
               for (int i = 0; i < 10; i++) {
                   data.add(i, new Coupon());
               }
               dialog.setData(data);
               dialog.show(this);
               break;
           case R.id.layout_specification:
               // The specification row opens the same dialog with the group price, but buyMode
               // keeps its previous value.
               showAttrDialog(attrImgUrl, goodsLowPrice, goodsAllStock);
               break;
           case R.id.tv_customer_service:
               if (!isLogin() || TextUtils.isEmpty(shopId)) {
                   return;
               }
                // Customer service opens through KefuUtils with a fixed id string. The login and
                // shopId checks above are its only gates.
                KefuUtils.toKefu(this,"1000000001");
               break;
           case R.id.tv_comment_all:
               // Each tap switches the full-screen comment container between shown and hidden.
               mLayoutContainer.setVisibility(mLayoutContainer.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
               if (commentFragment == null) {
                   commentFragment = CommentFragment.newInstance(goodsId, cartNum);
               }
               // The cart count may have changed since the fragment was created, so it is passed
               // again on every open.
               commentFragment.setCartNum(cartNum);
               StatusBarUtils.setStatusBarLightMode(this, StatusBarUtils.setStatusBarLightMode(this));
               // The fragment is added on first use and only shown after that.
               switchFragment(commentFragment);
               break;
           case R.id.layout_parameter:
               ParametersDialogFragment dialogFragment = new ParametersDialogFragment();
               dialogFragment.setData(parameters);
               dialogFragment.show(this);
               break;
       }
   }

    /**
     * Maps the dialog's index to a target: 0 to 4 are the ShareSDK platforms in order, 5 opens the
     * share-image page, 6 opens the scan page, and any other index is ignored.
     */
    @Override
    public void onShareClick(int type) {
        if (goodsShare == null) {
            return;
        }
        switch (type) {
            case 0:
                CatkingUtils.share(context, Wechat.NAME, goodsShare);
                break;
            case 1:
                CatkingUtils.share(context, WechatMoments.NAME, goodsShare);
                break;
            case 2:
                CatkingUtils.share(context, QQ.NAME, goodsShare);
                break;
            case 3:
                CatkingUtils.share(context, QZone.NAME, goodsShare);
                break;
            case 4:
                CatkingUtils.share(context, SinaWeibo.NAME, goodsShare);
                break;
            case 5:
                GoodsShareImgActivity.start(context, goodsShare);
                break;
            case 6:
                ShareScanActivity.start(context, goodsShare);
                break;
            default:
                break;
        }
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread. Only the "Refurbish"
     * and "ShopCarActivity" sources trigger a refresh, and only when logged in.
     */
    @Subscribe
    public void onEventMainThread(EventBusBody body) {
        if ((body.fromActivity.equals("Refurbish")
                || body.fromActivity.equals("ShopCarActivity")) && isLogin()) {
            // Marks this and every later load as a light refresh, so initGoodsInfo is not run a
            // second time.
            isFromLoginAfter = true;
            getGroupInfo(userKey, groupId);
        }
    }

    /**
     * 获取商品详情
     */
    private void getGroupInfo(String userKey, String groupId) {
        // Loads the group goods info and delivers it on the main thread. The first load rebinds
        // the whole page, and later loads update only the badge, collect state and share view.
        CatkingClient.getsInstance().getCatkingApi().groupGoodsInfo(userKey, groupId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<GoodsGroupInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Light refreshes run without the progress dialog.
                        if (isFromLoginAfter) {
                            return;
                        }
                        progressWrapper.showProgress(GoodsDetailsGroupActivity.this);
                    }

                    @Override
                    public void onNext(Response<GoodsGroupInfo> response) {
                        if (response.getStatus() == 200) {
                            GoodsGroupInfo goodsGroupInfo = response.getData();
                            if (goodsGroupInfo == null) {
                                return;
                            }
                            // A response that arrives after the page started closing is dropped
                            // before any view is touched.
                            if (isFinish()) {
                                return;
                            }
                            // initGoodsInfo appends to attributes, adds assure rows and starts a
                            // timer, so a second run would duplicate them. Refreshes touch only
                            // the state that can change after login.
                            if (isFromLoginAfter) {
                                cartNum = goodsGroupInfo.getCartNum();
                                updateShopCartNum(cartNum);
                                if (commentFragment != null) {
                                    commentFragment.setCartNum(cartNum);
                                }
                                goodsIsCollect = goodsGroupInfo.getIsCollect();
                                updateGoodsCollect(goodsIsCollect == 1);
                                updateShareView(goodsGroupInfo);
                            } else {
                                initGoodsInfo(goodsGroupInfo);
                            }
                        } else {
                            // A non-200 status goes to errorMsg, and onComplete still dismisses
                            // the progress dialog.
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
                        // The parameter list is fetched only after the first full load completes.
                        // An error ends the stream through onError, so no parameters are fetched
                        // in that case.
                        progressWrapper.dismissProgress();
                        if (isFromLoginAfter) {
                            return;
                        }
                        getGoodsParameters(goodsId);
                    }
                });
    }

    /**
     * 获取属性图片 库存
     */
    private void getGoodsAttr(String goodsId, String attrId) {
        // Called whenever the user picks an attribute value in the dialog. It updates the dialog's
        // image and stock for that combination.
        CatkingClient.getsInstance().getCatkingApi().goodsAttrs(goodsId, attrId)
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
                            AttributeImgStock attributeImgStock = response.getData();
                            // When the response has no attribute images, the previous attrImgUrl
                            // is kept and sent again.
                            if (attributeImgStock.getAttrImgList().size() > 0) {
                                attrImgUrl = attributeImgStock.getAttrImgList().get(0).getAttrImgUrl();
                            }
                            attrDialog.updateAttrData(attrImgUrl, attributeImgStock.getAttrStock());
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
     * 获取商品参数数组
     */
    private void getGoodsParameters(String goodsId) {
        // Appends the server's parameter list to parameters. Its only caller runs after the first
        // full load, so the list is filled once.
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
     * 获取客服连接
     */
    private void getCustomerUrl(String userKey, String goodsId, String shopId) {
        // Fetches a customer-service URL and opens it in WebViewKeFuActivity under the "web_url"
        // extra.
        CatkingClient.getsInstance().getCatkingApi().getCustomerUrl(userKey, goodsId, shopId)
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
     * 商品收藏
     */
    private void goodsCollect(String userKey, String goodsId, int isCollect) {
        // Sends the collect (1) or un-collect (2) request. The button label changes only after the
        // server answers 200.
        CatkingClient.getsInstance().getCatkingApi().goodsCollect(userKey, goodsId, isCollect)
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
                            // Maps the sent value back to local state: 1 → 1, and 2 → 0.
                            goodsIsCollect = isCollect == 1 ? 1 : 0;
                            updateGoodsCollect(goodsIsCollect == 1);
                            ToastWrapper.show(response.getMessage());
                        } else {
                            errorMsg(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mTvCollect.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {
                        mTvCollect.setEnabled(true);
                    }
                });
    }

    /**
     * 获取分享
     */
    private void goodsShare(String userKey, String goodsId) {
        // Requests share data for the goods and opens the share dialog once it arrives.
        CatkingClient.getsInstance().getCatkingApi().goodsShare(userKey, goodsId)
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
                            // The payload is stored before the finishing check, so it is kept even
                            // when no dialog is shown.
                            goodsShare = response.getData();
                            // No dialog is shown on a page that closed while the request ran.
                            if (isFinish()) {
                                return;
                            }
                            ShareDialogFragment fragment = new ShareDialogFragment();
                            fragment.setShareListener(GoodsDetailsGroupActivity.this);
                            fragment.show(GoodsDetailsGroupActivity.this);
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
     * 加入购物车
     */
    private void goodsAddCart(String goodsId, String goodAttr, String userKey, int num) {
        // Adds the chosen attributes and quantity to the cart. On success it opens the cart page
        // and bumps the local badge.
        CatkingClient.getsInstance().getCatkingApi().addToCart(goodsId, goodAttr, userKey, num)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        progressWrapper.showProgress(GoodsDetailsGroupActivity.this);
                    }

                    @Override
                    public void onNext(Response response) {
                        if (response.getStatus() == 200) {
                            startNewActivity(ShopCarActivity.class);
                            // The badge grows by one per successful add, whatever num is, e.g.
                            // adding 3 pieces moves it from 2 to 3.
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
     * 结算零购
     */
    private void goodsGroupBuy(String groupId, String goodsAttr, String userKey) {
        // Creates a group order for the chosen attributes and turns the response into the
        // OrderConfirm shape the checkout page reads.
        CatkingClient.getsInstance().getCatkingApi().groupJoinBuy(groupId, goodsAttr, userKey, "0")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<OrderConfirm>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        progressWrapper.showProgress(GoodsDetailsGroupActivity.this);
                    }

                    @Override
                    public void onNext(Response<OrderConfirm> response) {
                        if (response.getStatus() == 200) {
                            OrderConfirm confirm = response.getData();
                            Intent intent = new Intent(context, JieSuanPinActivity.class);
                            // An empty team_id is sent as "0".
                            intent.putExtra("TEAM_ID", TextUtils.isEmpty(confirm.team_id) ? "0" : confirm.team_id);
                            // Whatever cart_list the server sent is replaced, so the checkout page
                            // sees at most the single shop built below.
                            confirm.cart_list = new ArrayList<>();
                            // Without group_info the list stays empty and no GROUP_ID or
                            // attrvalue_id extras are added.
                            if (confirm.group_info != null) {
                                intent.putExtra("GROUP_ID", confirm.group_info.group_id);
                                intent.putExtra("attrvalue_id", TextUtils.isEmpty(confirm.group_info.attrvalue_id) ? "0" : confirm.group_info.attrvalue_id);

                                // One Shop holding one GoodsConfir is built from group_info, with
                                // the group name, the group price as text, the thumbnail, the
                                // default quantity and the attribute text.
                                Shop shop = new Shop();
                                shop.shop_name = confirm.group_info.supplier_name;
                                shop.supplier_id = confirm.group_info.supplier_id;
                                shop.shipping = confirm.shipping;
                                shop.shipping_fee = confirm.shipping.shipping_fee;

                                ArrayList<GoodsConfir> goodsConfirArrayList = new ArrayList<>();
                                GoodsConfir goodsConfir = new GoodsConfir();
                                goodsConfir.goods_name = confirm.group_info.group_name;
                                goodsConfir.goods_price = String.valueOf(confirm.group_info.group_price);
                                goodsConfir.goods_thumb = confirm.group_info.goods_thumb_url;
                                goodsConfir.goods_number = confirm.group_info.default_num;
                                goodsConfir.goods_attr = confirm.group_info.goods_attr;
                                goodsConfirArrayList.add(goodsConfir);

                                shop.goods_list = goodsConfirArrayList;

                                confirm.cart_list.add(shop);
                            }
                            intent.putExtra("jiesuan_data", confirm);
                            startActivity(intent);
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
     * 聚合团列表
     **/
    private void goodsGroupList(String groupId) {
        // Fetches the first page of up to 10 teams for this group and shows them in a list dialog.
        CatkingClient.getsInstance().getCatkingApi().groupList(groupId, 1, 10)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<GroupList>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        progressWrapper.showProgress(GoodsDetailsGroupActivity.this);
                    }

                    @Override
                    public void onNext(Response<GroupList> response) {
                        if (response.getStatus() == 200) {
                            GroupList groupList = response.getData();
                            // A null body ends the call without a dialog, and onComplete still
                            // dismisses the progress dialog.
                            if (groupList == null) {
                                return;
                            }
                            showGroupListDialog(groupList.getGroupTeamList());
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
     * Starts with the top-bar icons invisible and the floating background icons opaque, the same
     * state as setViewAlpha(0). The indicator margin is applied after the tab layout is laid out.
     */
    private void initTabLayout() {
        mIvBack.setAlpha(0);
        mIvCart.setAlpha(0);
        mIShare.setAlpha(0);
        mIvBgBack.setAlpha(1);
        mIvBgCart.setAlpha(1);
        mIvShareTop.setAlpha(1);
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                CatkingUtils.setTabIndicatorMargin(mTabLayout, 10, 10);
            }
        });
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Skipped while the scroll view itself is selecting the tab. A user tap on any tab
                // after the first forces the header fully opaque before scrolling to that section.
                if (isNeedScrollTo) {
                    if (tab.getPosition() > 0) {
                        setViewAlpha(1);
                    }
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
     * Configures the banner with a number indicator, no auto-play and a 4000 ms delay. Tapping a
     * slide opens the full image viewer at the same position in the same list.
     */
    private void initBanner(ArrayList<String> images) {
        //设置banner样式
        mSquareBanner.setBannerStyle(BannerConfig.NUM_INDICATOR);
        //设置图片加载器
        mSquareBanner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        mSquareBanner.setImages(images);
        //设置banner动画效果
        mSquareBanner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        mSquareBanner.isAutoPlay(false);
        //设置轮播时间
        mSquareBanner.setDelayTime(4000);
        //设置指示器位置（当banner模式中有指示器时）
        mSquareBanner.setIndicatorGravity(BannerConfig.RIGHT);
        mSquareBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                VgBigPicActivity.startBigPicActivity(context, images, position);
            }
        });
        //banner设置方法全部调用完毕时最后调用
        mSquareBanner.start();
    }

    /**
     * One-time binding of the full response into the page. It seeds the shared buy state (prices,
     * stock, attributes, selection array, cart count, collect flag, shop id) and finishes by
     * setting up the scroll offsets.
     */
    private void initGoodsInfo(GoodsGroupInfo goodsGroupInfo) {
        mLayoutGroup.setVisibility(View.VISIBLE);
        mLayoutBottom.setVisibility(View.VISIBLE);

        goodsShopPrice = goodsGroupInfo.getShopPrice();
        goodsLowPrice = goodsGroupInfo.getGroupPrice();
        goodsAllStock = goodsGroupInfo.getGoodsNumber();

        // The add-to-cart button is shown only when getSingleBuy() is 1.
        mLayoutAddCart.setVisibility(goodsGroupInfo.getSingleBuy() == 1 ? View.VISIBLE : View.GONE);
        mTvGroupBuyOneself.setText(TextDealUtils.addPriceNotSpace(goodsShopPrice, 0.7f));
        mTvGroupConstitute.setText(String.format(strConstitute, goodsGroupInfo.getGroupNum()));
        mTvGroupBuy.setText(TextDealUtils.addPriceNotSpace(goodsLowPrice, 0.7f));
        initBanner(goodsGroupInfo.getImageList());
        // The first banner image becomes the default picture in the attribute dialog.
        if (goodsGroupInfo.getImageList().size() > 0) {
            attrImgUrl = goodsGroupInfo.getImageList().get(0);
        }
        cartNum = goodsGroupInfo.getCartNum();
        updateShopCartNum(cartNum);
        mTvGoodsName.setText(goodsGroupInfo.getGoodsName());
        mTvGroupPrice.setText(TextDealUtils.addPriceMark(goodsLowPrice, 0.45f));
        // Strikes through the original price, keeping anti-aliasing, since setFlags replaces the
        // existing paint flags.
        mTvGroupOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mTvGroupOldPrice.setAlpha(0.5f);
        mTvGroupOldPrice.setText(String.format("原价 %s", TextDealUtils.addPriceNotSpace(goodsShopPrice, 1)));
        mTvGroupNum.setText(String.format("已拼%s件", goodsGroupInfo.getAlreadyNum()));
        mTvSales.setText(String.format("销量 %s", goodsGroupInfo.getSales()));
        mTvGroupSales.setText(String.format("销量 %s", goodsGroupInfo.getSales()));
        updateShareView(goodsGroupInfo);
        //广告
        if (!TextUtils.isEmpty(goodsGroupInfo.getAdCommon().getAdId())) {
            final Advert advert = goodsGroupInfo.getAdCommon();
            ImageLoaderProxy.getInstance().loadImage(advert.getAdUrl(), mIvAdBottom);
            mIvAdBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    advertGo(advert);
                }
            });
        } else {
            mIvAdBottom.setVisibility(View.GONE);
        }

        // The integral row and the coupon row each appear only for a positive value. Their shared
        // container appears if either does.
        if (goodsGroupInfo.getReturnIntegral() > 0) {
            mLayoutIntegralCoupon.setVisibility(View.VISIBLE);
            mLayoutIntegral.setVisibility(View.VISIBLE);
            mTvIntegral.setText(String.format("购买商品可返%s积分", goodsGroupInfo.getReturnIntegral()));
        }
        if (goodsGroupInfo.getReturnCoupon() > 0) {
            mLayoutIntegralCoupon.setVisibility(View.VISIBLE);
            mLayoutCoupon.setVisibility(View.VISIBLE);
            mTvCoupon.setText(String.format("购买商品可返%s元优惠券", goodsGroupInfo.getReturnCoupon()));
        }
        // Each assure string gets one inflated row in the assure container.
        if (goodsGroupInfo.getAssureList().size() > 0) {
            mLayoutAssure.setVisibility(View.VISIBLE);
            for (String assure : goodsGroupInfo.getAssureList()) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_goods_details_assure, null);
                TextView assureName = view.findViewById(R.id.tv_assure_name);
                assureName.setText(assure);
                mLayoutAssureContent.addView(assureName);
            }
        }
        // Attributes are appended, not replaced. The selection array is then sized to the full
        // list with every slot set to -1, e.g. 2 attributes give [-1, -1].
        ArrayList<Attribute> attributeList = goodsGroupInfo.getAttributeList();
        if (attributeList != null && attributeList.size() > 0) {
            mLayoutSpecification.setVisibility(View.VISIBLE);
            attributes.addAll(attributeList);
        }
        attrStatueSelect = new int[attributes.size()];
        for (int i = 0; i < attrStatueSelect.length; i++) {
            attrStatueSelect[i] = -1;
        }
        // Before any choice, the specification text lists the attribute names, each with a leading
        // space, such as " Color Size".
        StringBuilder builder = new StringBuilder();
        for (Attribute attribute : attributes) {
            builder.append(String.format(" %s", attribute.getAttrName()));
        }
        mTvSpecification.setText(builder.toString());
        mTvParameter.setText(goodsGroupInfo.getGoodsParameter());
        mTvCroupNum.setText(String.format("%s人", goodsGroupInfo.getTeamNum()));
        // Each team's remaining time is end minus current, and the timer below lowers it by one
        // per second, e.g. end 1000 and current 940 give 60, which reads 55 after five ticks.
        final ArrayList<GroupTeam> croupTeams = goodsGroupInfo.getCroupList();
        final GroupCentralAdapter croupCentralAdapter;
        if (croupTeams != null && croupTeams.size() > 0) {
            for (GroupTeam team : croupTeams) {
                team.setRestTime(team.getEndTime() - team.getCurrentTime());
            }
            // Vertical scrolling is disabled so the list lays out all rows inside the outer
            // DetailsScrollView.
            LinearLayoutManager manager = new LinearLayoutManager(context, OrientationHelper.VERTICAL, false) {

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mRvCroup.setLayoutManager(manager);
            // A divider is added only when there are two or more rows.
            if (croupTeams.size() != 1) {
                mRvCroup.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
            }
            croupCentralAdapter = new GroupCentralAdapter(R.layout.item_details_croup, croupTeams);
            mRvCroup.setAdapter(croupCentralAdapter);
            croupCentralAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Joining a team from the inline list requires login. The list dialog path
                    // does not check it.
                    if (!isLogin()) {
                        return;
                    }
                    showGroupJoinDialog(croupTeams.get(position));
                }
            });
            // Ticks every 1000 ms after a 1000 ms delay on the timer thread. The work is posted to
            // the UI thread because it changes adapter data and refreshes the list.
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < croupTeams.size(); i++) {
                                long start = croupTeams.get(i).getRestTime();
                                croupTeams.get(i).setRestTime(start - 1);
                            }
                            croupCentralAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }, 1000, 1000);
        }
        // The same average score fills the star rows and score text in both the comment section
        // and the group section.
        CommentInfo commentInfo = goodsGroupInfo.getCommentInfo();
        CatkingUtils.addStar(context, commentInfo.getCommentTitle().getCommentAvgScore(), mLayoutStart, 5);
        CatkingUtils.addStar(context, commentInfo.getCommentTitle().getCommentAvgScore(), mLayoutGroupStart, 5);
        mTvScore.setText(String.format("%s分", commentInfo.getCommentTitle().getCommentAvgScore()));
        mTvGroupScore.setText(String.format("%s分", commentInfo.getCommentTitle().getCommentAvgScore()));
        mTvCommentNum.setText(String.format("%s条", commentInfo.getCommentTitle().getCommentNum()));
        ArrayList<Comment> comments = commentInfo.getCommentList();
        if (comments != null && comments.size() > 0) {
            LinearLayoutManager manager = new LinearLayoutManager(context, OrientationHelper.VERTICAL, false) {

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mRvComment.setLayoutManager(manager);
            if (comments.size() != 1) {
                mRvComment.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
            }
            CommentAdapter adapter = new CommentAdapter(R.layout.item_comment, comments);
            mRvComment.setAdapter(adapter);
        }
        //店铺信息 - 如果没有店铺id的隐藏店铺信息
        ShopInfo shopInfo = goodsGroupInfo.getShopInfo();
        // shopId is set even when the id is not positive, so it becomes non-empty after the first
        // load either way.
        shopId = String.valueOf(shopInfo.getShopId());
        // A positive shop id fills and shows the shop block. Otherwise the goods name is rebuilt
        // with the self-support icon placed over the leading spaces.
        if (shopInfo.getShopId() > 0) {
            mTvShop.setVisibility(View.VISIBLE);
            mLayoutShop.setVisibility(View.VISIBLE);
            ImageLoaderProxy.getInstance().loadImage(shopInfo.getShopLogo(), mIvShopImg, R.drawable.defalt_shop);
            mTvShopName.setText(shopInfo.getShopName());
            CatkingUtils.addStar(context, shopInfo.getShopStartNum(), mLayoutShopStar, 10);
            mTvShopScore.setText(String.format("%s分", shopInfo.getShopStartNum()));
            mTvShopSale.setText(String.format("销量 %s", shopInfo.getShopSaleNum()));
            mTvShopGoodsNum.setText(String.format("商品 %s", shopInfo.getShopProductNum()));
            mTvShopAddress.setText(shopInfo.getShopAddress());
            mTvAddress.setText(shopInfo.getShopShortAddress());
            mTvGroupAddress.setText(shopInfo.getShopShortAddress());
        } else {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append(TextDealUtils.addImgToFirst(context, "   ", R.drawable.icon_bg_self_support));
            stringBuilder.append(goodsGroupInfo.getGoodsName());
            mTvGoodsName.setText(stringBuilder);
        }
        //图文详情
        mWebView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//解决https显示http图片
            mWebView.getSettings()
                    .setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The description fragment is wrapped by getHtmlData so images scale to the screen width.
        mWebView.loadData(getHtmlData(goodsGroupInfo.getGoodsDescInfo()), "text/html; charset=UTF-8", null);
        //商品推荐
        final ArrayList<GoodsRecommend> guess = goodsGroupInfo.getRecommendGoodsList();
        // Recommendations use two columns without their own scrolling, under an inflated "商品推荐"
        // header. Tapping an item opens the regular goods details page.
        if (guess != null && guess.size() > 0) {
            GridLayoutManager manager = new GridLayoutManager(context, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mRvGoodsRecommend.setLayoutManager(manager);
            View headerView = LayoutInflater.from(context).inflate(R.layout.layout_title_details_recommend, null);
            TextView titleName = headerView.findViewById(R.id.tv_title_name);
            titleName.setText("商品推荐");
            final GoodsRecommendAdapter adapter = new GoodsRecommendAdapter(R.layout.item_main_center_goods, guess);
            adapter.addHeaderView(headerView);
            mRvGoodsRecommend.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GoodsRecommend goodsRecommend = (GoodsRecommend) adapter.getItem(position);
                    if (goodsRecommend != null) {
                        GoodsDetailsActivity.start(context, goodsRecommend.getGoodsId());
                    }
                }
            });
        }
        // Collect state comes from the same response, and the label follows the value 1.
        goodsIsCollect = goodsGroupInfo.getIsCollect();
        updateGoodsCollect(goodsIsCollect == 1);
        // Posted so the evaluation section has its measured height when the tab offsets are
        // computed.
        mLayoutEvaluate.post(new Runnable() {
            @Override
            public void run() {
                initScrollView(mLayoutEvaluate.getMeasuredHeight());
            }
        });
    }

    /**
     * Builds the three tab anchor offsets for the scroll view, then listens for header fade
     * changes and for the section the scroll position has reached.
     */
    private void initScrollView(int evaluateHeight) {
        ArrayList<Integer> integers = new ArrayList<>();
        integers.add(0);
        // Offsets are 0, then describe − header + 12, then describe + evaluate − header + 12. For
        // example, describe 1500, header 200 and evaluate 800 give 0, 1312 and 2112.
        integers.add(CatkingUtils.getMeasureHeight(mLayoutDescribe) - CatkingUtils.getMeasureHeight(mLayoutHeader) + 12);
        integers.add(CatkingUtils.getMeasureHeight(mLayoutDescribe) + evaluateHeight - CatkingUtils.getMeasureHeight(mLayoutHeader) + 12);
        mScrollView.setArrayDistance(integers);
        mScrollView.setTabHeight(CatkingUtils.getMeasureHeight(mLayoutHeader));
        mScrollView.setChangedColorListener(new DetailsScrollView.OnScrollChangedColorAndIndicateListener() {
            @Override
            public void onChanged(float alpha) {
                setViewAlpha(alpha);
            }

            @Override
            public void onSelectedChanged(int index) {
                // Turns off tab-driven scrolling while the scroll view selects the tab, then turns
                // it back on, so the two listeners do not feed each other.
                isNeedScrollTo = false;
                TabLayout.Tab tab = mTabLayout.getTabAt(index);
                if (tab != null) {
                    tab.select();
                }
                isNeedScrollTo = true;
            }
        });
    }

    /**
     * Builds a new dialog over the shared attribute list, restoring the previous selection and
     * quantity. The price and stock passed in are the starting display values.
     */
    private void showAttrDialog(String imgUrl, double price, int allStock) {
        attrDialog = AttrDialogFragment.newInstance(attributes);
        attrDialog.setOnAttrClickListener(attrClickListener);
        attrDialog.setAttrSelect(attrStatueSelect);
        attrDialog.setInitData(imgUrl, price, allStock);
        attrDialog.setBuyNum(attrSelectNum);
        attrDialog.show(this);
    }

    /**
     * Links the dialog to this page: a picked value fetches its image and stock, closing saves the
     * selection and updates the prices, and confirming starts the purchase that buyMode names.
     */
    private AttrDialogFragment.OnAttrClickListener attrClickListener = new AttrDialogFragment.OnAttrClickListener() {
        @Override
        public void onAttrClick(String attrValueIds) {
            getGoodsAttr(goodsId, attrValueIds);
        }

        @Override
        public void onAttrCloseClick(int[] attrSelect, int buyNum) {
            // The dialog's array replaces the page's, so the next dialog opens with the same
            // choices.
            attrStatueSelect = attrSelect;
            attrSelectNum = buyNum;
            // Both totals are rebuilt on every close, the single-buy one from goodsShopPrice and
            // the group one from goodsLowPrice. Each selected value's extra price is added to both.
            double shopPrice = goodsShopPrice;
            double minPrice = goodsLowPrice;
            for (int i = 0; i < attrStatueSelect.length; i++) {
                // 未选择的属性不计入价格
                if (attrStatueSelect[i] < 0) {
                    continue;
                }
                // Indexes assume the array still lines up with attributes: slot i selects a value
                // of attribute i. For example, shop 100, group 80 and one chosen value costing 5
                // more give 105 and 85.
                shopPrice = shopPrice + attributes.get(i).getAttrValue().get(attrStatueSelect[i]).getAttrValuePrice();
                minPrice = minPrice + attributes.get(i).getAttrValue().get(attrStatueSelect[i]).getAttrValuePrice();
            }
            updateShopPrice(shopPrice, minPrice);
            StringBuilder stringBuilder = new StringBuilder();
            // Each attribute shows its chosen value name, or its own name while still unchosen, so
            // the row keeps one entry per attribute.
            for (int i = 0; i < attrStatueSelect.length; i++) {
                if (attrStatueSelect[i] >= 0) {
                    stringBuilder.append(String.format(" %s", attributes.get(i).getAttrValue().get(attrStatueSelect[i]).getAttrValueName()));
                } else {
                    stringBuilder.append(String.format(" %s", attributes.get(i).getAttrName()));
                }
            }
            mTvSpecification.setText(stringBuilder.toString());
        }

        @Override
        public void onAttrOkClick(String attrValueId, int buyNum) {
            attrSelectNum = buyNum;
            if (!TextUtils.isEmpty(attrValueId)) {
                attrValueId = attrValueId.substring(0, attrValueId.length() - 1);
            }
            if (buyMode == 0) {
                goodsAddCart(goodsId, attrValueId, userKey, attrSelectNum);
            } else if (buyMode == 1) {
                goodsGroupBuy(groupId, attrValueId, userKey);
            }
        }
    };

    /**
     * Selecting a team in the list opens the same join dialog as the inline team rows.
     */
    private void showGroupListDialog(ArrayList<GroupTeam> teams) {
        GroupListDialogFragment listDialogFragment = GroupListDialogFragment.newInstance(teams);
        listDialogFragment.setListClickListener(new GroupListDialogFragment.OnGroupListClickListener() {
            @Override
            public void onGroupItemClick(GroupTeam team) {
                showGroupJoinDialog(team);
            }
        });
        listDialogFragment.show(this);
    }

    /**
     * Confirming a join opens PinTuanActivity with the team id as an extra.
     */
    private void showGroupJoinDialog(GroupTeam team) {
        GroupJoinDialogFragment joinDialog = GroupJoinDialogFragment.newInstance(team);
        joinDialog.setGroupJoinListener(new GroupJoinDialogFragment.OnGroupJoinClickListener() {
            @Override
            public void onGroupJoinClick(String teamId) {
                Intent intent = new Intent(context, PinTuanActivity.class);
                intent.putExtra("TEAD_ID", teamId);
                context.startActivity(intent);
            }
        });
        joinDialog.show(this);
    }

    /**
     * Only the two bottom button labels change. The large group price near the top keeps the base
     * value.
     */
    private void updateShopPrice(double shopPrice, double minPrice) {
        mTvGroupBuyOneself.setText(TextDealUtils.addPriceNotSpace(shopPrice, 0.7f));
        mTvGroupBuy.setText(TextDealUtils.addPriceNotSpace(minPrice, 0.7f));
    }

    /**
     * Both badges get the count, one for the floating icons and one for the top bar.
     */
    private void updateShopCartNum(int cartNum) {
        mTvCartNum.setText(String.valueOf(cartNum));
        mTvCartNumTwo.setText(String.valueOf(cartNum));
    }

    /**
     * Only grade type "2" changes anything. It swaps the share and address views and shows the
     * agency rate, and no path restores the original views.
     */
    private void updateShareView(GoodsGroupInfo goodsGroupInfo) {
        if (!goodsGroupInfo.getGradeType().equals("2")) {
            return;
        }
        mIvShareTwo.setVisibility(View.GONE);
        mLayoutScoreAddress.setVisibility(View.GONE);
        mLayoutGroupScoreAddress.setVisibility(View.VISIBLE);

        mLayoutAgencyShare.setVisibility(View.VISIBLE);
        mTvAgencyRate.setText(goodsGroupInfo.getGradeRatio());
        mIvAdBottom.setVisibility(View.GONE);
    }


    /**
     * The selected state and the label always change together.
     */
    private void updateGoodsCollect(boolean isCollect) {
        mTvCollect.setSelected(isCollect);
        mTvCollect.setText(isCollect ? "已收藏" : "收藏");
    }

    /**
     * 广告跳转
     */
    private void advertGo(Advert advert) {
        switch (advert.getAdType()) {
            case "url":
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("web_url", advert.getAdVale());
                context.startActivity(intent);
                break;
            case "goods":
                GoodsDetailsActivity.start(context, advert.getAdVale());
                break;
            case "article":
                Intent intent1 = new Intent(context, ArticleDetailActivity.class);
                intent1.putExtra("article_id", advert.getAdVale());
                context.startActivity(intent1);
                break;
            case "content":
                Intent intent2 = new Intent(context, WebViewContentActivity.class);
                intent2.putExtra("web_content", advert.getAdVale());
                context.startActivity(intent2);
                break;
            case "none":
                break;
        }
    }

    /**
     * Cross-fades the two header sets. Alpha 0 shows only the floating icons and alpha 1 only the
     * top bar, e.g. 0.3 puts the bar items at 0.3 and the floating ones at 0.7.
     */
    private void setViewAlpha(float alpha) {
        mLayoutHeaderBg.setAlpha(alpha);
        mTabLayout.setAlpha(alpha);
        mIvBack.setAlpha(alpha);
        mIvCart.setAlpha(alpha);
        mIShare.setAlpha(alpha);
        mTvCartNum.setAlpha(1 - alpha);
        mTvCartNumTwo.setAlpha(alpha);
        mIvBgBack.setAlpha(1 - alpha);
        mIvBgCart.setAlpha(1 - alpha);
        mIvShareTop.setAlpha(1 - alpha);
    }

    /**
     * Wraps the description fragment in a page with a device-width viewport and images capped at
     * 100% width.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head>";
        return head + "<body>" + bodyHTML + "</body></html>";
    }

    /**
     * Adds the fragment to the container on first use, tagged with its class name, and only shows
     * it later. commit() applies the change asynchronously.
     */
    private void switchFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.layout_container, fragment, fragment.getClass().getName());
        }
        transaction.commit();
    }
}
