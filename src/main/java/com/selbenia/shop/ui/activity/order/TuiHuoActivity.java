/*
 * After-sale list: getBacks fetches page 1 of the user's requests and replaces the whole list,
 * which BackAdapter draws into the shared item_order_goods row layout. Tapping a row opens the
 * repair detail for back_type "2" and the refund or return detail otherwise, passing the back_id.
 * EventBus events tagged by this screen, TuiGoodsActivity or XiuGoodsActivity trigger a reload, so
 * a cancel made on a detail screen shows up here.
 */
package com.selbenia.shop.ui.activity.order;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.constant.URLs;
import com.selbenia.shop.http.Bean.BackOrder;
import com.selbenia.shop.http.Bean.EventBusBody;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * 售后列表（退款/退货/维修申请）；点一行看详情。订单状态或申请变动（本 Tag、TuiGoodsActivity、XiuGoodsActivity 的事件）时重新加载。
 */
public class TuiHuoActivity extends BaseActivity {
    public static final String Tag = "TuiHuoActivity";
    /**
     * Holds exactly the rows the adapter shows; only a successful response replaces it.
     */
    private final ArrayList<BackOrder> backs = new ArrayList<>();
    private BackAdapter adapter;

    @Override
    protected int setContentView() {
        return R.layout.activity_tui_huo;
    }

    @Override
    protected void initView() {
        setTitleText("售后");
        // Registered here and unregistered in onDestroy, so reload events reach only a live list.
        EventBus.getDefault().register(this);
        ListView lv = findViewById(R.id.lv_backs);
        adapter = new BackAdapter();
        lv.setAdapter(adapter);
        lv.setEmptyView(findViewById(R.id.tv_backs_empty));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BackOrder b = backs.get(position);
                // Both detail screens are opened with the same BACK_ID key defined in
                // TuiGoodsActivity.
                Intent intent = new Intent(context, "2".equals(b.back_type) ? XiuGoodsActivity.class : TuiGoodsActivity.class);
                intent.putExtra(TuiGoodsActivity.BACK_ID, b.back_id);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        getBacks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusBody body) {
        // Events from any other source are ignored.
        if (Tag.equals(body.fromActivity) || TuiGoodsActivity.Tag.equals(body.fromActivity) || XiuGoodsActivity.Tag.equals(body.fromActivity)) {
            getBacks();
        }
    }

    private void getBacks() {
        if (!isLogin()) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("key", userKey);
            // Only page 1 is ever requested; the list has no paging.
            json.put("page", 1);
            // No loading HUD is shown here, so reloads started by events run silently.
            ShopHttpClient.getOnUi(URLs.ORDER_BACK_LIST, json, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    Result<ArrayList<BackOrder>> result = JSON.parseObject(response, new TypeReference<Result<ArrayList<BackOrder>>>() {
                    });
                    if (result.code == 200) {
                        // A failed or non-200 response keeps the previous rows.
                        backs.clear();
                        backs.addAll(result.data);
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

    private class BackAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return backs.size();
        }

        @Override
        public Object getItem(int position) {
            return backs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                // The goods row layout is reused: the attribute line shows the order number, the
                // price line shows the type name with the amount, and the quantity line shows the
                // status.
                view = LayoutInflater.from(context).inflate(R.layout.item_order_goods, parent, false);
            }
            BackOrder b = backs.get(position);
            ImageLoaderProxy.getInstance().loadImage(b.goods_thumb, (ImageView) view.findViewById(R.id.iv_goods));
            ((TextView) view.findViewById(R.id.tv_goods_name)).setText(b.goods_name);
            ((TextView) view.findViewById(R.id.tv_goods_attr)).setText("订单编号：" + b.order_sn);
            ((TextView) view.findViewById(R.id.tv_goods_price)).setText(b.back_type_name + " ¥" + b.back_money);
            ((TextView) view.findViewById(R.id.tv_goods_num)).setText(b.status_name);
            return view;
        }
    }
}
