/*
 * Shows the orders of one team member, passed as a serialized TeamDetail in extra "ORDER_ID", in a
 * paged pull-to-refresh list. getData requests a page for member.user_id and, only on success,
 * records it in page and replaces or extends orders. Pull-down asks for page 1 and pull-up for
 * page plus one. No request is made when isLogin returns false.
 */
package com.selbenia.shop.ui.activity.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.constant.URLs;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.Bean.TeamDetail;
import com.selbenia.shop.http.Bean.TeamOrder;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * The orders of one team member (extra ORDER_ID, a TeamDetail), from order/order_detail.
 */
public class MeTeamOrderActivity extends BaseActivity {
    private PullToRefreshListView lvOrder;
    private ArrayList<TeamOrder> orders = new ArrayList<>();
    private OrderAdapter adapter;
    /**
     * The member whose orders are listed; set in initView and read by getData and the header.
     */
    private TeamDetail member;
    /**
     * Last page loaded successfully, not the one being requested.
     */
    private int page = 1;

    @Override
    protected int setContentView() {
        return R.layout.activity_me_team_order;
    }

    @Override
    protected void initView() {
        // The extra named ORDER_ID holds a whole TeamDetail, not an id; callers must supply it, as
        // the next lines read its fields at once.
        member = (TeamDetail) getIntent().getSerializableExtra("ORDER_ID");
        setTitleText(member.user_name + "的订单");
        ((TextView) findViewById(R.id.tv_member)).setText(member.user_name + "  " + member.mobile_phone + "  " + member.grade_name);
        lvOrder = findViewById(R.id.lv_order);
        // Shown in place of the list while orders is empty.
        lvOrder.setEmptyView(findViewById(R.id.rl_empty));
        adapter = new OrderAdapter();
        lvOrder.setAdapter(adapter);
        lvOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Because page only changes on success, a failed pull-up asks for the same page
                // again next time.
                getData(page + 1);
            }
        });
    }

    @Override
    protected void initData() {
        getData(1);
    }

    private void getData(final int pageNo) {
        if (!isLogin()) return;
        try {
            JSONObject params = new JSONObject();
            // Body: the session key, the member's user_id and the page number.
            params.put("key", userKey);
            params.put("user_id", member.user_id);
            params.put("cur_page", pageNo);
            ShopHttpClient.getOnUi(URLs.MINE_TEAM_ORDER, params, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    lvOrder.onRefreshComplete();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String s) {
                    lvOrder.onRefreshComplete();
                    Result<List<TeamOrder>> result = JSON.parseObject(s, new TypeReference<Result<List<TeamOrder>>>() {
                    }.getType());
                    if (result.code == 200) {
                        // pageNo is captured per call, so each response records the page it was
                        // asked for.
                        page = pageNo;
                        // Page 1 replaces the list and later pages append to it.
                        if (pageNo == 1) orders.clear();
                        orders.addAll(result.data);
                        adapter.notifyDataSetChanged();
                        // With hasmore false only pull-down stays enabled.
                        lvOrder.setMode(result.hasmore ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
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
        /**
         * One formatter per adapter, at minute precision, used for the time column.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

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

        /**
         * Fills the order number, state, goods name, amount with a ¥ sign, and the time, which is
         * add_time multiplied by 1000 and formatted with dateFormat.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates only when no recycled row is given.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_team_order, parent, false);
            }
            TeamOrder order = orders.get(position);
            ((TextView) convertView.findViewById(R.id.tv_order_sn)).setText("订单号：" + order.order_sn);
            ((TextView) convertView.findViewById(R.id.tv_order_state)).setText(order.state);
            ((TextView) convertView.findViewById(R.id.tv_goods_name)).setText(order.goods_name);
            ((TextView) convertView.findViewById(R.id.tv_order_amount)).setText("¥" + order.goods_amount);
            ((TextView) convertView.findViewById(R.id.tv_order_time)).setText(TimeUtils.getTime(order.add_time * 1000, dateFormat));
            return convertView;
        }
    }
}
