/*
 * Lists users in pages and lets the signed-in user grant them a permission level, with two tabs
 * (tv_first and tv_second) and a tv_open_vip filter choosing which list is fetched from
 * set_urisdiction. The one checkRequest object carries type, per_page, phone and key; click,
 * search and refresh handlers change it and then call getVipList. That call's callback fills
 * checkUserResults, the list the adapter shows. A grant starts from the adapter's callback, goes
 * through a confirmation dialog and isSureOpen, and then reloads page 1. Each request first goes
 * through checkLogin, which copies the stored session key into both request objects.
 */
package com.selbenia.shop.ui.activity;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.http.Bean.PermissionCheckRequest;
import com.selbenia.shop.http.Bean.PermissionCheckUserResult;
import com.selbenia.shop.http.Bean.PermissionOpenRequest;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.ui.activity.login.UserLoginActivity;
import com.selbenia.shop.ui.adapter.PermissionOpenAdapter;
import com.selbenia.shop.utils.DialogUtils;
import com.selbenia.shop.utils.SharedPreferenceUtil;
import com.selbenia.shop.utils.TLog;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * @Description: 代理权限认证-代理授权，vip权限认证，代理授权
 */
public class PermissionOpenActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = PermissionOpenActivity.class.getSimpleName();
    private TextView tv_title, tv_first, tv_second, tv_remain, tv_open_vip, et_search;
    private View layout_search, layout_empty;
    private PullToRefreshListView pullToRefreshListView;
    private PermissionOpenAdapter permissionOpenAdapter;
    /**
     * Backing list handed to the adapter: it is cleared by isShow and by every page-1 response,
     * and each successful page is appended to it.
     */
    private ArrayList<PermissionCheckUserResult.Users> checkUserResults = new ArrayList<>();
    /**
     * Reused for every list request, so type, page, phone and key stay as the last handler left
     * them until another handler changes them.
     */
    private PermissionCheckRequest checkRequest;
    private PermissionOpenRequest openRequest;
    /**
     * Label of the active tab, used in the grant dialog text and shown on tv_open_vip while that
     * filter is on.
     */
    private String strOpenType;
    /**
     * Read only in the list response, to report an empty phone search as an unknown user. A search
     * sets it; a tab switch and a pull-up clear it.
     */
    private boolean isPhoneSearch = false;

    @Override
    protected int setContentView() {
        return R.layout.activity_permission_open;
    }

    @Override
    protected void initView() {
        tv_title = findViewById(R.id.tv_title_name);
        tv_first = findViewById(R.id.tv_permission_first);
        tv_second = findViewById(R.id.tv_permission_second);
        tv_remain = findViewById(R.id.tv_remain);
        tv_open_vip = findViewById(R.id.tv_open_vip);
        et_search = findViewById(R.id.et_search);
        layout_search = findViewById(R.id.layout_search);
        layout_empty = findViewById(R.id.rl_empty);
        pullToRefreshListView = findViewById(R.id.pullToRefreshListView);
        tv_first.setOnClickListener(this);
        tv_second.setOnClickListener(this);
        tv_open_vip.setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tv_title.setText(R.string.title_permission_self);
        // The first tab starts selected with the filter off, which is the combination that type 1
        // stands for in onClick.
        isTypeTextSelect(tv_first);
        strOpenType = getResources().getString(R.string.open_permission_vip);
        checkRequest = new PermissionCheckRequest();
        openRequest = new PermissionOpenRequest();
        checkRequest.type = 1;
        getVipList(checkRequest);
        permissionOpenAdapter = new PermissionOpenAdapter(this, checkUserResults);
        pullToRefreshListView.setAdapter(permissionOpenAdapter);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String phone = et_search.getText().toString();
                    if (checkPhone(phone)) {
                        // A search starts again at page 1. The phone stays on checkRequest for
                        // later pages and refreshes until isShow clears it.
                        checkRequest.per_page = 1;
                        checkRequest.phone = phone;
                        isPhoneSearch = true;
                        getVipList(checkRequest);
                    }
                    // Returning true consumes the search action even when the phone is rejected;
                    // other actions return false and keep their default handling.
                    return true;
                }
                return false;
            }
        });
        //开通权限回调
        permissionOpenAdapter.setOpenVipListener(new PermissionOpenAdapter.OnClickOpenVipListener() {
            @Override
            public void onClick(int userId) {
                openVip(userId);
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down restarts at page 1 without touching isPhoneSearch or phone, so
                // refreshing a search result repeats the same search.
                checkRequest.per_page = 1;
                getVipList(checkRequest);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                checkRequest.per_page++;
                // isPhoneSearch is cleared so an empty later page is not reported as a missing
                // user.
                isPhoneSearch = false;
                getVipList(checkRequest);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_permission_first:
                isTypeTextSelect(tv_first);
                strOpenType = getResources().getString(R.string.open_permission_vip);
                isShow();
                isPhoneSearch = false;
                // The type sent depends on the tab and the filter: first tab gives 1, or 3 with
                // the filter on; second tab gives 2, or 4 with the filter on.
                checkRequest.type = tv_open_vip.isSelected() ? 3 : 1;
                getVipList(checkRequest);
                break;
            case R.id.tv_permission_second:
                isTypeTextSelect(tv_second);
                strOpenType = getResources().getString(R.string.open_permission_agency);
                isShow();
                isPhoneSearch = false;
                checkRequest.type = tv_open_vip.isSelected() ? 4 : 2;
                getVipList(checkRequest);
                break;
            case R.id.tv_open_vip:
                // Turning the filter off resets its label here. Turning it on lets isShow below
                // replace the label with strOpenType.
                if (!tv_open_vip.isSelected()) {
                    tv_open_vip.setSelected(true);
                } else {
                    tv_open_vip.setSelected(false);
                    tv_open_vip.setText(R.string.check_have_opened);
                }
                isShow();
                // isTypeTextSelect keeps exactly one tab selected, so an unselected tv_first means
                // the second tab. These four branches cover every tab and filter pair with the
                // same 1–4 mapping.
                if (tv_first.isSelected() && tv_open_vip.isSelected()) {
                    checkRequest.type = 3;
                    getVipList(checkRequest);
                } else if (!tv_first.isSelected() && tv_open_vip.isSelected()) {
                    checkRequest.type = 4;
                    getVipList(checkRequest);
                } else if (tv_first.isSelected() && !tv_open_vip.isSelected()) {
                    checkRequest.type = 1;
                    getVipList(checkRequest);
                } else if (!tv_first.isSelected() && !tv_open_vip.isSelected()) {
                    checkRequest.type = 2;
                    getVipList(checkRequest);
                }
                break;
            case R.id.iv_search:
                String phone = et_search.getText().toString();
                if (checkPhone(phone)) {
                    isPhoneSearch = true;
                    checkRequest.per_page = 1;
                    checkRequest.phone = phone;
                    getVipList(checkRequest);
                }
                break;
        }
    }

    /**
     * The search bar is shown only while the filter is off. Page, phone and rows are reset before
     * the new request, so stale rows from the previous view disappear right away.
     */
    private void isShow() {
        if (!tv_open_vip.isSelected()) {
            layout_search.setVisibility(View.VISIBLE);
        } else {
            layout_search.setVisibility(View.GONE);
            tv_open_vip.setText(strOpenType);
        }
        checkRequest.per_page = 1;
        checkRequest.phone = "";
        checkUserResults.clear();
        permissionOpenAdapter.notifyDataSetChanged();
    }

    /**
     * 权限管理-权限设置
     * @param requestData
     */
    private void getVipList(final PermissionCheckRequest requestData) {
        // checkLogin writes the current session key into checkRequest, so it must run before the
        // request is serialised below.
        if (!checkLogin()) return;
        try {
            // Gson turns every field of the request into JSON, the key included, and the result is
            // wrapped in a JSONObject for the post.
            JSONObject jsonObject = new JSONObject(new Gson().toJson(requestData));
            // The loading overlay appears only for page 1; later pages rely on the list's own pull
            // indicator.
            if (requestData.per_page == 1) {
                loadingHud();
            }
            // 日志中不输出会话密钥
            String logJson = jsonObject.toString();
            // Any occurrence of the key in the logged text is masked; the request that is sent
            // still contains the real key.
            if (!TextUtils.isEmpty(requestData.key)) {
                logJson = logJson.replace(requestData.key, "***");
            }
            TLog.e(TAG, "json" + logJson);
            ShopHttpClient.postOnUi("https://shop.example/shopapi/index.php/User_team/set_urisdiction", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(TAG, "onFailure " + e.getMessage());
                    // A page-1 failure hides the overlay. A later page gives its number back, for
                    // example 3 falls back to 2, so the next pull-up asks for 3 again.
                    if (requestData.per_page == 1) {
                        hudDismiss();
                    } else {
                        // A failed pull-up gives its page back, so the next pull-up asks for it again.
                        requestData.per_page--;
                    }
                    pullToRefreshListView.onRefreshComplete();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String json) {
                    TLog.e(TAG, "onResponse " + json);
                    // A page-1 answer replaces the rows, while later pages append to them.
                    if (requestData.per_page == 1) {
                        hudDismiss();
                        checkUserResults.clear();
                    }
                    pullToRefreshListView.onRefreshComplete();
                    Type type = new TypeReference<Result<PermissionCheckUserResult>>() {
                    }.getType();
                    Result<PermissionCheckUserResult> result = JSON.parseObject(json, type);
                    if (result.code == 200) {
                        // A code of 200 is taken to mean data and users are present, since they
                        // are read here without null checks.
                        TLog.e(TAG, (requestData.type == 1 || requestData.type == 2) + "|||" + result.data.users.size() + "|||" + isPhoneSearch);
                        // For type 1 or 2, an empty result from a phone search is reported as an
                        // unknown user. This return skips the count update and the mode change;
                        // the adapter is told first, as a page-1 answer has cleared the list.
                        if ((requestData.type == 1 || requestData.type == 2) && result.data.users.size() == 0 && isPhoneSearch) {
                            showErrorMessage("此用户不存在！");
                            permissionOpenAdapter.notifyDataSetChanged();
                            return;
                        }
                        checkUserResults.addAll(result.data.users);
                        // For example, use_sum 5 and total_quantity 20 give "5/20", which is shown
                        // in tv_remain.
                        String strNumber = "" + result.data.sum.use_sum + "/" + result.data.sum.total_quantity;
                        colorChange(strNumber);
                        // The empty layout shows whenever the adapter has no rows after a
                        // successful answer.
                        pullToRefreshListView.setEmptyView(layout_empty);
                    } else {
                        // A non-200 code is passed to errorMsg, and the paging mode and the
                        // adapter are still updated below.
                        errorMsg(result);
                    }
                    // Only a page that returned users allows pulling up, so an empty page or a
                    // missing payload stops further paging until a pull-down.
                    if (result.data != null && result.data.users != null && result.data.users.size() != 0) {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    permissionOpenAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openVip(final int userId) {
        // The confirmation text names the active tab's permission. Cancelling only dismisses the
        // dialog, so no request is sent.
        String messageText = String.format(getResources().getString(R.string.open_vip_is_sure), strOpenType);
        DialogUtils.getAlertDialog(this, messageText)
                .setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openRequest.user_id = userId;
                                // The grant type is 2 on the first tab and 3 otherwise, whatever
                                // the filter state; the user id comes from the adapter row.
                                openRequest.type = tv_first.isSelected() ? 2 : 3;
                                isSureOpen(openRequest);
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.cancel), null).show();
    }

    /**
     * 权限设置-赋予等级
     * @param requestData
     */
    private void isSureOpen(final PermissionOpenRequest requestData) {
        // As in getVipList, this refreshes openRequest.key before serialising.
        if (!checkLogin()) return;
        try {
            JSONObject jsonObject = new JSONObject(new Gson().toJson(requestData));
            // 日志中不输出会话密钥
            String logJson = jsonObject.toString();
            if (!TextUtils.isEmpty(requestData.key)) {
                logJson = logJson.replace(requestData.key, "***");
            }
            TLog.e(TAG, "json" + logJson);
            // The overlay is always shown here, because a grant is a single action and not a page
            // load.
            loadingHud();
            ShopHttpClient.postOnUi("https://shop.example/shopapi/index.php/User_team/endow_grade", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e(TAG, "onFailure " + e.getMessage());
                    hudDismiss();
                    // This also ends any pull indicator still running, so the list is not left in
                    // a refreshing state.
                    pullToRefreshListView.onRefreshComplete();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String json) {
                    TLog.e(TAG, "onResponse " + json);
                    hudDismiss();
                    pullToRefreshListView.onRefreshComplete();
                    Type type = new TypeReference<Result<String>>() {
                    }.getType();
                    // On success the response data is read as a string and only msg is used, for
                    // the toast.
                    Result<String> result = JSON.parseObject(json, type);
                    if (result.code == 200) {
                        Toast.makeText(PermissionOpenActivity.this, result.msg, Toast.LENGTH_LONG).show();
                        // Reloads page 1 with the current filter so the list reflects the newly
                        // granted level.
                        checkRequest.per_page = 1;
                        getVipList(checkRequest);
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All tabs are cleared and their margins reset, then the chosen one gets a 2-pixel top margin
     * and the selected state, so exactly one of tv_first and tv_second is ever selected.
     */
    private void isTypeTextSelect(TextView textView) {
        TextView[] textViews = new TextView[]{tv_first, tv_second};
        for (TextView temTextView : textViews) {
            temTextView.setSelected(false);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) temTextView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            temTextView.setLayoutParams(layoutParams);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.setMargins(0, 2, 0, 0);
        textView.setLayoutParams(layoutParams);
        textView.setSelected(true);
    }

    /**
     * Returns true only for a phone that passes both checks; each failure shows its own toast and
     * stops the request.
     */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showShortToast(getResources().getString(R.string.phone_num_empty));
            return false;
        } else if (!phone.matches("^1[123456789][0-9]{9}$")) {
            showShortToast(getResources().getString(R.string.phone_num_error));
            return false;
        }
        return true;
    }

    /**
     * 动态修改tv_remain颜色
     * @param strNumber
     */
    private void colorChange(String strNumber) {
        // Both spans run from index 2 to 2 plus the length of strNumber, so they cover the number
        // only when remain_peoples puts its placeholder after two characters; for "5/20" that is
        // indices 2 to 6.
        String format = String.format(getResources().getString(R.string.remain_peoples), strNumber);
        SpannableStringBuilder builder = new SpannableStringBuilder(format);
        builder.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.button_green)),
                //设置指定位置字体颜色
                2,
                strNumber.length() + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(
                new AbsoluteSizeSpan(20, true),
                //设置指定位置字体大小
                2,
                strNumber.length() + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_remain.setText(builder);
    }

    private boolean checkLogin() {
        // Missing preferences fall back to an empty key. The key is copied into both requests on
        // every call, so each request carries the latest stored session.
        String sesskey = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        checkRequest.key = sesskey;
        openRequest.key = sesskey;
        if (TextUtils.isEmpty(sesskey)) {
            showErrorMessage("登录过期");
            // When the key is empty, the overlay is hidden after 1000 ms and the login screen
            // opens. Returning false stops the caller before any request is built.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hudDismiss();
                }
            }, 1000);
            startNewActivity(UserLoginActivity.class);
            return false;
        }
        return true;
    }
}
