package com.selbenia.shop.mine;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selbenia.shop.utils.SharedPreferenceUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the Mine tests: log a seed user in, read the HUD, pull a list up. */
final class MineTests {
    private MineTests() {
    }

    /** Opens a server session for the seed user and stores its key as the app's login does. */
    static String login(String userId) {
        JSONObject user = ShopTestSupport.server().state().find("users", "user_id", userId);
        String key = ShopTestSupport.server().state().login(user);
        SharedPreferenceUtil.saveStringData(RuntimeEnvironment.getApplication(), "sesskey", key);
        return key;
    }

    /** Clicks the view and lets the main looper run, so a ButterKnife click listener takes the next click. */
    static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    static void logout() {
        SharedPreferenceUtil.saveStringData(RuntimeEnvironment.getApplication(), "sesskey", "");
    }

    /** The text of the HUD shown last, or "" when none is showing. */
    static String hudText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return "";
        TextView tv = d.findViewById(R.id.tv_hud_message);
        return tv == null ? "" : tv.getText().toString();
    }

    /** Drags the list up past its end, as a user asks for the next page. */
    static void pullUp(PullToRefreshBase<?> view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() - 10f;
        float[] ys = {y, y - 40, y - 200, y - 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], x, ys[i], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
