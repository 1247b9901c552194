/*
 * Shows group-buy goods in a two-column grid with pull-to-refresh, filtered by a search keyword
 * and fetched one page at a time from a list endpoint. initView builds the views and hands
 * goodsDetailList to the adapter. initData attaches the refresh and item-click listeners and then
 * loads page 1. getGoodsList posts keyword, curPage and a page size of 12. Its callback replaces
 * the list on page 1 or appends on later pages, rolls curPage back on failure, and turns pull-up
 * on or off from the server's hasmore flag. EventBus events re-query the list or flip favourite
 * flags in place; registration in initView is undone in onDestroy.
 */
package com.selbenia.shop.ui.activity.goods;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.http.Bean.EventBusBody;
import com.selbenia.shop.http.Bean.GoodsDetailPinTuan;
import com.selbenia.shop.http.Bean.PinTuanList;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.newall.feature.details.GoodsDetailsGroupActivity;
import com.selbenia.shop.ui.adapter.PinTuanListAdater;
import com.selbenia.shop.utils.TLog;
import com.selbenia.shop.view.ExpandGridView;

import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class GoodsListPinTuanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Serves as the log tag, as the action extra sent to SearchActivity, and as the value
     * onEventMainThread expects in body.name for search results meant for this screen.
     */
    public static final String TAG = GoodsListPinTuanActivity.class.getSimpleName();
    private ExpandGridView mExpandGridView;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private PinTuanListAdater goodsListAdater;
    private String keyword = "";
    /**
     * Handed to the adapter in initView and afterwards only cleared or appended to, never
     * reassigned, with notifyDataSetChanged called after each change.
     */
    private ArrayList<GoodsDetailPinTuan> goodsDetailList = new ArrayList<GoodsDetailPinTuan>();
    /**
     * 1-based page. Pull-down sets it to 1 and pull-up increments it before the request; failed
     * requests step it back, so it tracks the last page that actually loaded.
     */
    private int curPage = 1;//当前页数
    public int displayHeight;
    private EditText editSearch;
    private View emptyView;

    @Override
    protected int setContentView() {
        return R.layout.activity_goodslist_pintuan;
    }

    @Override
    protected void initView() {
        // Registered before the first request so events posted while this screen is alive reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        displayHeight = getWindowManager().getDefaultDisplay().getHeight();
        editSearch = findViewById(R.id.et_search);
        pullToRefreshScrollView = findViewById(R.id.refresh_scroll_view);
        mExpandGridView = findViewById(R.id.gridview_shop);
        emptyView = findViewById(R.id.rl_empty);
        TextView tv_view = findViewById(R.id.tv_empty_view);

        mExpandGridView.setNumColumns(2);
        editSearch.setText(keyword);
        tv_view.setText("没有找到商品");

        goodsListAdater = new PinTuanListAdater(context, goodsDetailList);
        mExpandGridView.setAdapter(goodsListAdater);

        editSearch.setOnClickListener(this);
        findViewById(R.id.rl_car_click).setOnClickListener(this);//购物车

    }

    @Override
    protected void initData() {
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                curPage = 1;
                getGoodsList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                curPage++;
                getGoodsList();
            }
        });
        mExpandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes goodsDetailList directly, passing both the goods id
                // and the group id of that row.
                GoodsDetailsGroupActivity.start(context, goodsDetailList.get(position).goods_id, goodsDetailList.get(position).group_id);
            }
        });
        // First load runs with curPage still 1, so it shows the loading HUD and replaces the list.
        getGoodsList();
    }

    /**
     * 商品列表
     */
    private void getGoodsList() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("keyword", keyword);
            jsonObject.put("cur_page", curPage);
            // Fixed page size of 12: page 3, for example, covers items 25 to 36.
            jsonObject.put("per_page", 12);
            // Only a fresh first-page load shows the HUD; pull-up loads rely on the
            // pull-to-refresh indicator, and hudDismiss is likewise called only when curPage is 1.
            if (curPage == 1) {
                loadingHud();
            }
            String posturl = "http://shop.example/shopapi/index.php/pintuan/pintuan_list";
            ShopHttpClient.getOnUi(posturl, jsonObject, new OkHttpCallBack() {

                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(TAG, "onFailure " + e.toString());
                    // Called on every outcome so the pull indicator always stops spinning.
                    pullToRefreshScrollView.onRefreshComplete();
                    if (curPage == 1) {
                        hudDismiss();
                    } else {
                        curPage--; // the failed page is asked for again on the next pull-up
                    }
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    pullToRefreshScrollView.onRefreshComplete();
                    if (curPage == 1) {
                        hudDismiss();
                        // Old items are dropped only once the new first page has arrived, so a
                        // failed refresh leaves the previous list on screen.
                        goodsDetailList.clear();
                    }
                    TLog.e(TAG, "onResponse " + response);
                    // The fastjson TypeReference subclass keeps the generic Result<PinTuanList>
                    // type at runtime so data.list is built as the bean type.
                    Result<PinTuanList> result = JSON.parseObject(response, new TypeReference<Result<PinTuanList>>() {
                    }.getType());
                    if (result.code == 200) {
                        // A null list counts as an empty page: nothing is appended, but the empty
                        // view is still attached.
                        if (result.data.list != null) {
                            goodsDetailList.addAll(result.data.list);
                        }
                        // The empty view is attached only after a successful answer, so it does
                        // not flash while page 1 is loading.
                        mExpandGridView.setEmptyView(emptyView);
                    } else {
                        errorMsg(result);
                        // A non-200 answer on a later page undoes the increment: a rejected page 3
                        // leaves curPage at 2, so the next pull-up asks for page 3 again.
                        if (curPage > 1) {
                            curPage--;
                        }
                    }
                    // BOTH keeps pull-up paging available; PULL_FROM_START leaves only pull-down
                    // refresh once the server says there is nothing more.
                    if (result.hasmore) {
                        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    goodsListAdater.notifyDataSetChanged();
                }
            });

        } catch (Exception e) {
            // Only a JSONException from building the request body lands here; it is printed and no
            // request is sent.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search:
                Intent intent = new Intent(context, SearchActivity.class);
                // onEventMainThread accepts search results only when body.name equals TAG; the
                // current text is passed as the starting query.
                intent.putExtra("action", TAG);
                intent.putExtra("search", editSearch.getText().toString());
                startActivity(intent);
                break;
            case R.id.rl_car_click:
                startNewActivity(ShopCarActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusBody body) {
        if (SearchActivity.Tag.equals(body.fromActivity) && TAG.equals(body.name)) {
            keyword = body.search;
            editSearch.setText(keyword);
            // The old results are cleared and redrawn at once, so they vanish before the new
            // keyword's first page answers.
            goodsDetailList.clear();
            goodsListAdater.notifyDataSetChanged();
            curPage = 1;
            getGoodsList();
        } else if (body.fromActivity.equals("Refurbish")) {
            curPage = 1;
            getGoodsList();
        } else if (body.fromActivity.equals("GOODS_ADD")) {//商品收藏
            // Every row whose goods_id matches is marked as a favourite, so duplicates are all
            // updated, and no match changes nothing.
            for (int i = 0; i < goodsDetailList.size(); i++) {
                if (goodsDetailList.get(i).goods_id.equals(body.name)) {
                    goodsDetailList.get(i).collect = 1;
                    goodsListAdater.notifyDataSetChanged();
                }
            }
        } else if (body.fromActivity.equals("GOODS_CANCLE")) {//商品取消收藏
            // Same scan as above, clearing the favourite flag on every matching row.
            for (int i = 0; i < goodsDetailList.size(); i++) {
                if (goodsDetailList.get(i).goods_id.equals(body.name)) {
                    goodsDetailList.get(i).collect = 0;
                    goodsListAdater.notifyDataSetChanged();
                }
            }
        }
    }
}
