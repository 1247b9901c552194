/*
 * Checks the points-exchange settlement screen. It gives user 1 520 points, fetches the exchange's
 * OrderConfirm from the API for goods 101, and opens the screen with it and its rec_id. It then
 * checks the total in points, that submitting leads to the order list, and that the new last order
 * is a paid exchange.
 */
package com.selbenia.shop.ui.order;

import static com.selbenia.shop.ShopTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selbenia.shop.R;
import com.selbenia.shop.http.Bean.OrderConfirm;
import com.selbenia.shop.ui.activity.order.JieSuanActivity;
import com.selbenia.shop.ui.activity.order.OrderListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Points-goods settlement: the exchange becomes a paid order and the points are spent. */
@RunWith(RobolectricTestRunner.class)
public class JieSuanTest {

    @After
    public void tearDown() {
        OrderTests.closeHud();
    }

    @Test
    public void exchangeForPoints() {
        String key = OrderTests.login();
        JSONObject user = OrderTests.state().find("users", "user_id", "1");
        // Sets the balance high enough for the 200-point exchange asserted below.
        user.put("pay_points", 520);
        OrderConfirm confirm = JSON.parseObject(JSON.toJSONString(OrderTests.api("exchange_goods/buy?key=" + key + "&goods_id=101")), OrderConfirm.class);
        // The rec_id comes from the first goods row of the first shop group in the API's answer.
        Intent intent = new Intent().putExtra("GOODS_CLASS", 1).putExtra("rec_id", confirm.cart_list.get(0).goods_list.get(0).rec_id)
                .putExtra("jiesuan_data", confirm);
        JieSuanActivity a = Robolectric.buildActivity(JieSuanActivity.class, intent).setup().get();
        assertEquals("共需200积分", ((TextView) a.findViewById(R.id.tv_jifen_total)).getText().toString());

        a.findViewById(R.id.rl_commite).performClick();
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(OrderListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // 520 − 200 = 320, so the exchange's points were taken from the same user row.
        assertEquals(320, user.getIntValue("pay_points"));
        JSONObject order = (JSONObject) OrderTests.state().list("orders").get(OrderTests.state().list("orders").size() - 1);
        assertEquals(true, order.getBooleanValue("is_exchange"));
        assertEquals("paid", order.getString("state"));
    }
}
