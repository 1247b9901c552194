/*
 * Shows one product's detail screen. It reads the goods id and goods class from the launching
 * Intent, fetches the detail from the server, and fills the banner, price, name, shop card and
 * countdown. It hosts three tab fragments, switched from two mirrored tab bars. A bottom-sheet
 * dialog collects attribute choices and a quantity; confirming copies the pending choices into the
 * confirmed ones and then acts on the buyMode set by the button that opened it. Scroll position
 * drives the title-bar fade and the sticky tab bar. A nested activity pages through a shop's goods
 * with sort tabs and a price filter, and EventBus messages keep follow state in sync across
 * screens.
 */
package com.selbenia.shop.ui.activity.goods;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.base.BaseFragment;
import com.selbenia.shop.http.Bean.EventBusBody;
import com.selbenia.shop.http.Bean.GoodsAttribute;
import com.selbenia.shop.http.Bean.GoodsAttrprice;
import com.selbenia.shop.http.Bean.GoodsDetail;
import com.selbenia.shop.http.Bean.GoodsParam;
import com.selbenia.shop.http.Bean.GoodsShareResult;
import com.selbenia.shop.http.Bean.KeFu;
import com.selbenia.shop.http.Bean.OrderConfirm;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.Bean.Supplier;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.newall.base.utils.LogUtils;
import com.selbenia.shop.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.shop.ui.activity.WebViewKeFuActivity;
import com.selbenia.shop.ui.activity.login.UserLoginActivity;
import com.selbenia.shop.ui.activity.order.ConfirmOrderActivity;
import com.selbenia.shop.ui.activity.order.JieSuanActivity;
import com.selbenia.shop.ui.adapter.GoodsAttrSelectAdapter;
import com.selbenia.shop.ui.adapter.HomeItemGoodsAdapter;
import com.selbenia.shop.ui.fragment.GoodsContentFragment;
import com.selbenia.shop.ui.fragment.GoodsDiscussFragment;
import com.selbenia.shop.ui.fragment.GoodsParamFragment;
import com.selbenia.shop.utils.BitmapUtil;
import com.selbenia.shop.utils.DialogUtils;
import com.selbenia.shop.utils.KefuUtils;
import com.selbenia.shop.utils.SharedPreferenceUtil;
import com.selbenia.shop.utils.TLog;
import com.selbenia.shop.utils.Utils;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.shop.view.BannerLayout;
import com.selbenia.shop.view.CircleImageView;
import com.selbenia.shop.view.ExpandGridView;
import com.selbenia.shop.view.ExpandListView;
import com.selbenia.shop.view.ObservableScrollView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Function:商品详情
 *
 */
public class GoodsDetailActivity extends BaseActivity implements  View.OnClickListener  , ObservableScrollView.ScrollViewListener ,DialogInterface.OnCancelListener{
    /**
     * 普通商品
     */
    public static final int GENERAL_TYPE_GOODS = 0;
    /**
     * 积分商品
     */
    public static final int INTEGRAL_TYPE_GOODS = 1;
    /**
     * 秒杀商品
     */
    public static final int SECKILL_TYPE_GOODS = 2;

    private final String TAG = "GoodsDetailActivity";

    /**
     * Intent extra keys read in initView; the GOODS_CLASS value is expected to be one of the
     * *_TYPE_GOODS ints above and falls back to GENERAL_TYPE_GOODS when the extra is absent.
     */
    public static final String GOODS_ID = "goods_id";
     public static final String GOODS_CLASS = "goods_class";

    /**
     * 普通 Type = 0
     */
    private static final String GENERAL_GOODS = "0";
    /**
     * 代理 Type = 2
     */
    private static final String AGENT_GOODS = "2";
    /**
     * 秒杀 Type = 1
     */
    private static final String SECKILL_GOODS = "1";

    /**
     * 服务器返回的商品类型
     */
    private String goodsType = "-1";
    private TextView tvClass;
    private LinearLayout llSelect;
    private LinearLayout llSelect0;
    private TextView tvHotSort;
    private LinearLayout llSelect1;
    private TextView tvRecentSort;
    private LinearLayout llSelect2;
    private TextView tvSmartSort;
    private View line0;
    private View line1;
    private View line2;
    private LinearLayout llSelect0_view;
    private LinearLayout llSelect1_view;
    private LinearLayout llSelect2_view;
    private TextView tvHotSort_view;
    private TextView tvRecentSort_view;
    private TextView tvSmartSort_view;
    private View line0_view;
    private View line1_view;
    private View line2_view;
    private ImageView imgAttention; //关注
    private ImageView imgTitleBack;// 标题 返回
    private ImageView imgTitleKeFu; //标题 客服
    private ImageView imgTitleShare; //标题 分享
    private BannerLayout blGoods;  //产品轮播
    private TextView tvNewPrice; //折扣价
    private TextView tvOldPrice; //原价
    private TextView tvGoodsName; //商品名称
    private TextView tvGoodsElse; //活动名称
    private View viewTitleLine; //标题灰色线
    private ScrollView scrollView;
     /**
      * rl_title gets its background alpha from the scroll offset, rlBottom's top edge feeds the
      * sticky threshold "top", and rlBottomTitle is the sticky copy of the tab bar that appears
      * once the page scrolls past that threshold.
      */
     private RelativeLayout rl_title,rlBottom,rlBottomTitle;
    /**
     * Scroll distance in pixels over which the title bar fades from transparent to opaque white,
     * loaded from a dimension resource in initView.
     */
    private float height;

    /**
     * Tab click entry point: when the page is already scrolled below the tab block (scollTo >
     * top), it first jumps back to top so the new fragment starts right under the tabs, then swaps
     * the fragment and recolours both tab bars. mIndex must be 0, 1 or 2 because mFragments holds
     * exactly three entries.
     */
    public void setIndex(int mIndex) {
        this.mIndex = mIndex;
        if(scollTo>top){
            scrollView.scrollTo(0,(int)top);
        }
        switchFragment(mFragments.get(mIndex));
        setCurrentTab(mIndex);

    }

    /**
     * Scroll offset at which the inline tab bar leaves view; set in onWindowFocusChanged and used
     * both to toggle the sticky bar and as the scroll-back target in setIndex.
     */
    private float top;
    private GoodsContentFragment goodsContentFragment;
    private GoodsParamFragment goodsParamFragment;
    private GoodsDiscussFragment goodsDiscussFragment;


    /**
     * Countdown row with day, hour, minute and second cells; made visible after a detail load only
     * when restTime ends up positive.
     */
    private LinearLayout llTime;
    private TextView tvDay;
    private TextView tvHour;
    private TextView tvMin;
    private TextView tvSec;
    private TextView tvGuiGe;
    /**
     * 商品规格弹出框
     */
    private Dialog dialog;
    /**
     * Built in createDialog over the same goodsAttrArrayList instance, so clearing or refilling
     * that list in getGoodsDetail changes what the dialog shows after notifyDataSetChanged; each
     * row keeps its pending choice in selected and its confirmed choice in selectedSure.
     */
    public GoodsAttrSelectAdapter attrSelectAdatper;
    /**
     * 商品规格属性Listview
     */
    private ExpandListView lvGoodsAttr;
    /**
     * 全部属性
     */
    public ArrayList<GoodsAttribute> goodsAttrArrayList = new ArrayList<>();
    /**
     * Comma-joined attr_value_id of the confirmed choices, rebuilt by setGoodsAttrSelect and sent
     * as attrvalue_id with cart, buy-now and points requests; it stays "" for goods without
     * attributes.
     */
    private String goods_attr = "";

    /**
     * 增加数量
     */
    private TextView tvNum;
    /**
     * 规格选择框上边的规格
     */
    private TextView tvGuiGe0;
    /**
     * 规格选择框上边的规格
     */
    private TextView tvGuiGe1;
    /**
     * 规格选择框数量
     */
    private EditText tvGoodsNum;
    /**
     * 规格选择框选中描述
     */
    private TextView tv_dialog_select;
    /**
     * 规格选择框价格
     */
    private TextView tv_new_price;
    /**
     * 规格选择框内的商品图片
     */
    private CircleImageView imageDialogGoods;
    /**
     * 规格选择框底部存货数量
     */
    private TextView tv_dialog_kucun;


    /**
     * Index i in textViews, textViews_view, viewLines and viewLines_view refers to the same tab in
     * the inline and sticky bars; setCurrentTab walks them in step, so all four lists need three
     * entries in tab order.
     */
    private ArrayList<TextView> textViews = new ArrayList<>();
    private ArrayList<TextView> textViews_view = new ArrayList<>();
    private ArrayList<View> viewLines = new ArrayList<View>();
    private ArrayList<View> viewLines_view = new ArrayList<View>();

    /**
     * Fragments in tab order (content, parameters, discussion); a tab index doubles as an index
     * into this list.
     */
    private ArrayList<BaseFragment> mFragments = new ArrayList<BaseFragment>();
    private FragmentManager mFragmentManager;
    private BaseFragment mCurrentFragment;
    private int mIndex = 0;
    private RelativeLayout rlBlTitle;
    /**
     * Latest vertical scroll offset, written in onScrollChanged and read by setIndex.
     */
    private int scollTo = 0;

    /**
     * Which button opened the attribute dialog: -1 the spec row (choose only), 0 buy now, 1 add to
     * cart, 2 points redemption; the rl_queding branch in onClick dispatches on it.
     */
    private int buyMode = -1;
    public int displayHeight;
    private int displayWidth;
    private ArrayList<String> pictureList = new ArrayList<String>();


    /**
     * numGoods is the confirmed quantity shown on the page; dialogNumGoods is the value being
     * edited in the dialog and is reset to numGoods when the dialog is cancelled.
     */
    private int numGoods = 1;
    private int dialogNumGoods = 1;
    private View layout_buy_now, layout_car, layout_add_car;
    private TextView tv_buy_now, tv_agent_msg, tv_price_agent;
    /**
     * Goods class from the Intent; it picks the detail endpoint, the currency label, which bottom
     * bar is shown, and whether quantity may exceed one.
     */
    public int goodsClass = 0;// 0 普通 1 积分
    public String goodsId = "";

