/*
 * Pages a shop list from URLs.SHOP_LIST into a pull-to-refresh list, ten shops per request.
 * curPage is shared state: pull down resets it to 1, pull up increments it, and getShops requests
 * whatever page it holds. On success page 1 replaces the list and later pages append to it. The
 * server's hasmore flag decides whether pulling up stays enabled. Tapping a row opens the shop's
 * detail screen with its supplier_id.
 */
package com.selbenia.shop.ui.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseFragment;
import com.selbenia.shop.constant.URLs;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.Bean.Supplier;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.ui.activity.goods.ShopDetailNewActivity;
import com.selbenia.shop.ui.adapter.ShopAdapter;
import com.selbenia.shop.utils.TLog;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Shops tab (入驻商): the list of shops; a shop opens its page.
 */
public class ShopFragment extends BaseFragment {

    private static final String TAG = "ShopFragment";
    private PullToRefreshListView mListView;
    /**
     * The same list object is handed to ShopAdapter, so changes here show only after
     * notifyDataSetChanged.
     */
    private ArrayList<Supplier> shops = new ArrayList<>();
    private ShopAdapter adapter;
    /**
     * Pages are 1-based; 1 means the list is rebuilt from scratch.
     */
    private int curPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override
    public void initView(View view) {
        mListView = view.findViewById(R.id.pullToRefreshListView);
        // Both directions are enabled until a response reports that no more pages exist.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new ShopAdapter(getActivity(), shops);
        ListView listView = mListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows that do not yield a Supplier are ignored.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof Supplier) {
                    Intent intent = new Intent(getActivity(), ShopDetailNewActivity.class);
                    // The detail screen reads the id under the key "Shop_id".
                    intent.putExtra("Shop_id", ((Supplier) item).supplier_id);
                    startActivity(intent);
                }
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                curPage = 1;
                getShops();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // After the first page, one pull up sets curPage to 2 and asks for shops 11 to 20.
                curPage++;
                getShops();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getShops();
    }

    private void getShops() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cur_page", curPage);
            jsonObject.put("per_page", 10);
            ShopHttpClient.getOnUi(URLs.SHOP_LIST, jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(TAG, "onFailure " + e.toString());
                    mListView.onRefreshComplete();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    // Ends the refresh indicator on success as well as on failure.
                    mListView.onRefreshComplete();
                    Result<ArrayList<Supplier>> result = JSON.parseObject(response,
                            new TypeReference<Result<ArrayList<Supplier>>>() {
                            }.getType());
                    if (result.code == 200) {
                        if (curPage == 1) {
                            // Clearing only for page 1 makes pull down replace the rows instead of
                            // duplicating them.
                            shops.clear();
                        }
                        shops.addAll(result.data);
                        // When hasmore is false, only pull from start stays enabled, so no further
                        // page is requested.
                        mListView.setMode(result.hasmore ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        errorMsg(result);
                    }
                    // Runs even on an error code, where the list is unchanged.
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
