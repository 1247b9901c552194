package com.selbenia.shop.ui.order;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.server.State;
import com.selbenia.shop.ui.bean.SimpleHUD;
import com.selbenia.shop.utils.SharedPreferenceUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the order-area tests: a logged-in user, fresh orders in a given state, the HUD text. */
final class OrderTests {
    private OrderTests() {
    }

    static State state() {
        return ShopTestSupport.server().state();
    }

    /** Logs user 1 in (a session in the stand-in, its key saved as the app saves it). */
    static String login() {
        String key = state().login(state().find("users", "user_id", "1"));
        SharedPreferenceUtil.saveStringData(RuntimeEnvironment.getApplication(), "sesskey", key);
        return key;
    }

    /** A new order of user 1, copied from seed order `from`, in the given state. */
    static JSONObject order(String from, String stateName) {
        JSONObject o = JSONObject.parseObject(state().find("orders", "order_id", from).toJSONString());
        o.put("order_id", state().nextId("orders", "order_id"));
        o.put("state", stateName);
        o.put("commented", 0);
        state().list("orders").add(o);
        return o;
    }

    /** GET of an API path on the stand-in, answering the envelope's data. */
    static Object api(String pathAndQuery) {
        try (java.io.InputStream in = new java.net.URL(ShopTestSupport.server().baseUrl() + "/shopapi/index.php/" + pathAndQuery).openStream()) {
            JSONObject env = JSONObject.parseObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
            if (env.getIntValue("code") != 200) {
                throw new IllegalStateException(env.toJSONString());
            }
            return env.get("data");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Empties user 1's cart. */
    static void clearCart() {
        state().list("cart").removeIf(row -> "1".equals(((JSONObject) row).getString("user_id")));
    }

    /** Puts the goods in user 1's cart and answers the rec_id. */
    static String addToCart(String goodsId, String attr, int num) {
        String rec = state().nextId("cart", "rec_id");
        state().list("cart").add(new JSONObject(true).fluentPut("user_id", "1").fluentPut("rec_id", rec)
                .fluentPut("goods_id", goodsId).fluentPut("goods_attr_id", attr).fluentPut("goods_number", num));
        return rec;
    }

    static String orderState(String id) {
        return state().find("orders", "order_id", id).getString("state");
    }

    /** The message of the HUD shown last, or "". */
    static String hud() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView tv = d == null ? null : (TextView) d.findViewById(R.id.tv_hud_message);
        return tv == null ? "" : tv.getText().toString();
    }

    /** Closes the HUD this test left open (SimpleHUD keeps its dialog in a static across tests). */
    static void closeHud() {
        SimpleHUD.dismiss();
    }

    /** The first view under root whose text is text, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
