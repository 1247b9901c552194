/*
 * Lists goods that are exchanged for points in a grid inside a pull-to-refresh scroll view, ten
 * per page. Pull-down resets curPage to 1 and pull-up increments it. getList sends curPage and, on
 * success, either replaces or extends goodsList, which the adapter reads directly; the refresh
 * mode then follows the server's hasmore flag. A tap opens GoodsDetailActivity with the goods id
 * and the INTEGRAL_TYPE_GOODS class.
 */
package com.selbenia.shop.ui.activity.mine;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.constant.URLs;
import com.selbenia.shop.http.Bean.GoodsDetail;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.ui.activity.goods.GoodsDetailActivity;
import com.selbenia.shop.utils.TLog;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.shop.view.ExpandGridView;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Points mall (积分商城): goods bought with points; a goods opens the old details in points mode, where it
 * is exchanged.
 */
public class JiFenShopNewActivity extends BaseActivity {

    private static final String TAG = "JiFenShopNewActivity";
    private PullToRefreshScrollView mScrollView;
    /**
     * Backing list for the adapter; only getList changes it.
     */
    private ArrayList<GoodsDetail> goodsList = new ArrayList<>();
    private JiFenAdapter adapter;
    /**
     * Page to request next. getList also reads it in the callback, when the response arrives, to
     * choose between replacing and appending.
     */
    private int curPage = 1;

    @Override
    protected int setContentView() {
        return R.layout.activity_jifen_shop;
    }

    @Override
    protected void initView() {
        mScrollView = findViewById(R.id.refresh_scroll_view);
        // Both directions start enabled; each successful response narrows this by hasmore.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        ExpandGridView gridView = findViewById(R.id.gridview_shop);
        adapter = new JiFenAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                // The grid position indexes goodsList, since the adapter shows that list one to
                // one.
                intent.putExtra(GoodsDetailActivity.GOODS_ID, goodsList.get(position).goods_id);
                intent.putExtra(GoodsDetailActivity.GOODS_CLASS, GoodsDetailActivity.INTEGRAL_TYPE_GOODS);
                startActivity(intent);
            }
        });
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Back to page 1, which clears the list on success and shows the hud.
                curPage = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Incremented before the request, so getList asks for the following page.
                curPage++;
                getList();
            }
        });
    }

    @Override
    protected void initData() {
        getList();
    }

    private void getList() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cur_page", curPage);
            jsonObject.put("per_page", 10);
            // The hud is shown only for page 1; later pages rely on the pull-to-refresh indicator.
            if (curPage == 1) {
                loadingHud();
            }
            ShopHttpClient.getOnUi(URLs.JI_FEN_SHOP, jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(TAG, "onFailure " + e.toString());
                    // The refresh indicator is stopped on both paths, otherwise the view would
                    // stay in its refreshing state.
                    mScrollView.onRefreshComplete();
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    mScrollView.onRefreshComplete();
                    hudDismiss();
                    Result<ArrayList<GoodsDetail>> result = JSON.parseObject(response,
                            new TypeReference<Result<ArrayList<GoodsDetail>>>() {
                            }.getType());
                    if (result.code == 200) {
                        // Page 1 replaces the list and later pages append: 10 items from page 1
                        // plus 4 from page 2 leave 14 rows.
                        if (curPage == 1) {
                            goodsList.clear();
                        }
                        goodsList.addAll(result.data);
                        // With hasmore false only pull-down remains, so no pull-up asks for pages
                        // past the end.
                        mScrollView.setMode(result.hasmore ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        errorMsg(result);
                    }
                    // Called on both branches; after an error the list is unchanged.
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads goodsList directly, so notifyDataSetChanged is needed after every change to it; item
     * ids are the positions.
     */
    private class JiFenAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return goodsList.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses the recycled row when one is given and inflates a new one otherwise.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_jifen_goods, parent, false);
            }
            GoodsDetail goods = goodsList.get(position);
            // Loads the first album image, or null when the album is null or empty; the price line
            // shows exchange_integral followed by 积分.
            ImageLoaderProxy.getInstance().loadImage(goods.album == null || goods.album.isEmpty() ? null : goods.album.get(0), (ImageView) view.findViewById(R.id.iv_goods));
            ((TextView) view.findViewById(R.id.tv_goods_name)).setText(goods.goods_name);
            ((TextView) view.findViewById(R.id.tv_price)).setText(goods.exchange_integral + "积分");
            return view;
        }
    }
}
