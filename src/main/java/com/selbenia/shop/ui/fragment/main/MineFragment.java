/*
 * Shows the logged-in user's summary on a tab and routes its entries to other screens. Every load
 * goes through getData, which reads the stored session key. With no key it blanks the views
 * through showUser(null) and opens login. Otherwise it fetches URLs.MINE and hands the parsed data
 * to showUser, which also caches it in mineInfo. A load is started by initData, by the tab
 * becoming visible, by a resume once mineInfo is set, and by a "Refurbish" EventBus event.
 * initData registers with EventBus and release unregisters, so the two calls must stay paired.
 * Logout posts to the server, clears stored user info, then reloads, and that reload ends on the
 * login screen.
 */
package com.selbenia.shop.ui.fragment.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.base.BaseFragment;
import com.selbenia.shop.constant.URLs;
import com.selbenia.shop.http.Bean.EventBusBody;
import com.selbenia.shop.http.Bean.MineInfo;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.newall.feature.mine.catcoin.CoinPayActivity;
import com.selbenia.shop.newall.feature.mine.qr_code.MineQRCodeActivity;
import com.selbenia.shop.newall.feature.mine.shop.MineShopActivity;
import com.selbenia.shop.ui.activity.PermissionOpenActivity;
import com.selbenia.shop.ui.activity.login.UserLoginActivity;
import com.selbenia.shop.ui.activity.login.UserRegisterProtocolActivity;
import com.selbenia.shop.ui.activity.mine.MeTeamListActivity;
import com.selbenia.shop.ui.activity.mine.MineMessageActivity;
import com.selbenia.shop.ui.activity.mine.MinePintuanActivity;
import com.selbenia.shop.ui.activity.mine.RedPackageActivity;
import com.selbenia.shop.ui.activity.order.OrderListActivity;
import com.selbenia.shop.ui.activity.setting.AddressListActivity;
import com.selbenia.shop.utils.SharedPreferenceUtil;
import com.selbenia.shop.utils.TLog;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.shop.view.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import okhttp3.Request;

