/*
 * Shows a user's team members in a pull-to-refresh list, filtered by client level, date range,
 * sort order and user grade, with a third tab that swaps the list for a ZhiJianJiangRightFragment.
 * All filters live in one shared MeTeamListRequest that onClick, the refresh listeners, the grade
 * adapter and the EventBus handler change before calling getData. getData posts that request to
 * whichever endpoint typeUrl holds and fills one shared list that backs both list adapters. Call
 * recoverDefault before changing level or tab so that old page, date, order and grade values do
 * not carry over.
 */
package com.selbenia.shop.ui.activity.mine;

import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.http.Bean.EventBusBody;
import com.selbenia.shop.http.Bean.MeTeamListRequest;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.Bean.TeamDetail;
import com.selbenia.shop.http.Bean.TeamDetailResult;
import com.selbenia.shop.http.Bean.UserGradeResult;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.ui.activity.login.UserLoginActivity;
import com.selbenia.shop.ui.adapter.MeTeamListAdapter;
import com.selbenia.shop.ui.adapter.TeamListAdapter;
import com.selbenia.shop.ui.adapter.UserGradeAdapter;
import com.selbenia.shop.ui.fragment.ZhiJianJiangRightFragment;
import com.selbenia.shop.utils.SharedPreferenceUtil;
import com.selbenia.shop.utils.TLog;

