/*
 * Checkout screen for points-exchange goods. It reads an OrderConfirm from the
 * ConfirmOrderActivity.CONFIRM extra and shows its shops, the total points and the default
 * address. Choosing another address opens AddressListActivity, whose EventBusBody reply carries
 * only an id, so the address list is fetched again and the matching entry is shown. Submitting
 * posts rec_id, address_id and the message to the points order endpoint; on success the order list
 * opens and this screen closes. Every request goes through post(), which adds the user key, shows
 * the loading overlay and calls Done only for a 200 code.
 */
package com.selbenia.shop.ui.activity.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.constant.URLs;
import com.selbenia.shop.http.Bean.Address;
import com.selbenia.shop.http.Bean.EventBusBody;
import com.selbenia.shop.http.Bean.OrderConfirm;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.Bean.Shop;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.ui.activity.goods.GoodsDetailActivity;
import com.selbenia.shop.ui.activity.setting.AddressListActivity;
import com.selbenia.shop.ui.adapter.ShopJieSuanAdatper;
import com.selbenia.shop.view.ExpandListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * 积分商品结算：收货地址、兑换的商品和所需积分、留言；提交 exchange_goods/create_order 后进订单列表。
 * 取 GOODS_CLASS（1 积分兑换）、rec_id 与 jiesuan_data。
 */
public class JieSuanActivity extends BaseActivity implements View.OnClickListener {
    public static final String Tag = "JieSuanActivity";
    /**
     * addressId is empty until showAddress receives an address with an id; while it is empty,
     * submitting is blocked.
     */
    private String recId, addressId = "";
    /**
     * Passed to the shop adapter; it falls back to INTEGRAL_TYPE_GOODS when the extra is missing.
     */
    private int goodsClass;
    private final ArrayList<Shop> shops = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.activity_jie_suan;
    }

    @Override
    protected void initView() {
        setTitleText("确认兑换");
        // Needed for the address-selection reply; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        goodsClass = intent.getIntExtra("GOODS_CLASS", GoodsDetailActivity.INTEGRAL_TYPE_GOODS);
        recId = intent.getStringExtra("rec_id");
        // The CONFIRM extra is required; without it, confirm is null and reading cart_list throws.
        OrderConfirm confirm = (OrderConfirm) intent.getSerializableExtra(ConfirmOrderActivity.CONFIRM);
        // The header total below formats total_goods_price with %.0f, which rounds half up, so
        // 1200.5 shows as 1201 points.
        shops.addAll(confirm.cart_list);
        ((ExpandListView) findViewById(R.id.lv_shop)).setAdapter(new ShopJieSuanAdatper(context, shops, goodsClass) {
            // Points checkout offers no bonus choice, so this adapter callback does nothing.
            @Override
            public void selectBonus(Shop shop, String number) {
            }
        });
        ((TextView) findViewById(R.id.tv_jifen_total)).setText("共需" + String.format("%.0f", confirm.money.total_goods_price) + "积分");
        showAddress(confirm.address);
        findViewById(R.id.rl_address_click).setOnClickListener(this);
        findViewById(R.id.rl_commite).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void showAddress(Address address) {
        // An address counts only if it is non-null with a non-empty id. Otherwise the "no address"
        // layout shows and addressId keeps its earlier value.
        boolean have = address != null && !TextUtils.isEmpty(address.address_id);
        findViewById(R.id.ll_address_have).setVisibility(have ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_address_no).setVisibility(have ? View.GONE : View.VISIBLE);
        if (have) {
            addressId = address.address_id;
            ((TextView) findViewById(R.id.tv_address_name)).setText("收货人:" + address.consignee);
            ((TextView) findViewById(R.id.tv_address_phone)).setText(address.mobile);
            ((TextView) findViewById(R.id.tv_address)).setText("收货地址:" + address.address_detail);
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusBody body) {
        // Only replies tagged by AddressListActivity are handled; any other EventBusBody, such as
        // an invoice result, is ignored.
        if (AddressListActivity.Tag.equals(body.fromActivity)) {
            final String id = body.addressId;
            // The event brings just the id, so the full list is fetched again and searched; post()
            // adds the key.
            post(URLs.ADDRESS_LIST, new JSONObject(), new Done() {
                @Override
                public void ok(String response) {
                    Result<ArrayList<Address>> result = JSON.parseObject(response, new TypeReference<Result<ArrayList<Address>>>() {
                    });
                    // Each address whose id matches is shown. If none matches, the display and
                    // addressId stay unchanged.
                    for (Address a : result.data) {
                        if (a.address_id.equals(id)) {
                            showAddress(a);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The address row opens the address list with isFromJieSuan set; the choice comes back
        // through onEventMainThread.
        if (v.getId() == R.id.rl_address_click) {
            Intent intent = new Intent(context, AddressListActivity.class);
            intent.putExtra("isFromJieSuan", true);
            startActivity(intent);
            return;
        }
        // Submitting without a selected address stops here before any request is made.
        if (TextUtils.isEmpty(addressId)) {
            showErrorMessage("请选择收货地址");
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("rec_id", recId);
            json.put("address_id", addressId);
            // The buyer's message is sent as typed, and it may be empty.
            json.put("message", ((EditText) findViewById(R.id.ed_liuyan)).getText().toString());
            post(URLs.CREATE_ORDER_JIFEN, json, new Done() {
                @Override
                public void ok(String response) {
                    showSuccessMessage("兑换成功");
                    // Opens the order list and finishes, so pressing back does not return to a
                    // checkout that has already been submitted.
                    startNewActivity(OrderListActivity.class);
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success callback for post(); it gets the raw response so each caller can parse data with its
     * own type.
     */
    private interface Done {
        void ok(String response);
    }

    /**
     * Adds the key to the caller's JSONObject, changing it, and returns without a request when no
     * user is logged in.
     */
    private void post(String url, JSONObject json, final Done done) {
        if (!isLogin()) {
            return;
        }
        try {
            json.put("key", userKey);
            loadingHud();
            ShopHttpClient.postOnUi(url, json, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    // The response is parsed here only to read code; done receives the raw string
                    // to parse again, as the address handler does.
                    Result<Object> result = JSON.parseObject(response, new TypeReference<Result<Object>>() {
                    });
                    if (result.code == 200) {
                        done.ok(response);
                    } else {
                        // On a non-200 code, done is not called and BaseActivity reports the
                        // error.
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            // Only a failure while adding the key reaches here; it is logged, and no request is
            // sent.
            e.printStackTrace();
        }
    }
}
