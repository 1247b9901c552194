/*
 * Drives a shop home screen inside MainOldActivity. It loads banners, two ad slots and the
 * flash-sale and group-buy headers, then pages of recommended goods, then shop and brand lists
 * once paging reports no more pages. The requests chain through RxJava observers: each step's
 * onComplete starts the next one, and the step that ends the chain closes the pull-to-refresh
 * frame. Pull-down restarts the chain from the banners, and pull-up asks for further goods pages;
 * both share pages, isHasMore, isLoadMore, loadMoreNum and centerList. A separate daily check-in
 * flow asks the server whether the user may check in, keeps the answer in isCreate and the scan
 * icon, and posts the check-in when the icon is tapped.
 */
package com.selbenia.shop.ui.old;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseDialog;
import com.selbenia.shop.base.BaseFragment;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.Bean.UserSign;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.newall.base.utils.LogUtils;
import com.selbenia.shop.newall.base.utils.UserUtils;
import com.selbenia.shop.newall.base.widgets.CusBanner;
import com.selbenia.shop.newall.base.widgets.CusPtrClassicFrameLayout;
import com.selbenia.shop.newall.base.widgets.NoScrollListView;
import com.selbenia.shop.newall.base.widgets.RectangleImageView;
import com.selbenia.shop.newall.base.wrappers.HeaderAndFooterWrapper;
import com.selbenia.shop.newall.base.wrappers.ToastWrapper;
import com.selbenia.shop.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.shop.newall.feature.home.GroupAdapter;
import com.selbenia.shop.newall.feature.home.SeckillAdapter;
import com.selbenia.shop.newall.feature.mine.qr_code.MineQRCodeActivity;
import com.selbenia.shop.newall.network.CatkingClient;
import com.selbenia.shop.newall.network.entity.Response;
import com.selbenia.shop.newall.network.entity.response.Advert;
import com.selbenia.shop.newall.network.entity.response.BannerAd;
import com.selbenia.shop.newall.network.entity.response.BannerGo;
import com.selbenia.shop.newall.network.entity.response.BannerSeckill;
import com.selbenia.shop.newall.network.entity.response.BusinessBrand;
import com.selbenia.shop.newall.network.entity.response.CenterGoods;
import com.selbenia.shop.newall.network.entity.response.SeckillMain;
import com.selbenia.shop.newall.network.entity.response.group.GroupMain;
import com.selbenia.shop.ui.GlideImageLoader;
import com.selbenia.shop.ui.activity.MainOldActivity;
import com.selbenia.shop.ui.activity.WebViewActivity;
import com.selbenia.shop.ui.activity.WebViewContentActivity;
import com.selbenia.shop.ui.activity.goods.GoodsListPinTuanActivity;
import com.selbenia.shop.ui.activity.goods.HomeItemGoodsActivity;
import com.selbenia.shop.ui.activity.goods.QiangActivity;
import com.selbenia.shop.ui.activity.goods.SearchActivity;
import com.selbenia.shop.ui.activity.home.ArticleDetailActivity;
import com.selbenia.shop.ui.activity.login.UserLoginActivity;
import com.selbenia.shop.ui.activity.mine.JiFenShopNewActivity;
import com.selbenia.shop.ui.fragment.main.ShopFragment;
import com.selbenia.shop.utils.SharedPreferenceUtil;
import com.selbenia.shop.utils.ToastUtils;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Implements OnBannerListener so that taps on the banner carousel arrive in OnBannerClick once
 * initBanner has registered this fragment as the banner's listener.
 */
