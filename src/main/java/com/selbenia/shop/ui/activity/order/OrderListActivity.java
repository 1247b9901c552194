/*
 * Paged order list filtered by tab, where a tab's index in TABS is the type sent to the server.
 * All requests go through getOrders: a refresh asks for page 1 and replaces the list, otherwise it
 * asks for the next page and appends. The fields type, page, hasMore and loading are shared
 * between the tab listeners, the scroll listener and the response callback. Loads happen on first
 * display, on every tab tap, on onRestart and when the list is scrolled to its end, and tapping a
 * row opens that order's detail.
 */
package com.selbenia.shop.ui.activity.order;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.constant.URLs;
import com.selbenia.shop.http.Bean.Order;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.ui.adapter.OrderDetailShopItemAdatper;
import com.selbenia.shop.utils.TLog;
import com.selbenia.shop.utils.Utils;

import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * 我的订单：按状态（全部/待付款/待发货/待收货/待评价）分页列出订单，点一行进订单详情；右上角进售后列表。
 */
public class OrderListActivity extends BaseActivity {
    public static final String Tag = "OrderListActivity";
    /**
     * A tab's position here is both the type value sent to the server (0 to 4) and the index used
     * to highlight it.
     */
    private static final int[] TABS = {R.id.tv_tab_all, R.id.tv_tab_unpay, R.id.tv_tab_unship, R.id.tv_tab_unreceive, R.id.tv_tab_uncomment};
    private final ArrayList<Order> orders = new ArrayList<>();
    private OrderAdapter adapter;
    /**
     * page is the last page loaded successfully, not the page currently being requested.
     */
    private int type = 0, page = 1;
    /**
     * hasMore comes from the server; loading stops the scroll listener from starting a second
     * request while one is still running.
     */
    private boolean hasMore, loading;

    @Override
    protected int setContentView() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void initView() {
        setTitleText("我的订单");
        titleRightClick("售后", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity(TuiHuoActivity.class);
            }
        });
        for (int i = 0; i < TABS.length; i++) {
            // The loop index is copied into a final local so each listener keeps its own tab
            // number.
            final int t = i;
            findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = t;
                    getOrders(true);
                }
            });
        }
        ListView lv = findViewById(R.id.lv_orders);
        adapter = new OrderAdapter();
        lv.setAdapter(adapter);
        lv.setEmptyView(findViewById(R.id.tv_orders_empty));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, OrderActivity.class);
                // List positions map straight into orders because the adapter shows that list in
                // the same order.
                intent.putExtra(OrderActivity.ORDER_ID, orders.get(position).order_id);
                startActivity(intent);
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Fires once the last visible row reaches the end, for example first 5 + visible 6
                // >= total 11; total > 0 keeps an empty list from paging.
                if (hasMore && !loading && total > 0 && first + visible >= total) {
                    getOrders(false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        getOrders(true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen always reloads page 1 of the current tab.
        getOrders(true);
    }

    private void getOrders(final boolean refresh) {
        // Without a login nothing happens, not even the tab highlight.
        if (!isLogin()) {
            return;
        }
        for (int i = 0; i < TABS.length; i++) {
            ((TextView) findViewById(TABS[i])).setTextColor(i == type ? Color.parseColor("#E4393C") : Color.parseColor("#333333"));
        }
        try {
            JSONObject json = new JSONObject();
            json.put("key", userKey);
            json.put("type", type);
            // For example, with page 2 a scroll asks for page 3, while page itself moves to 3 only
            // when a 200 response arrives, so a failed request is simply retried on the next
            // scroll.
            json.put("page", refresh ? 1 : page + 1);
            // Cleared again in both callbacks, so a failure does not block further paging.
            loading = true;
            loadingHud();
            ShopHttpClient.getOnUi(URLs.ORDER_LIST, json, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    loading = false;
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    TLog.e(Tag, response);
                    loading = false;
                    hudDismiss();
                    Result<ArrayList<Order>> result = JSON.parseObject(response, new TypeReference<Result<ArrayList<Order>>>() {
                    });
                    if (result.code == 200) {
                        page = refresh ? 1 : page + 1;
                        hasMore = result.hasmore;
                        if (refresh) {
                            // The old rows stay visible until the refreshed data arrives, and are
                            // only cleared then.
                            orders.clear();
                        }
                        orders.addAll(result.data);
                        adapter.notifyDataSetChanged();
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class OrderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_order_list, parent, false);
            }
            Order order = orders.get(position);
            ((TextView) view.findViewById(R.id.tv_shop_name)).setText(order.supplier_name);
            ((TextView) view.findViewById(R.id.tv_order_state)).setText(order.order_state_name);
            LinearLayout llGoods = view.findViewById(R.id.ll_goods);
            // A recycled row can still hold another order's goods views, so they are removed
            // before this order's goods are added.
            llGoods.removeAllViews();
            // The copied list holds the same goods objects, so the is_exchange value set below is
            // seen when each goods row is built.
            OrderDetailShopItemAdatper goods = new OrderDetailShopItemAdatper(context, new ArrayList<>(order.goods_list), order.order_id);
            for (int i = 0; i < goods.getCount(); i++) {
                order.goods_list.get(i).is_exchange = order.is_exchange;
                // Each goods row is built with a null convertView and added as a plain child,
                // since this is a LinearLayout inside the list row.
                llGoods.addView(goods.getView(i, null, llGoods));
            }
            ((TextView) view.findViewById(R.id.tv_order_amount)).setText(order.if_pay
                    ? "应付：" + Utils.getMoenyString(order.order_amount)
                    : "实付：" + Utils.getMoenyString(order.real_fee));
            return view;
        }
    }
}
