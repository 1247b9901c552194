/*
 * Builds the shop home screen as a single RecyclerView list and keeps the daily sign-in icon in
 * step with the server. indexOne fetches the banner, seckill and group data and appends four
 * header items to mList. When that stream ends, getRecommendGoods requests goods pages one after
 * another, appending one item per page, and gives the whole list to the adapter after the last
 * page. The sign-in status is checked whenever the adapter hands over the icon, on pull-to-refresh
 * and on a "Refurbish" event. Tapping the icon posts a sign-in only while isCreate is true.
 * Subscriptions, the countdown timer and the EventBus registration are all released in onDestroy.
 */
package com.selbenia.shop.ui.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseDialog;
import com.selbenia.shop.base.BaseFragment;
import com.selbenia.shop.http.Bean.EventBusBody;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.Bean.UserSign;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.newall.base.utils.LogUtils;
import com.selbenia.shop.newall.base.utils.UserUtils;
import com.selbenia.shop.newall.feature.home.HomeAdapter;
import com.selbenia.shop.newall.feature.home.HomeModel;
import com.selbenia.shop.newall.feature.home.MultipleItem;
import com.selbenia.shop.newall.feature.mine.qr_code.MineQRCodeActivity;
import com.selbenia.shop.newall.network.CatkingClient;
import com.selbenia.shop.newall.network.entity.Response;
import com.selbenia.shop.newall.network.entity.response.BannerSeckill;
import com.selbenia.shop.newall.network.entity.response.CenterGoods;
import com.selbenia.shop.ui.activity.goods.GoodsListPinTuanActivity;
import com.selbenia.shop.ui.activity.goods.QiangActivity;
import com.selbenia.shop.ui.activity.goods.SearchActivity;
import com.selbenia.shop.ui.activity.login.UserLoginActivity;
import com.selbenia.shop.ui.activity.main.MainActivity;
import com.selbenia.shop.ui.bean.MineData;
import com.selbenia.shop.utils.SharedPreferenceUtil;
import com.selbenia.shop.utils.ToastUtils;
import com.selbenia.shop.utils.myUtils.RecycleviewUtils;
import com.selbenia.shop.view.CountDownView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {
    private HomeModel classifyModel;
    /**
     * Holds the items from the banner stream and from every goods page. Only pull-to-refresh
     * clears it, and the adapter receives it through setNewData only when the last goods page
     * arrives.
     */
    ArrayList<MultipleItem> mList = new ArrayList<>();
    public static final String TAG = "HomeFragment";
    private Intent intent;
    private CountDownTimer timer;
    private String userKey;
    private String userID;
    private MainActivity mainActivity;
    private HomeAdapter adapter;

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Starts at 0, goes up by one for each page that reports hasmore == 1, and is reset to 0 on
     * refresh.
     */
    private int cur_page = 0;
    /**
     * Taken from the seckill info of the latest banner response. It is treated as seconds, since
     * it is multiplied by 1000 before it reaches the CountDownTimer.
     */
    private long infoTime;
    /**
     * The adapter supplies this icon through getIvSignin. Until then it is null, and sign-in
     * responses skip the icon update.
     */
    private ImageView ivSignIn;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Pairs by index with nameList. initData loops over iconList.length, so nameList must have at
     * least as many entries; both have eight, and each entry's index becomes its MineData id.
     */
    private int[] iconList = new int[]{
            R.drawable.icon_seckill,
            R.drawable.icon_business,
            R.drawable.icon_group,
            R.drawable.icon_store,
            R.drawable.icon_integral,
            R.drawable.icon_league,
            R.drawable.icon_brand,
            R.drawable.icon_swap_store
    };
    private String[] nameList = new String[]{"秒杀", "店主特惠", "拼团", "臻有源", "积分商城", "加盟代理", "入驻商", "商家商品"};

    @Override
    public void initView(View view) {
        adapter = new HomeAdapter();
        EventBus.getDefault().register(this);
        RecycleviewUtils.getInstance(getActivity()).init(rv, adapter);
        // Passes on the activity captured in onAttach.
        adapter.setMainActivity(mainActivity);
        // The adapter calls these when it binds the sign-in icon and the countdown view. Storing
        // the icon and querying the status then makes it show the current state as soon as it
        // exists.
        adapter.getIvListener(new HomeAdapter.onListener() {
            @Override
            public void getIvSignin(ImageView ivSignIn) {
                HomeFragment.this.ivSignIn = ivSignIn;
                getCheckUserSign();
            }

            @Override
            public void getTimer(CountDownView countTime) {
                // Converts seconds to milliseconds; for example, 3600 becomes 3,600,000 ms. If the
                // banner has not loaded, infoTime is still 0.
                initTime(countTime, infoTime * 1000);
            }
        });
    }

    /**
     * isCreate becomes true only when the status check returns 100, which makes a tap call
     * createUserSign. Codes 101 and 102 or a successful sign-in set it back to false. isRefresh is
     * set on the first pull-to-refresh and stays true afterwards.
     */
    public boolean isCreate = false, isRefresh = false;
    @Subscribe
    public void onEventMainThread(EventBusBody bus) {
        // Only events whose fromActivity is "Refurbish" trigger a status check; any other event is
        // ignored.
        if (bus.fromActivity.equals("Refurbish")) {
            getCheckUserSign();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, or this cast throws ClassCastException.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void initData(Bundle bundle) {
        intent = new Intent();
        // The banner request uses this value. isLogin reads the key again before each protected
        // action.
        userKey = UserUtils.getUserKey(getActivity());
        ArrayList<MineData> mineData = new ArrayList<>();
        for (int i = 0; i < iconList.length; i++) {
            MineData data = new MineData(i, iconList[i], nameList[i]);
            mineData.add(data);
        }
        classifyModel = new HomeModel();
        classifyModel.setMineData(mineData);
        setListener();
        indexOne();
    }

    private void setListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is emptied and the adapter told, so old rows vanish before the reload
                // appends new ones.
                mList.clear();
                adapter.notifyDataSetChanged();
                cur_page = 0;
                isRefresh = true;
                // isRefresh is set first so that indexOne skips the loading HUD and the pull
                // spinner serves instead.
                indexOne();
                getCheckUserSign();
                // Closes the spinner after 1000 ms, whether or not the requests have finished.
                refreshLayout.finishRefresh(1000);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.et_search:
                        intent = new Intent(getActivity(), SearchActivity.class);
                        intent.putExtra("action", TAG);
                        intent.putExtra("search", "");
                        startActivity(intent);
                        break;
                    case R.id.iv_scan:
                        // Defaults to -1 when unset. It only chooses which message to show when
                        // the user has already signed in.
                        final int user_grade = SharedPreferenceUtil.getIntData(getActivity(), "user_grade", -1);
                        if (isLogin()) {
                            if (isCreate) {
                                createUserSign();
                            } else {
                                // Grade -1 gets the once-only message; any other grade is told to
                                // come back tomorrow.
                                if (user_grade == -1) {
                                    ToastUtils.show(getActivity(), "已签到，普通会员只可签到一次");
                                } else {
                                    ToastUtils.show(getActivity(), "今天已签到，明天再来哦");
                                }
                            }
                        }
                        break;
                    case R.id.iv_code:
                        if (isLogin()) {
                            MineQRCodeActivity.start(getActivity());
                        }
                        break;
                    case R.id.tv_more:
                        // Positions 2 and 3 are the third and fourth items indexOne appends, the
                        // seckill row and the group row. Other positions do nothing.
                        switch (position) {
                            case 2:
                                startNewActivity(QiangActivity.class);
                                break;
                            case 3:
                                startNewActivity(GoodsListPinTuanActivity.class);
                                break;
                            default:
                                break;
                        }
                        break;
                }
            }
        });
    }


    /**
     * Refreshes the userKey field as a side effect. With no key it opens the login screen and
     * returns false, so the caller stops.
     */
    private boolean isLogin() {
        userKey = UserUtils.getUserKey(getActivity());
        if (TextUtils.isEmpty(userKey)) {
            startNewActivity(UserLoginActivity.class);
            return false;
        }
        return true;
    }

    /**
     * 获取是否签到
     */
    private void getCheckUserSign() {
        // With no user id there is nothing to check, so the icon keeps its current image.
        userID = UserUtils.getUserId(getActivity());
        if (userID == null) {
            return;
        }
        try {
            JSONObject map = new JSONObject();
            map.put("user_id", userID);
            String url = "http://shop.example/shopapi/index.php/user_sign/checkUserSign";
            // Failures are ignored, and the icon and isCreate stay as they were.
            ShopHttpClient.postOnUi(url, map, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException exception) {

                }

                @Override
                public void onResponse(String response) {
                    Result result = JSON.parseObject(response, new TypeReference<Result>() {
                    }.getType());

                    if (ivSignIn != null) {
                        // 105 hides the icon. 100 shows the sign-able image and enables signing.
                        // 101 and 102 show the signed image and disable it. Any other code shows
                        // the sign-able image but leaves isCreate unchanged.
                        switch (result.code) {
                            case 105:
                                ivSignIn.setVisibility(View.GONE);
                                break;
                            case 100:
                                isCreate = true;
                                ivSignIn.setImageResource(R.drawable.icon_sys);
                                break;
                            case 101:
                                ivSignIn.setImageResource(R.drawable.icon_yqd);
                                isCreate = false;
                                break;
                            case 102:
                                isCreate = false;
                                ivSignIn.setImageResource(R.drawable.icon_yqd);
                                break;
                            default:
                                ivSignIn.setImageResource(R.drawable.icon_sys);
                                break;
                        }
                    }
                    // else the icon is not bound yet: binding the banner row (getIvSignin) asks again
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createUserSign() {
        userID = UserUtils.getUserId(getActivity());
        try {
            JSONObject map = new JSONObject();
            map.put("user_id", userID);
            map.put("type", 2);
            String url = "http://shop.example/shopapi/index.php/user_sign/createUserSign";
            // The HUD is dismissed in both callbacks, so it closes whether the request succeeds or
            // fails.
            loadingHud();
            ShopHttpClient.postOnUi(url, map, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException exception) {
                    hudDismiss();
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    // Parsing with Result<UserSign> makes data deserialize as UserSign. The cast
                    // below is still needed because the variable is a raw Result.
                    Result result = JSON.parseObject(response, new TypeReference<Result<UserSign>>() {
                    }.getType());
                    // On a non-100 code the server message is shown, and the icon and isCreate
                    // stay unchanged, so another tap tries again.
                    if (result.code != 100) {
                        ToastUtils.show(getActivity(), result.msg);
                    } else {
                        // After success, isCreate is cleared, so the next tap shows the
                        // already-signed toast instead of posting again.
                        showTranslateDialog(((UserSign) result.data).points);
                        if (ivSignIn != null) {
                            ivSignIn.setImageResource(R.drawable.icon_yqd);
                        }
                        isCreate = false;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showTranslateDialog(int points) {
        // Grade -1 changes the button text and shows the tv_pthy view. Other grades hide it with
        // INVISIBLE, which keeps its space in the layout.
        int userGrade = UserUtils.getUserGrade(getActivity());
        View view = getLayoutInflater().inflate(R.layout.dialog_translate, null);
        TextView tvPthy = view.findViewById(R.id.tv_pthy);
        TextView tvPoints = view.findViewById(R.id.tv_points);
        TextView tvText = view.findViewById(R.id.tv_text);
        tvPoints.setText("恭喜获得 " + points + " 积分");
        tvText.setText(userGrade == -1 ? "我知道了" : "明天再来");
        tvPthy.setVisibility(userGrade == -1 ? View.VISIBLE : View.INVISIBLE);
        // The dialog closes by back or outside touch, because it is cancelable, or by tapping the
        // text button.
        final BaseDialog mMyDialog = new BaseDialog(getActivity(), view);
        mMyDialog.setCancelable(true);
        mMyDialog.show();
        tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.cancel();
            }
        });
    }

    /**
     * 轮播
     */
    private void indexOne() {
        // The HUD appears only on the initial load; a refresh relies on the pull spinner.
        if (!isRefresh)
            loadingHud();
        // Results are observed on the Android main thread, so mList and the adapter are touched
        // only on the UI thread.
        CatkingClient.getsInstance().getCatkingApi()
                .getBannerAd(userKey, "")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<BannerSeckill>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each subscription is collected so that onDestroy can cancel requests
                        // still in flight.
                        disposables.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Goods are still loaded after a banner failure, so the list shows goods
                        // without the four header rows.
                        getRecommendGoods(cur_page);
                    }

                    @Override
                    public void onNext(Response<BannerSeckill> response) {
                        if (response.getStatus() == 200) {
                            BannerSeckill data = response.getData();
                            // Stored before the rows are added, because getTimer reads it when the
                            // seckill row binds.
                            infoTime = data.getSeckillMain().getInfo().getInfoTime();
                            // The order banner, menu, seckill, group fixes the positions 0 to 3
                            // that the tv_more handler relies on.
                            mList.add(new MultipleItem(MultipleItem.BANNER, new HomeModel(data.getBanners())));
                            mList.add(new MultipleItem(MultipleItem.MENU, classifyModel));
                            mList.add(new MultipleItem(MultipleItem.SECKILL, new HomeModel(data.getSeckillMain())));
                            mList.add(new MultipleItem(MultipleItem.GROUP, new HomeModel(data.getGroupMain())));
                        } else {
                            // No header rows are added. Goods loading still starts from
                            // onComplete.
                            errorMsg(response);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Starting goods only after the banner stream ends keeps the header items
                        // ahead of the goods in mList.
                        getRecommendGoods(cur_page);
                    }
                });
    }

    /**
     * Pages are fetched one after another; each response adds one GOODS item and, while hasmore is
     * 1, requests the next page. For example, pages 0 and 1 with hasmore 1 and page 2 with hasmore
     * 0 add three items, leave cur_page at 2 and call setNewData once. Nothing new appears on
     * screen until the last page arrives.
     */
    private void getRecommendGoods(int page) {
        CatkingClient.getsInstance().getCatkingApi().getRecommendGoods(page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<CenterGoods>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hudDismiss();
                        LogUtils.error(e.getMessage());
                    }

                    @Override
                    public void onNext(Response<CenterGoods> response) {
                        // Runs for every page, so the HUD may be dismissed several times.
                        hudDismiss();
                        if (response.getStatus() == 200) {
                            CenterGoods data = response.getData();
                            // A null body adds nothing and ends the paging without calling
                            // setNewData. A non-200 status below does the same after errorMsg.
                            if (data != null) {
                                mList.add(new MultipleItem(MultipleItem.GOODS, new HomeModel(data)));
                                if (1 == data.getHasmore()) {
                                    cur_page++;
                                    getRecommendGoods(cur_page);
                                } else {
                                    adapter.setNewData(mList);
                                }
                            }
                        } else {
                            errorMsg(response);
                        }
                    }

                    @Override
                    public void onComplete() {
                        hudDismiss();
                    }
                });
    }

    /**
     * Any earlier timer is cancelled first, so rebinding the row never leaves two timers writing
     * to views. Ticks come every 1000 ms, and a zero duration goes straight to onFinish.
     */
    private void initTime(final CountDownView cdTime, long infoTime) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(infoTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Passes the remaining milliseconds to the view on each tick.
                cdTime.setTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_home2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
        // Stops pending network callbacks from adding to mList or touching views after the
        // fragment is destroyed.
        disposables.clear();
        // The timer is null if the countdown row was never bound.
        if(timer != null){
            timer.cancel();
        }
    }
}