/**
 * The Mine tab: the user's name, grade and balances from user/user_center, one entry per mine
 * screen, and log out. Shown only when logged in; otherwise it opens the login screen.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "MineFragment";
    private CircleImageView ivHead;
    private TextView tvName, tvGrade, tvMoney, tvPoints, tvCard, tvUnread;
    /**
     * The summary last shown: null before the first successful load and after showUser(null).
     * onResume and the coin entry read it.
     */
    private MineInfo mineInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView(View view) {
        ivHead = view.findViewById(R.id.iv_mine_head);
        tvName = view.findViewById(R.id.tv_mine_name);
        tvGrade = view.findViewById(R.id.tv_mine_grade);
        tvMoney = view.findViewById(R.id.tv_mine_money);
        tvPoints = view.findViewById(R.id.tv_mine_points);
        tvCard = view.findViewById(R.id.tv_mine_card);
        tvUnread = view.findViewById(R.id.tv_mine_unread);
        // Every id here is routed to onClick. Each must exist in fragment_mine, or findViewById
        // returns null and setting the listener fails.
        int[] entries = {R.id.tv_mine_order, R.id.tv_mine_group, R.id.tv_mine_shop, R.id.tv_mine_coin,
                R.id.tv_mine_team, R.id.tv_mine_permission, R.id.tv_mine_qrcode, R.id.layout_mine_message,
                R.id.tv_mine_address, R.id.tv_mine_red, R.id.tv_mine_service, R.id.btn_mine_logout};
        for (int id : entries) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registration here is undone in release; EventBus refuses to register the same subscriber
        // twice without an unregister in between.
        EventBus.getDefault().register(this);
        getData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the tab again reloads, so balances changed elsewhere appear without a pull.
        if (!hidden) {
            getData();
        }
    }

    /**
     * Back from another screen (a payment, a recharge): reload while shown and logged in. On the first
     * resume mineInfo is still null and initData's load is under way, so that one is not doubled.
     */
    @Override
    public void onResume() {
        super.onResume();
        // isHidden keeps a hidden tab from loading, and the empty-key check keeps a resume without
        // a session from opening the login screen again, since getData would do that.
        if (!isHidden() && mineInfo != null && !TextUtils.isEmpty(getKey())) {
            getData();
        }
    }

    @Override
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusBody body) {
        // Only events whose fromActivity is "Refurbish" reload; all others are ignored.
        if ("Refurbish".equals(body.fromActivity)) {
            getData();
        }
    }

    private String getKey() {
        // The default "" makes a missing key read as logged out.
        return SharedPreferenceUtil.getStringData(getActivity(), "sesskey", "");
    }

    /** Loads the user's summary; with no session the login screen opens instead. */
    private void getData() {
        String key = getKey();
        // Views are blanked first so a previous user's data does not remain behind the login
        // screen.
        if (TextUtils.isEmpty(key)) {
            showUser(null);
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("key", key);
            // The request is asynchronous; this method returns at once and the views change only
            // in the callback.
            ShopHttpClient.getOnUi(URLs.MINE, params, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(TAG, "onFailure " + e.getMessage());
                    // The text tells the user to check the network.
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String s) {
                    // The anonymous TypeReference subclass keeps the generic type, so data is
                    // parsed as MineInfo rather than left as a generic JSON object.
                    Result<MineInfo> result = JSON.parseObject(s, new TypeReference<Result<MineInfo>>() {
                    }.getType());
                    // Only code 200 counts as success; any other code goes to errorMsg and leaves
                    // the views showing what they showed before.
                    if (result.code == 200) {
                        showUser(result.data);
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showUser(MineInfo info) {
        // Cached even when null, which is what keeps onResume from reloading a logged-out tab.
        mineInfo = info;
        if (info == null) {
            ivHead.setImageResource(R.drawable.views_head_default);
            tvName.setText("");
            tvGrade.setText("");
            tvMoney.setText("");
            tvPoints.setText("");
            tvCard.setText("");
            tvUnread.setVisibility(View.GONE);
            return;
        }
        ImageLoaderProxy.getInstance().loadImage(info.headimg, ivHead);
        tvName.setText(info.user_name);
        tvGrade.setText(info.grade_name);
        tvMoney.setText(info.user_money);
        // String.valueOf gives setText text; a number passed straight to setText(int) would be
        // read as a string resource id.
        tvPoints.setText(String.valueOf(info.pay_points));
        tvCard.setText(info.valuecard_money);
        tvUnread.setText(String.valueOf(info.unread));
        // The badge shows only for a positive count: unread 3 shows "3", unread 0 hides it.
        tvUnread.setVisibility(info.unread > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Every entry, logout included, needs a session; without a key any click goes to login.
        if (TextUtils.isEmpty(getKey())) {
            startNewActivity(UserLoginActivity.class);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_mine_order:
                startNewActivity(OrderListActivity.class);
                break;
            case R.id.tv_mine_group:
                startNewActivity(MinePintuanActivity.class);
                break;
            case R.id.tv_mine_shop:
                startNewActivity(MineShopActivity.class);
                break;
            case R.id.tv_mine_coin:
                // Passes the balance last shown, or "" if nothing has loaded yet.
                CoinPayActivity.start(getActivity(), mineInfo == null ? "" : mineInfo.user_money);
                break;
            case R.id.tv_mine_team:
                startNewActivity(MeTeamListActivity.class);
                break;
            case R.id.tv_mine_permission:
                startNewActivity(PermissionOpenActivity.class);
                break;
            case R.id.tv_mine_qrcode:
                MineQRCodeActivity.start(getActivity());
                break;
            case R.id.layout_mine_message:
                startNewActivity(MineMessageActivity.class);
                break;
            case R.id.tv_mine_address:
                startNewActivity(AddressListActivity.class);
                break;
            case R.id.tv_mine_red:
                startNewActivity(RedPackageActivity.class);
                break;
            case R.id.tv_mine_service:
                startNewActivityWithAction(UserRegisterProtocolActivity.class, "AboutTeaActivity");
                break;
            case R.id.btn_mine_logout:
                logout();
                break;
        }
    }

    /** Ends the session on the server, then clears it here; the tab then asks for login again. */
    private void logout() {
        try {
            JSONObject params = new JSONObject();
            // The key is read here, before it is cleared in the callback.
            params.put("key", getKey());
            // Both callbacks dismiss this progress display, so it does not stay on screen after
            // either outcome.
            loadingHud();
            ShopHttpClient.postOnUi(URLs.USER_LOGOUT, params, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String s) {
                    hudDismiss();
                    ((BaseActivity) getActivity()).delUseInfo();
                    // With the key now empty, getData blanks the views and opens the login screen.
                    getData();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
