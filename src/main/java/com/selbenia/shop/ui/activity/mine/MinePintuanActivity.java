/*
 * Lists the user's group-buy orders from one unpaged request and turns each row action from
 * PintuanListAdapter into an intent for another screen. The list loads in initData and loads again
 * whenever an EventBusRefresh with isRresh() true is posted. Registration with EventBus happens in
 * initView and unregistration in onDestroy, and the two must stay paired. The orders list is
 * shared with the adapter and replaced as a whole on each successful load.
 */
package com.selbenia.shop.ui.activity.mine;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.constant.URLs;
import com.selbenia.shop.http.Bean.EventBusRefresh;
import com.selbenia.shop.http.Bean.Order;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.shop.newall.feature.details.GoodsDetailsGroupActivity;
import com.selbenia.shop.ui.activity.goods.PintuanDetailActivity;
import com.selbenia.shop.ui.activity.order.OrderActivity;
import com.selbenia.shop.ui.activity.order.TuiOrderActivity;
import com.selbenia.shop.ui.adapter.PintuanListAdapter;
import com.selbenia.shop.utils.TLog;

import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 我的拼团：我参加的拼团订单；行内可看订单、退款、商品、邀请好友和拼团详情。拼团详情返回时重新加载。
 */
public class MinePintuanActivity extends BaseActivity {
    private static final String TAG = MinePintuanActivity.class.getSimpleName();
    /**
     * The adapter is given this same instance. getList clears and refills it rather than assigning
     * a new list, so the adapter sees the changes.
     */
    private ArrayList<Order> orders = new ArrayList<>();
    private PintuanListAdapter adapter;

    @Override
    protected int setContentView() {
        return R.layout.activity_mine_pintuan;
    }

    @Override
    protected void initView() {
        setTitleText("我的拼团");
        // Registering is what lets onEventMainThread receive refresh events. The matching
        // unregister in onDestroy stops events from reaching a destroyed activity.
        EventBus.getDefault().register(this);
        ListView listView = findViewById(R.id.lv_pintuan);
        listView.setEmptyView(findViewById(R.id.rl_empty));
        adapter = new PintuanListAdapter(context, orders) {
            @Override
            public void goOrder(Order order) {
                Intent intent = new Intent(context, OrderActivity.class);
                // The order id goes under OrderActivity.ORDER_ID for the order detail screen.
                intent.putExtra(OrderActivity.ORDER_ID, order.order_id);
                startActivity(intent);
            }

            @Override
            public void goOrderBack(Order order) {
                Intent intent = new Intent(context, TuiOrderActivity.class);
                // The "orderId" key must match the extra name TuiOrderActivity reads.
                intent.putExtra("orderId", order.order_id);
                startActivity(intent);
            }

            @Override
            public void goGoodsDetail(Order order) {
                // Only the first goods entry is used, so goods_list must hold at least one item,
                // or get(0) throws.
                String goodsId = order.goods_list.get(0).goods_id;
                // 团还在拼时去拼团商品页，否则去普通商品页
                if ("0".equals(order.team_status)) {
                    GoodsDetailsGroupActivity.start(context, goodsId, order.group_id);
                } else {
                    GoodsDetailsActivity.start(context, goodsId);
                }
            }

            @Override
            public void toYaoqing(Order order) {
                Intent intent = new Intent(context, YaoQingFriendActivity.class);
                // The team id is the only input the invite screen needs to fetch its share data.
                intent.putExtra(YaoQingFriendActivity.TEAM_ID, order.team_id);
                startActivity(intent);
            }

            @Override
            public void toPintuanDetail(Order order) {
                Intent intent = new Intent(context, PintuanDetailActivity.class);
                // The detail screen reads the same team_id under PintuanDetailActivity.TEAM_ID.
                intent.putExtra(PintuanDetailActivity.TEAM_ID, order.team_id);
                startActivity(intent);
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        getList();
    }

    @Subscribe
    public void onEventMainThread(EventBusRefresh event) {
        // Only events with isRresh() true trigger a reload; any other EventBusRefresh is ignored.
        if (event.isRresh()) {
            getList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getList() {
        if (!isLogin()) {
            return;
        }
        try {
            JSONObject param = new JSONObject();
            param.put("key", userKey);
            // The loading overlay is shown before the request; both callbacks dismiss it.
            loadingHud();
            ShopHttpClient.getOnUi(URLs.MINE_PINTUAN_LIST, param, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    // Logs the whole raw response before parsing.
                    TLog.e(TAG, "onResponse " + response);
                    Result<ArrayList<Order>> result = JSON.parseObject(response, new TypeReference<Result<ArrayList<Order>>>() {
                    }.getType());
                    if (result.code == 200) {
                        // Clearing before addAll replaces the list in full, because this endpoint
                        // has no paging.
                        orders.clear();
                        orders.addAll(result.data);
                        adapter.notifyDataSetChanged();
                    } else {
                        // On a non-200 code the current rows stay and BaseActivity reports the
                        // error.
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            // Only a failure while building the parameters lands here; it is logged and nothing is
            // sent.
            e.printStackTrace();
        }
    }
}
