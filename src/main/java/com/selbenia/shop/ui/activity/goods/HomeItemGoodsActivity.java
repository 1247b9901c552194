/*
 * Shows a sortable goods list whose endpoint, title and sort bar depend on a type string passed in
 * the Intent under the TAG key. A category id, keyword and title travel as extras alongside it.
 * initView reads the extras and builds the grid and sort bar. initData maps the type to a URL and
 * title, attaches the refresh and click listeners, and loads page 1. getGoodsList either posts
 * session key, category, sort order, keyword and page to that URL and merges the parsed page into
 * goodsDetailList, or, for TYPE_VCOIN, fetches recommended goods through RxJava into a separate
 * RecyclerView. Sort-bar clicks set ORDER and reload from page 1, and EventBus events refresh the
 * list or update favourite flags.
 */
package com.selbenia.shop.ui.activity.goods;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.http.Bean.EventBusBody;
import com.selbenia.shop.http.Bean.GoodsDetail;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.newall.base.utils.LogUtils;
import com.selbenia.shop.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.shop.newall.network.CatkingClient;
import com.selbenia.shop.newall.network.entity.Response;
import com.selbenia.shop.newall.network.entity.response.CenterGoods;
import com.selbenia.shop.ui.activity.login.UserLoginActivity;
import com.selbenia.shop.ui.adapter.HomeItemGoodsAdapter;
import com.selbenia.shop.ui.old.CenterItemGoodsAdapter;
import com.selbenia.shop.utils.SharedPreferenceUtil;
import com.selbenia.shop.utils.TLog;
import com.selbenia.shop.view.ExpandGridView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * <p>description：商品列表页<br>
 */
