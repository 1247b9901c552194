package com.selbenia.shop.group;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.server.State;
import com.selbenia.shop.utils.SharedPreferenceUtil;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Steps the group-buy tests share: a fresh user with an address, its login, setup calls, layout, texts. */
final class GroupTestSupport {
    private GroupTestSupport() {
    }

    static State state() {
        return ShopTestSupport.server().state();
    }

    /** A new user with a default address, so each test has its own teams and orders. */
    static JSONObject newUser() {
        State st = state();
        String id = st.nextId("users", "user_id");
        JSONObject u = new JSONObject(true).fluentPut("user_id", id).fluentPut("user_name", "团友" + id)
                .fluentPut("mobile_phone", "1550000" + String.format("%04d", Integer.parseInt(id))).fluentPut("password", "123456")
                .fluentPut("pay_password", "").fluentPut("user_money", 0).fluentPut("valuecard_money", 0)
                .fluentPut("grade_id", "0").fluentPut("headimg", "http://shop.example/images/user/" + id + ".png");
        st.list("users").add(u);
        st.list("addresses").add(new JSONObject(true).fluentPut("address_id", st.nextId("addresses", "address_id"))
                .fluentPut("user_id", id).fluentPut("consignee", "团友" + id).fluentPut("mobile", u.get("mobile_phone"))
                .fluentPut("address_detail", "浙江省杭州市西湖区文三路" + id + "号").fluentPut("is_default", 1));
        return u;
    }

    /** Logs the user in as the login screen would: a session on the server, its key saved by the app. */
    static String login(JSONObject user) {
        String key = state().login(user);
        SharedPreferenceUtil.saveStringData(RuntimeEnvironment.getApplication(), "sesskey", key);
        return key;
    }

    /** A call to the stand-in for a test's setup; returns its envelope. */
    static JSONObject call(String path, Map<String, String> params) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) body.add(e.getKey(), e.getValue());
        String url = ShopTestSupport.server().baseUrl() + "/shopapi/index.php/" + path;
        return JSON.parseObject(new OkHttpClient().newCall(new Request.Builder().url(url).post(body.build()).build())
                .execute().body().string());
    }

    /** A group-buy order of the user (team "0" opens a new team); returns the team id. */
    static String buy(JSONObject user, String groupId, String teamId, String attrs) throws Exception {
        String key = state().login(user);
        JSONObject address = state().find("addresses", "user_id", user.getString("user_id"));
        JSONObject r = call("pintuan/pintuan_buy", Map.of("key", key, "group_id", groupId, "team_id", teamId,
                "attrvalue_id", attrs, "address_id", address.getString("address_id")));
        return r.getJSONObject("data").getString("team_id");
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        layout(activity.getWindow().getDecorView());
        return activity;
    }

    /** The intent the activity started last, checked to be for the class. */
    static Intent started(Activity activity, Class<?> type) {
        ShopTestSupport.waitUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return intent;
    }

    /** Measures and lays the view out on a 1080x1920 screen, so lists bind their items. */
    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** A finger drag upwards over the view, far enough for a pull-up. */
    static void pullUp(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 450, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 200, 0));
    }
}