    private TextView tv_shops_name, tv_shops_sales, tv_shops_product;
    private CircleImageView iv_shops_img;
    private LinearLayout layout_start, layout_shops;
    /**
     * True when the server sent a non-empty not_time; the buy-now click then returns before
     * anything else runs.
     */
    private boolean isFlashSale = false;

    /**
     * Countdown in seconds; the timer shows and decrements it once per second while it is at least
     * 0, so it stops at -1. getGoodsDetail sets it from goods_is_buy and then goods_promote, so
     * goods_promote wins when both are positive.
     */
    private long restTime = 0L;
    private int DAY = 0;
    private int HOUR = 0;
    private int MINUTE = 0;
    private int SECOND = 0;
    private String supplier_id;

    private Timer timer;
    /**
     * Follow flag from the server, where 0 means not followed; any other value, including the
     * initial -1 before the detail arrives, makes the follow click call delCollect.
     */
    private int is_attention = -1;
    /**
     * Base price parsed from price_low; both price builders start from it and add the chosen
     * attribute value prices.
     */
    private double shopLowPirce;
    /**
     * Points cost of an integral item, shown instead of a money price in the page and the dialog.
     */
    private String exchange_integral;





        /**
         * Reads the Intent, binds views and listeners, sizes the banner and starts the countdown
         * timer; initData runs the network load afterwards, so every field touched by the response
         * callbacks is bound here first.
         */
        @Override
        protected void initView() {
            // Registered at the very start so no Refurbish or follow event is missed; onDestroy
            // unregisters it.
            EventBus.getDefault().register(this);
            Intent mIntent = getIntent();
            goodsId = mIntent.getStringExtra(GOODS_ID);
            goodsClass = mIntent.getIntExtra(GOODS_CLASS,GENERAL_TYPE_GOODS);
            llTime = findViewById(R.id.ll_time);
            tvDay = findViewById(R.id.tv_day);
            tvHour = findViewById(R.id.tv_hour);
            tvMin = findViewById(R.id.tv_min);
            tvSec = findViewById(R.id.tv_sec);
            tvGuiGe0 = findViewById(R.id.tv_guige_0);
            // displayWidth sizes the banner height and the dialog body width, displayHeight the
            // dialog body height; both come from the display's pixel size.
            displayHeight = getWindowManager().getDefaultDisplay().getHeight();
            displayWidth = getWindowManager().getDefaultDisplay().getWidth();

            rlBlTitle = findViewById(R.id.rl_bl_title_click);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlBlTitle.getLayoutParams();
            // 轮播区域宽高比 750:550
            params.height = displayWidth * 550 / 750;
            // Integer maths keeps the 750:550 ratio: a 1080 px wide screen gives 1080 * 550 / 750
            // = 792 px; multiplying before dividing avoids losing precision to integer truncation.
            rlBlTitle.setLayoutParams(params);
            imgAttention= findViewById(R.id.img_attention);
            imgTitleBack = findViewById(R.id.img_goods_back);
            imgTitleKeFu = findViewById(R.id.img_goods_kefu);
            imgTitleShare = findViewById(R.id.img_goods_share);
            blGoods = findViewById(R.id.bl_goods);
            tvNewPrice = findViewById(R.id.tv_new_price); //现价
            tvOldPrice = findViewById(R.id.tv_old_price); //原价
            tvGoodsName = findViewById(R.id.tv_goods_name); //
            tvGoodsElse = findViewById(R.id.tv_goods_else); //
            viewTitleLine = findViewById(R.id.view_goods_title_line);
            // Fade distance for onScrollChanged; the icon swap happens at half of it.
            height = getResources().getDimension(R.dimen.h_dp_350);

            rl_title= findViewById(R.id.view_title);
            rlBottom= findViewById(R.id.rl_bottom);
            rlBottomTitle =findViewById(R.id.view_bottom_title);
            scrollView= findViewById(R.id.scroll_view);
            ((ObservableScrollView) scrollView).setScrollViewListener(this);


            findViewById(R.id.rl_add_car).setOnClickListener(this);

            tvGuiGe = findViewById(R.id.tv_guige);
            tvNum = findViewById(R.id.tv_num);
            tvNum.setText(numGoods + "件");
            tvClass = findViewById(R.id.tv_class);
            llSelect = findViewById(R.id.ll_select);
            llSelect.setOnClickListener(this);
            /**
             * 下标
             *
             */
            layout_car = findViewById(R.id.rl_gocar);
            layout_add_car = findViewById(R.id.rl_add_car);
            /**
             * 代理价格
             */
            tv_price_agent = findViewById(R.id.tv_price_agent);
            /**
             * 代理说明
             */
            tv_agent_msg = findViewById(R.id.tv_agent_msg);
            iv_shops_img = findViewById(R.id.shops_img);
            tv_shops_name = findViewById(R.id.tv_shops_name);
            tv_shops_sales = findViewById(R.id.tv_shops_sales);
            tv_shops_product = findViewById(R.id.tv_shops_product);
            layout_shops = findViewById(R.id.layout_shops);
            layout_start = findViewById(R.id.layout_start);
            tv_buy_now = findViewById(R.id.tv_buy_now);
            layout_buy_now = findViewById(R.id.rl_shop_car);
            layout_buy_now.setOnClickListener(this);
            findViewById(R.id.layout_shops).setOnClickListener(this);

            // Picks the currency label and which bottom bar is visible: ll_boom carries the cart
            // and buy buttons, ll_boom_jf the points button. A class value outside the three
            // constants leaves the layout defaults untouched.
            switch (goodsClass) {
                case GENERAL_TYPE_GOODS:  //普通
                    tvClass.setText("¥");
                    layout_buy_now.setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_boom).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_boom_jf).setVisibility(View.GONE);
                    break;
                case INTEGRAL_TYPE_GOODS:  //积分
                    tvClass.setText("积分");
                    findViewById(R.id.ll_boom).setVisibility(View.GONE);
                    findViewById(R.id.ll_boom_jf).setVisibility(View.VISIBLE);
                    break;
                case SECKILL_TYPE_GOODS:  //秒杀
                    tvClass.setText("¥");
                    findViewById(R.id.ll_boom).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_boom_jf).setVisibility(View.GONE);
                    break;
            }
            imgAttention.setOnClickListener(this);
            imgTitleKeFu.setOnClickListener(this); //客服
            imgTitleShare.setOnClickListener(this); //分享
            findViewById(R.id.rl_shop_car_jf).setOnClickListener(this);
            layout_car.setOnClickListener(this);
            findViewById(R.id.rl_attention).setOnClickListener(this);


        // Ticks every second after a one-second delay on the Timer's own thread, and posts the
        // work to the main thread because it updates TextViews. restTime starts at 0, so the first
        // tick shows all zeros and sets it to -1; a later detail load with a positive value
        // restarts the display.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The >= 0 guard means the value reaching 0 is displayed once and then
                        // left at -1, so the cells stay at zero instead of going negative.
                        if(restTime >= 0){
                            getTimer();
                            restTime--;
                        }
                    }
                });
            }
        }, 1000,1000);
    }


    /**
     * Order matters: the fragment manager must exist before initAllFragment commits the first tab,
     * and the dialog must exist before getGoodsDetail, whose response writes into dialog views and
     * calls setGoodsAttrByDialog.
     */
    @Override
    protected void initData() {

        mFragmentManager = getSupportFragmentManager();
        initAllFragment();
        createDialog();
        // userKey is inherited from BaseActivity; it is sent as the "key" parameter so the server
        // can report the follow state for the current user.
        getGoodsDetail(goodsId ,userKey);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling the timer stops further ticks, which would otherwise keep posting view
        // updates after the activity is gone.
        if(timer != null){
            timer.cancel();
        }
    }

    /**
     * Single click handler for both the page views and the dialog views, since createDialog also
     * registers this activity as the listener for the plus, minus, close and confirm controls.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_goods_num_jia:   //规格选择框 增加数量点击事件
                // Only general and seckill goods may raise the quantity; an empty field is first
                // set to "1" so the parse below has a number to read.
                if(goodsClass==GENERAL_TYPE_GOODS||goodsClass==SECKILL_TYPE_GOODS){
                    if (TextUtils.isEmpty(tvGoodsNum.getText().toString())) {
                        tvGoodsNum.setText("1");
                    }
                    TLog.e("Num",tvGoodsNum.getText().toString());
                    // The text is parsed as a double and truncated, so "2.7" becomes 2 and the
                    // field then shows 3.
                    dialogNumGoods = (int) Double.parseDouble(tvGoodsNum.getText().toString());
                    dialogNumGoods++;
                    tvGoodsNum.setText(dialogNumGoods + "");
                }else if(goodsClass==INTEGRAL_TYPE_GOODS){
                    showErrorMessage("此为积分商品，只能兑换一件");
                }
                break;

            case R.id.tv_goods_num_jian: //规格选择框 减数量点击事件
                TLog.e("Num",tvGoodsNum.getText().toString());
                if (TextUtils.isEmpty(tvGoodsNum.getText().toString())) {
                    tvGoodsNum.setText("1");
                }
                // Decrement never goes below 1: with "1" in the field nothing changes, with "3" it
                // becomes 2.
                dialogNumGoods = (int) Double.parseDouble(tvGoodsNum.getText().toString());
                if (dialogNumGoods > 1) {
                    dialogNumGoods--;
                    tvGoodsNum.setText(dialogNumGoods + "");
                }
                break;
            case R.id.dialog_close: //规格选择框 关闭
                // cancel rather than dismiss so onCancel runs and throws away the unconfirmed
                // quantity and spec text.
                dialog.cancel();
                break;
            case R.id.rl_queding: //确定弹框
                // sureGuiGe must run first: it copies each pending selected index into
                // selectedSure, and setGoodsAttrSelect then rebuilds goods_attr, tvGuiGe and
                // tvNewPrice from selectedSure; in the other order the previous choice would be
                // sent.
                sureGuiGe();
                setGoodsAttrSelect();
                if (TextUtils.isEmpty(tvGoodsNum.getText().toString())) {
                    tvGoodsNum.setText("1");
                }
                // Integral goods are clamped to one unit: a typed "3" is reset to "1" and the user
                // is told only one can be redeemed.
                if(goodsClass==INTEGRAL_TYPE_GOODS&&Double.parseDouble(tvGoodsNum.getText().toString())>1){
                    tvGoodsNum.setText("1");
                    showErrorMessage("此为积分商品，只能兑换一件");
                }
                dialogNumGoods = (int) Double.parseDouble(tvGoodsNum.getText().toString());
                // A typed 0 or negative value is raised to 1 before it becomes the confirmed
                // quantity.
                if (dialogNumGoods < 1) {
                    dialogNumGoods = 1;
                }

                numGoods = dialogNumGoods;
                tvNum.setText(numGoods + "件");
                // dismiss instead of cancel so onCancel does not overwrite the values just
                // confirmed.
                dialog.dismiss();
                // Buy now (mode 0) goes straight to order confirmation for type "1" and "2" goods;
                // other types are added to the cart and the cart opens (gocar true). Mode 1 adds
                // to the cart and stays here, mode 2 redeems points, and mode -1 only records the
                // choice.
                if (buyMode == 0) {
                    if(SECKILL_GOODS.equals(goodsType) ||AGENT_GOODS.equals(goodsType) ){
                        buyItNow(goodsId, goods_attr,  numGoods);
                    }else {
                        addShopCart(goodsId, goods_attr, userKey,  numGoods,true);
                    }
                }else if(buyMode == 1){
                    addShopCart(goodsId, goods_attr, userKey,  numGoods,false);
                }else if( buyMode == 2){
                    getJiFenBuy( goodsId, goods_attr);
                }
                break;
            case R.id.ll_select: //点击选择隐藏
                // The spec row opens the dialog for choosing only, so buyMode is reset to -1 and
                // confirming will not place anything in the cart or an order.
                buyMode = -1;
                attrSelectAdatper.notifyDataSetChanged();
                // Copies the page price into the dialog; tvNewPrice must hold plain numeric text
                // here for Double.parseDouble to succeed.
                tv_new_price.setText(Utils.getMoeny(Double.parseDouble(tvNewPrice.getText().toString())));
                dialog.show();
                break;
            case R.id.rl_add_car: //加入购物车按键
            // Returns early when isLogin() reports false; only after that is buyMode set, so a
            // login prompt never leaves a stale mode behind.
            if (!isLogin()) {
                return;
            }
                buyMode = 1;
                attrSelectAdatper.notifyDataSetChanged();
                tv_new_price.setText(Utils.getMoeny(Double.parseDouble(tvNewPrice.getText().toString())));
                dialog.show();

                break;
            case R.id.ll_select0: //点击选择简介
            case R.id.ll_select0_view:
                setIndex(0);
                break;
            case R.id.ll_select1: //点击选择规格
            case R.id.ll_select1_view:
                setIndex(1);
                break;
            case R.id.ll_select2: //点击选择评论
            case R.id.ll_select2_view:
                setIndex(2);
                break;
            case R.id.img_goods_kefu: //点击客服
                KefuUtils.toKefu(this,"10000000");
                break;
            case R.id.img_goods_share: //点击分享
                // Without a user key the user is asked to log in: the positive button opens the
                // login screen, the negative one still shares, sending an empty key.
                if (TextUtils.isEmpty(userKey)) {
                    DialogUtils.getAlertDialog(this, "还未登录，是否登录？").setPositiveButton(getResources().getText(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startNewActivity(UserLoginActivity.class);
                        }
                    }).setNegativeButton(getResources().getText(R.string.cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            share();
                        }
                    }).show();
                }else {
                    share();
                }

                break;
            case R.id.rl_gocar:
                if (!isLogin()) return;
                startNewActivity(ShopCarActivity.class);
                break;
            case R.id.rl_shop_car:  //立即购买
                // Checked before login because goods not yet on sale must ignore the tap entirely;
                // the view is also made unclickable in getGoodsDetail.
                if(isFlashSale) return;
                if (!isLogin()) return;
                buyMode = 0;
                attrSelectAdatper.notifyDataSetChanged();
                tv_new_price.setText(Utils.getMoeny(Double.parseDouble(tvNewPrice.getText().toString())));
                dialog.show();
                break;
            case R.id.rl_shop_car_jf:  //积分兑换
                if(!isLogin())return;
                buyMode = 2;
                attrSelectAdatper.notifyDataSetChanged();
                tv_new_price.setText(Utils.getMoeny(Double.parseDouble(tvNewPrice.getText().toString())));
                dialog.show();
                break;

            case R.id.img_attention:  //关注
            case R.id.rl_attention:
                // Acts as a toggle: 0 calls addCollect, any other value calls delCollect.
                if(is_attention == 0){
                    addCollect();
                }else {
                    delCollect();
                }

                break;
            case R.id.layout_shops:  //店铺
                // supplier_id is only filled once the detail response has arrived, so an early tap
                // shows the message instead of opening the shop.
                if(TextUtils.isEmpty(supplier_id)){
                    showErrorMessage("无店铺id");
                }else {
                    // The "Shop_id" extra is the key GoodsListShopActivity reads in its initView.
                    Intent shopIntent = new Intent(context, ShopDetailNewActivity.class);
                    shopIntent.putExtra("Shop_id", supplier_id);
                    startActivity(shopIntent);
                }

                break;
        }
    }
    /**
     * Without a threadMode the EventBus default applies, so delivery happens on the posting
     * thread; the follow events come from this activity's own response callbacks as well as other
     * screens.
     */
    @Subscribe
    public void onEventMainThread(EventBusBody body) {
        String action = body.fromActivity;
        // Dispatches on fromActivity; for the follow events body.name carries a goods id, so only
        // a message for this product changes the star icon and is_attention.
        switch (action) {
            case "GOODS_ADD":  //关注
                if(goodsId.equals(body.name)){
                    imgAttention.setImageResource(R.drawable.star_1);
                    is_attention = 1;
                }
                break;
            case "GOODS_CANCLE":  //取消关注
                if(goodsId.equals(body.name)){
                    imgAttention.setImageResource(R.drawable.star_0);
                    is_attention = 0;
                }
                break;

            case "Refurbish":  //进行刷新界面
                // Any screen posting "Refurbish" causes a full reload of this product's detail.
                getGoodsDetail(goodsId ,userKey);
                break;
        }
    }

    /**
     * Runs when the dialog is cancelled by the close control, the back key or an outside tap; it
     * restores the dialog's spec text, quantity and price from the confirmed page values so
     * unconfirmed edits are discarded.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        /**
         * 关闭弹出框
         */
        TLog.e("DialogInterface", "onCancel");
        tv_dialog_select.setText(tvGuiGe.getText().toString());
        dialogNumGoods = numGoods;
        tvGoodsNum.setText(dialogNumGoods + "");
        tv_new_price.setText(Utils.getMoeny(Double.parseDouble(tvNewPrice.getText().toString())));
    }

    /**
     * Recomputed on every focus change because rlBottom.getTop() is only meaningful once layout
     * has run.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // top = rlBottom's top + two h_dp_10 sizes − one h_dp_40 size; with a top of 1500 px and
        // sizes of 30, 30 and 120 px that gives 1500 + 30 + 30 − 120 = 1440.
        top = rlBottom.getTop() + getResources().getDimension(R.dimen.h_dp_10) + getResources().getDimension(R.dimen.h_dp_10) - getResources().getDimension(R.dimen.h_dp_40);
        TLog.e("onWindowFocusChanged", "BottomtitleTop:" + rlBottom.getTop());
    }

    /**
     * Drives three scroll effects from the vertical offset y: title bar opacity, which icon set
     * the title uses, and whether the sticky tab bar is visible.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        scollTo = y;
        // Alpha scales linearly up to height: y = 0 gives 0 (transparent), y = height / 2 gives
        // about 127, and past height the bar is fully opaque white and the divider line appears.
        if (y <= height) {
            float alpha = (float) y / height * 255;
            rl_title.setBackgroundColor(Color.argb((int) alpha, 0xff, 0xff, 0xff));
            viewTitleLine.setVisibility(View.GONE);
        } else {
            rl_title.setBackgroundColor(Color.argb(0xff, 0xff, 0xff, 0xff));
            viewTitleLine.setVisibility(View.VISIBLE);
        }

        // The icon set switches at half the fade distance, earlier than the background reaches
        // full opacity.
        if (y <= height * 2 / 4) {
            imgTitleBack.setImageResource(R.drawable.back_1);
            imgTitleKeFu.setImageResource(R.drawable.goods_kefu_1);
            imgTitleShare.setImageResource(R.drawable.goods_share_1);
        } else {
            imgTitleBack.setImageResource(R.drawable.back_2);
            imgTitleKeFu.setImageResource(R.drawable.goods_kefu_2);
            imgTitleShare.setImageResource(R.drawable.goods_share_2);
        }

        // The sticky tab bar is hidden while the inline one is still on screen and shown once y
        // reaches top.
        if (y < top) {
            rlBottomTitle.setVisibility(View.GONE);
        } else {
            rlBottomTitle.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Collects the inline and sticky tab views into parallel lists, creates the three fragments,
     * points every tab at onClick and shows tab 0; it requires mFragmentManager to be set first.
     */
    private void initAllFragment() {
        llSelect0 = findViewById(R.id.ll_select0);
        llSelect1 = findViewById(R.id.ll_select1);
        llSelect2 = findViewById(R.id.ll_select2);

        tvHotSort = findViewById(R.id.tv_hot_sort);
        tvRecentSort = findViewById(R.id.tv_recent_sort);
        tvSmartSort = findViewById(R.id.tv_smart_sort);
        line0 = findViewById(R.id.tv_hot_sort_underline);
        line1 = findViewById(R.id.tv_recent_sort_underline);
        line2 = findViewById(R.id.tv_smart_sort_underline);
        textViews.add(tvHotSort);
        textViews.add(tvRecentSort);
        textViews.add(tvSmartSort);
        viewLines.add(line0);
        viewLines.add(line1);
        viewLines.add(line2);

        // 吸附
        llSelect0_view = findViewById(R.id.ll_select0_view);
        llSelect1_view = findViewById(R.id.ll_select1_view);
        llSelect2_view = findViewById(R.id.ll_select2_view);

        tvHotSort_view = findViewById(R.id.tv_hot_sort_view);
        tvRecentSort_view = findViewById(R.id.tv_recent_sort_view);
        tvSmartSort_view = findViewById(R.id.tv_smart_sort_view);
        line0_view = findViewById(R.id.tv_hot_sort_underline_view);
        line1_view = findViewById(R.id.tv_recent_sort_underline_view);
        line2_view = findViewById(R.id.tv_smart_sort_underline_view);
        textViews_view.add(tvHotSort_view);
        textViews_view.add(tvRecentSort_view);
        textViews_view.add(tvSmartSort_view);
        viewLines_view.add(line0_view);
        viewLines_view.add(line1_view);
        viewLines_view.add(line2_view);


        goodsContentFragment = new GoodsContentFragment();
        goodsParamFragment = new GoodsParamFragment();
        goodsDiscussFragment = new GoodsDiscussFragment();
        mFragments.add(goodsContentFragment);
        mFragments.add(goodsParamFragment);
        mFragments.add(goodsDiscussFragment);

        llSelect0.setOnClickListener(this);
        llSelect1.setOnClickListener(this);
        llSelect2.setOnClickListener(this);
        llSelect0_view.setOnClickListener(this);
        llSelect1_view.setOnClickListener(this);
        llSelect2_view.setOnClickListener(this);
        setFistFragment(0);
    }

    /**
     * 设置第一个显示的界面
     *
     * @param index
     */
    private void setFistFragment(int index) {
        // Uses replace without addToBackStack so the first tab is not a back-stack entry and back
        // leaves the screen from it.
        mCurrentFragment = mFragments.get(index);
        mFragmentManager.beginTransaction().replace(R.id.contentFrame, mCurrentFragment).commit();
        setCurrentTab(index);
    }

    /**
     * 切换Fragment
     *
     * @param to 切换到当前Fragment
     */
    public void switchFragment(BaseFragment to) {
        // The reference check skips a transaction when the tapped tab is already shown; every real
        // switch is added to the back stack, so back steps through earlier tabs before leaving.
        if (mCurrentFragment != to) {
            mFragmentManager.beginTransaction().replace(R.id.contentFrame, to).addToBackStack(null).commit();
            mCurrentFragment = to;
        }
    }

    /**
     * 设置tab状态
     *
     * @param index
     */
    private void setCurrentTab(int index) {

        // Loops up to viewLines.size(), so the other three lists must be at least as long; the
        // chosen tab is coloured green_1 with its underline visible, the others text_gray with the
        // underline invisible.
        for (int i = 0; i < viewLines.size(); i++) {
            if (i == index) {
                textViews.get(i).setTextColor(getResources().getColor(R.color.green_1));
                viewLines.get(i).setVisibility(View.VISIBLE);
                textViews_view.get(i).setTextColor(getResources().getColor(R.color.green_1));
                viewLines_view.get(i).setVisibility(View.VISIBLE);
            } else {
                textViews.get(i).setTextColor(getResources().getColor(R.color.text_gray));
                viewLines.get(i).setVisibility(View.INVISIBLE);
                textViews_view.get(i).setTextColor(getResources().getColor(R.color.text_gray));
                viewLines_view.get(i).setVisibility(View.INVISIBLE);

            }
        }

    }

    /**
     * 商品详情
     *
     * @param goods_id
     * @param key
     */
    private void getGoodsDetail(String goods_id, String key) {
        // Loads the detail and fills the whole page, the dialog's stock and image, the countdown,
        // the shop card and the sale state. Integral goods use the exchange-goods endpoint,
        // general and seckill goods the regular one. Only exceptions thrown while building the
        // request are caught here.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("goods_id", goods_id);
            jsonObject.put("key", key);
            TLog.e(TAG, "GOODS_DETAIL+jsonObject=" + goods_id);
            loadingHud();
            String url = "https://shop.example/shopapi/index.php/Goods/goodsinfo";
            if(goodsClass != GENERAL_TYPE_GOODS && goodsClass != SECKILL_TYPE_GOODS){
                url = "https://shop.example/shopapi/index.php/Exchange_goods/exchange_goodsDetail";
            }
            ShopHttpClient.getOnUi(url,jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException exception) {
                    TLog.e(TAG, "GOODS_DETAIL+onFailure=" + exception.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String responseMsg) {
                    TLog.e(TAG, "GOODS_DETAIL+onResponse=" + responseMsg);
                    hudDismiss();
                    TypeReference<Result<GoodsDetail>> type = new TypeReference<Result<GoodsDetail>>() {
                    };
                    // The list is cleared on every response, success or not, before the 200 check
                    // refills it.
                    Result<GoodsDetail> result = JSON.parseObject(responseMsg, type.getType());
                    goodsAttrArrayList.clear();
                    if (result.code == 200) {
                        pictureList.clear();
                        // The banner is only replaced when the album is non-empty; pictureList is
                        // cleared either way, so an empty album leaves the old banner but no first
                        // picture for the dialog.
                        if (result.data != null && result.data.album!=null && result.data.album.size()>0) {
                            pictureList.addAll(result.data.album);
                            blGoods.setViewUrls(pictureList);
                        }
                        goodsType=result.data.type;
                        // A null or empty type is mapped to "" so the string switch can run; it
                        // then falls to default, which shows the same buttons as type "0".
                        switch (TextUtils.isEmpty(goodsType)?"":goodsType){
                            case SECKILL_GOODS:
                                layout_buy_now.setVisibility(View.VISIBLE);
                                break;
                            // Type "2" goods hide the go-to-cart entry and keep only buy now,
                            // which in onClick sends them straight to order confirmation.
                            case AGENT_GOODS:
                                layout_car.setVisibility(View.GONE);
                                layout_buy_now.setVisibility(View.VISIBLE);
                                break;
                            case GENERAL_GOODS:
                                layout_car.setVisibility(View.VISIBLE);
                                layout_add_car.setVisibility(View.VISIBLE);
                                layout_buy_now.setVisibility(View.VISIBLE);
                                break;
                            default:
                                layout_car.setVisibility(View.VISIBLE);
                                layout_add_car.setVisibility(View.VISIBLE);
                                layout_buy_now.setVisibility(View.VISIBLE);
                                break;
                        }
                       // 0 gets the empty star, any other value the filled one, matching the
                       // toggle rule in onClick.
                       is_attention = result.data.is_attention;
                       if(is_attention == 0){
                           imgAttention.setImageResource(R.drawable.star_0);
                       }else {
                         imgAttention.setImageResource(R.drawable.star_1);
                       }

                        supplier_id = result.data.supplier_id;
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                        // When supplier_id is "0", an image span from BitmapUtil is put in front
                        // of the goods name as a badge.
                        if("0".equals(supplier_id)){
                            //自营
                            spannableStringBuilder.append(BitmapUtil.setImageSpan(context));
                        }
                        spannableStringBuilder.append(""+result.data.goods_name);
                        tvGoodsName.setText(spannableStringBuilder);
                        StringBuffer stringBuffer = new StringBuffer();
                        // Builds the subtitle, e.g. sales 12 with tags A and B gives "已售：12件  A
                        // B".
                        stringBuffer.append("已售：" + result.data.sales + "件");
                        if (result.data.goods_tag!=null &&result.data.goods_tag.size()>0){
                            for(int i=0;i<result.data.goods_tag.size();i++){
                                stringBuffer.append("  "+result.data.goods_tag.get(i).tag_name);
                            }
                        }
                        tvGoodsElse.setText(stringBuffer);
                        //规格属性
                        if(result.data.attribute!=null){
                            goodsAttrArrayList.addAll(result.data.attribute);
                        }
                        // Default page price = price_low + the price of the first value of every
                        // attribute; e.g. price_low "99", colour first value "10" and size first
                        // value "5" give 114, the price of the default selection.
                        double priceResut = 0;
                        /**
                         * 服务器只返回商品的最低价格调用接口对价格进行设置
                         */
                        if(!TextUtils.isEmpty(result.data.price_low)){
                            shopLowPirce=Double.parseDouble(result.data.price_low);
                            priceResut += shopLowPirce;
                        }

                        tv_price_agent.setText(Utils.getMoenyString(result.data.agency_price));
                        tv_agent_msg.setVisibility(View.VISIBLE);
                        // With attributes, both summaries are built from the current indices;
                        // setGoodsAttrByDialog also fires the attribute price request that loads
                        // stock and image into the dialog.
                        if (goodsAttrArrayList.size() > 0) {
                            for (int i = 0; i < goodsAttrArrayList.size(); i++) {
                                // Attributes with no value list, a null first value or an empty
                                // price add nothing to the default price.
                                if (goodsAttrArrayList.get(i).attr_value == null ||
                                       goodsAttrArrayList.get(i).attr_value.get(0) == null ||
                                        TextUtils.isEmpty(goodsAttrArrayList.get(i).attr_value.get(0).attr_value_price)) {

                                } else {
                                    priceResut += Double.parseDouble(goodsAttrArrayList.get(i).attr_value.get(0).attr_value_price);
                                }
                            }
                            setGoodsAttrByDialog();
                            setGoodsAttrSelect();
                            tvGuiGe0.setVisibility(View.VISIBLE);
                        } else {
                            // Without attributes the spec labels are cleared, the dialog image and
                            // banner click use the first album picture, and stock comes straight
                            // from goods_number.
                            tvGuiGe0.setText("");
                            tvGuiGe0.setVisibility(View.GONE);
                            tvGuiGe1.setText("");
                            //设置图片
                            if (pictureList.size() > 0) {
                                ImageLoaderProxy.getInstance().loadImage(pictureList.get(0), imageDialogGoods);
                                setListener(pictureList.get(0));
                            }
                            tv_dialog_kucun.setText("库存：" + result.data.goods_number + "件");
                        }
                        // Integral goods show the points cost as the price, hide the countdown and
                        // strike through the shop price in yuan.
                        if(goodsClass==INTEGRAL_TYPE_GOODS){
                            llTime.setVisibility(View.GONE);
                            exchange_integral=result.data.exchange_integral;
                            tvNewPrice.setText(result.data.exchange_integral);
                            setTextDle(tvOldPrice,"¥"+result.data.shop_price);
                        }else {
                            TLog.e("GoodsDetailActivity","is_vip="+result.data.is_vip);
                            // An is_vip of 1 replaces the currency label set in initView.
                            if (result.data.is_vip==1) {
                                TLog.e("GoodsDetailActivity","is_vip="+result.data.is_vip);
                                tvClass.setText("V币");
                            }
                            tvNewPrice.setText(Utils.getMoeny(priceResut));
                            // goods_promote is checked last so it overrides goods_is_buy when both
                            // are positive; when neither is positive restTime keeps its current
                            // value.
                            if(result.data.goods_is_buy>0){
                                restTime = result.data.goods_is_buy;
                            }
                            if(result.data.goods_promote>0){
                                restTime = result.data.goods_promote;
                            }
                            if(restTime>0){
                                llTime.setVisibility(View.VISIBLE);
                            }else {
                                llTime.setVisibility(View.GONE);
                            }
                            // The struck-through reference price is market_price for general goods
                            // and shop_price for seckill goods.
                            if(goodsClass==GENERAL_TYPE_GOODS){
                                setTextDle(tvOldPrice,"¥"+result.data.market_price);
                            }else if(goodsClass==SECKILL_TYPE_GOODS){
                                setTextDle(tvOldPrice,"¥"+result.data.shop_price);
                            }
                        }

                        Supplier supplier_info = result.data.supplier_info;
                        // The shop card only appears when supplier info with a shop name is
                        // present.
                        if(supplier_info != null && !TextUtils.isEmpty(supplier_info.shop_name)){
                            layout_shops.setVisibility(View.VISIBLE);
                            ImageLoaderProxy.getInstance().loadImage(supplier_info.shop_logo,iv_shops_img,R.drawable.defalt_shop);
                            tv_shops_name.setText(supplier_info.shop_name);
                            // Old stars are removed first so a refresh does not append a second
                            // row of them.
                            layout_start.removeAllViews();
                            BitmapUtil.starLine(context, layout_start, supplier_info.star, (int)getResources().getDimension(R.dimen.txtSize_14), (int)getResources().getDimension(R.dimen.txtSize_14));
                            tv_shops_sales.setText(String.format(getResources().getString(R.string.shops_sales),supplier_info.sale_num));
                            tv_shops_product.setText(String.format(getResources().getString(R.string.shops_product),supplier_info.product_num));
                        }else {
                            layout_shops.setVisibility(View.GONE);
                        }

                        // A non-empty not_time marks goods not yet on sale: the buy button is
                        // greyed, made unclickable and relabelled.
                        isFlashSale = !TextUtils.isEmpty(result.data.not_time);
                        if(isFlashSale){
                            layout_buy_now.setBackgroundColor(getResources().getColor(R.color.grey_middle));
                            layout_buy_now.setClickable(false);
                            tv_buy_now.setText("暂未开售");
                        }
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 画线
     *
     * @param textView
     * @param content
     */
    private void setTextDle(TextView textView, String content) {
        // Strikes through the whole text; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either
        // end unstruck.
        SpannableString addstr = new SpannableString(content);
        StrikethroughSpan mSpan = new StrikethroughSpan();
        addstr.setSpan(mSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(addstr);
    }

    /**
     * 弹出框
     */
    private void createDialog() {
        // Builds the attribute dialog once; its views are stored in fields that later detail and
        // attribute responses update. The body is screen-wide and three quarters of the screen
        // tall, e.g. 1920 px gives 1440 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(displayWidth, displayHeight * 3 / 4);
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_goodsdetail, null);
        LinearLayout llBody = view.findViewById(R.id.ll_body);
        tvGuiGe1 = view.findViewById(R.id.tv_guige_dialog0);
        llBody.setLayoutParams(layoutParams);

        TextView tvClass1 = view.findViewById(R.id.tv_class1);
        // The currency label is fixed from goodsClass at creation time; the VIP label set in
        // getGoodsDetail only changes the page label, not this one.
        switch (goodsClass) {
            case GENERAL_TYPE_GOODS: //普通
            case SECKILL_TYPE_GOODS: //秒杀
                tvClass1.setText("¥");
                break;
            case INTEGRAL_TYPE_GOODS: //积分
                tvClass1.setText("积分");
                break;
        }
        lvGoodsAttr = view.findViewById(R.id.lv_goods_attr);  //规格属性
        tv_dialog_select = view.findViewById(R.id.tv_select_guige);  //规格属性选择
        tv_dialog_kucun = view.findViewById(R.id.tv_dialog_kucun);  //库存数量
        tv_new_price = view.findViewById(R.id.tv_newprice);  //价格显示

        imageDialogGoods = view.findViewById(R.id.img_dialog_goods); //图片
        // Ratio and corner radius for the dialog's product image view.
        imageDialogGoods.setRatio(1.85f);
        imageDialogGoods.setImageRadius(1);
        tvGoodsNum = view.findViewById(R.id.tv_goods_num);
        view.findViewById(R.id.tv_goods_num_jian).setOnClickListener(this);
        view.findViewById(R.id.tv_goods_num_jia).setOnClickListener(this);
        view.findViewById(R.id.dialog_close).setOnClickListener(this);
        view.findViewById(R.id.rl_queding).setOnClickListener(this);

        /**
         * 属性选择适配器
         */
        attrSelectAdatper = new GoodsAttrSelectAdapter(context, goodsAttrArrayList) {
            @Override
            public void setSelect(String result, GoodsParam goodsParam) {
                setGoodsAttrByDialog();
            }
        };

        lvGoodsAttr.setAdapter(attrSelectAdatper);
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        // Wires onCancel so closing without confirming restores the confirmed values.
        dialog.setOnCancelListener(this);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // Anchors the sheet to the bottom edge at full width with no window padding.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams layoutParams1 = dialogWindow.getAttributes();
        layoutParams1.width = WindowManager.LayoutParams.MATCH_PARENT; //宽度
        layoutParams1.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams1);
    }

    /**
     * 设置规格属性，“规格” 选择框上边的规格
     */
    public void setGoodsAttrByDialog() {
        // Summarises the pending choices (selected) for the dialog. Names are joined with "、", ids
        // with ",", each trailing separator is cut, and prices are added to shopLowPirce. E.g. Red
        // (id 5, price "10") and XL (id 9, price "5") on base 99 give "Red、XL", "5,9" and 114.
        // Integral goods show exchange_integral instead. Nothing happens when there are no
        // attributes.
        StringBuffer sb = new StringBuffer();
        StringBuffer stringBuffer = new StringBuffer();
        double goodsPrice = shopLowPirce;
        TLog.e("价格", "1:" + goodsPrice);
        if (goodsAttrArrayList.size() > 0) {
            for (int i = 0; i < goodsAttrArrayList.size(); i++) {
                // Attributes without a value list are left out of the names, the ids and the
                // price.
                if (goodsAttrArrayList.get(i).attr_value == null) continue;
                sb.append(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selected).attr_value_name + "、");
                stringBuffer.append(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selected).attr_value_id + ",");
                TLog.e("选择的规格", ":" + goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selected).attr_value_name
                        + "价格:" + goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selected).attr_value_price);
                TLog.e("价格", "2:" + goodsPrice);
                // A null price adds nothing, leaving the base price for that attribute.
                if (goodsAttrArrayList.get(i).attr_value ==null ||
                        goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selected).attr_value_price==null){

                }else {
                    goodsPrice +=Double.parseDouble(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selected).attr_value_price);
                }
            }
            TLog.e("价格", "3:" + goodsPrice);
            switch (goodsClass) {
                case GENERAL_TYPE_GOODS:  //普通
                case SECKILL_TYPE_GOODS:  //秒杀
                    tv_new_price.setText(Utils.getMoeny(goodsPrice));
                    break;
                case INTEGRAL_TYPE_GOODS: //积分
                    tv_new_price.setText(exchange_integral);
                    break;
            }
            // Drops the trailing "、" so "Red、XL、" becomes "Red、XL".
            if (sb.toString().length() > 0)
                tv_dialog_select.setText(sb.toString().substring(0, sb.toString().length() - 1));
            TLog.e("selectAttrId", ":" + stringBuffer.toString());
            String goods_attr_id = "";
            if (stringBuffer.length() > 0) {
                goods_attr_id = stringBuffer.substring(0, stringBuffer.length() - 1);
            }
            TLog.e("selectAttrId", ":" + goods_attr_id);
            // One request per call, so every tap in the dialog triggers a stock and image lookup
            // for the new combination.
            getGoodsAttrParam(goodsId, goods_attr_id);
        }
    }

    /**
     * 设置商品的属性在规格选择处显示
     */
    public void setGoodsAttrSelect() {
        // Same walk as setGoodsAttrByDialog but over the confirmed selectedSure indices, writing
        // to the page instead of the dialog: names separated by a space (the trailing one kept,
        // e.g. "Red XL "), the page price, and goods_attr without its trailing comma.
        StringBuffer sb = new StringBuffer();
        StringBuffer stringBuffer = new StringBuffer();
        double goodsPrice =shopLowPirce;
        if (goodsAttrArrayList.size() > 0) {
            for (int i = 0; i < goodsAttrArrayList.size(); i++) {
                if (goodsAttrArrayList.get(i).attr_value == null) continue;
                sb.append(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selectedSure).attr_value_name + " ");
                stringBuffer.append(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selectedSure).attr_value_id + ",");
                if (goodsAttrArrayList.get(i).attr_value ==null ||
                        goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selectedSure).attr_value_price==null){

                }else {
                    goodsPrice +=Double.parseDouble(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selectedSure).attr_value_price);
                }
            }
            switch (goodsClass) {
                case GENERAL_TYPE_GOODS:  //普通
                case SECKILL_TYPE_GOODS:  //秒杀
                    tvNewPrice.setText(Utils.getMoeny(goodsPrice));
                    break;
                case INTEGRAL_TYPE_GOODS: //积分
                    tvNewPrice.setText(exchange_integral);
                    break;
            }
            if (sb.toString().length() > 0) {
                String result = new String(sb);
                tvGuiGe.setText(result);
            }
            // When no attribute has values, goods_attr keeps whatever it held before.
            if (stringBuffer.length() > 0) {
                goods_attr = stringBuffer.substring(0, stringBuffer.length() - 1);
            }
        }
    }

    /**
     * 弹框属性选择后点击确定，存储选择属性。
     */
    public void sureGuiGe() {
        // Commits the dialog choices: each attribute's confirmed index becomes its pending index;
        // must precede setGoodsAttrSelect.
        if (goodsAttrArrayList.size() > 0) {
            for (int i = 0; i < goodsAttrArrayList.size(); i++) {
                goodsAttrArrayList.get(i).selectedSure = goodsAttrArrayList.get(i).selected;
            }
        }
    }

    /**
     * 点击放大图片
     *
     * @param img
     */
    public void setListener(final String img) {
        // Replaces the banner's click listener on each call, so the image from the most recent
        // call is the one opened full size.
        blGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VgBigPicActivity.startBigPicActivity(context, img);
            }
        });
    }

    /**
     * 根据选择属性获取相应属性的价格或者库存
     *
     * @param goods_id
     * @param goods_attr
     */
    private void getGoodsAttrParam(String goods_id, String goods_attr) {
        // Looks up stock and image for one attribute combination. On success the first gallery
        // image (if any) and product_num are shown; on a non-200 code or a network failure the
        // first album picture is used instead, and the banner click is pointed at whichever image
        // was chosen.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("goods_id", goods_id);
            jsonObject.put("goods_attr", goods_attr);
            loadingHud();
            LogUtils.error("jsonObject"+jsonObject.toString());
            ShopHttpClient.getOnUi("http://shop.example/shopapi/index.php/Goods/attrprice",jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException exception) {
                    TLog.e(TAG, "onFailure " + exception.toString());
                    hudDismiss();
                    String image = "";
                    if (pictureList != null && pictureList.size() > 0) {
                        image = pictureList.get(0);
                    }
                    ImageLoaderProxy.getInstance().loadImage(image, imageDialogGoods);
                    setListener(image);
                }

                @Override
                public void onResponse(String responseMsg) {
                    hudDismiss();
                    TLog.e(TAG, "onResponse " + responseMsg);
                    TypeReference<Result<GoodsAttrprice>> type = new TypeReference<Result<GoodsAttrprice>>() {
                    };
                    Result<GoodsAttrprice> result = JSON.parseObject(responseMsg, type.getType());
                    String image = "";
                    if (pictureList != null && pictureList.size() > 0) {
                        image = pictureList.get(0);
                    }

                    if (result.code == 200) {
                        if (result.data.goods_gallery != null && result.data.goods_gallery.size() > 0) {
                            image = result.data.goods_gallery.get(0).img_url;
                        }
                        tv_dialog_kucun.setText("库存：" + result.data.product_num + "件");
                    } else {
                        errorMsg(result);
                    }
                    ImageLoaderProxy.getInstance().loadImage(image, imageDialogGoods);
                    setListener(image);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加入到购物车
     *
     * @param goods_id
     * @param goods_attr
     * @param number
     */
    private void addShopCart(String goods_id, String goods_attr, String key, int number, final boolean gocar) {
        // Adds number units of the goods with the chosen attribute ids to the cart. On success it
        // shows the server message and, when gocar is true (the buy-now path), opens the cart
        // screen.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("goods_id", goods_id);
            jsonObject.put("attrvalue_id", goods_attr);
            jsonObject.put("key", key);
            jsonObject.put("num", number);
            TLog.e(TAG, "ADD_CAR+jsonObject=" + jsonObject.toString());
            loadingHud();

            ShopHttpClient.postOnUi( "https://shop.example/shopapi/index.php/Cart/cart_add",jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException exception) {
                    TLog.e(TAG, "ADD_CAR+onFailure=" + exception.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String responseMsg) {
                    TLog.e(TAG, "ADD_CAR+onResponse=" + responseMsg);
                    hudDismiss();
                    TypeReference<Result<String>> type = new TypeReference<Result<String>>() {
                    };
                    Result<String> result = JSON.parseObject(responseMsg, type.getType());
                    if (result.code == 200) {
                        showSuccessMessage(result.msg);
                        if (gocar) {
                            startNewActivity(ShopCarActivity.class);
                        }
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关注
     */
    private void addCollect(){
        // Follows the goods. On success it sets the flag and icon, then posts GOODS_ADD with the
        // goods id so this screen's subscriber and any list showing the item update their state.
        if(!isLogin())return;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key",userKey);
            jsonObject.put("goods_id",goodsId);

            loadingHud();
            TLog.e("GoodsDetailActivity", "GOODS_ADD+jsonObject=" + jsonObject.toString());
            ShopHttpClient.getOnUi("https://shop.example/shopapi/index.php/Collect/addCollect", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException exception) {
                    TLog.e("GoodsDetailActivity", "GOODS_ADD+onFailure=" + exception.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String responseMsg) {
                    TLog.e("GoodsDetailActivity", "GOODS_ADD+onResponse=" + responseMsg);
                    hudDismiss();
                    TypeReference<Result<Integer>> type = new TypeReference<Result<Integer>>() {
                    };
                    Result<Integer> result = JSON.parseObject(responseMsg, type.getType());
                    if (result.code == 200) {
                        is_attention = 1;
                        imgAttention.setImageResource(R.drawable.guaizhu_gds_qian);
                        EventBusBody body = new EventBusBody();
                        body.fromActivity = "GOODS_ADD";
                        body.name = goodsId;
                        EventBus.getDefault().post(body);
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消关注
     */
    private void delCollect(){
        // Unfollows the goods; on success resets the flag to 0, shows the server message and posts
        // GOODS_CANCLE with the goods id for other screens to update.
        if(!isLogin()) return;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", userKey);
            jsonObject.put("goods_id",goodsId);
            loadingHud();
            ShopHttpClient.getOnUi("https://shop.example/shopapi/index.php/Collect/delCollect", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException exception) {
                    TLog.e("GoodsDetailActivity", "DEL_GOODS+onFailure=" + exception.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String responseMsg) {
                    hudDismiss();
                    TLog.e("GoodsDetailActivity", "DEL_GOODS+onResponse=" + responseMsg);
                    TypeReference<Result<Integer>> type = new TypeReference<Result<Integer>>() {
                    };
                    Result<Integer> result = JSON.parseObject(responseMsg, type.getType());
                    if (result.code == 200) {
                        imgAttention.setImageResource(R.drawable.guanzhu_gds_hou);
                        is_attention = 0;
                        showSuccessMessage(result.msg);
                        EventBusBody body = new EventBusBody();
                        body.fromActivity = "GOODS_CANCLE";
                        body.name =goodsId;
                        EventBus.getDefault().post(body);

                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 立即购买
     */
    public void buyItNow(String goodsId, String attr, int number) {
        // Asks the server to confirm a direct purchase of the chosen attribute combination and
        // quantity, then opens ConfirmOrderActivity with the returned OrderConfirm as
        // "jiesuan_data".
        if(!isLogin())return;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", userKey);
            jsonObject.put("goods_id",goodsId);
            jsonObject.put("attrvalue_id", attr);
            jsonObject.put("num", number);
            loadingHud();
            ShopHttpClient.postOnUi("https://shop.example/shopapi/index.php/Buy/confirm_purchase_order", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException exception) {
                    TLog.e("GoodsDetailActivity", "BUG_IT_NOW+onFailure=" + exception.getMessage());
                    hudDismiss();
                }

                @Override
                public void onResponse(String responseMsg) {
                    TLog.e("GoodsDetailActivity", "BUG_IT_NOW+onResponse=" + responseMsg);
                    hudDismiss();
                    TypeReference<Result<OrderConfirm>> type = new TypeReference<Result<OrderConfirm>>() {
                    };
                    Result<OrderConfirm> result = JSON.parseObject(responseMsg, type.getType());
                    if (result.code == 200) {
                        OrderConfirm orderConfirm = result.data;
                        String rec_id = "";
                        if (orderConfirm.cart_list != null && orderConfirm.cart_list.size() > 0) {
                            for (int i = 0; i < orderConfirm.cart_list.size(); i++) {
                                rec_id = orderConfirm.cart_list.get(0).goods_list.get(0).rec_id;
                            }
                        }
                        Intent intent = new Intent(context, ConfirmOrderActivity.class);
                        intent.putExtra("jiesuan_data", orderConfirm);
                        startActivity(intent);
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches share content for the goods and passes it to Utils.share; this response is parsed
     * with Gson while the other requests here use fastjson.
     */
    private void share() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", userKey);
            jsonObject.put("goods_id",goodsId);
            loadingHud();
            TLog.e(TAG, "jsonObject " + jsonObject.toString());
            ShopHttpClient.getOnUi("https://shop.example/shopapi/index.php/goods/share_goods", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException exception) {
                    TLog.e(TAG, "GOODS_SHARE+onFailure=" + exception.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String responseMsg) {
                    hudDismiss();
                    TLog.e(TAG, "GOODS_SHARE+onResponse=" + responseMsg);
                    TypeReference<Result<GoodsShareResult>> type = new TypeReference<Result<GoodsShareResult>>() {
                    };
                    Result<GoodsShareResult> result = new Gson().fromJson(responseMsg, type.getType());
                    if(result.code==200){
                        if (result.data!=null){
                            Utils.share(result.data,context);
                        }
                    }else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 积分兑换
     * @param goods_id
     * @param goods_attr
     */
    private void getJiFenBuy(String goods_id, String goods_attr){
        // Redeems points for the goods with the chosen attribute ids; no quantity is sent,
        // matching the one-unit limit enforced in the dialog.
        if(!isLogin())return;
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key",userKey);
            jsonObject.put("goods_id",goods_id);
            jsonObject.put("attrvalue_id",goods_attr);

            loadingHud();
            ShopHttpClient.postOnUi("https://shop.example/shopapi/index.php/exchange_goods/buy", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException exception) {
                    TLog.e("VersionInfo", "onFailure "+exception.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String responseMsg) {
                    TLog.e("VersionInfo", "onResponse "+responseMsg);
                    hudDismiss();
                    TypeReference<Result<OrderConfirm>> type=new TypeReference<Result<OrderConfirm>>(){};
                    Result<OrderConfirm> result = JSON.parseObject(responseMsg, type.getType());
                    if(result.code==200){
                        OrderConfirm orderConfirm=result.data;
                        // The loop always reads index 0, so rec_id ends up as the first cart
                        // entry's first goods rec_id, which is passed to JieSuanActivity together
                        // with the goods class and the order data.
                        String rec_id="";
                        if(orderConfirm.cart_list!=null && orderConfirm.cart_list.size()>0){
                            for (int i=0;i<orderConfirm.cart_list.size();i++){
                                rec_id=orderConfirm.cart_list.get(0).goods_list.get(0).rec_id;
                            }
                        }
                        Intent intent=new Intent(context,JieSuanActivity.class);
                        intent.putExtra("GOODS_CLASS",INTEGRAL_TYPE_GOODS);
                        intent.putExtra("rec_id",rec_id);
                        intent.putExtra("jiesuan_data",orderConfirm);
                        startActivity(intent);
                    }else {
                        errorMsg(result);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requests a chat URL for this goods and supplier, with type "goods", and opens it in
     * WebViewKeFuActivity; a failed login check returns before any request.
     */
    private void getKeFuUrl(String id, String supplier_id) {
        if (!isLogin()) return;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", userKey);
            jsonObject.put("type", "goods");
            jsonObject.put("id",id);
            jsonObject.put("supplier_id",supplier_id);

            loadingHud();
            TLog.e("GoodsDetailActivity", "KE_FU+jsonObject=" + jsonObject.toString());
            ShopHttpClient.getOnUi("https://shop.example/shopapi/index.php/chat/get_chat_url", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException exception) {
                    TLog.e("GoodsDetailActivity", "KE_FU+onFailure=" + exception.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String responseMsg) {
                    TLog.e("GoodsDetailActivity", "KE_FU+onResponse=" + responseMsg);
                    hudDismiss();
                    TypeReference<Result<KeFu>> type = new TypeReference<Result<KeFu>>() {
                    };
                    Result<KeFu> result = JSON.parseObject(responseMsg, type.getType());
                    if (result.code == 200) {
                        Intent intent=new Intent(context,WebViewKeFuActivity.class);
                        intent.putExtra("web_url",result.data.chat_url);
                        context.startActivity(intent);
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 定时器
     */
    private void getTimer(){
        // Splits restTime seconds into days, hours, minutes and seconds, padding each below 10
        // with a leading zero; e.g. 90061 = 86400 + 3600 + 60 + 1 shows "01天01时01分01秒". Days of
        // 100 or more print all their digits.
        DAY = (int) (restTime/(24*3600));
        HOUR = (int) (restTime%(24*3600)/3600);
        MINUTE = (int) (restTime%3600/60);
        SECOND = (int) (restTime%60);
        TLog.e(TAG,DAY+"+++++"+HOUR+"+++++"+MINUTE+"+++++"+SECOND);
        if(DAY<10){
            tvDay.setText("0"+DAY+"天");
        }else {
            tvDay.setText(DAY+"天");
        }
        if (HOUR<10){
            tvHour.setText("0"+HOUR+"时");
        }else {
            tvHour.setText(HOUR+"时");
        }
        if (MINUTE<10){
            tvMin.setText("0"+MINUTE+"分");
        }else {
            tvMin.setText(MINUTE+"分");
        }
        if (SECOND<10){
            tvSec.setText("0"+SECOND+"秒");
        }else {
            tvSec.setText(SECOND+"秒");
        }

    }


    /**
     * Layout id used by BaseActivity to inflate this screen.
     */
    @Override
    protected int setContentView() {
        return R.layout.activity_goodsdetail;
    }

    /**
     * 店铺列表页面（搜索结果）
     */
    public static class GoodsListShopActivity extends BaseActivity implements View.OnClickListener {
        public static final String SEARCH = "search";
        public static final String CAT_ID = "cat_id";
        /**
         * Evaluates to "GoodsDetailActivity$GoodsListShopActivity"; sent to SearchActivity as its
         * "action" and matched against body.name so only searches started here reload this list.
         */
        public static final String Tag = GoodsDetailActivity.class.getSimpleName() + "$" + GoodsListShopActivity.class.getSimpleName();
        private PullToRefreshScrollView mScrollView;
        private ExpandGridView mExpandGridView;
        private Intent mIntent;
        private HomeItemGoodsAdapter goodsListAdater;
        private View emptyView;
        private String cat_id = "";
        private String keyword = "";
        /**
         * Sort code sent as "order": tab 1 toggles between 4 and 3, tab 2 sends 2 and tab 3 sends
         * 1; it starts at 4, matching priceIsUp = true.
         */
        private int ORDER = 4;
        /**
         * 2 for grid, 1 for single column; also written into each item's Type so the adapter can
         * match the item layout.
         */
        private int numColumns = 2;
        private EditText editSearch;
        private LinearLayout llClick1;
        private TextView tvTab1;
        private ImageView imgTab1;
        private LinearLayout llClick2;
        private TextView tvTab2;
        private ImageView imgTab2;
        private LinearLayout llClick3;
        private TextView tvTab3;
        private ImageView imgTab3;
        private LinearLayout llClick4;
        private ImageView imgTab4;
        private LinearLayout llClick5;
        private TextView tvTab5;
        private ImageView imgTab5;
        /**
         * Starts true, so the first tap on tab 1 flips it to false, giving ORDER 3 and the down
         * arrow.
         */
        private boolean priceIsUp = true;
        private boolean xiaoIsUp = true;
        private ArrayList<GoodsDetail> goodsDetailList = new ArrayList<GoodsDetail>();
        /**
         * One-based page number; 1 clears the list when its response arrives, higher pages are
         * appended.
         */
        private int curPage = 1;
        private ArrayList<TextView> textViews = new ArrayList<TextView>();
        private Dialog dialog;
        private EditText priceLow, priceHig;
        private String price_min = "", price_max = "";
        private String supplier_id = "";
        public int displayHeight;
        private int displayWidth;

        @Override
        protected void initView() {
            displayHeight = getWindowManager().getDefaultDisplay().getHeight();
            displayWidth = getWindowManager().getDefaultDisplay().getWidth();

            EventBus.getDefault().register(this);
            mIntent = getIntent();
            supplier_id = mIntent.getStringExtra("Shop_id");
            // Missing extras become "" so the request always sends strings for cat_id and keyword.
            cat_id = mIntent.getStringExtra(CAT_ID) == null ? "" : mIntent.getStringExtra(CAT_ID);

            llClick1 = findViewById(R.id.ll_click1);
            llClick1.setOnClickListener(this);
            tvTab1 = findViewById(R.id.tv_tab1);
            imgTab1 = findViewById(R.id.img_tab1);

            llClick2 = findViewById(R.id.ll_click2);
            llClick2.setOnClickListener(this);
            tvTab2 = findViewById(R.id.tv_tab2);
            imgTab2 = findViewById(R.id.img_tab2);

            llClick3 = findViewById(R.id.ll_click3);
            llClick3.setOnClickListener(this);
            tvTab3 = findViewById(R.id.tv_tab3);
            imgTab3 = findViewById(R.id.img_tab3);

            llClick4 = findViewById(R.id.ll_click4);
            llClick4.setOnClickListener(this);
            imgTab4 = findViewById(R.id.img_tab4);

            llClick5 = findViewById(R.id.ll_click5);
            llClick5.setOnClickListener(this);
            tvTab5 = findViewById(R.id.tv_tab5);
            imgTab5 = findViewById(R.id.img_tab5);

            textViews.add(tvTab1);
            textViews.add(tvTab2);
            textViews.add(tvTab3);
            setCurrentTab(0);

            editSearch = findViewById(R.id.et_search);
            editSearch.setOnClickListener(this);
            keyword = mIntent.getStringExtra(SEARCH) == null ? "" : mIntent.getStringExtra(SEARCH);
            editSearch.setText(keyword);

            mScrollView = findViewById(R.id.refresh_scroll_view);
            // BOTH enables pull-down refresh and pull-up load-more; each response narrows it to
            // pull-down only when the server reports no more pages.
            mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
            mExpandGridView = findViewById(R.id.gridview_shop);
            mExpandGridView.setNumColumns(numColumns);
            goodsListAdater = new HomeItemGoodsAdapter(context, goodsDetailList);
            emptyView = findViewById(R.id.rl_empty);
            ((TextView) findViewById(R.id.tv_empty_view)).setText("没有找到商品");
            mExpandGridView.setAdapter(goodsListAdater);
            mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    curPage = 1;
                    getGoodsList();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    // The page number is advanced before the request and the response appends its
                    // items.
                    curPage++;
                    getGoodsList();
                }
            });
            mExpandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TLog.e("GoodsListActivity", "onItemClick:" + goodsDetailList.size());
                    // Ignores taps while the list is empty and opens the newer details screen by
                    // goods id.
                    if (position < 0 || goodsDetailList.size() <= 0) {
                        return;
                    }
                    GoodsDetailsActivity.start(context, goodsDetailList.get(position).goods_id);
                }
            });
            createDialog();
            findViewById(R.id.rl_car_click).setOnClickListener(this);
        }

        @Override
        protected void initData() {
            getGoodsList();
        }

        /**
         * 设置tab状态
         *
         * @param index
         */
        private void setCurrentTab(int index) {

            for (int i = 0; i < textViews.size(); i++) {
                if (i == index) {
                    textViews.get(i).setTextColor(getResources().getColor(R.color.green_1));
                } else {
                    textViews.get(i).setTextColor(getResources().getColor(R.color.text_gray));
                }
            }

        }

        /**
         * 条件搜搜
         * 过滤
         * price_min
         * price_max
         */
        private void getGoodsList() {
            // Sends sort order, keyword, stored session key, page, price bounds and supplier id
            // with a page size of 12. The loading overlay is shown and dismissed only for page 1,
            // so load-more stays silent.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("order", ORDER);
                jsonObject.put("keyword", keyword);
                jsonObject.put("key", SharedPreferenceUtil.getStringData(this, "sesskey", ""));
                jsonObject.put("cur_page", curPage);
                jsonObject.put("price_min", price_min);
                jsonObject.put("price_max", price_max);
                jsonObject.put("supplier_id", supplier_id);
                jsonObject.put("per_page", 12);
                if (curPage == 1) {
                    loadingHud();
                }
                ShopHttpClient.getOnUi("https://shop.example/shopapi/index.php/Goods_category/supplier_goods_list",jsonObject, new OkHttpCallBack() {
                    @Override
                    public void onFailure(Request request, ApiException exception) {
                        TLog.e("VersionInfo", "onFailure " + exception.toString());
                        mScrollView.onRefreshComplete();
                        if (curPage == 1)
                            hudDismiss();
                        showErrorMessage("请检查网络");
                    }

                    @Override
                    public void onResponse(String responseMsg) {
                        mScrollView.onRefreshComplete();
                        if (curPage == 1) {
                            hudDismiss();
                            // Page 1 clears the list when its response arrives, so refreshed items
                            // replace the old ones in one step.
                            goodsDetailList.clear();
                        }
                        TLog.e("VersionInfo", "onResponse " + responseMsg);
                        TypeReference<Result<ArrayList<GoodsDetail>>> type = new TypeReference<Result<ArrayList<GoodsDetail>>>() {
                        };
                        Result<ArrayList<GoodsDetail>> result = JSON.parseObject(responseMsg, type.getType());
                        if (result.code == 200) {
                            for (int i = 0; i < result.data.size(); i++) {
                                // Stamps the current column count on each item before it reaches
                                // the adapter.
                                result.data.get(i).Type = numColumns;
                            }
                            goodsDetailList.addAll(result.data);
                            // The empty view is attached only after a successful load, so it does
                            // not flash before the first response.
                            mExpandGridView.setEmptyView(emptyView);
                        } else {
                            errorMsg(result);
                        }
                        // hasmore is read after the code check, so even an error response adjusts
                        // the pull mode.
                        if (result.hasmore) {
                            mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        goodsListAdater.notifyDataSetChanged();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Opens SearchActivity with this page's Tag and current text; the new keyword
                // comes back through onEventMainThread.
                case R.id.et_search:
                    Intent intent = new Intent(context, SearchActivity.class);
                    intent.putExtra("action", Tag);
                    intent.putExtra(SEARCH, editSearch.getText().toString());
                    startActivity(intent);
                    break;
                case R.id.ll_click1:
                    // Each tap flips the price direction: ascending shows the up arrow with ORDER
                    // 4, descending the down arrow with ORDER 3, and the list reloads from page 1.
                    priceIsUp = !priceIsUp;
                    setCurrentTab(0);
                    if (priceIsUp) {
                        imgTab1.setImageResource(R.drawable.sj_shang);
                        ORDER = 4;
                    } else {
                        imgTab1.setImageResource(R.drawable.sj_xia);
                        ORDER = 3;
                    }
                    goodsDetailList.clear();
                    curPage = 1;
                    getGoodsList();
                    break;
                case R.id.ll_click2:
                    // Forcing priceIsUp to false means the next tap on tab 1 flips it back to true
                    // and sorts with ORDER 4.
                    priceIsUp = false;
                    imgTab1.setImageResource(R.drawable.sj_gray);
                    setCurrentTab(1);
                    ORDER = 2;
                    goodsDetailList.clear();
                    curPage = 1;
                    getGoodsList();
                    break;
                case R.id.ll_click3:
                    imgTab1.setImageResource(R.drawable.sj_gray);
                    priceIsUp = false;
                    setCurrentTab(2);
                    ORDER = 1;
                    goodsDetailList.clear();
                    curPage = 1;
                    getGoodsList();
                    break;
                case R.id.ll_click4:
                    // Switching layouts clears the list, sets the new column count and installs a
                    // new adapter before reloading page 1, so every item gets a Type matching the
                    // new layout.
                    if (numColumns == 2) {
                        numColumns = 1;
                        imgTab4.setImageResource(R.drawable.list_dan);
                    } else {
                        numColumns = 2;
                        imgTab4.setImageResource(R.drawable.list_shuang);
                    }
                    TLog.e("NumColumns", "：" + mExpandGridView.getNumColumns());
                    goodsDetailList.clear();
                    goodsListAdater.notifyDataSetChanged();
                    curPage = 1;
                    mExpandGridView.setNumColumns(numColumns);
                    goodsListAdater = new HomeItemGoodsAdapter(context, goodsDetailList);
                    mExpandGridView.setAdapter(goodsListAdater);
                    getGoodsList();
                    break;
                case R.id.ll_click5:
                    dialog.show();
                    break;
                case R.id.rl_car_click:
                    startNewActivity(ShopCarActivity.class);
                    break;
            }
        }

        @Override
        protected int setContentView() {
            return R.layout.activity_goodslist;
        }

        /**
         * 筛选
         */
        private void createDialog() {
            // Builds the price filter sheet once: the left title closes it, the right title clears
            // the bounds and reloads, and confirm applies the bounds, reloads and closes.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(displayWidth, displayHeight);
            View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_select_price, null);
            LinearLayout llBody = view.findViewById(R.id.ll_body);
            priceLow = view.findViewById(R.id.ed_price_low);
            priceHig = view.findViewById(R.id.ed_price_hight);
            dialog = new Dialog(context, R.style.ActionSheetDialogStyle1);
            dialog.setContentView(view);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            WindowManager.LayoutParams layoutParams1 = dialogWindow.getAttributes();
            layoutParams1.width = WindowManager.LayoutParams.MATCH_PARENT; //宽度
            layoutParams1.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(layoutParams1);
            view.findViewById(R.id.tv_title_left).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            view.findViewById(R.id.tv_title_right).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Reset clears both bounds, greys the filter tab and reloads page 1 while the
                    // sheet stays open.
                    priceLow.setText("");
                    priceHig.setText("");
                    price_min = priceLow.getText().toString();
                    price_max = priceHig.getText().toString();
                    curPage = 1;
                    tvTab5.setTextColor(getResources().getColor(R.color.text_gray));
                    imgTab5.setImageResource(R.drawable.shaixuan);
                    getGoodsList();
                }
            });

            view.findViewById(R.id.rl_queding).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Swaps the bounds when both are filled and low exceeds high, so 500 and 100
                    // become 100 and 500 before they are sent.
                    if (!TextUtils.isEmpty(priceLow.getText().toString()) &&
                            !TextUtils.isEmpty(priceHig.getText().toString())) {
                        String low = priceLow.getText().toString();
                        String high = priceHig.getText().toString();
                        // 最低价大于最高价时互换
                        if (Integer.parseInt(low) > Integer.parseInt(high)) {
                            priceLow.setText(high);
                            priceHig.setText(low);
                        }
                    }
                    // The filter tab is highlighted when at least one bound is set and greyed when
                    // both are empty.
                    if (TextUtils.isEmpty(priceLow.getText().toString()) && TextUtils.isEmpty(priceHig.getText().toString())) {
                        tvTab5.setTextColor(getResources().getColor(R.color.text_gray));
                        imgTab5.setImageResource(R.drawable.shaixuan);
                    } else {
                        tvTab5.setTextColor(getResources().getColor(R.color.text_price));
                        imgTab5.setImageResource(R.drawable.shaixuan_1);
                    }
                    price_min = priceLow.getText().toString();
                    price_max = priceHig.getText().toString();
                    curPage = 1;

                    getGoodsList();
                    dialog.dismiss();
                }
            });

        }

        /**
         * Unregisters from EventBus, matching the registration in initView.
         */
        @Override
        protected void onDestroy() {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
        }

        /**
         * Handles four messages: a search aimed at this page replaces the keyword and reloads,
         * "Refurbish" reloads page 1, and the two follow events set collect on items with the
         * matching goods id so the grid reflects changes made on a detail screen.
         */
        @Subscribe
        public void onEventMainThread(EventBusBody body) {
            if (SearchActivity.Tag.equals(body.fromActivity) && Tag.equals(body.name)) {
                keyword = body.search;
                editSearch.setText(keyword);
                goodsDetailList.clear();
                goodsListAdater.notifyDataSetChanged();
                curPage = 1;
                getGoodsList();
            } else if (body.fromActivity.equals("Refurbish")) {  //进行刷新界面
                curPage = 1;
                getGoodsList();
            } else if (body.fromActivity.equals("GOODS_ADD")) {  //值更新
                for (int i = 0; i < goodsDetailList.size(); i++) {
                    if (goodsDetailList.get(i).goods_id.equals(body.name)) {
                        goodsDetailList.get(i).collect = 1;
                        goodsListAdater.notifyDataSetChanged();
                    }
                }
            } else if (body.fromActivity.equals("GOODS_CANCLE")) {  //值更新
                for (int i = 0; i < goodsDetailList.size(); i++) {
                    if (goodsDetailList.get(i).goods_id.equals(body.name)) {
                        goodsDetailList.get(i).collect = 0;
                        goodsListAdater.notifyDataSetChanged();
                    }
                }
            }
        }

    }
}