public class HomeItemGoodsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the log tag and as the Intent extra key holding the list type; onEventMainThread
     * also matches search results by body.name against it.
     */
    public static final String TAG = HomeItemGoodsActivity.class.getSimpleName();
    /**
     * Possible values of the TAG extra. initData maps each to a title and endpoint, and
     * TYPE_HOME_MORE and TYPE_CLASSIFY_GOODS share the same search endpoint.
     */
    public static final String TYPE_HOME_MORE = "home_more";
    public static final String TYPE_ONESELF = "oneself";
    public static final String TYPE_SHOP_GOODS = "shop_goods";
    public static final String TYPE_FREEBUY = "freebuy";
    public static final String TYPE_AGENCY_GOODS = "agency_goods";
    public static final String TYPE_VCOIN = "v_goods";
    public static final String TYPE_CLASSIFY_GOODS = "classify_goods";
    public static final String CAT_ID = "cat_id";
    public static final String TITLE_NAME = "title_name";
    public static final String SEARCH = "search";
    private ExpandGridView mExpandGridView;
    private RecyclerView rvGoods;
    private PullToRefreshScrollView mScrollView;
    /**
     * 1-based page, reset to 1 on pull-down and on every sort change and incremented on pull-up. A
     * failed later page steps it back so the same page is requested again.
     */
    private int curPage = 1;  //当前页数
    private HomeItemGoodsAdapter oneselfAdapter;
    private String title = "";
    private String cat_id = "";
    private String keyword = "";
    /**
     * Sort code sent as "order": 1 for newest, 2 for sales (the default), and 3 and 4 for the two
     * price directions toggled by the price arrow. TYPE_AGENCY_GOODS starts at 4.
     */
    private int ORDER = 2;
    private String typeStr;
    /**
     * Assigned only in initData's switch from typeStr and used as the request URL for every
     * non-TYPE_VCOIN page.
     */
    private String typeURL;
    /**
     * Used both as the grid's column count and as the Type value stamped on every loaded item.
     */
    private int numColumns = 2;
    /**
     * Given to oneselfAdapter in initView and afterwards only cleared or appended to, never
     * reassigned, with notifyDataSetChanged after changes.
     */
    private ArrayList<GoodsDetail> goodsDetailList = new ArrayList<GoodsDetail>();
    private TextView tv_title;
    private LinearLayout llChoose;
    private TextView mSalesVolume, mNewProduct, mPrice;
    /**
     * The three sort labels; isClientTextSelect keeps exactly one of them selected.
     */
    private TextView[] tvFiltrate;//排序筛选项
    private View emptyView;
    private LinearLayout mLlPrice;//价格排序
    private ImageView mImagePrice;
    /**
     * Collects the Rx subscriptions opened by getRecommendGoods so onDestroy can dispose of them
     * together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Activity的渲染
     */
    @Override
    protected int setContentView() {
        return R.layout.activity_home_item_goods;
    }

    @Override
    protected void initView() {
        // Registered before the first request so search, refresh and favourite events are
        // received; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        tv_title = findViewById(R.id.tv_title_name);
        ImageView mRightImage = findViewById(R.id.iv_title_right);
        Intent intent = getIntent();
        //传过来的tag标识
        typeStr = intent.getStringExtra(TAG);
        // Missing extras become empty strings, so the request body carries "" instead of null for
        // cat_id and keyword.
        cat_id = intent.getStringExtra(CAT_ID) == null ? "" : intent.getStringExtra(CAT_ID);
        keyword = intent.getStringExtra(SEARCH) == null ? "" : intent.getStringExtra(SEARCH);
        title = intent.getStringExtra(TITLE_NAME) == null ? "" : intent.getStringExtra(TITLE_NAME);

        mScrollView = findViewById(R.id.refresh_scroll_view);
        mExpandGridView = findViewById(R.id.gridview_shop);
        rvGoods = findViewById(R.id.rv_goods);
        emptyView = findViewById(R.id.rl_empty);
        TextView tv_view = findViewById(R.id.tv_empty_view);

        tv_view.setText("没有找到商品");

        mPrice = findViewById(R.id.tv_price);
        llChoose = findViewById(R.id.layout_time);
        mLlPrice = findViewById(R.id.ll_price);
        mSalesVolume = findViewById(R.id.tv_sales_volume);
        mNewProduct = findViewById(R.id.tv_new_product);
        mImagePrice = findViewById(R.id.iv_price);
        tvFiltrate=new TextView[]{mPrice,mSalesVolume,mNewProduct};
        mPrice.setOnClickListener(this);
        mLlPrice.setOnClickListener(this);
        mSalesVolume.setOnClickListener(this);
        mNewProduct.setOnClickListener(this);

        mRightImage.setOnClickListener(this);

        // Both directions start enabled; every successful parse then resets the mode from the
        // server's hasmore flag.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);

        mExpandGridView.setNumColumns(numColumns);
        oneselfAdapter = new HomeItemGoodsAdapter(context, goodsDetailList);
        mExpandGridView.setAdapter(oneselfAdapter);
        // Highlights sales by default to match the initial ORDER of 2.
        isClientTextSelect(mSalesVolume,tvFiltrate);
    }

    @Override
    protected void initData() {
        // Picks title and endpoint from the type. TYPE_AGENCY_GOODS starts on price order 4 with
        // the arrow disabled, and TYPE_VCOIN hides the sort bar because its recommended-goods
        // request takes no sort order.
        switch (typeStr) {
            case TYPE_ONESELF://自营精品
                tv_title.setText(R.string.goods_oneself);//设置标题
                typeURL = "https://shop.example/shopapi/index.php/Goods_promote/goods_brand";//设置访问路径
                break;
            case TYPE_SHOP_GOODS://专柜
                tv_title.setText(R.string.shop_goods_title);
                typeURL = "https://shop.example/shopapi/index.php/Goods_category/goods_list";
                break;
            case TYPE_FREEBUY://0元购
                tv_title.setText(title);
                typeURL = "https://shop.example/shopapi/index.php/Goods_promote/freebuy";
                break;
            case TYPE_HOME_MORE:
                tv_title.setText(title);
                typeURL = "https://shop.example/shopapi/index.php/Goods_category/search";
                break;
            case TYPE_CLASSIFY_GOODS:
                tv_title.setText(title);
                typeURL = "https://shop.example/shopapi/index.php/Goods_category/search";
                break;
            case TYPE_AGENCY_GOODS://代理加盟
                tv_title.setText(R.string.msg_agency);
                typeURL = "https://shop.example/shopapi/index.php/proxy/proxy";
                ORDER=4;
                isClientTextSelect(mPrice,tvFiltrate);
                mImagePrice.setEnabled(false);
                break;
            case TYPE_VCOIN:
                tv_title.setText(R.string.msg_vb);
                typeURL = "https://shop.example/shopapi/index.php/first/indexOne";
                llChoose.setVisibility(View.GONE);
                break;
        }

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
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
                // Taps are forwarded only when the list has items and the position is
                // non-negative; the position indexes goodsDetailList directly.
                TLog.e(TAG, "onItemClick:" + goodsDetailList.size());
                if (position >= 0 && goodsDetailList.size() > 0){
                    GoodsDetailsActivity.start(context, goodsDetailList.get(position).goods_id);
                }
            }
        });
        // First load runs with curPage 1, so it shows the HUD and replaces the list.
        getGoodsList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clearing the CompositeDisposable disposes pending recommended-goods subscriptions, so
        // their callbacks no longer run after the screen is gone.
        disposables.clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right://购物车点击事件
                // The cart needs a stored "sesskey"; when it is empty the user is sent to login
                // instead.
                if (TextUtils.isEmpty(SharedPreferenceUtil.getStringData(context, "sesskey", ""))) {
                    startNewActivity(UserLoginActivity.class);
                } else {
                    this.startActivity(new Intent(this,ShopCarActivity.class));
                }
                break;
            case R.id.ll_price:
                // Tapping price disables the arrow, while sales and newest re-enable it. Trace:
                // the first tap finds the arrow unselected, selects it and sets ORDER 3; the next
                // tap clears it and sets ORDER 4, and further taps keep alternating.
                isClientTextSelect(mPrice,tvFiltrate);
                mImagePrice.setEnabled(false);
                if (mImagePrice.isSelected()) {//向下箭头选中
                    mImagePrice.setSelected(false);
                    ORDER = 4;
                } else {//向上
                    mImagePrice.setSelected(true);
                    ORDER = 3;
                }
                // Each sort change restarts at page 1, so the callback replaces the list rather
                // than appending to it.
                curPage = 1;
                getGoodsList();
                break;
            case R.id.tv_sales_volume://销量从高至低
                isClientTextSelect(mSalesVolume,tvFiltrate);
                mImagePrice.setEnabled(true);
                ORDER = 2;
                curPage = 1;
                getGoodsList();
                break;
            case R.id.tv_new_product://最新上架
                isClientTextSelect(mNewProduct,tvFiltrate);
                mImagePrice.setEnabled(true);
                ORDER = 1;
                curPage = 1;
                getGoodsList();
                break;
        }
    }

    /**
     * EventBus事务回调
     */
    @Subscribe
    public void onEventMainThread(EventBusBody body) {
        // A returned search clears and redraws the list at once, then requests page 1 for the new
        // keyword with the current category and order.
        if (SearchActivity.Tag.equals(body.fromActivity) && TAG.equals(body.name)) {
            keyword = body.search;
            goodsDetailList.clear();
            oneselfAdapter.notifyDataSetChanged();
            curPage = 1;
            getGoodsList();
        } else if (body.fromActivity.equals("Refurbish")) {
            curPage = 1;
            getGoodsList();
        } else if (body.fromActivity.equals("GOODS_ADD")) {//商品收藏
            // Marks every row whose goods_id matches as a favourite; rows without a match are left
            // unchanged.
            for (int i = 0; i < goodsDetailList.size(); i++) {
                if (goodsDetailList.get(i).goods_id.equals(body.name)) {
                    goodsDetailList.get(i).collect = 1;
                    oneselfAdapter.notifyDataSetChanged();
                }
            }
        } else if (body.fromActivity.equals("GOODS_CANCLE")) {//商品取消收藏
            // Same scan as above, clearing the favourite flag on each matching row.
            for (int i = 0; i < goodsDetailList.size(); i++) {
                if (goodsDetailList.get(i).goods_id.equals(body.name)) {
                    goodsDetailList.get(i).collect = 0;
                    oneselfAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Holds the recommended-goods answers; getGoodsList clears it before each TYPE_VCOIN load, and
     * only its first entry feeds the adapter.
     */
    private List<CenterGoods> centerList = new ArrayList<>();
    private CenterItemGoodsAdapter adapter;

    /**
     * Each call creates a fresh adapter and a two-column grid manager for rvGoods before fetching,
     * so a pull-down simply rebuilds the recommended grid.
     */
    private void initCenterGoods() {
        adapter = new CenterItemGoodsAdapter();
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        rvGoods.setLayoutManager(manager);
        rvGoods.setAdapter(adapter);
        getRecommendGoods();
    }

    private void getRecommendGoods() {
        // Results are observed on the main thread, which is why onNext and onError can touch views
        // directly.
        CatkingClient.getsInstance().getCatkingApi().getRecommendGoods(3)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<CenterGoods>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can dispose of the subscription.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Response<CenterGoods> response) {
                        // The refresh indicator is stopped on success and in onError, so pulls on
                        // this type always complete.
                        mScrollView.onRefreshComplete();
                        if (response.getStatus() == 200) {
                            CenterGoods goods = response.getData();
                            centerList.add(goods);
                            // Since centerList is cleared before every request, index 0 is the
                            // entry just added, and reset shows only its goods.
                            adapter.reset(centerList.get(0).getGoodsList());
                        } else {
                            errorMsg(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error(e.getMessage());
                        mScrollView.onRefreshComplete();
                        showErrorMessage("请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 商品列表
     */
    private void getGoodsList() {
        try {
            // The TYPE_VCOIN path ignores curPage, ORDER and keyword, so pulling up just reloads
            // the same recommended goods.
            if (typeStr.equals(TYPE_VCOIN)) {
                centerList.clear();
                initCenterGoods();
            } else {
                JSONObject jsonObject = new JSONObject();
                // The stored session key goes out as "key" and is empty when no one is logged in.
                jsonObject.put("key", SharedPreferenceUtil.getStringData(this, "sesskey", ""));
                //用于关键值检索的id
                jsonObject.put("cat_id", cat_id);
                //排序方式
                jsonObject.put("order", ORDER);
                //查询关键值
                jsonObject.put("keyword", keyword);
                jsonObject.put("cur_page", curPage);
                // Price bounds are always sent empty; only ORDER affects price sorting.
                jsonObject.put("price_min", "");
                jsonObject.put("price_max", "");
                // Page size is fixed at 12: page 2, for example, covers items 13 to 24.
                jsonObject.put("per_page", 12);

                // The HUD is shown only for fresh first-page loads; hudDismiss is likewise called
                // only when curPage is 1.
                if (curPage == 1) {//正在加载
                    loadingHud();
                }
                // the session key is left out of the log
                TLog.e(TAG, "cat_id=" + cat_id + " order=" + ORDER + " keyword=" + keyword + " cur_page=" + curPage);
                ShopHttpClient.getOnUi(typeURL, jsonObject, new OkHttpCallBack() {

                    @Override
                    public void onFailure(Request request, ApiException e) {
                        TLog.e(TAG, "onFailure " + e.toString());
                        mScrollView.onRefreshComplete();
                        if (curPage == 1) {
                            hudDismiss();
                        } else {
                            curPage--; // the failed page is asked for again on the next pull-up
                        }
                        showErrorMessage("请检查网络");

                    }

                    @Override
                    public void onResponse(String response) {
                        mScrollView.onRefreshComplete();
                        // The old list is cleared and redrawn only once a first-page answer has
                        // arrived, so a failed refresh keeps the previous items visible.
                        if (curPage == 1) {
                            hudDismiss();
                            goodsDetailList.clear();
                            oneselfAdapter.notifyDataSetChanged();
                        }
                        TLog.e(TAG, "onResponse " + response);
                        Result<ArrayList<GoodsDetail>> result;
                        try {
                            result = JSON.parseObject(response, new TypeReference<Result<ArrayList<GoodsDetail>>>() {
                            }.getType());
                            if (result.code == 200) {

                                // Every loaded item gets Type set to numColumns, which is 2 here,
                                // before it joins the list.
                                for (int i = 0; i < result.data.size(); i++) {
                                    result.data.get(i).Type = numColumns;
                                }
                                goodsDetailList.addAll(result.data);
                                // The empty view is attached only after a successful answer, so it
                                // does not appear while page 1 is loading.
                                mExpandGridView.setEmptyView(emptyView);
                            } else {
                                errorMsg(result);
                                // A non-200 answer on a later page undoes the increment: a
                                // rejected page 4 leaves curPage at 3.
                                if (curPage > 1) {
                                    curPage--;
                                }
                            }
                        } catch (Exception e) { // an empty or non-JSON answer, or one without data
                            if (curPage > 1) {
                                curPage--;
                            }
                            showErrorMessage("请检查网络");
                            // Returning early skips the hasmore check and the adapter refresh, so
                            // the pull mode stays as it was.
                            return;
                        }
                        // BOTH keeps pull-up paging available; PULL_FROM_START leaves only
                        // pull-down once the server reports no further pages.
                        if (result.hasmore) {
                            mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        oneselfAdapter.notifyDataSetChanged();
                    }
                });
            }

        } catch (Exception e) {
            // Only a JSONException from building the body lands here; it is printed and no request
            // is sent.
            e.printStackTrace();
        }
    }

    /**
     * 控制文本的选中效果
     */
    private void isClientTextSelect(TextView iSelectView, @NonNull TextView[] tvFiltrate){
        // Everything is deselected first, then one label is selected. Tapping newest, for example,
        // leaves price and sales unselected and newest selected, and it works even if the chosen
        // view is not in the array.
        for (TextView tv:tvFiltrate){
            tv.setSelected(false);
        }
        iSelectView.setSelected(true);
    }
}
