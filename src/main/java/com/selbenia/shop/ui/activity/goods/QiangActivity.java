/*
 * Loads the seckill goods ten per page, appending later pages to one list shown by QiangAdapter,
 * and opens a goods's details on tap. Each goods carries goods_promote, the seconds left at load
 * time; loadedAt records when a page arrived, and a handler tick redraws the list each second so
 * every row subtracts the time passed since then. The tick starts in initData and is removed in
 * onDestroy.
 */
package com.selbenia.shop.ui.activity.goods;

import android.os.Handler;
import android.os.SystemClock;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.constant.URLs;
import com.selbenia.shop.http.Bean.GoodsDetail;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.shop.utils.TLog;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Seckill list (限时抢购): the promoted goods with the time left on each; a goods opens its details.
 */
public class QiangActivity extends BaseActivity {

    private static final String TAG = "QiangActivity";
    /**
     * Mode.BOTH allows pull-down to reload and pull-up for the next page; each response narrows or
     * keeps it.
     */
    private PullToRefreshListView mListView;
    /**
     * Shared by the adapter and getList; page 1 replaces its contents and later pages append.
     */
    private ArrayList<GoodsDetail> goodsList = new ArrayList<>();
    private QiangAdapter adapter;
    /**
     * 1-based page number sent as cur_page; reset on pull-down and increased before each pull-up
     * request.
     */
    private int curPage = 1;
    /** When the shown list was loaded; goods_promote counts down from then. */
    private long loadedAt;
    private final Handler handler = new Handler();
    /**
     * Re-posts itself after each run, so once started it repeats every second until
     * removeCallbacks in onDestroy.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int setContentView() {
        return R.layout.activity_qiang;
    }

    @Override
    protected void initView() {
        mListView = findViewById(R.id.pullToRefreshListView);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new QiangAdapter();
        ListView listView = mListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition accounts for the pull-to-refresh list's header views, and the
                // instanceof check ignores rows that are not goods.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof GoodsDetail) {
                    GoodsDetailsActivity.start(context, ((GoodsDetail) item).goods_id);
                }
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                curPage = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                curPage++;
                getList();
            }
        });
    }

    @Override
    protected void initData() {
        getList();
        handler.postDelayed(tick, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(tick);
    }

    private void getList() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", userKey);
            jsonObject.put("cur_page", curPage);
            jsonObject.put("per_page", 10);
            // Only the first page shows the loading hud; later pages rely on the pull-up
            // indicator.
            if (curPage == 1) {
                loadingHud();
            }
            ShopHttpClient.getOnUi(URLs.QIANG, jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(TAG, "onFailure " + e.toString());
                    mListView.onRefreshComplete();
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    // Refresh state and hud are cleared before parsing, so the pull indicator
                    // stops even when the code is not 200.
                    mListView.onRefreshComplete();
                    hudDismiss();
                    Result<ArrayList<GoodsDetail>> result = JSON.parseObject(response,
                            new TypeReference<Result<ArrayList<GoodsDetail>>>() {
                            }.getType());
                    if (result.code == 200) {
                        if (curPage == 1) {
                            goodsList.clear();
                        }
                        goodsList.addAll(result.data);
                        // Reset on each successful page, so all rows, older pages included, count
                        // down from the latest load.
                        loadedAt = SystemClock.elapsedRealtime();
                        // With no more pages pull-up is turned off, leaving only pull-down to
                        // reload.
                        mListView.setMode(result.hasmore ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        errorMsg(result);
                    }
                    // Called on both branches so the list redraws even after an error.
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** "距结束 N天 HH:MM:SS", or "已结束". */
    static String restText(long seconds) {
        // Zero or negative time left, including a promotion that has run out since loading, shows
        // the ended text.
        if (seconds <= 0) {
            return "已结束";
        }
        // Days, then hours, minutes and seconds of the remainder; for example 90061 seconds gives
        // "距结束 1天 01:01:01".
        return String.format("距结束 %d天 %02d:%02d:%02d", seconds / 86400, seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
    }

    private class QiangAdapter extends BaseAdapter {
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
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_qiang, parent, false);
            }
            GoodsDetail goods = goodsList.get(position);
            // The first album image is the thumbnail; with no album a null is passed to the
            // loader.
            ImageLoaderProxy.getInstance().loadImage(goods.album == null || goods.album.isEmpty() ? null : goods.album.get(0), (ImageView) view.findViewById(R.id.iv_goods));
            ((TextView) view.findViewById(R.id.tv_goods_name)).setText(goods.goods_name);
            ((TextView) view.findViewById(R.id.tv_price)).setText("¥" + goods.shop_price);
            ((TextView) view.findViewById(R.id.tv_price_old)).setText("¥" + goods.market_price);
            // Whole seconds since loadedAt; with goods_promote of 120 and 30 seconds passed, the
            // row shows 90 seconds left.
            long passed = (SystemClock.elapsedRealtime() - loadedAt) / 1000;
            ((TextView) view.findViewById(R.id.tv_time)).setText(restText(goods.goods_promote - passed));
            return view;
        }
    }
}
