/*
 * Shows the user's dividend totals and one of two paged lists, the dividend log or the dividend
 * sources, in a single pull-to-refresh list whose adapter is swapped by tab. getEarnings fills the
 * three totals. showTab records the tab, marks the selected label, sets the matching adapter and
 * reloads page 1. getList picks the URL by tab and fills the matching list. page and the list mode
 * are shared by both tabs and set by loaded after each successful page.
 */
package com.selbenia.shop.ui.activity.mine;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.constant.URLs;
import com.selbenia.shop.http.Bean.OperationEarnings;
import com.selbenia.shop.http.Bean.RedLaiYuan;
import com.selbenia.shop.http.Bean.RedLogDetail;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.ui.adapter.RedLaiYuanAdatper;
import com.selbenia.shop.ui.adapter.RedLogAdatper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Run profit (user_team/Operation_rebate) with the dividend log (dividend_log_list) and the
 * dividend sources (dividend_from_list) in two tabs.
 */
public class MeTeamProfitActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTotal, tvAlready, tvWait, tvLog, tvSource;
    private PullToRefreshListView lvProfit;
    /**
     * Each list backs its own adapter and keeps its rows while the other tab is shown, so
     * switching back shows them until page 1 arrives.
     */
    private ArrayList<RedLogDetail> logs = new ArrayList<>();
    private ArrayList<RedLaiYuan> sources = new ArrayList<>();
    private RedLogAdatper logAdapter;
    private RedLaiYuanAdatper sourceAdapter;
    /**
     * Current tab; getList copies it at request time and compares it again on response.
     */
    private boolean showSources = false;
    /**
     * Last page loaded for the current tab; only loaded sets it.
     */
    private int page = 1;

    @Override
    protected int setContentView() {
        return R.layout.activity_me_team_profit;
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.run_profit));
        tvTotal = findViewById(R.id.tv_total_dividend);
        tvAlready = findViewById(R.id.tv_already_dividend);
        tvWait = findViewById(R.id.tv_wait_dividend);
        tvLog = findViewById(R.id.tv_red_log);
        tvSource = findViewById(R.id.tv_red_source);
        lvProfit = findViewById(R.id.lv_profit);
        lvProfit.setEmptyView(findViewById(R.id.rl_empty));
        tvLog.setOnClickListener(this);
        tvSource.setOnClickListener(this);
        logAdapter = new RedLogAdatper(this, logs);
        sourceAdapter = new RedLaiYuanAdatper(this, sources);
        // Pull-down refreshes both the totals and page 1 of the current tab; pull-up only loads
        // the next page of the list.
        lvProfit.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getEarnings();
                getList(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getList(page + 1);
            }
        });
    }

    @Override
    protected void initData() {
        getEarnings();
        // Starts on the log tab, which also loads its first page.
        showTab(false);
    }

    @Override
    public void onClick(View v) {
        // Only the two labels use this listener, so any click not on the sources label selects the
        // log tab.
        showTab(v.getId() == R.id.tv_red_source);
    }

    private void showTab(boolean sourcesTab) {
        showSources = sourcesTab;
        tvLog.setSelected(!sourcesTab);
        tvSource.setSelected(sourcesTab);
        lvProfit.setAdapter(sourcesTab ? sourceAdapter : logAdapter);
        getList(1);
    }

    private void getEarnings() {
        // No request is made without a login, and the totals then keep their layout text.
        if (!isLogin()) return;
        try {
            JSONObject params = new JSONObject();
            params.put("key", userKey);
            ShopHttpClient.getOnUi(URLs.OPERATION_EARNINGS, params, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String s) {
                    Result<OperationEarnings> result = JSON.parseObject(s, new TypeReference<Result<OperationEarnings>>() {
                    }.getType());
                    if (result.code == 200) {
                        // The totals are strings shown as the server sends them.
                        tvTotal.setText(result.data.total_dividend);
                        tvAlready.setText(result.data.already_dividend);
                        tvWait.setText(result.data.wait_dividend);
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getList(final int pageNo) {
        if (!isLogin()) return;
        // Captured so the callback knows which tab it was for, even if the user switches before it
        // returns.
        final boolean forSources = showSources;
        try {
            JSONObject params = new JSONObject();
            params.put("key", userKey);
            params.put("cur_page", pageNo);
            // The tab picks the endpoint: RED_LAI_YUAN for sources, RED_JI_LU for the log.
            ShopHttpClient.getOnUi(forSources ? URLs.RED_LAI_YUAN : URLs.RED_JI_LU, params, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    lvProfit.onRefreshComplete();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String s) {
                    lvProfit.onRefreshComplete();
                    // Drops a response whose tab is no longer shown: if the user taps sources
                    // while a log page loads, the log reply is ignored and cannot move page or the
                    // mode of the sources list.
                    if (forSources != showSources) return;
                    if (forSources) {
                        Result<List<RedLaiYuan>> result = JSON.parseObject(s, new TypeReference<Result<List<RedLaiYuan>>>() {
                        }.getType());
                        // On an error code, page and mode stay as they were.
                        if (result.code != 200) {
                            errorMsg(result);
                            return;
                        }
                        // Page 1 replaces the list and later pages append; the log branch follows
                        // the same rule.
                        if (pageNo == 1) sources.clear();
                        sources.addAll(result.data);
                        sourceAdapter.notifyDataSetChanged();
                        loaded(pageNo, result.hasmore);
                    } else {
                        Result<List<RedLogDetail>> result = JSON.parseObject(s, new TypeReference<Result<List<RedLogDetail>>>() {
                        }.getType());
                        if (result.code != 200) {
                            errorMsg(result);
                            return;
                        }
                        if (pageNo == 1) logs.clear();
                        logs.addAll(result.data);
                        logAdapter.notifyDataSetChanged();
                        loaded(pageNo, result.hasmore);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the page just shown and sets the mode: with hasmore false only pull-down remains, so
     * pull-up stays off until a later response reports more.
     */
    private void loaded(int pageNo, boolean hasMore) {
        page = pageNo;
        lvProfit.setMode(hasMore ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
    }
}
