/*
 * Fetches the order's goods, adds one form row per goods, and keeps each row's view, photo list
 * and photo adapter in three maps keyed by goods id. Tapping the add tile opens the system picker,
 * whose result is appended to the list of the goods remembered in photoGoodsId. submit walks the
 * rows in insertion order, stops at the first empty review, and posts all reviews in one request;
 * on success an EventBusBody tagged with Tag is posted and the screen closes.
 */
package com.selbenia.shop.ui.activity.goods;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.constant.URLs;
import com.selbenia.shop.http.Bean.EventBusBody;
import com.selbenia.shop.http.Bean.GoodsJifen;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.ui.activity.order.OrderActivity;
import com.selbenia.shop.ui.activity.order.TuiOrderActivity;
import com.selbenia.shop.ui.adapter.PhotoShow2Adapter;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 评价订单：每件商品打星、写评价、最多三张晒图（PhotoShow2Adapter），提交 comment/order_comment_add；成功后以 Tag 通知订单详情。
 */
public class PingJiaOrderActivity extends BaseActivity {
    /**
     * Other screens compare body.fromActivity with this value to know a review was submitted.
     */
    public static final String Tag = "PingJiaOrderActivity";
    private static final int REQ_PHOTO = 7002;
    /**
     * Read from the OrderActivity.ORDER_ID extra; sent with both the goods request and the
     * submission.
     */
    private String orderId;
    private LinearLayout llGoods;
    /** Per goods id: its form row, photos and photo adapter. */
    private final Map<String, View> rows = new LinkedHashMap<>();
    /**
     * The same list object the goods's adapter was built with, so edits here and adjustDatas calls
     * work on one list.
     */
    private final Map<String, List<String>> photos = new LinkedHashMap<>();
    private final Map<String, PhotoShow2Adapter> adapters = new LinkedHashMap<>();
    /**
     * Goods id whose add tile opened the picker; onActivityResult needs it because the picker
     * result carries no goods id.
     */
    private String photoGoodsId;

    @Override
    protected int setContentView() {
        return R.layout.activity_ping_jia_order;
    }

    @Override
    protected void initView() {
        setTitleText("评价晒单");
        orderId = getIntent().getStringExtra(OrderActivity.ORDER_ID);
        llGoods = findViewById(R.id.ll_ping_jia_goods);
        findViewById(R.id.btn_ping_jia_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void initData() {
        // Without a login nothing is fetched and the form stays empty.
        if (!isLogin()) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("key", userKey);
            json.put("order_id", orderId);
            ShopHttpClient.getOnUi(URLs.PING_JIA_GOODS, json, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    Result<ArrayList<GoodsJifen>> result = JSON.parseObject(response, new TypeReference<Result<ArrayList<GoodsJifen>>>() {
                    });
                    // Rows are added in the order the server returns the goods.
                    if (result.code == 200) {
                        for (GoodsJifen g : result.data) {
                            addRow(g);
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

    private void addRow(GoodsJifen g) {
        View row = LayoutInflater.from(context).inflate(R.layout.item_ping_jia_goods, llGoods, false);
        ImageLoaderProxy.getInstance().loadImage(g.goods_thumb, (ImageView) row.findViewById(R.id.iv_goods));
        ((TextView) row.findViewById(R.id.tv_goods_name)).setText(g.goods_name);
        List<String> list = new ArrayList<>();
        // Each adapter gets its goods id, which photoClick passes back so the handler finds that
        // goods's own list and adapter in the maps.
        PhotoShow2Adapter adapter = new PhotoShow2Adapter(context, g.goods_id, list) {
            @Override
            public void photoClick(String goodsId, int position) {
                List<String> own = photos.get(goodsId);
                // The ADDLOGO entry is the add tile: tapping it opens the picker, while tapping
                // any other entry removes that photo.
                if (PhotoShow2Adapter.ADDLOGO.equals(own.get(position))) {
                    photoGoodsId = goodsId;
                    startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQ_PHOTO);
                } else {
                    own.remove(position);
                    adapters.get(goodsId).adjustDatas(own);
                }
            }
        };
        // adjustDatas is called once with the empty list so the grid starts in its initial state
        // before any photo is picked.
        adapter.adjustDatas(list);
        ((GridView) row.findViewById(R.id.gv_ping_jia_photos)).setAdapter(adapter);
        // All three maps are filled before the row is shown, so photoClick and submit find entries
        // for every visible row.
        rows.put(g.goods_id, row);
        photos.put(g.goods_id, list);
        adapters.put(g.goods_id, adapter);
        llGoods.addView(row);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one without a data URI leaves the photos unchanged.
        if (requestCode == REQ_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            List<String> own = photos.get(photoGoodsId);
            // Removes the add-tile entry before appending, so the new URI is added as a real
            // photo; adjustDatas then rebuilds the grid from the list.
            own.remove(PhotoShow2Adapter.ADDLOGO);
            own.add(data.getData().toString());
            adapters.get(photoGoodsId).adjustDatas(own);
        }
    }

    private void submit() {
        try {
            JSONArray comments = new JSONArray();
            for (Map.Entry<String, View> e : rows.entrySet()) {
                String content = ((EditText) e.getValue().findViewById(R.id.et_ping_jia)).getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showErrorMessage("请填写评价内容");
                    return;
                }
                JSONObject c = new JSONObject();
                c.put("goods_id", e.getKey());
                // The rating is truncated to an int, so 3.5 stars is sent as 3.
                c.put("score", (int) ((RatingBar) e.getValue().findViewById(R.id.rb_ping_jia)).getRating());
                c.put("content", content);
                // Each goods's photo list is turned into an array by
                // TuiOrderActivity.encodePhotos; a failure there reaches the catch below.
                c.put("imgs", new JSONArray(TuiOrderActivity.encodePhotos(context, photos.get(e.getKey()))));
                comments.put(c);
            }
            JSONObject json = new JSONObject();
            json.put("key", userKey);
            json.put("order_id", orderId);
            json.put("comments", comments);
            // The hud is dismissed in both callbacks.
            loadingHud();
            ShopHttpClient.postOnUi(URLs.ORDER_COMMITE, json, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    Result<Object> result = JSON.parseObject(response, new TypeReference<Result<Object>>() {
                    });
                    if (result.code == 200) {
                        EventBusBody body = new EventBusBody();
                        body.fromActivity = Tag;
                        EventBus.getDefault().post(body);
                        finish();
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building the request, not only a photo read, shows this message
            // and sends nothing.
            showErrorMessage("图片读取失败");
        }
    }
}