import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MeTeamListActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title, tv_title_right, tv_type_one, tv_type_two, tv_type_three;
    private TextView tv_client_all, tv_client_first, tv_client_second, tv_client_third;
    private TextView tv_time_all, tv_time_month, tv_time_today, tv_time_filter;
    private View layout_client, layout_frame, layout_time;
    private RecyclerView recyclerView;
    private View layout_empty;

    /**
     * Client buttons are ordered first, second, third, all, matching str_client_select and
     * str_agency_select by index, so index i maps to request type i + 1 (all is 3, giving type 4).
     * Time buttons are ordered month, today, all.
     */
    private TextView[] tv_client_select;
    private TextView[] tv_time_select;

    public static final String INDEX = "INDEX";
    /**
     * Sent as requestBody.data to limit results by date; an empty string means no date limit.
     */
    final String DATE_MONTH = "month";
    final String DATE_TODAY = "today";
    final String TIME_ASC = "asc";
    final String TIME_DESC = "desc";

    private MeTeamListRequest requestBody;
    private UserGradeAdapter userGradeAdapter;

    /**
     * Labels for the four client buttons: the first tab writes the client set and the second tab
     * writes the agency set, always in the same index order as tv_client_select.
     */
    private int[] str_client_select = new int[]{R.string.client_first, R.string.client_second, R.string.client_third, R.string.client_all};
    private int[] str_agency_select = new int[]{R.string.agency_first, R.string.agency_second, R.string.agency_third, R.string.client_all};

    private PullToRefreshListView pullToRefreshListView;
    /**
     * One list backs both adapter and teamListAdapter, so clearing or filling it changes whichever
     * adapter the list view currently shows.
     */
    private ArrayList<TeamDetail> list = new ArrayList<>();
    private MeTeamListAdapter adapter;
    private TeamListAdapter teamListAdapter;

    private ArrayList<UserGradeResult.UserGrade> userGradesList = new ArrayList<>();
    /**
     * Becomes true only after a grade list loads with code 200; until then the grade row stays
     * hidden and pull-down keeps retrying the grade request.
     */
    private boolean isShowRecyclerView = false;
    /**
     * 网址
     */
    private String typeUrl = "https://shop.example/shopapi/index.php/User_team/my_team_detail";

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so refresh events reach onEventMainThread
        // only while the activity is alive.
        EventBus.getDefault().register(this);

        tv_title = findViewById(R.id.tv_title_name);
        tv_title_right = findViewById(R.id.tv_right_content);
        tv_type_one = findViewById(R.id.tv_consume_one);
        tv_type_two = findViewById(R.id.tv_consume_two);
        tv_type_three = findViewById(R.id.tv_consume_three);

        tv_client_all = findViewById(R.id.tv_client_all);
        tv_client_first = findViewById(R.id.tv_client_first);
        tv_client_second = findViewById(R.id.tv_client_second);
        tv_client_third = findViewById(R.id.tv_client_third);

        tv_time_all = findViewById(R.id.tv_time_all);
        tv_time_month = findViewById(R.id.tv_time_first);
        tv_time_today = findViewById(R.id.tv_time_second);
        tv_time_filter = findViewById(R.id.tv_time_third);

        recyclerView = findViewById(R.id.rv_user_grade);

        layout_client = findViewById(R.id.layout_client);
        layout_frame = findViewById(R.id.frame_layout);
        layout_time = findViewById(R.id.layout_time);
        layout_empty = findViewById(R.id.rl_empty);

        pullToRefreshListView = findViewById(R.id.pullToRefreshListView);

        tv_title_right.setOnClickListener(this);
        tv_type_one.setOnClickListener(this);
        tv_type_two.setOnClickListener(this);
        tv_type_three.setOnClickListener(this);
        tv_client_all.setOnClickListener(this);
        tv_client_first.setOnClickListener(this);
        tv_client_second.setOnClickListener(this);
        tv_client_third.setOnClickListener(this);
        tv_time_all.setOnClickListener(this);
        tv_time_month.setOnClickListener(this);
        tv_time_today.setOnClickListener(this);
        tv_time_filter.setOnClickListener(this);
        // The grade chips scroll sideways in a single row.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                TLog.e("MeTeamListActivity", "position=" + position);
                // Order details open only while typeUrl holds the endpoint chosen by the first
                // tab; with the default endpoint, set at start and by the second tab, clicks do
                // nothing.
                if ("https://shop.example/shopapi/index.php/User_team/my_team_detail".equals(typeUrl)) {
                    return;
                }

                Intent intent = new Intent(MeTeamListActivity.this, MeTeamOrderActivity.class);
                // List positions are one ahead of data indices, so position 3 opens item 2;
                // position 0 is clamped to item 0 rather than going to -1.
                intent.putExtra("ORDER_ID", adapter.getData().get(position != 0 ? position - 1 : position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_me_team_list;
    }

    @Override
    protected void initData() {
        tv_title.setText(R.string.me_team_member);
        tv_title_right.setText(R.string.run_profit);
        // These arrays must exist before the INDEX extra is used to index tv_client_select below.
        tv_client_select = new TextView[]{tv_client_first, tv_client_second, tv_client_third, tv_client_all};
        tv_time_select = new TextView[]{tv_time_month, tv_time_today, tv_time_all};

        // INDEX must be 0 to 3 or the array lookup throws; for example index 3 selects "all" and
        // sets type 4, the same type the "all" button sends.
        int index = getIntent().getIntExtra(INDEX, 0);
        isClientTextSelect(tv_client_select[index], tv_client_select);
        // Clears out any fragment already in frame_layout so the list view starts visible.
        showFragment(false);

        // Adapters are created before any request is sent, because both response handlers call
        // notifyDataSetChanged on them.
        adapter = new MeTeamListAdapter(context, list);
        teamListAdapter = new TeamListAdapter(context, list);
        userGradeAdapter = new UserGradeAdapter(context, userGradesList);

        recyclerView.setAdapter(userGradeAdapter);

        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setAdapter(teamListAdapter);

        requestBody = new MeTeamListRequest();
        requestBody.type = index + 1;

        // Both requests start here; recoverDefault then clears page, date, order and grade in the
        // shared request and resets the time buttons to "all".
        getUserGradeList();
        getData(requestBody);
        isTypeTextSelect(tv_type_two);
        recoverDefault();

        userGradeAdapter.setOnItemClickListener(new UserGradeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Choosing a grade filters the team list by that grade and restarts from page 1,
                // so the response replaces the list instead of appending to it.
                requestBody.grade_id = userGradesList.get(position).grade_id;
                userGradeAdapter.setSelectPosition(position);
                userGradeAdapter.notifyDataSetChanged();

                requestBody.cur_page = 1;
                getData(requestBody);
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestBody.cur_page = 1;
                getData(requestBody);
                // The grade list is requested again only if no earlier attempt succeeded, because
                // a successful load appends to userGradesList.
                if (!isShowRecyclerView) {
                    getUserGradeList();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances to the next page; if that request fails, onFailure steps cur_page back
                // so the next pull-up asks for the same page.
                requestBody.cur_page++;
                getData(requestBody);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_content:
                startActivity(new Intent(MeTeamListActivity.this, MeTeamProfitActivity.class));
                break;
            case R.id.tv_consume_one:
                isTypeTextSelect(tv_type_one);
                // Switching tab resets the level filter to "all" and relabels the four level
                // buttons with the client wording.
                isClientTextSelect(tv_client_all, tv_client_select);
                for (int i = 0; i < tv_client_select.length; i++) {
                    tv_client_select[i].setText(str_client_select[i]);
                }

                recoverDefault();
                displayAndHide(true);
                // The first tab uses MeTeamListAdapter with the alternative endpoint; its rows are
                // the ones that open MeTeamOrderActivity.
                pullToRefreshListView.setAdapter(adapter);
                list.clear();
                typeUrl = "https://shop.example/shopapi/index.php/User_team/my_team_details";
                requestBody.type = 4;
                getData(requestBody);
                break;
            case R.id.tv_consume_two:
                isTypeTextSelect(tv_type_two);
                isClientTextSelect(tv_client_all, tv_client_select);
                for (int i = 0; i < tv_client_select.length; i++) {
                    tv_client_select[i].setText(str_agency_select[i]);
                }

                recoverDefault();
                displayAndHide(true);
                pullToRefreshListView.setAdapter(teamListAdapter);
                list.clear();
                typeUrl = "https://shop.example/shopapi/index.php/User_team/my_team_detail";
                // Type 4 matches the "all" level that was just selected above.
                requestBody.type = 4;
                getData(requestBody);
                break;
            case R.id.tv_consume_three:
                isTypeTextSelect(tv_type_three);
                recoverDefault();
                // The third tab sends no request; it hides the filters and list and shows the
                // fragment instead.
                displayAndHide(false);
                break;

            case R.id.tv_client_all:
                isClientTextSelect(tv_client_all, tv_client_select);
                recoverDefault();
                // Level buttons keep the current endpoint and adapter and change only
                // requestBody.type; recoverDefault has already reset the page to 1.
                requestBody.type = 4;
                getData(requestBody);
                break;
            case R.id.tv_client_first:
                isClientTextSelect(tv_client_first, tv_client_select);
                recoverDefault();
                requestBody.type = 1;
                getData(requestBody);
                break;
            case R.id.tv_client_second:
                isClientTextSelect(tv_client_second, tv_client_select);
                recoverDefault();
                requestBody.type = 2;
                getData(requestBody);
                break;
            case R.id.tv_client_third:
                isClientTextSelect(tv_client_third, tv_client_select);
                recoverDefault();
                requestBody.type = 3;
                getData(requestBody);
                break;

            case R.id.tv_time_all:
                isClientTextSelect(tv_time_all, tv_time_select);
                // Date buttons change only data and page, so the level, grade and sort order stay
                // as they are.
                requestBody.data = "";
                requestBody.cur_page = 1;
                getData(requestBody);
                break;
            case R.id.tv_time_first:
                isClientTextSelect(tv_time_month, tv_time_select);
                requestBody.data = DATE_MONTH;
                requestBody.cur_page = 1;
                getData(requestBody);
                break;
            case R.id.tv_time_second:
                isClientTextSelect(tv_time_today, tv_time_select);
                requestBody.data = DATE_TODAY;
                requestBody.cur_page = 1;
                getData(requestBody);
                break;
            case R.id.tv_time_third:
                // Acts as a toggle: a selected button becomes unselected and sends ascending
                // order, otherwise it becomes selected and sends descending order.
                if (tv_time_filter.isSelected()) {
                    tv_time_filter.setSelected(false);
                    requestBody.order = TIME_ASC;
                } else {
                    tv_time_filter.setSelected(true);
                    requestBody.order = TIME_DESC;
                }
                requestBody.cur_page = 1;
                getData(requestBody);
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusBody bodys) {
        // Any other event name is ignored; "Refurbish" reloads page 1 with the current filters.
        if (bodys.fromActivity.equals("Refurbish")) {
            requestBody.cur_page = 1;
            getData(requestBody);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getData(final MeTeamListRequest requestBody) {
        // The session key is read again on every call, so a logout elsewhere is noticed on the
        // next request.
        requestBody.key = SharedPreferenceUtil.getStringData(context, "sesskey", "");
        if (TextUtils.isEmpty(requestBody.key)) {
            showErrorMessage("登录过期");
            // With no key, the error is shown, the hud is dismissed after 1000 ms, the login
            // screen opens, and no request is sent.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hudDismiss();
                }
            }, 1000);
            startNewActivity(UserLoginActivity.class);
            return;
        }
        try {
            // Gson serialises the request's fields, and the result is parsed into a JSONObject
            // because ShopHttpClient.getOnUi takes a JSONObject.
            String rs = new Gson().toJson(requestBody);
            JSONObject jsonObject = new JSONObject(rs);
            // Only first-page loads show the blocking hud; paging relies on the list's own footer
            // indicator.
            if (requestBody.cur_page == 1) {
                loadingHud();
            }
            TLog.e("MeTeamListActivity", "jsonObject " + jsonObject.toString());
            TLog.e("MeTeamListActivity", "typeUrl " + typeUrl);
            ShopHttpClient.getOnUi(typeUrl, jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("MeTeamListActivity", "onFailure " + e.toString());
                    // The hud exists only for page 1, so it is dismissed there; for later pages
                    // cur_page is rolled back, for example from 3 to 2, so a retry asks for page 3
                    // again.
                    if (requestBody.cur_page == 1) {
                        hudDismiss();
                    } else {
                        requestBody.cur_page--;
                    }
                    pullToRefreshListView.onRefreshComplete();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String s) {
                    // A page-1 response replaces the list while later pages append, so refreshing
                    // and changing filters never keep stale rows.
                    if (requestBody.cur_page == 1) {
                        hudDismiss();
                        list.clear();
                    }
                    pullToRefreshListView.onRefreshComplete();
                    TLog.e("MeTeamListActivity", "onResponse " + s);
                    Result result = JSON.parseObject(s, new TypeReference<Result<TeamDetailResult>>() {
                    }.getType());
                    // On any other code the list is left as it is, cleared if this was page 1, and
                    // errorMsg reports the result.
                    if (result.code == 200) {
                        TeamDetailResult teamResult = (TeamDetailResult) result.data;
                        list.addAll(teamResult.list);
                        pullToRefreshListView.setEmptyView(layout_empty);
                    } else {
                        errorMsg(result);
                    }
                    // When the server reports no more pages, pull-up is turned off so only
                    // pull-down refresh stays available.
                    if (result.hasmore) {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // Both adapters are notified because either one may be attached to the list
                    // view.
                    adapter.notifyDataSetChanged();
                    teamListAdapter.notifyDataSetChanged();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getUserGradeList() {
        try {
            // No parameters are sent for the grade list.
            ShopHttpClient.getOnUi("http://shop.example/shopapi/index.php/user_team/user_grders", null, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    TLog.e("MeTeamListActivity", "onResponse=" + response);
                    UserGradeResult gradeResult = new Gson().fromJson(response, UserGradeResult.class);
                    if (gradeResult.code == 200) {
                        // The flag is set only on success, which lets displayAndHide and pull-down
                        // refresh know whether grades are present.
                        isShowRecyclerView = true;
                        recyclerView.setVisibility(View.VISIBLE);
                        userGradesList.addAll(gradeResult.data);
                    }
                    // Called even on failure codes, so the adapter always matches userGradesList.
                    userGradeAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showFragment(boolean b) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each time it is shown, a new fragment replaces whatever is in frame_layout, and the
        // empty view is hidden so it cannot cover the fragment.
        if (b) {
            layout_frame.setVisibility(View.VISIBLE);
            layout_empty.setVisibility(View.GONE);
            transaction.replace(R.id.frame_layout, new ZhiJianJiangRightFragment());
        } else {
            // Looks the fragment up instead of keeping a reference, so hiding works even when no
            // fragment was ever added.
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
            if (shown != null) {
                transaction.remove(shown);
            }
            layout_frame.setVisibility(View.GONE);
        }
        transaction.commit();
    }

    private void recoverDefault() {
        isClientTextSelect(tv_time_all, tv_time_select);
        // Marks the sort toggle selected, so the next tap on it sends ascending order.
        tv_time_filter.setSelected(true);
        requestBody.cur_page = 1;
        requestBody.data = "";
        requestBody.order = "";
        requestBody.grade_id = "";
        // Position -1 clears the highlighted grade chip to match the cleared grade_id.
        userGradeAdapter.setSelectPosition(-1);
        userGradeAdapter.notifyDataSetChanged();
    }

    /**
     * True shows the filter rows and list and removes the fragment; false hides them and shows the
     * fragment. The grade row follows only if grades have loaded.
     */
    private void displayAndHide(boolean b) {
        if (b) {
            layout_client.setVisibility(View.VISIBLE);
            layout_time.setVisibility(View.VISIBLE);
            if (isShowRecyclerView) {
                recyclerView.setVisibility(View.VISIBLE);
            }
            pullToRefreshListView.setVisibility(View.VISIBLE);
            showFragment(false);
        } else {
            layout_client.setVisibility(View.GONE);
            layout_time.setVisibility(View.GONE);
            if (isShowRecyclerView) {
                recyclerView.setVisibility(View.GONE);
            }
            pullToRefreshListView.setVisibility(View.GONE);
            showFragment(true);
        }
    }

    /**
     * Only one of the three tabs is selected at a time; the selected tab also gets a 2-pixel top
     * margin, and the others are reset to 0.
     */
    private void isTypeTextSelect(TextView v) {
        TextView[] tv = new TextView[]{tv_type_one, tv_type_two, tv_type_three};
        for (TextView textView : tv) {
            textView.setSelected(false);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            textView.setLayoutParams(lp);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
        layoutParams.setMargins(0, 2, 0, 0);
        v.setLayoutParams(layoutParams);
        v.setSelected(true);
    }

    /**
     * A general single-choice helper used for both the client buttons and the time buttons: it
     * clears every view in the group, then selects only the given one.
     */
    private void isClientTextSelect(TextView textView, @NonNull TextView[] tv) {
        for (TextView tv1 : tv) {
            tv1.setSelected(false);
        }
        textView.setSelected(true);
    }

}
