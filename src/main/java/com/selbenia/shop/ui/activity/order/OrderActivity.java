/*
 * Shows the details of one order, whose id arrives in the launching intent, and lets the user act
 * on it. getData checks for a stored session key and either opens the login screen or calls
 * getOrders, which fetches the order and stores it in the shared `order` field. getOrders also
 * fills the address, price rows, timestamps and goods list, and shows each action row only when
 * its server flag allows it. A one-second timer counts down `restTime` and reloads the order when
 * it reaches zero, while events posted by other screens also trigger reloads. Cancelling or
 * confirming receipt sends a request, reloads, and posts an event, and logistics can come from the
 * shop's delivery endpoint or from an external courier query, shown in a DialogFragmentWindow.
 */
package com.selbenia.shop.ui.activity.order;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.selbenia.shop.R;
import com.selbenia.shop.application.AppManager;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.http.Bean.Delivery;
import com.selbenia.shop.http.Bean.EventBusBody;
import com.selbenia.shop.http.Bean.GoodsJifen;
import com.selbenia.shop.http.Bean.KeFu;
import com.selbenia.shop.http.Bean.Logistics;
import com.selbenia.shop.http.Bean.Order;
import com.selbenia.shop.http.Bean.OrderDetail;
import com.selbenia.shop.http.Bean.PayList;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.Bean.WuLiu;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.shop.ui.activity.WebViewKeFuActivity;
import com.selbenia.shop.ui.activity.goods.PingJiaOrderActivity;
import com.selbenia.shop.ui.activity.goods.ShopDetailNewActivity;
import com.selbenia.shop.ui.activity.login.UserLoginActivity;
import com.selbenia.shop.ui.adapter.OrderDetailShopItemAdatper;
import com.selbenia.shop.utils.DialogUtils;
import com.selbenia.shop.utils.KefuUtils;
import com.selbenia.shop.utils.SharedPreferenceUtil;
import com.selbenia.shop.utils.TLog;
import com.selbenia.shop.utils.TimeUtils;
import com.selbenia.shop.utils.ToastUtils;
import com.selbenia.shop.utils.Utils;
import com.selbenia.shop.view.DialogFragmentWindow;
import com.selbenia.shop.view.ExpandListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * <p>订单详情</p>
 */

