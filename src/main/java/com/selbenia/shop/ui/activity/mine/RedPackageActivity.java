/*
 * Shows the user's red packets in a pull-to-refresh list drawn by RedPackageAdapter and loaded
 * page by page through cur_page. initData and pull-down load page 1, which replaces the list on
 * success. Pull-up asks for page + 1 and appends. The hasmore flag of each successful response
 * enables or disables pull-up. list is the same object the adapter renders, so it is changed in
 * place and then notifyDataSetChanged is called.
 */
package com.selbenia.shop.ui.activity.mine;

import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.constant.URLs;
import com.selbenia.shop.http.Bean.RedPackage;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.ui.adapter.RedPackageAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * The user's red packets (Bonus/getBonusList), used, expired and unused alike.
 */
public class RedPackageActivity extends BaseActivity {
    private PullToRefreshListView lvRed;
    private ArrayList<RedPackage> list = new ArrayList<>();
    private RedPackageAdapter adapter;
    /**
     * Last page that loaded successfully; a failed pull-up leaves it unchanged, so the same page
     * is asked for next time.
     */
    private int page = 1;

    @Override
    protected int setContentView() {
        return R.layout.activity_red_package;
    }

    @Override
    protected void initView() {
        setTitleText("我的红包");
        lvRed = findViewById(R.id.lv_red);
        // rl_empty replaces the list while there are no packets.
        lvRed.setEmptyView(findViewById(R.id.rl_empty));
        adapter = new RedPackageAdapter(this, list);
        lvRed.setAdapter(adapter);
        lvRed.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts at page 1.
                getData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // After pages 1 and 2 have loaded, this requests page 3.
                getData(page + 1);
            }
        });
    }

    @Override
    protected void initData() {
        getData(1);
    }

    private void getData(final int pageNo) {
        // Without a logged-in user no request is made.
        if (!isLogin()) return;
        try {
            JSONObject params = new JSONObject();
            params.put("key", userKey);
            params.put("cur_page", pageNo);
            ShopHttpClient.getOnUi(URLs.RED_LIST, params, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    // The refresh indicator is stopped on both outcomes so the list does not stay
                    // in its loading state.
                    lvRed.onRefreshComplete();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String s) {
                    lvRed.onRefreshComplete();
                    Result<List<RedPackage>> result = JSON.parseObject(s, new TypeReference<Result<List<RedPackage>>>() {
                    }.getType());
                    if (result.code == 200) {
                        // page moves to pageNo only once the server has accepted that page.
                        page = pageNo;
                        // Page 1 clears earlier rows, while later pages are appended after them.
                        if (pageNo == 1) list.clear();
                        list.addAll(result.data);
                        adapter.notifyDataSetChanged();
                        // BOTH keeps pull-up available while hasmore is true; PULL_FROM_START
                        // leaves only pull-down once the server reports no more pages.
                        lvRed.setMode(result.hasmore ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            // Only a failure while building the parameters reaches here; it is logged and no
            // request is sent.
            e.printStackTrace();
        }
    }
}
