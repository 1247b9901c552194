/*
 * Shows one group-buy team in detail: its goods, the team leader, the members' avatars and a
 * countdown to the team's end time. The team id arrives as an intent extra and is sent with the
 * stored session key to the team info endpoint, and the response fills every view. A Timer ticks
 * each second and posts to the UI thread to count the shared restTime down, then asks for fresh
 * data once the countdown runs out. Leaving by the back key or the back button posts an
 * EventBusRefresh so that listeners can reload.
 */
package com.selbenia.shop.ui.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.shop.R;
import com.selbenia.shop.application.AppManager;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.http.Bean.EventBusRefresh;
import com.selbenia.shop.http.Bean.ImgHead;
import com.selbenia.shop.http.Bean.PintuanDetail;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.Bean.TeamBean;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.exception.CipherException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.ui.activity.login.UserLoginActivity;
import com.selbenia.shop.ui.activity.mine.YaoQingFriendActivity;
import com.selbenia.shop.ui.adapter.PintuanDetailAdapter;
import com.selbenia.shop.utils.BitmapUtil;
import com.selbenia.shop.utils.SharedPreferenceUtil;
import com.selbenia.shop.utils.TLog;
import com.selbenia.shop.utils.TimeUtils;
import com.selbenia.shop.utils.Utils;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.shop.view.CircleImageView;
import com.selbenia.shop.view.DialogPinHeadFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PintuanDetailActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = PintuanDetailActivity.class.getSimpleName();
    /**
     * Intent extra key, also used as the request field name and as the extra passed on to the
     * invite screen.
     */
    public static final String TEAM_ID="team_id";
    private TextView tvShopName, tvGoodTitle, tvGoodGuige, tvGoodPrice, tvPinzhuName, tvEndTime, tvNumPeople, tvYaoqing, tvBianhao;
    private LinearLayout llOne;
    private CircleImageView cvPinzhu;
    private ImageView imgGood;
    /**
     * True until the first response or failure comes back; it controls the loading HUD and keeps
     * the countdown from refetching before any data has arrived.
     */
    private boolean isFirst = true;
    /**
     * Starts true, so the first onResume requests data and then clears the flag; later resumes
     * don't fetch again.
     */
    private boolean isRefresh = true;
    private String teamId;
    private Timer timer;
    /**
     * Seconds left before the team ends, computed from the server's clock and counted down by the
     * timer task.
     */
    private long restTime = 0;
    /**
     * Makes sure the countdown triggers at most one refetch once it has passed zero.
     */
    private Boolean once = true;

    @Override
    protected int setContentView() {
        return R.layout.activity_pintuan_detail;
    }

    @Override
    protected void initView() {
        setTitleText("拼团详情");
        teamId = getIntent().getStringExtra(TEAM_ID);

        tvShopName = findViewById(R.id.tv_shop_name);
        imgGood = findViewById(R.id.img_order_goods);
        tvGoodTitle = findViewById(R.id.tv_goods_title);
        tvGoodGuige = findViewById(R.id.tv_goods_guige);
        tvGoodPrice = findViewById(R.id.tv_goods_price);
        cvPinzhu = findViewById(R.id.img_pinzhu);
        tvPinzhuName = findViewById(R.id.tv_pinzhu_name);
        tvEndTime = findViewById(R.id.tv_end_time);
        tvNumPeople = findViewById(R.id.tv_num_people);
        tvYaoqing = findViewById(R.id.tv_yaoqing);
        tvBianhao = findViewById(R.id.tv_bianhao);

        cvPinzhu.setOnClickListener(this);
        tvPinzhuName.setOnClickListener(this);
        llOne = findViewById(R.id.ll_one);
        RecyclerView gridView = findViewById(R.id.grid_view);
        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        gridView.setLayoutManager(ms);

        // The adapter keeps a reference to imgHeadList, which is why the response handler refills
        // that same list in place instead of replacing it.
        adapter = new PintuanDetailAdapter(context, imgHeadList);
        gridView.setAdapter(adapter);
        timer = new Timer();
        // The first tick comes after one second, then one follows every second; each tick reads
        // restTime, which stays 0 until a response sets it.
        timer.schedule(task, 1000, 1000);
    }

    @Override
    protected void initData() {
        // Tapping any avatar opens the dialog with the whole member list, not just the tapped
        // member.
        adapter.setOnItemClickListener(new PintuanDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (imgHeadList != null && imgHeadList.size() > 0) {
                    DialogPinHeadFragment dialog = new DialogPinHeadFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(DialogPinHeadFragment.PIN_HEAD_LIST, imgHeadList);
                    dialog.setArguments(bundle);
                    dialog.show(getSupportFragmentManager(), "");
                }
            }
        });
        getData();
    }

    @Override
    protected void onResume() {
        // The first resume fetches again even though initData has already called getData.
        if (isRefresh) {
            getData();
            isRefresh = false;
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer thread, so no more UI updates are posted after the activity
        // is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 监听手机返回键
     */
    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // Consumes the back key so the refresh event is always posted before the activity closes
        // through AppManager.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBusRefresh eventBus = new EventBusRefresh();
            eventBus.setIsRresh(true);
            EventBus.getDefault().post(eventBus);
            AppManager.getAppManager().finishActivity(PintuanDetailActivity.class.getSimpleName());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_pinzhu:
            case R.id.tv_pinzhu_name:
                showDialog();
                break;
        }
    }

    /**
     * With no stored session key the login screen opens and no request is sent.
     */
    private void getData() {
        String sessKey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(sessKey)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        getPintuanDetail(sessKey);
    }

    /**
     * The loading HUD is shown only for the first request; later calls from onResume or the
     * countdown reload quietly.
     */
    private synchronized void getPintuanDetail(String sessKey) {
        try {
            JSONObject body = new JSONObject();
            body.put("key", sessKey);
            body.put(TEAM_ID, teamId);
            if (isFirst) {
                loadingHud();
            }
            ShopHttpClient.getOnUi("https://shop.example/shopapi/index.php/User_pintuan/info", body, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    if (isFirst) {
                        hudDismiss();
                        isFirst = false;
                    }
                    showErrorMessage("请检查网络");
                    // A failure also clears isRefresh, so the next resume won't retry on its own.
                    isRefresh = false;
                }

                @Override
                public void onResponse(String s) {
                    TLog.e(TAG, "onResponse " + s);
                    if (isFirst) {
                        hudDismiss();
                        isFirst = false;
                    }
                    Result<PintuanDetail> result = JSON.parseObject(s, new TypeReference<Result<PintuanDetail>>() {
                    }.getType());
                    // Any code other than 200 shows the server's message and leaves the views as
                    // they were.
                    if (result.code == 200) {

                        tvShopName.setText(result.data.group.supplier_name);
                        SpannableStringBuilder ssb = new SpannableStringBuilder();
                        // Goods with supplier_id "0" get an image span placed in front of the
                        // title.
                        if (result.data.group.supplier_id.equals("0")) {

                            ssb.append(BitmapUtil.setImageSpan(context));
                        }
                        ssb.append("" + result.data.group.group_name);
                        tvGoodTitle.setText(ssb);
                        tvGoodGuige.setText(result.data.group.group_num + "人拼团 · 单买价" + result.data.group.shop_price + "元");
                        // group_price arrives as a string and is parsed to a double before
                        // formatting; text that isn't a number throws here.
                        tvGoodPrice.setText(Utils.getMoenyString(Double.parseDouble(result.data.group.group_price)));
                        ImageLoaderProxy.getInstance().loadImage(result.data.group.goods_thumb_url, imgGood);

                        // Without team data only the goods section is filled, and the countdown
                        // and member list are left unchanged.
                        if (result.data.team != null) {
                            final TeamBean teamBean = result.data.team;
                            ImageLoaderProxy.getInstance().loadImage(teamBean.headimg_url, cvPinzhu, R.drawable.head);
                            tvPinzhuName.setText(teamBean.user_name);
                            // With no order number the field is blanked rather than showing the
                            // label alone.
                            tvBianhao.setText(teamBean.team_sn == null ? "" : "订单编号 : " + teamBean.team_sn);
                            // Both values come from the server, so the device clock plays no part;
                            // for example end_time 1000 and server_time 940 give 60 seconds, which
                            // the timer shows and then decrements.
                            restTime = teamBean.end_time - teamBean.server_time;
                            // An already negative value gets this label right away, and on the
                            // next tick the countdown branch refetches once.
                            if (restTime < 0) {
                                tvEndTime.setText("已结束");
                            }
                            tvYaoqing.setVisibility(View.VISIBLE);
                            // "0" means the team is still open, "1" that it succeeded and "2" that
                            // it failed; any other value leaves the button's text, colour and
                            // background as they were.
                            switch (teamBean.team_status) {
                                case "0":
                                    llOne.setVisibility(View.VISIBLE);
                                    // differ_num is shown as the number of people the team still
                                    // needs.
                                    tvNumPeople.setText(teamBean.differ_num + "");
                                    tvYaoqing.setText("邀请好友");
                                    tvYaoqing.setTextColor(getResources().getColor(R.color.white));
                                    tvYaoqing.setBackgroundResource(R.drawable.bg_stroke_green_fill);
                                    tvYaoqing.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(PintuanDetailActivity.this, YaoQingFriendActivity.class);
                                            // Hands the invite screen the team id from the
                                            // response rather than the one from the intent.
                                            intent.putExtra(TEAM_ID, teamBean.team_id);
                                            startActivity(intent);
                                        }
                                    });
                                    break;
                                case "1":
                                    llOne.setVisibility(View.GONE);
                                    tvYaoqing.setText("拼团成功");
                                    tvYaoqing.setTextColor(getResources().getColor(R.color.white));
                                    tvYaoqing.setBackgroundResource(R.drawable.bg_stroke_red_fill);
                                    break;
                                case "2":
                                    llOne.setVisibility(View.GONE);
                                    tvYaoqing.setText("拼团失败");
                                    tvYaoqing.setTextColor(getResources().getColor(R.color.gray_1));
                                    tvYaoqing.setBackgroundResource(R.drawable.bg_stroke_gray_fill);
                                    break;
                            }
                            // The list is cleared even when user_list is null, so an empty team
                            // shows no stale avatars.
                            imgHeadList.clear();
                            if (teamBean.user_list != null) {
                                imgHeadList.addAll(teamBean.user_list);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        showErrorMessage(result.msg);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (CipherException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the adapter and by both places that open the member dialog.
     */
    private ArrayList<ImgHead> imgHeadList = new ArrayList<>();
    private PintuanDetailAdapter adapter;

    private void showDialog() {
        // The dialog opens only when there is at least one member.
        if (imgHeadList != null && imgHeadList.size() > 0) {
            DialogPinHeadFragment dialog = new DialogPinHeadFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(DialogPinHeadFragment.PIN_HEAD_LIST, imgHeadList);
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public void back(View v) {
        // Same steps as the back key: post the refresh flag and then finish through AppManager.
        EventBusRefresh eventBus = new EventBusRefresh();
        eventBus.setIsRresh(true);
        EventBus.getDefault().post(eventBus);
        AppManager.getAppManager().finishActivity(PintuanDetailActivity.class.getSimpleName());
    }

    /**
     * Runs on the Timer's own thread and only posts work to the UI thread, so restTime and the
     * views are touched on the UI thread.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {

            runOnUiThread(new Runnable() {      // UI thread
                @Override
                public void run() {
                    if (restTime >= 0) {
                        // restTime is in seconds; it is multiplied by 1000 because the formatter
                        // takes milliseconds.
                        tvEndTime.setText(TimeUtils.shouFormatDuring(restTime * 1000));
                        restTime--;
                    } else {
                        // When the countdown has passed zero, the data is refetched one time only,
                        // and only after the first load has finished; isFirst blocks a call while
                        // that load is still pending.
                        if (once && !isFirst) {
                            once = false;
                            getData();
                        }
                    }
                }
            });
        }
    };
}