public class OrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used as the log tag, as the `fromActivity` value of events posted by refreshOrderList, and
     * as the action of the payment intent built in getPayList.
     */
    public static final String Tag = "OrderActivity";
    public static final String GOODS_ID = "goods_id";
    public static final String PRODUCT_ID = "product_id";

    public static String ORDER_STATE = "orderState";
    /**
     * Intent extra key that initView reads the order id from; the review row also passes the id to
     * the review screen under this key.
     */
    public static final String ORDER_ID = "orderId";
    /**
     * Container for the courier line. Each load shows it only when the order has an invoice
     * number.
     */
    private View layoutExpress;
    /**
     * Empty until initView reads the intent extra. It is sent as `order_id` by the order_info and
     * order_delivery requests and handed to the adapter.
     */
    private String orderId = "";
    /**
     * Copied from every successfully loaded order. Tapping the shop name opens the shop page only
     * when this is non-empty and parses to a positive integer.
     */
    private String supplier_id = "";

    private TextView tvShouName;
    private TextView tvShouPhone;
    private TextView tvAddress;
    private TextView tvExpress;
    /**
     * Built over the same `goods_list` instance, so getOrders refills that list in place and then
     * calls notifyDataSetChanged.
     */
    private OrderDetailShopItemAdatper adatper;


    /**
     * Action rows for pay, cancel, refund, confirm receipt and review. Each load shows a row only
     * when its matching `if_*` flag on the order is true.
     */
    private RelativeLayout rlFukuan;
    private RelativeLayout rlCanlce;
    private RelativeLayout rlTuikuan;
    private RelativeLayout rlSure;
    private RelativeLayout rlPingjia;

    private TextView tvOrderTag;
    private TextView tvOrderContent;
    private ImageView imgWuliuArrows;
    /**
     * Hidden on every successful load. The logistics entry the user can tap is `tvWuliu`.
     */
    private RelativeLayout rlWuliu;


    private TextView tvShopName;
    private ExpandListView elvOrdersItem;

    /**
     * Each price row below pairs a container with its text. The container is hidden when the
     * order's amount for that row is zero.
     */
    private RelativeLayout rlZong;
    private TextView tvZong;
    private RelativeLayout rlRed;
    private TextView tvRed;
    private RelativeLayout rlKa;
    private TextView tvKa;
    private RelativeLayout rlYuE;
    private TextView tvYuE;
    private RelativeLayout rlYouFee;
    private TextView tvYouFee;
    private RelativeLayout rlFaPiao;
    private TextView tvFaPiao;
    private RelativeLayout rlJiFen;
    private TextView tvJiFen;
    private RelativeLayout rlShi;
    private TextView tvShi;
    private RelativeLayout rlDai;
    private TextView tvDai;
    private TextView tvOrderNo;
    private TextView tvCreateTime;
    private TextView tvFukuanTime;
    private TextView tvFahuoTime;

    /**
     * Shared by the creation, payment and shipping time lines.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Created in initData and cancelled in onDestroy, so it runs only while the screen exists.
     */
    private Timer timer;
    /**
     * Must keep the same instance for the whole screen life, because the adapter holds it.
     * Replacing it with a new list would leave the adapter showing stale rows.
     */
    private ArrayList<GoodsJifen> goods_list = new ArrayList<>();
    /**
     * Last order loaded with code 200. It is null until then, which is why the copy and logistics
     * taps check it. The row listeners read this field at tap time, so they act on the latest
     * loaded order.
     */
    private Order order;
    /**
     * Seconds left until automatic receipt confirmation, taken from `receive_time_left`. Zero
     * means no countdown is running.
     */
    private long restTime = 0;
    private TextView TvWuliuTime;
    private TextView tvWuliu1;
    /**
     * Logistics entry shown or hidden by the order's `if_deliver` flag. Its click listener is
     * attached in getOrders.
     */
    private RelativeLayout tvWuliu;

    @Override
    protected int setContentView() {
        return R.layout.activity_orderdetail;
    }

    /**
     * Binds the views and wires the listeners. It also registers for EventBus events, which
     * onDestroy unregisters, so the two calls must stay paired.
     */
    @Override
    protected void initView() {
        setTitleText("订单详情");
        EventBus.getDefault().register(this);
        // Read before the adapter is built, because the adapter receives this id.
        orderId = getIntent().getStringExtra(ORDER_ID);
        TLog.e("订单详情", orderId);
        tvWuliu1 = findViewById(R.id.tv_wuliu_1);
        TvWuliuTime = findViewById(R.id.tv_wuliu_time);
        tvWuliu = findViewById(R.id.tv_wuliu);
        tvShouName = findViewById(R.id.tv_shouhuoren);
        tvShouPhone = findViewById(R.id.tv_shouhuo_phone);
        tvAddress = findViewById(R.id.tv_address);
        tvExpress = findViewById(R.id.tv_express);
        layoutExpress = findViewById(R.id.layout_express);
        rlFukuan = findViewById(R.id.rl_fukuan);
        rlCanlce = findViewById(R.id.rl_canlce);
        rlTuikuan = findViewById(R.id.rl_tuikuan);
        rlSure = findViewById(R.id.rl_sure);
        rlPingjia = findViewById(R.id.rl_pingjia);

        tvOrderTag = findViewById(R.id.tv_order_tag);
        tvOrderContent = findViewById(R.id.tv_order_content);
        imgWuliuArrows = findViewById(R.id.img_wuliu_arrows);
        rlWuliu = findViewById(R.id.rl_wuliu);
        rlWuliu.setOnClickListener(this);

        tvShopName = findViewById(R.id.tv_shop_name);
        elvOrdersItem = findViewById(R.id.elv_orders_item);

        rlZong = findViewById(R.id.rl_zong);
        tvZong = findViewById(R.id.tv_zong);
        rlRed = findViewById(R.id.rl_red);
        tvRed = findViewById(R.id.tv_red);
        rlKa = findViewById(R.id.rl_ka);
        tvKa = findViewById(R.id.tv_ka);
        rlYuE = findViewById(R.id.rl_yu_e);
        tvYuE = findViewById(R.id.tv_yu_e);
        rlYouFee = findViewById(R.id.rl_you_fee);
        tvYouFee = findViewById(R.id.tv_you_fee);
        rlFaPiao = findViewById(R.id.rl_fa_piao);
        tvFaPiao = findViewById(R.id.tv_fa_piao);
        rlJiFen = findViewById(R.id.rl_ji_fen);
        tvJiFen = findViewById(R.id.tv_ji_fen);
        rlShi = findViewById(R.id.rl_shi);
        tvShi = findViewById(R.id.tv_shi);
        rlDai = findViewById(R.id.rl_dai);
        tvDai = findViewById(R.id.tv_dai);
        tvOrderNo = findViewById(R.id.tv_order_no);
        tvCreateTime = findViewById(R.id.tv_create_time);
        tvFukuanTime = findViewById(R.id.tv_fukuan_time);
        tvFahuoTime = findViewById(R.id.tv_fahuo_time);

        adatper = new OrderDetailShopItemAdatper(context, goods_list, orderId);
        elvOrdersItem.setAdapter(adatper);
        // The clicked position indexes `goods_list` directly, which matches because the adapter
        // was built over that same list.
        elvOrdersItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                GoodsDetailsActivity.start(context, goods_list.get(position).goods_id);
            }
        });
        tvShopName.setOnClickListener(this);

        // The arrow and the `rl_wuliu` row fall into the same onClick case, and both query the
        // shop's delivery endpoint through getWuliu.
        imgWuliuArrows.setOnClickListener(this);
        findViewById(R.id.rl_kefu).setOnClickListener(this);
        findViewById(R.id.tv_copy).setOnClickListener(this);

    }

    /**
     * Runs the first load, then starts the countdown timer. The first tick fires one second after
     * scheduling and repeats every second.
     */
    @Override
    protected void initData() {
        // Passes false, so the first load does not post a refreshOrderState event.
        getData(false);

        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // TimerTask.run executes on the Timer's background thread, so reading and changing
                // `restTime` and updating the text are posted to the UI thread. All writes to
                // `restTime` therefore happen on the main thread, together with getOrders.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Ticks do nothing while restTime is zero. For example, with restTime at
                        // 90 the first tick shows the duration for 89000 ms. When a tick takes it
                        // from 1 to 0, the order is reloaded and the countdown text is cleared.
                        if (restTime > 0) {
                            restTime -= 1;
                            // restTime counts seconds, so it is multiplied by 1000 before being
                            // formatted as a duration.
                            tvOrderContent.setText("还剩" + TimeUtils.shouFormatDuring(restTime * 1000) + "自动确认");
                            if (restTime == 0) {
                                // Passes true so that the reload posts refreshOrderState and other
                                // screens learn of the changed order state.
                                getData(true);
                                tvOrderContent.setText("");
                            }
                        }
                    }

                });

            }

        }, 1000, 1000);
    }

    /**
     * Cancelling the timer stops further ticks from posting UI work after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(OrderActivity.this);
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Has no thread mode in the annotation, so EventBus calls it on the thread that posted the
     * event. It compares `fromActivity` against four screen tags and one fixed string.
     */
    @Subscribe
    public void onEventMainThread(EventBusBody body) {
        // Events from the return-goods and repair screens reload with state publishing. Events
        // from the review and refund-order screens, and "Refurbish" events, reload without it.
        if (body.fromActivity.equals(TuiGoodsActivity.Tag) || body.fromActivity.equals(XiuGoodsActivity.Tag)) {
            getData(true);
        } else if (body.fromActivity.equals(PingJiaOrderActivity.Tag) || body.fromActivity.equals(TuiOrderActivity.Tag)) {
            getData(false);
        } else if (body.fromActivity.equals("Refurbish")) {
            getData(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wuliu:
            case R.id.img_wuliu_arrows:
                // The session key is read at tap time. An empty key sends the user to login
                // instead of making a request.
                String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
                if (TextUtils.isEmpty(sesskey)) {
                    startNewActivity(UserLoginActivity.class);
                } else {
                    // Before the first successful load there is no order state to pass to the
                    // dialog, so the tap is ignored.
                    if (order != null) {
                        getWuliu(sesskey, orderId, order.order_state_name);
                    }
                }
                break;
            case R.id.rl_kefu:
                KefuUtils.toKefu(this, "1000000000");
                break;
            case R.id.tv_copy:
                // Copying needs a loaded order for its invoice number.
                if (order == null) {
                    break;
                }
                ToastUtils.showToast("复制" + order.invoice_no);
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(order.invoice_no);
                break;
            case R.id.tv_shop_name:
                // A non-empty id is parsed to an integer. A value of "0" or below leaves the tap
                // with no effect.
                if (!TextUtils.isEmpty(supplier_id) && Integer.parseInt(supplier_id) > 0) {
                    Intent intent = new Intent(context, ShopDetailNewActivity.class);
                    intent.putExtra("Shop_id", supplier_id);
                    context.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key closes this screen through AppManager. Other keys reach the default
            // handling.
            AppManager.getAppManager().finishActivity(OrderActivity.class.getSimpleName());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The title bar's back button closes the screen through AppManager, the same way as the back
     * key.
     */
    @Override
    public void back(View v) {
        AppManager.getAppManager().finishActivity(OrderActivity.class.getSimpleName());
    }

    /**
     * isFlashList only controls whether getOrders posts the refreshed state. Without a session
     * key, no request is sent and the login screen opens.
     */
    private void getData(boolean isFlashList) {
        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sesskey)) {
            startNewActivity(UserLoginActivity.class);
        } else {
            getOrders(sesskey, isFlashList);
        }
    }


    /**
     * Requests the order by session key and `orderId`. A code 200 response replaces `order`,
     * resets the countdown, and redraws every section. A response with any other code is passed to
     * errorMsg. A JSONException from building the parameters is caught and only printed.
     */
    private void getOrders(String sesskey, final boolean isFlashList) {
        try {
            JSONObject json = new JSONObject();
            json.put("key", sesskey);
            json.put("order_id", orderId);
            // The loading indicator is shown before the request, and both callbacks dismiss it.
            loadingHud();
            ShopHttpClient.getOnUi("https://shop.example/shopapi/index.php/order/order_info", json, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    TLog.e(Tag, "onResponse " + response);
                    hudDismiss();
                    // The TypeReference keeps the generic type, so `result.data` is parsed as
                    // OrderDetail rather than a plain map.
                    Result<OrderDetail> result = JSON.parseObject(response, new TypeReference<Result<OrderDetail>>() {
                    });
                    if (result.code == 200) {
                        order = result.data.order_detail;
                        // The state event is posted before the views are filled, carrying the
                        // freshly parsed order and the name "ORDER".
                        if (isFlashList) {
                            refreshOrderState(order, "ORDER");
                        }
                        supplier_id = order.supplier_id;
                        tvOrderTag.setText(order.order_state_name);
                        // A positive `receive_time_left` restarts the countdown from the server's
                        // value. Zero or less stops it and clears any leftover countdown text.
                        if (order.receive_time_left > 0) {
                            restTime = order.receive_time_left;
                        } else {
                            restTime = 0;
                            tvOrderContent.setText("");
                        }
                        TLog.e("delivery_info", "order.delivery_info:" + order.delivery_info);
                        rlWuliu.setVisibility(View.GONE);
                        tvShouName.setText("收货人:" + order.rec_name);
                        tvShouPhone.setText("电话:" + order.rec_mobile);
                        tvAddress.setText("收货地址:" + order.rec_address);
                        tvShopName.setText(order.supplier_name);
                        // The goods total and bonus rows prefix "¥". The stored-value card and
                        // balance rows further down show the bare number, and the paid and due
                        // rows format through Utils.getMoenyString.
                        if (order.goods_amount == 0) {
                            rlZong.setVisibility(View.GONE);
                        } else {
                            tvZong.setText("¥" + order.goods_amount);
                            rlZong.setVisibility(View.VISIBLE);
                        }

                        if (order.bonus == 0) {
                            rlRed.setVisibility(View.GONE);
                        } else {
                            tvRed.setText("¥" + order.bonus);
                            rlRed.setVisibility(View.VISIBLE);

                        }

                        if (order.valuecard == 0) {
                            rlKa.setVisibility(View.GONE);
                        } else {
                            tvKa.setText(order.valuecard + "");
                            rlKa.setVisibility(View.VISIBLE);
                        }

                        if (order.surplus == 0) {
                            rlYuE.setVisibility(View.GONE);
                        } else {
                            tvYuE.setText(order.surplus + "");
                            rlYuE.setVisibility(View.VISIBLE);
                        }

                        if (order.shipping_fee == 0) {
                            rlYouFee.setVisibility(View.GONE);
                        } else {
                            tvYouFee.setText("¥" + order.shipping_fee);
                            rlYouFee.setVisibility(View.VISIBLE);
                        }

                        if (order.tax == 0) {
                            rlFaPiao.setVisibility(View.GONE);
                        } else {
                            tvFaPiao.setText("¥" + order.tax);
                            rlFaPiao.setVisibility(View.VISIBLE);
                        }

                        // The points row needs both a positive `intergral` and the order's
                        // `is_exchange` flag. Either one alone keeps it hidden.
                        if (order.intergral <= 0 || !order.is_exchange) {
                            rlJiFen.setVisibility(View.GONE);
                        } else {
                            tvJiFen.setText(order.intergral + "");
                            rlJiFen.setVisibility(View.VISIBLE);
                        }

                        if (order.real_fee == 0) {
                            rlShi.setVisibility(View.GONE);
                        } else {
                            tvShi.setText(Utils.getMoenyString(order.real_fee));
                            rlShi.setVisibility(View.VISIBLE);
                        }

                        if (order.order_amount == 0) {
                            rlDai.setVisibility(View.GONE);
                        } else {
                            tvDai.setText(Utils.getMoenyString(order.order_amount));
                            rlDai.setVisibility(View.VISIBLE);
                        }

                        // The courier line reads "shipping_name：invoice_no" and is shown only when
                        // an invoice number exists.
                        if (!TextUtils.isEmpty(order.invoice_no)) {
                            tvExpress.setText(order.shipping_name + "：" + order.invoice_no);
                            layoutExpress.setVisibility(View.VISIBLE);
                        } else {
                            layoutExpress.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(order.order_sn)) {
                            tvOrderNo.setText("订单编号：" + order.order_sn);
                            tvOrderNo.setVisibility(View.VISIBLE);
                        } else {
                            tvOrderNo.setVisibility(View.GONE);
                        }

                        // Server times are in seconds and are multiplied by 1000 for
                        // TimeUtils.getTime. For example, an `add_time` of 1 becomes 1000 ms. A
                        // zero or negative time hides its line.
                        if (order.add_time > 0) {
                            tvCreateTime.setText("创建时间：" + TimeUtils.getTime(order.add_time * 1000, dateFormat));
                            tvCreateTime.setVisibility(View.VISIBLE);
                        } else {
                            tvCreateTime.setVisibility(View.GONE);
                        }

                        if (order.pay_time > 0) {
                            tvFukuanTime.setText("付款时间：" + TimeUtils.getTime(order.pay_time * 1000, dateFormat));
                            tvFukuanTime.setVisibility(View.VISIBLE);
                        } else {
                            tvFukuanTime.setVisibility(View.GONE);
                        }

                        if (order.shipping_time > 0) {
                            tvFahuoTime.setText("发货时间：" + TimeUtils.getTime(order.shipping_time * 1000, dateFormat));
                            tvFahuoTime.setVisibility(View.VISIBLE);
                        } else {
                            tvFahuoTime.setVisibility(View.GONE);
                        }

                        // Server flag: when false the logistics entry is hidden and gets no
                        // listener; when true it is shown again.
                        if (!order.if_deliver) {     //订单是否可查看物流信息
                            tvWuliu.setVisibility(View.GONE);
                        } else {
                            tvWuliu.setVisibility(View.VISIBLE);
                            // The listener reads the `order` field when tapped, not the order
                            // parsed in this response. It queries the external courier service
                            // with the order's invoice number, courier type and state.
                            tvWuliu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
                                    if (TextUtils.isEmpty(sesskey)) {
                                        startNewActivity(UserLoginActivity.class);
                                    } else {
                                        getLogistics(order.invoice_no, order.type, order.shipping_name, order.order_state_name);
                                    }
                                }
                            });
                        }
                        if (!order.if_pay) {
                            rlFukuan.setVisibility(View.GONE);
                        } else {
                            rlFukuan.setVisibility(View.VISIBLE);
                            // Payment first fetches the enabled payment methods through
                            // getPayList, and only then opens the payment screen.
                            rlFukuan.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getPayList(order);
                                }
                            });
                        }
                        if (!order.if_cancel) {
                            rlCanlce.setVisibility(View.GONE);
                        } else {
                            rlCanlce.setVisibility(View.VISIBLE);
                            // Cancelling goes through a confirmation dialog. Only the positive
                            // button calls cancleOrder, and the negative button just closes the
                            // dialog.
                            rlCanlce.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //提示是否取消订单
                                    DialogUtils.getAlertDialog(OrderActivity.this.context, "是否取消该订单？")
                                            .setPositiveButton("取消订单", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            cancleOrder(order);
                                        }
                                    }).setNegativeButton("不取消", null)
                                            .show();
                                }
                            });
                        }
                        if (!order.if_receive) {
                            rlSure.setVisibility(View.GONE);
                        } else {
                            rlSure.setVisibility(View.VISIBLE);
                            // Confirming receipt also needs dialog confirmation before sureOrder
                            // runs.
                            rlSure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtils.getAlertDialog(OrderActivity.
                                            this.context, "您确认已经收到货物了吗？\n" +
                                            "( 注:正在退货的申请将被取消。)")
                                            .setPositiveButton("已收到", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            sureOrder(order);
                                        }
                                    }).setNegativeButton("没收到", null)
                                            .show();
                                }
                            });
                        }
                        if (!order.if_return_money) {
                            rlTuikuan.setVisibility(View.GONE);
                        } else {
                            rlTuikuan.setVisibility(View.VISIBLE);
                            rlTuikuan.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, TuiOrderActivity.class);
                                    // The refund screen gets the order's own `order_id` under the
                                    // literal key "orderId". The review row passes the activity's
                                    // `orderId` instead.
                                    intent.putExtra("orderId", order.order_id);
                                    context.startActivity(intent);
                                }
                            });
                        }
                        if (!order.if_comment) {
                            rlPingjia.setVisibility(View.GONE);
                        } else {
                            rlPingjia.setVisibility(View.VISIBLE);
                            rlPingjia.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, PingJiaOrderActivity.class);
                                    intent.putExtra(ORDER_ID, orderId);
                                    context.startActivity(intent);
                                }
                            });
                        }
                        // The shared list is cleared and refilled in place so the adapter keeps
                        // its reference. Each goods item gets the order's `is_exchange` value
                        // copied onto it first. A null goods list leaves the screen with no rows.
                        goods_list.clear();
                        if (order.goods_list != null) {
                            for (int i = 0; i < order.goods_list.size(); i++) {
                                order.goods_list.get(i).is_exchange = order.is_exchange;
                            }
                            goods_list.addAll(order.goods_list);
                        }
                    } else {
                        errorMsg(result);
                    }
                    // Called for both success and error codes. After an error the list is
                    // unchanged, so nothing visible changes.
                    adatper.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries an external courier-tracking service directly, using the courier type and invoice
     * number. An invoice number containing "br" shows an error without sending a request. On
     * status "200" it wraps the returned entries in a single-delivery WuLiu for the dialog.
     */
    private void getLogistics(final String invoice_no, final String type, final String shipping_name, final String orderState) {
        TLog.e(Tag, invoice_no + "|" + type);
        if (invoice_no.contains("br")) {
            showErrorMessage("查看物流出错");
            return;
        }
        loadingHud();
        // Both values are appended to the query string as they are. The JSON parameters sent
        // alongside are empty.
        String url = "http://www.kuaidi100.com/query?type=" + type + "&postid=" + invoice_no;
        try {
            JSONObject params = new JSONObject();

            ShopHttpClient.getOnUi(url, params, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(Tag, e.getMessage());
                    hudDismiss();
                }

                @Override
                public void onResponse(String response) {
                    TLog.e(Tag, response);
                    hudDismiss();
                    // This response is parsed with Gson into Logistics, while the shop endpoints
                    // use fastjson.
                    Logistics logistics = new Gson().fromJson(response, Logistics.class);
                    // `status` is compared as a string. "200" opens the tracking dialog, "201"
                    // reports the parcel as signed for, and any other value, including "400",
                    // shows the same error.
                    switch (logistics.status) {
                        case "200":
                            // Builds one Delivery from the courier response. It carries the
                            // courier's `expressId` as the invoice number and the shop's shipping
                            // name.
                            Delivery delivery = new Delivery();
                            delivery.invoice_no = logistics.expressId;
                            delivery.shipping_name = shipping_name;
                            delivery.invoice_content.addAll(logistics.data);
                            WuLiu wuLiu = new WuLiu();
                            wuLiu.delivery_list = new ArrayList<>();
                            wuLiu.delivery_list.add(0, delivery);
                            // The order state is stamped onto the single delivery so the dialog
                            // receives it together with the tracking entries.
                            wuLiu.delivery_list.get(0).state = orderState;

                            DialogFragmentWindow dialog = new DialogFragmentWindow();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(DialogFragmentWindow.DELIVERY_INFO, wuLiu);
                            dialog.setArguments(bundle);
                            dialog.show(getSupportFragmentManager(), "");
                            break;
                        case "201":
                            showSuccessMessage("物流已签收");
                            break;
                        case "400":
                            showErrorMessage("查看物流出错");
                            break;
                        default:
                            showErrorMessage("查看物流出错");
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks the shop's delivery endpoint for the order's deliveries, with type 1. On code 200 it
     * stamps each delivery with the given state and shows them in the dialog. Null data or a null
     * delivery list shows nothing, and other codes go to errorMsg.
     */
    private void getWuliu(String sesskey, String order_id, final String state) {
        try {
            JSONObject json = new JSONObject();
            json.put("key", sesskey);
            json.put("order_id", order_id);
            json.put("type", 1);
            loadingHud();
            // Unlike the cancel and confirm requests, a failure here also shows a network error
            // message.
            ShopHttpClient.getOnUi("https://shop.example/shopapi/index.php/order/order_delivery", json, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(Tag, "onFailure " + e.toString());
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    TLog.e(Tag, "onResponse " + response);
                    hudDismiss();
                    Result<WuLiu> result = JSON.parseObject(response, new TypeReference<Result<WuLiu>>() {
                    });
                    if (result.code == 200) {
                        DialogFragmentWindow dialog = new DialogFragmentWindow();
                        Bundle bundle = new Bundle();
                        if (result.data != null && result.data.delivery_list != null) {
                            WuLiu wuLiu = result.data;
                            for (int i = 0; i < wuLiu.delivery_list.size(); i++) {
                                wuLiu.delivery_list.get(i).state = state;
                            }
                            bundle.putSerializable(DialogFragmentWindow.DELIVERY_INFO, wuLiu);
                            dialog.setArguments(bundle);
                            dialog.show(getSupportFragmentManager(), "");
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
     * The `order` parameter shadows the field, and the response's order shadows it again inside
     * the callback. After code 200 the screen reloads without publishing state, and the returned
     * order is posted through refreshOrderList.
     */
    private void cancleOrder(final Order order) {
        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sesskey)) {
            startNewActivity(UserLoginActivity.class);
        } else {
            try {
                JSONObject json = new JSONObject();
                json.put("key", sesskey);
                json.put("order_id", order.order_id);
                loadingHud();
                ShopHttpClient.getOnUi("https://shop.example/shopapi/index.php/order/cancel_order", json, new OkHttpCallBack() {
                    @Override
                    public void onFailure(Request request, ApiException e) {
                        // A failure only dismisses the loading indicator and shows no message.
                        TLog.e("VersionInfo", "onFailure " + e.toString());
                        hudDismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        TLog.e("getGoodsAttrParam", "onResponse " + response);
                        hudDismiss();
                        Result<OrderDetail> result = JSON.parseObject(response, new TypeReference<Result<OrderDetail>>() {
                        });
                        if (result.code == 200) {
                            Order order = result.data.order_detail;
                            getData(false);
                            refreshOrderList(order);
                        } else {
                            errorMsg(result);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as cancleOrder, but against the receipt confirmation endpoint. Success reloads the
     * order and posts the returned order to listeners.
     */
    private void sureOrder(final Order order) {
        final String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sesskey)) {
            startNewActivity(UserLoginActivity.class);
        } else {
            try {
                JSONObject json = new JSONObject();
                json.put("key", sesskey);
                json.put("order_id", order.order_id);
                loadingHud();
                ShopHttpClient.getOnUi("https://shop.example/shopapi/index.php/order/received", json, new OkHttpCallBack() {
                    @Override
                    public void onFailure(Request request, ApiException e) {
                        TLog.e("VersionInfo", "onFailure " + e.toString());
                        hudDismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        TLog.e("sureOrder", "onResponse " + response);
                        hudDismiss();
                        Result<OrderDetail> result = JSON.parseObject(response, new TypeReference<Result<OrderDetail>>() {
                        });
                        if (result.code == 200) {
                            Order order = result.data.order_detail;
                            getData(false);
                            refreshOrderList(order);
                        } else {
                            errorMsg(result);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the given order under this class's Tag, so subscribers keyed on that tag can update
     * their lists.
     */
    private void refreshOrderList(Order order) {
        EventBusBody body = new EventBusBody();
        body.fromActivity = Tag;
        body.order = order;
        EventBus.getDefault().post(body);
    }


    /**
     * Posts under TuiHuoActivity's tag rather than this class's, with `Name` stored in the body's
     * `name`. getOrders passes "ORDER".
     */
    private void refreshOrderState(Order order, String Name) {
        EventBusBody body = new EventBusBody();
        body.fromActivity = TuiHuoActivity.Tag;
        body.order = order;
        body.name = Name;
        EventBus.getDefault().post(body);
    }

    /**
     * Requests a chat URL for this order and supplier, with type "order". On code 200 it opens
     * WebViewKeFuActivity with that URL as "web_url". Without a session key it opens login
     * instead.
     */
    private void getKeFuUrl(String order_id, String supplier_id) {
        final String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sesskey)) {
            startNewActivity(UserLoginActivity.class);
        } else {
            try {
                JSONObject json = new JSONObject();
                json.put("key", sesskey);
                json.put("type", "order");
                json.put("id", order_id);
                json.put("supplier_id", supplier_id);
                loadingHud();
                ShopHttpClient.getOnUi("https://shop.example/shopapi/index.php/chat/get_chat_url", json, new OkHttpCallBack() {
                    @Override
                    public void onFailure(Request request, ApiException e) {
                        TLog.e("VersionInfo", "onFailure " + e.toString());
                        hudDismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        TLog.e("VersionInfo", "onResponse " + response);
                        hudDismiss();
                        Result<KeFu> result = JSON.parseObject(response, new TypeReference<Result<KeFu>>() {
                        });
                        if (result.code == 200) {
                            Intent intent = new Intent(context, WebViewKeFuActivity.class);
                            intent.putExtra("web_url", result.data.chat_url);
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
    }

    private void getPayList(final Order order) {
        try {
            loadingHud();
            // Sent with null parameters, so no session key or order id goes with this request.
            ShopHttpClient.getOnUi("https://shop.example/shopapi/index.php/payment/get_enable_payment", null, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("OrderActivity", "onFailure " + e.toString());
                    hudDismiss();
                }

                @Override
                public void onResponse(String response) {
                    TLog.e("OrderActivity", "onResponse =" + response);
                    hudDismiss();

                    Result<PayList> result = JSON.parseObject(response, new TypeReference<Result<PayList>>() {
                    });
                    // On code 200 the payment screen receives the log id, the due amount converted
                    // with String.valueOf, and the enabled payment list.
                    if (result.code == 200) {
                        Intent payway = new Intent(context, OrderPayActivity.class);
                        payway.setAction(Tag);
                        payway.putExtra("LOG_ID", order.log_id);
                        payway.putExtra("MONEY", (String.valueOf(order.order_amount)));
                        payway.putExtra("PAY_WAY", result.data.payment_list);
                        // TEAM_ID is added only when the order has a team id, parsed from text to
                        // an int.
                        if (order.team_id != null) {
                            payway.putExtra("TEAM_ID", Integer.parseInt(order.team_id));
                        }
                        payway.putExtra("IS_PINDAN", order.if_pintuan);
                        context.startActivity(payway);
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
