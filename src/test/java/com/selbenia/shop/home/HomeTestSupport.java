package com.selbenia.shop.home;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbenia.shop.utils.SharedPreferenceUtil;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.robolectric.util.ReflectionHelpers;

/** Small steps the home-area tests share: log in as a seed user, pull a list up, pull to refresh. */
public final class HomeTestSupport {
    private HomeTestSupport() {
    }

    /** Logs in at the stand-in and stores the session the way the app does; returns the user_id. */
    public static String login(Context context, String mobile) throws Exception {
        String url = System.getProperty("shop.base_url") + "/shopapi/index.php/user/login";
        String body = new OkHttpClient().newCall(new Request.Builder().url(url)
                .post(new FormBody.Builder().add("mobile", mobile).add("password", "123456").build()).build())
                .execute().body().string();
        JSONObject info = JSON.parseObject(body).getJSONObject("data").getJSONObject("user_info");
        SharedPreferenceUtil.saveStringData(context, "sesskey", info.getString("sesskey"));
        SharedPreferenceUtil.saveStringData(context, "user_id", info.getString("user_id"));
        SharedPreferenceUtil.saveStringData(context, "user_name", info.getString("user_name"));
        return info.getString("user_id");
    }

    /** Scrolls the list to its end, then drags a finger upwards over it, far enough for a pull-up. */
    public static void pullUp(PullToRefreshScrollView view) {
        ScrollView inner = view.getRefreshableView();
        inner.scrollTo(0, inner.getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 450, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    /** The laid-out row of a RecyclerView at an adapter position (scrolled to first). */
    public static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What a swipe down on a SmartRefreshLayout ends in. */
    public static void pullToRefresh(SwipeRefreshLayout layout) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }
}
