/*
 * Group-buy checkout: initView reads the order data and the group, team and attribute ids from the
 * launching Intent, initData fills the address, the first shop's first goods, its shipping fee and
 * the total, and the submit button posts the order to CREATE_ORDER_PIN. The orderConfirm field is
 * the shared state that every method reads. Only the picked address changes after launch:
 * AddressListActivity reports an id over EventBus, and onEventMainThread refetches the address
 * list and swaps the matching entry into orderConfirm.address. A successful submit hands over to
 * OrderPayActivity when payment is due, or to MinePintuanActivity when it is not, and closes this
 * screen.
 */
package com.selbenia.shop.ui.activity.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.constant.URLs;
import com.selbenia.shop.http.Bean.Address;
import com.selbenia.shop.http.Bean.CreateOrder;
import com.selbenia.shop.http.Bean.EventBusBody;
import com.selbenia.shop.http.Bean.GoodsConfir;
import com.selbenia.shop.http.Bean.OrderConfirm;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.Bean.Shop;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.ui.activity.mine.MinePintuanActivity;
import com.selbenia.shop.ui.activity.setting.AddressListActivity;
import com.selbenia.shop.utils.TLog;
import com.selbenia.shop.utils.Utils;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;

import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Note：拼团结算。显示 jiesuan_data（地址、商品、运费、合计），提交后开团（TEAM_ID 为 "0"）或参团，再去支付。
 */