public class HomeOldFragment extends BaseFragment implements OnBannerListener {
    /**
     * Sent as the "action" extra when the search screen is opened from here.
     */
    public static final String TAG = HomeOldFragment.class.getSimpleName();
    @BindView(R.id.banner)
    CusBanner mBanner;
    @BindView(R.id.iv_advertisement_first)
    LongFigureImageView mIvAdFist;
    @BindView(R.id.layout_advertisement_padding)
    View mLayoutAdPadding;
    @BindView(R.id.iv_advertisement_second)
    RectangleImageView mIvAdSecond;
    @BindView(R.id.tv_qg_name)
    TextView tvQgName;
    @BindView(R.id.tv_qg_time)
    TextView tvQgTime;
    @BindView(R.id.ll_qg_more)
    LinearLayout llQgmore;
    @BindView(R.id.tv_pt_name)
    TextView tvPtName;
    @BindView(R.id.tv_pt_zk)
    TextView tvPtZk;
    @BindView(R.id.ll_pt_more)
    LinearLayout llPtmore;
    @BindView(R.id.lv_center)
    NoScrollListView mLvCenter;
    @BindView(R.id.rv_business)
    RecyclerView mRvBusiness;
    @BindView(R.id.rv_brand)
    RecyclerView mRvBrand;
    @BindView(R.id.ptrClassicFrameLayout)
    CusPtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.ll_pt)
    LinearLayout llPt;
    @BindView(R.id.ll_qg)
    LinearLayout llQg;
    @BindView(R.id.rv_seckill)
    RecyclerView rvSeckill;
    @BindView(R.id.rv_group)
    RecyclerView rvGroup;
    private
    Context mContext;
    private
    String userKey;
    private
    int userGrade;
    /**
     * 秒杀
     */
    private
    SeckillAdapter seckillAdapter;
    /**
     * 拼团
     */
    private
    GroupAdapter groupAdapter;
    /**
     * Holds the banners in the same order as the images given to the carousel, so a tapped
     * position from OnBannerClick indexes the matching entry; it is cleared and refilled on each
     * successful banner response.
     */
    private
    ArrayList<BannerAd> bannerAdList = new ArrayList<>();
    private
    String userID;
    private
    CenterGoodsAdapter centerAdapter;
    /**
     * Collects one CenterGoods per loaded page, and the whole list is handed to the adapter after
     * each page; it is emptied when a pull-down refresh starts.
     */
    private
    List<CenterGoods> centerList = new ArrayList<>();
    private
    BusinessAdapter businessAdapter;
    private
    BrandAdapter brandAdapter;
    private
    MainOldActivity mainActivity;
    /**
     * Flash-sale countdown created in initSeckillGroup; it is cancelled before a refresh builds a
     * new one and when the view is destroyed, so the old timer does not keep writing to tvQgTime.
     */
    private
    CountDownTimer countDownTimer;
    /**
     * Zero-based index of the last recommended-goods page requested: a refresh sets it to 0 and
     * each pull-up or chained load adds one.
     */
    private
    int pages = 0;
    /**
     * True only after the check-in query returned code 100; set false by code 102 or by a
     * successful check-in, and read by the scan-icon tap to choose between posting a check-in and
     * showing a toast.
     */
    public boolean isCreate;
    /**
     * Copied from the last page's hasmore flag (1 means true); while it is false, pull-up closes
     * the frame at once and the goods chain ends by loading shops and brands.
     */
    private boolean isHasMore = true;
    /**
     * Tells the goods callback whether the current paging began with a pull-up (true) or with a
     * refresh or first load (false).
     */
    private boolean isLoadMore = false;
    /**
     * Counts pages fetched in one pull-up burst. A pull-up requests page 1 with the count at 1; on
     * completion 1 < 2, so the count becomes 2 and page 2 is requested. The next completion fails
     * the check and resets the count to 1, so each pull-up loads at most two pages.
     */
    private
    int loadMoreNum = 1;
    /**
     * Category id taken from the banner response; the special-offer entry does nothing until it is
     * set.
     */
    private String catId;

    public static HomeOldFragment newInstance() {
        return new HomeOldFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_home;
    }

    @Override
    public void initView(View view) {
        // The user key is read before the first banner request, because getBannerAndSeckill sends
        // it.
        userKey = UserUtils.getUserKey(mContext);
        mBanner.setFocusable(true);
        mBanner.setFocusableInTouchMode(true);
        mBanner.requestFocus();
        // Both horizontal lists use the same item layout and are given their RecyclerView; the
        // adapters must exist before initSeckillGroup attaches item listeners to them.
        seckillAdapter = new SeckillAdapter(R.layout.item_main_group_seckill,rvSeckill);
        groupAdapter = new GroupAdapter(R.layout.item_main_group_seckill, rvGroup);
        LinearLayoutManager seckillLayoutManager = new LinearLayoutManager(getContext());
        seckillLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager groupLayoutManager = new LinearLayoutManager(getContext());
        groupLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSeckill.setLayoutManager(seckillLayoutManager);
        rvGroup.setLayoutManager(groupLayoutManager);
        rvSeckill.setAdapter(seckillAdapter);
        rvGroup.setAdapter(groupAdapter);
        initPtr();
    }

    /**
     * One handler serves both directions: pull-down restarts the full load chain and pull-up
     * requests the next goods page.
     */
    private void initPtr() {
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

                // Set before the request so that the goods callback's onComplete may chain a
                // second page for this pull-up.
                isLoadMore = true;
                if (isHasMore) {
                    pages++;
                    getRecommendGoods(pages);
                } else {
                    // No request is made when there are no more pages, so the frame must be closed
                    // here to end the pull-up.
                    ptrFrameLayout.refreshComplete();
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // A refresh re-reads the user key, because login state may have changed, and
                // cancels the running countdown, because initSeckillGroup will start a new one.
                isLoadMore = false;
                userKey = UserUtils.getUserKey(mContext);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                pages = 0;
                getBannerAndSeckill();
                getCheckUserSign();
                // The goods list is emptied here, and the callbacks of the request just started
                // are delivered to the main thread after this handler returns, so the chain
                // rebuilds it from page 0. Shops and brands stay hidden until getBusinessAndBrand
                // shows them again.
                centerList.clear();
                mRvBusiness.setVisibility(View.GONE);
                mRvBrand.setVisibility(View.GONE);
            }
        });
        ptrFrameLayout.setResistance(1.5F);
        ptrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2F);
        ptrFrameLayout.setDurationToClose(200);
        // With pull-to-refresh off, the refresh starts when the user releases past the threshold
        // rather than as soon as it is reached, and the header stays visible while the refresh
        // runs.
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
    }




    @Override
    public void initData(Bundle saveInstanceState) {
        // The first load runs the same two requests a pull-down refresh starts, but without
        // resetting paging state.
        getBannerAndSeckill();
        getCheckUserSign();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host must be MainOldActivity; the brand entry in onClick switches that activity's
        // fragment, and any other host makes this cast throw ClassCastException.
        mainActivity = ((MainOldActivity) context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //刷新签到状态
        getCheckUserSign();
    }

    /**
     * Handles the header entries. The QR-code and scan entries require login, and the
     * special-offer entry needs catId from the banner response; the remaining entries open their
     * screen or show a toast with no checks.
     */
    @OnClick({R.id.et_search, R.id.tv_agency, R.id.tv_group, R.id.tv_pink_age, R.id.tv_seckill, R.id.tv_league, R.id.tv_swap_store, R.id.tv_top, R.id.tv_brand, R.id.tv_store, R.id.tv_integral, R.id.iv_scan, R.id.iv_code})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.et_search://搜索
                intent = new Intent(mContext, SearchActivity.class);
                // The search screen receives this fragment's TAG as "action" and an empty search
                // term.
                intent.putExtra("action", TAG);
                intent.putExtra("search", "");
                mContext.startActivity(intent);
                break;
            case R.id.tv_league://加盟店
                intent = new Intent(mContext, HomeItemGoodsActivity.class);
                intent.putExtra(HomeItemGoodsActivity.TAG, "agency_goods");
                mContext.startActivity(intent);
                break;
            case R.id.tv_agency://代理
                ToastWrapper.showCenter("敬请期待");
                break;
            case R.id.tv_group://拼团
                startNewActivity(GoodsListPinTuanActivity.class);
                break;
            case R.id.tv_seckill://抢购
                startNewActivity(QiangActivity.class);
                break;
            case R.id.tv_brand://品牌
                // The host's shop fragment is created only on first use and reused afterwards; the
                // host's click_id is then set to the business tab id.
                if (mainActivity.mShopFragment == null) {
                    mainActivity.mShopFragment = new ShopFragment();
                }
                mainActivity.switchFragment(mainActivity.mShopFragment);
                mainActivity.click_id = R.id.tab_business;
                break;
            case R.id.iv_code://二维码
                if (!isLogin()) {
                    return;
                }
                MineQRCodeActivity.start(mContext);
                break;
            case R.id.tv_top://排行
                ToastWrapper.showCenter("敬请期待");
                break;
            case R.id.tv_pink_age://特惠
                // catId comes from the banner response, so this entry does nothing until that
                // response has been handled.
                if (TextUtils.isEmpty(catId)){
                    return;
                }
                intent = new Intent(mContext, HomeItemGoodsActivity.class);
                intent.putExtra(HomeItemGoodsActivity.TAG, "freebuy");
                intent.putExtra("title_name","店主特惠");
                intent.putExtra("cat_id", catId);
                mContext.startActivity(intent);
                break;
            case R.id.tv_store://店
                intent = new Intent(mContext, HomeItemGoodsActivity.class);
                intent.putExtra(HomeItemGoodsActivity.TAG, "shop_goods");
                mContext.startActivity(intent);
                break;
            case R.id.tv_swap_store://V店
                intent = new Intent(mContext, HomeItemGoodsActivity.class);
                intent.putExtra(HomeItemGoodsActivity.TAG, "v_goods");
                mContext.startActivity(intent);
                break;
            case R.id.tv_integral://积分
                startActivity(new Intent(mContext, JiFenShopNewActivity.class));
                break;
            case R.id.iv_scan://打卡
                // The stored grade defaults to -1, and -1 selects the toast text for ordinary
                // members below; the value is read before the login check.
                int user_grade = SharedPreferenceUtil.getIntData(getActivity(), "user_grade", -1);
                if (!isLogin()) {
                    return;
                }
                // isCreate reflects the latest check-in query or a check-in just made, so a second
                // tap after a successful check-in shows a toast instead of posting again.
                if (isCreate) {
                    createUserSign();
                } else {
                    if (user_grade == -1) {
                        ToastUtils.show(getActivity(), "已签到，普通会员只可签到一次");
                    } else {
                        ToastUtils.show(getActivity(), "今天已签到，明天再来哦");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断用户是否重复签到
     */
    private void getCheckUserSign() {
        // Asks the server whether the current user id may check in today. The loading overlay is
        // shown before the post, and both callbacks dismiss it. The catch covers JSONException
        // from building the body.
        userID = UserUtils.getUserId(mContext);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", userID);
            loadingHud();
            ShopHttpClient.postOnUi("http://shop.example/shopapi/index.php/user_sign/checkUserSign", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();

                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    // Only the response code is read, so the raw Result type is enough here.
                    Result result = JSON.parseObject(response, new TypeReference<Result>() {
                    }.getType());
                    // Code 100 enables check-in, and 102 marks it done with the checked-in icon.
                    // Code 105 hides the icon. Code 101 changes nothing, and any other code shows
                    // the check-in icon but leaves isCreate as it was.
                    switch (result.code) {
                        case 100://可以签到
                            ivScan.setImageResource(R.drawable.icon_sys);
                            isCreate = true;
                            break;
                        case 101:
                            break;
                        case 102://不可以签到
                            ivScan.setImageResource(R.drawable.icon_yqd);
                            isCreate = false;
                            break;
                        case 105:
                            ivScan.setVisibility(View.GONE);
                            break;
                        default:
                            ivScan.setImageResource(R.drawable.icon_sys);
                            break;
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 签到
     */
    private void createUserSign() {
        // Posts the check-in for the current user id with type 2.
        userID = UserUtils.getUserId(mContext);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", userID);
            jsonObject.put("type", 2);
            loadingHud();
            ShopHttpClient.postOnUi("http://shop.example/shopapi/index.php/user_sign/createUserSign", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();

                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    Result<UserSign> result = JSON.parseObject(response, new TypeReference<Result<UserSign>>() {
                    }.getType());
                    // On success, the points from the response are shown in the dialog and the
                    // icon and flag switch to the checked-in state; any other code shows the
                    // server's message as a toast.
                    if (result.code == 100) {
                        showTranslateDialog(result.data.points);
                        ivScan.setImageResource(R.drawable.icon_yqd);
                        isCreate = false;
                    } else {
                        ToastUtils.show(HomeOldFragment.this.getActivity(), result.msg);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // The banner id is sent to bannerInfo, which asks the server for the banner's target and
        // opens it through bannerGo.
        bannerInfo(bannerAdList.get(position).getId());
    }

    /**
     * 填充banner
     *
     * @param banners
     */
    private void initBanner(ArrayList<BannerAd> banners) {
        // Image URLs are collected in banner order so that carousel positions match bannerAdList.
        List<String> list = new ArrayList<>();
        for (BannerAd ad : banners) {
            list.add(ad.getImgUrl());
        }
        mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        mBanner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        mBanner.setImages(list);
        //设置banner动画效果
        mBanner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(4000);
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(BannerConfig.CENTER);
        mBanner.setOnBannerListener(this);
        mBanner.setParentView(ptrFrameLayout);
        mBanner.start();
    }

    private void initAd(final Advert adFirst, final Advert adSecond) {
        // Each ad slot is shown only when its ad id is non-empty, and tapping it opens the target
        // through advertGo. The second slot also shows or hides the padding view, so no gap is
        // left when that ad is missing.
        if (!TextUtils.isEmpty(adFirst.getAdId())) {
            mIvAdFist.setVisibility(View.VISIBLE);
            ImageLoaderProxy.getInstance().loadImage(adFirst.getAdUrl(), mIvAdFist);
            mIvAdFist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    advertGo(adFirst);
                }
            });
        } else {
            mIvAdFist.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(adSecond.getAdId())) {
            mIvAdSecond.setVisibility(View.VISIBLE);
            mLayoutAdPadding.setVisibility(View.VISIBLE);
            ImageLoaderProxy.getInstance().loadImage(adSecond.getAdUrl(), mIvAdSecond);
            mIvAdSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    advertGo(adSecond);
                }
            });
        } else {
            mIvAdSecond.setVisibility(View.GONE);
            mLayoutAdPadding.setVisibility(View.GONE);
        }
    }

    private void initSeckillGroup(SeckillMain seckillMain, GroupMain groupMain) {
        tvQgName.setText("限时抢购");
        llQgmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity(QiangActivity.class);
            }
        });
        // The sale time arrives in seconds and is turned into milliseconds for the timer, which
        // ticks once a second.
        final long time =seckillMain.getInfo().getInfoTime()*1000L;
        countDownTimer= new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long minute;
                long second;
                long  hour;
                long  day;
                // 转换成秒
                millisUntilFinished /= 1000;
                day = (int) (millisUntilFinished / (60 * 60 * 24));
                hour = (int) (millisUntilFinished % (60 * 60 * 24) / (60 * 60));
                minute = (int) (millisUntilFinished % (60 * 60) / 60);
                second = (int) (millisUntilFinished % 60);
                try {
                    tvQgTime.setText((day < 10 ? "0" + day : day)
                            + ":" + (hour < 10 ? "0" + hour : hour)
                            + ":" + (minute < 10 ? ("0" + minute) : minute)
                            + ":" + (second < 10 ? ("0" + second) : second));
                } catch (Exception e) {

                }
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the field shows all zeros in the same four-part format.
                tvQgTime.setText("00:00:00:00");
            }
        };
        countDownTimer.start();

        tvPtName.setText("超值拼团");
        tvPtZk.setText("超值3折起");
        llPtmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity(GoodsListPinTuanActivity.class);
            }
        });
        seckillAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        groupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        // Each section is hidden when its list from the response is empty.
        llQg.setVisibility(seckillMain.getSeckillList().size() == 0 ? View.GONE : View.VISIBLE);
        llPt.setVisibility(groupMain.getGroups().size() == 0 ? View.GONE : View.VISIBLE);
    }

    private void initCenterGoods() {
        // A new adapter is built each time the banner stream completes, so after a refresh the
        // list starts with an empty adapter. An ad inside a page opens that page's advert through
        // advertGo.
        centerAdapter = new CenterGoodsAdapter();
        centerAdapter.setOnAdItemClick(new CenterGoodsAdapter.OnAdItemClick() {
            @Override
            public void onClick(int pos) {
                advertGo(centerAdapter.getItem(pos).getAdvert());
            }
        });
        mLvCenter.setAdapter(centerAdapter);
    }

    /**
     * 初始化优选好店
     */
    private void initBusiness() {
        //优选好店
        View businessTitleView = LayoutInflater.from(getActivity()).inflate(R.layout.header_home_title, null);
        // The title is a header view added through HeaderAndFooterWrapper above a two-column grid.
        // The grid's layout manager refuses vertical scrolling, so the list does not scroll on its
        // own inside the page.
        TextView businessTitle = businessTitleView.findViewById(R.id.tv_home_title);
        businessTitle.setText("优选好店");
        businessAdapter = new BusinessAdapter();
        HeaderAndFooterWrapper businessWrapper = new HeaderAndFooterWrapper(businessAdapter);
        businessWrapper.addHeaderView(businessTitleView);
        GridLayoutManager businessLayoutManager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRvBusiness.setLayoutManager(businessLayoutManager);
        mRvBusiness.setAdapter(businessWrapper);
    }

    private void initBrand() {
        //品牌
        View brandTitleView = LayoutInflater.from(getActivity()).inflate(R.layout.header_home_title, null);
        // The same title-header setup as initBusiness, with a four-column grid that does not
        // scroll vertically.
        TextView brandTitle = brandTitleView.findViewById(R.id.tv_home_title);
        brandTitle.setText("品牌专区");
        brandAdapter = new BrandAdapter();
        HeaderAndFooterWrapper brandWrapper = new HeaderAndFooterWrapper(brandAdapter);
        brandWrapper.addHeaderView(brandTitleView);
        GridLayoutManager brandLayoutManager = new GridLayoutManager(getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRvBrand.setLayoutManager(brandLayoutManager);
        mRvBrand.setAdapter(brandWrapper);
    }
    /**
     * banner点击事件
     * @param go
     */
    private void bannerGo(BannerGo go) {
        Intent intent;
        // The type string picks the target screen, and getValeId carries a goods id, HTML content,
        // a URL or an article id to match. "none" and unknown types do nothing.
        switch (go.getType()) {
            case "goods": //具体商品
                GoodsDetailsActivity.start(mContext, go.getValeId());
                break;
            case "content": //富文本
                intent = new Intent(mContext, WebViewContentActivity.class);
                intent.putExtra("web_content", go.getValeId());
                mContext.startActivity(intent);
                break;
            case "url": //网页
                intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("web_url", go.getValeId());
                mContext.startActivity(intent);
                break;
            case "article": //资讯
                intent = new Intent(mContext, ArticleDetailActivity.class);
                intent.putExtra("article_id", go.getValeId());
                mContext.startActivity(intent);
                break;
            case "none":  //无指向
            default:
                break;
        }
    }

    /**
     * 广告点击事件
     *
     * @param advert 广告实体
     */
    private void advertGo(Advert advert) {
        Intent intent;
        // Uses the same type-to-screen mapping as bannerGo, reading the target from getAdType and
        // getAdVale.
        switch (advert.getAdType()) {
            case "goods": //具体商品
                GoodsDetailsActivity.start(mContext, advert.getAdVale());
                break;
            case "content": //富文本
                intent = new Intent(mContext, WebViewContentActivity.class);
                intent.putExtra("web_content", advert.getAdVale());
                mContext.startActivity(intent);
                break;
            case "url": //网页
                intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("web_url", advert.getAdVale());
                mContext.startActivity(intent);
                break;
            case "article": //资讯
                intent = new Intent(mContext, ArticleDetailActivity.class);
                intent.putExtra("article_id", advert.getAdVale());
                mContext.startActivity(intent);
                break;
            case "none":  //无指向
            default:
                break;
        }
    }

    /**
     * 首页banner广告信息并且获取秒杀拼团信息
     */
    private void getBannerAndSeckill() {
        // The first step of the load chain. On status 200 it stores catId, refills bannerAdList
        // and fills the carousel, ad slots and sale sections; other statuses go to errorMsg.
        // onComplete runs after either case and starts the goods list at page 0, while onError
        // only closes the frame, so the chain stops there.
        CatkingClient.getsInstance().getCatkingApi().getBannerAd(userKey, "").subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Response<BannerSeckill>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<BannerSeckill> response) {
                if (response.getStatus() == 200) {
                    BannerSeckill data = response.getData();
                    catId = data.getCategoryId();
                    bannerAdList.clear();
                    bannerAdList.addAll(data.getBanners());
                    initBanner(data.getBanners());
                    initAd(data.getMenuAd(), data.getBottomAd());
                    initSeckillGroup(data.getSeckillMain(), data.getGroupMain());
                } else {
                    errorMsg(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.error("", e);
                ptrFrameLayout.refreshComplete();
            }

            @Override
            public void onComplete() {
                initCenterGoods();
                getRecommendGoods(0);
            }
        });
    }

    /**
     * 获取中部商品信息
     *
     * @param page 页码
     */
    private void getRecommendGoods(int page) {
        // Each page is appended to centerList and the adapter gets the whole list again. isHasMore
        // becomes true only when the page's hasmore flag equals 1. A null page leaves both the
        // list and the flag unchanged.
        CatkingClient.getsInstance().getCatkingApi().getRecommendGoods(page).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Response<CenterGoods>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<CenterGoods> response) {
                if (response.getStatus() == 200) {
                    CenterGoods centerGoods = response.getData();
                    if (centerGoods != null) {
                        centerList.add(centerGoods);
                        centerAdapter.reset(centerList);
                        isHasMore = centerGoods.getHasmore() == 1;
                    }
                } else {
                    errorMsg(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.error(e.getMessage());
                // The page count is only lowered while above zero, so a failed page 0 leaves it at
                // 0.
                if (pages > 0) {
                    pages--; // the failed page is asked for again on the next pull-up
                }
                ptrFrameLayout.refreshComplete();
            }

            @Override
            public void onComplete() {
                // On a refresh or first load isLoadMore is false, so only page 0 is fetched and
                // loadMoreNum is reset to 1. On a pull-up, one further page is chained as
                // loadMoreNum allows. Once a page reports no more, shops and brands are loaded
                // instead.
                ptrFrameLayout.refreshComplete();
                //获取更多商品信息
                if (isHasMore) {
                    if (isLoadMore && loadMoreNum < 2) {
                        loadMoreNum++;
                        pages++;
                        getRecommendGoods(pages);
                    } else {
                        loadMoreNum = 1;
                    }
                } else { //业务和品牌
                    // The shop and brand adapters are created by the two calls after this one. The
                    // response can only be delivered to the main thread after the current callback
                    // returns, so the adapters exist when it arrives.
                    getBusinessAndBrand();
                    initBusiness();
                    initBrand();
                }
            }
        });
    }

    /**
     * 获取优选好店和品牌列表
     */
    private void getBusinessAndBrand() {
        CatkingClient.getsInstance().getCatkingApi().getBusinessBrand().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Response<BusinessBrand>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<BusinessBrand> response) {
                if (response.getStatus() == 200) {
                    BusinessBrand businessBrand = response.getData();
                    // Each list is shown only when non-empty and is then passed to its adapter; an
                    // empty list keeps its section hidden.
                    if (businessBrand.getBusiness().size() != 0) {
                        mRvBusiness.setVisibility(View.VISIBLE);
                        businessAdapter.reset(businessBrand.getBusiness());
                    } else {
                        mRvBusiness.setVisibility(View.GONE);
                    }
                    if (businessBrand.getBrands().size() != 0) {
                        mRvBrand.setVisibility(View.VISIBLE);
                        brandAdapter.reset(businessBrand.getBrands());
                    } else {
                        mRvBrand.setVisibility(View.GONE);
                    }
                    ptrFrameLayout.refreshComplete();
                } else {
                    errorMsg(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.error(e.getMessage());
                ptrFrameLayout.refreshComplete();
            }

            @Override
            public void onComplete() {
                ptrFrameLayout.refreshComplete();
            }
        });
    }

    /**
     * 请求广告跳转信息
     *
     * @param id
     */
    private void bannerInfo(String id) {
        // Asks the server where a tapped banner leads and opens it through bannerGo. A status
        // other than 200 is ignored, and a failure shows a generic error toast.
        CatkingClient.getsInstance().getCatkingApi().bannerInfo(id).subscribeOn(Schedulers.io()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<BannerGo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<BannerGo> response) {
                if (response.getStatus() == 200) {
                    bannerGo(response.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.error(e.getMessage());
                ToastWrapper.showCenter(R.string.error_unknown_exception);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 登录判断
     *
     * @return
     */
    private boolean isLogin() {
        // The key is re-read on each call. When it is empty, the login screen opens and false is
        // returned, so callers stop before acting.
        userKey = UserUtils.getUserKey(mContext);
        if (TextUtils.isEmpty(userKey)) {
            startNewActivity(UserLoginActivity.class);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 签到dialog
     */
    public void showTranslateDialog(int points) {
        // A grade of -1 shows the ordinary-member line with a "got it" button label; any other
        // grade hides that line and labels the button "come again tomorrow". The dialog can be
        // cancelled, and the button closes it.
        int grade = UserUtils.getUserGrade(mContext);
        View view = getLayoutInflater().inflate(R.layout.dialog_translate, null);
        TextView tv_pthy = view.findViewById(R.id.tv_pthy);
        TextView tv_points = view.findViewById(R.id.tv_points);
        TextView tv_text = view.findViewById(R.id.tv_text);
        tv_points.setText("恭喜获得 " + points + " 积分");
        tv_text.setText(grade == -1 ? "我知道了" : "明天再来");
        tv_pthy.setVisibility(grade == -1 ? View.VISIBLE : View.INVISIBLE);
        final BaseDialog mMyDialog = new BaseDialog(getActivity(), view);
        mMyDialog.setCancelable(true);
        mMyDialog.show();
        //点击按钮关闭对话框
        tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.cancel();
            }
        });
    }
}