public class JieSuanPinActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used for logging and as the action of the Intent that opens OrderPayActivity.
     */
    public static final String Tag = "JieSuanPinActivity";
    private OrderConfirm orderConfirm;
    /**
     * Copied from the Intent extras and sent unchanged as group_id, team_id and attrvalue_id when
     * the order is created.
     */
    private String teamId, groupId, attrvalueId;
    private EditText edLiuYan;

    @Override
    protected int setContentView() {
        return R.layout.activity_jiesuan_pin;
    }

    @Override
    protected void initView() {
        setTitleText("确认订单");
        // Registered here and unregistered in onDestroy, so the address event reaches only a live
        // screen.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        teamId = intent.getStringExtra("TEAM_ID");
        groupId = intent.getStringExtra("GROUP_ID");
        attrvalueId = intent.getStringExtra("attrvalue_id");
        // Every later method dereferences orderConfirm, so the launcher has to supply
        // jiesuan_data.
        orderConfirm = (OrderConfirm) intent.getSerializableExtra("jiesuan_data");
        edLiuYan = findViewById(R.id.ed_liuyan);
        // Both address rows open the same picker, whether or not an address is already set.
        findViewById(R.id.ll_address_have).setOnClickListener(this);
        findViewById(R.id.ll_address_no).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        showAddress();
        double total = 0;
        // Only the first shop and its first goods are shown; with no cart_list the goods views
        // stay unfilled and the total stays 0.
        if (orderConfirm.cart_list != null && orderConfirm.cart_list.size() > 0) {
            Shop shop = orderConfirm.cart_list.get(0);
            GoodsConfir goods = shop.goods_list.get(0);
            ((TextView) findViewById(R.id.tv_shop_name)).setText(shop.shop_name);
            ((TextView) findViewById(R.id.tv_goods_name)).setText(goods.goods_name);
            ((TextView) findViewById(R.id.tv_goods_attr)).setText(goods.goods_attr);
            ((TextView) findViewById(R.id.tv_goods_price)).setText(Utils.getMoenyString(Double.parseDouble(goods.goods_price)));
            ((TextView) findViewById(R.id.tv_goods_num)).setText("x" + goods.goods_number);
            ((TextView) findViewById(R.id.tv_shipping_fee)).setText(Utils.getMoenyString(shop.shipping_fee));
            ImageLoaderProxy.getInstance().loadImage(goods.goods_thumb, (ImageView) findViewById(R.id.img_goods));
            // Prices and quantities arrive as strings and are parsed here; for example,
            // goods_price "12.50", goods_number "2" and shipping_fee 6 give 12.50 * 2 + 6 = 31.0.
            total = Double.parseDouble(goods.goods_price) * Integer.parseInt(goods.goods_number) + shop.shipping_fee;
        }
        ((TextView) findViewById(R.id.tv_total)).setText(Utils.getMoenyString(total));
        // The screen is filled first, then only the first server error message is shown.
        if (orderConfirm.error != null && orderConfirm.error.size() > 0) {
            showErrorMessage(orderConfirm.error.get(0).error_msg);
        }
    }

    private void showAddress() {
        // An address counts only if it exists and has a non-empty address_id; onClick uses the
        // same test before it allows a submit.
        boolean hasAddress = orderConfirm.address != null && !TextUtils.isEmpty(orderConfirm.address.address_id);
        // Exactly one of the two address rows is visible at a time.
        findViewById(R.id.ll_address_have).setVisibility(hasAddress ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_address_no).setVisibility(hasAddress ? View.GONE : View.VISIBLE);
        if (hasAddress) {
            ((TextView) findViewById(R.id.tv_address_name)).setText(orderConfirm.address.consignee);
            ((TextView) findViewById(R.id.tv_address_phone)).setText(orderConfirm.address.mobile);
            ((TextView) findViewById(R.id.tv_address)).setText(orderConfirm.address.address_detail);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** The address picked in AddressListActivity: fetched again by its id, then the screen shows it. */
    @Subscribe
    public void onEventMainThread(EventBusBody body) {
        // Events from other screens are ignored; the event carries only the picked id, so the full
        // address comes from the list endpoint.
        if (AddressListActivity.Tag.equals(body.fromActivity)) {
            final String id = body.addressId;
            try {
                JSONObject param = new JSONObject();
                param.put("key", userKey);
                loadingHud();
                ShopHttpClient.postOnUi(URLs.ADDRESS_LIST, param, new OkHttpCallBack() {
                    @Override
                    public void onFailure(Request request, ApiException e) {
                        hudDismiss();
                        showErrorMessage("请检查网络");
                    }

                    @Override
                    public void onResponse(String data) {
                        hudDismiss();
                        Result<ArrayList<Address>> result = JSON.parseObject(data, new TypeReference<Result<ArrayList<Address>>>() {
                        });
                        if (result.code != 200) {
                            errorMsg(result);
                            return;
                        }
                        // If no entry matches the picked id, the previous address stays in place
                        // and on screen.
                        for (Address a : result.data) {
                            if (a.address_id.equals(id)) {
                                orderConfirm.address = a;
                                showAddress();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_address_have || v.getId() == R.id.ll_address_no) {
            // The isFromJieSuan flag goes to the picker; its choice comes back through the
            // EventBus event, not through an activity result.
            Intent intent = new Intent(context, AddressListActivity.class);
            intent.putExtra("isFromJieSuan", true);
            startActivity(intent);
            return;
        }
        // A submit needs a login and then an address; without an address only a message is shown
        // and nothing is sent.
        if (v.getId() == R.id.btn_submit && isLogin()) {
            if (orderConfirm.address == null || TextUtils.isEmpty(orderConfirm.address.address_id)) {
                showErrorMessage("请选择收货地址");
                return;
            }
            createOrder();
        }
    }

    /**
     * 拼团下单：成功后去支付（需支付时）或到我的拼团。
     */
    private void createOrder() {
        try {
            JSONObject param = new JSONObject();
            param.put("key", userKey);
            param.put("group_id", groupId);
            param.put("team_id", teamId);
            param.put("attrvalue_id", attrvalueId);
            param.put("address_id", orderConfirm.address.address_id);
            // The buyer's note is sent as typed and may be an empty string.
            param.put("message", edLiuYan.getText().toString());
            loadingHud();
            ShopHttpClient.postOnUi(URLs.CREATE_ORDER_PIN, param, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String data) {
                    hudDismiss();
                    TLog.e(Tag, "onResponse " + data);
                    Result<CreateOrder> result = JSON.parseObject(data, new TypeReference<Result<CreateOrder>>() {
                    }.getType());
                    if (result.code == 200) {
                        // The server's if_pay flag decides whether a payment screen is needed at
                        // all.
                        if (result.data.if_pay) {
                            Intent intent = new Intent(context, OrderPayActivity.class);
                            // OrderPayActivity.paid() routes only by the team extras and the
                            // ConfirmOrderActivity action, so with this action and no team id it
                            // simply closes after payment.
                            intent.setAction(Tag);
                            intent.putExtra("LOG_ID", result.data.log_id);
                            intent.putExtra("MONEY", result.data.order_amount);
                            // OrderPayActivity reads PAY_WAY back as an ArrayList of Payment to
                            // build its radio buttons.
                            intent.putExtra("PAY_WAY", orderConfirm.payment);
                            // Team "0" opens a new group and sends no TEAM_ID; any other team id
                            // must parse as an int, because OrderPayActivity reads it with
                            // getIntExtra.
                            if (!"0".equals(teamId)) {
                                intent.putExtra("TEAM_ID", Integer.parseInt(teamId));
                            }
                            intent.putExtra("IS_PINDAN", true);
                            startActivity(intent);
                        } else {
                            startNewActivity(MinePintuanActivity.class);
                        }
                        // The checkout closes on any successful response, so Back does not return
                        // to an order that has already been placed.
                        finish();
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
