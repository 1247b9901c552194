/*
 * Tests the pay screen for a fresh unpaid copy of seed order 4. Each test links the order to a new
 * unpaid pay log of 82 and opens the screen with that log, the amount and the payment list from
 * state. Each payment attempt must end with its toast while the order and the log stay unpaid.
 * Pressing pay with no method chosen must only ask for one.
 */
package com.selbenia.shop.ui.order;

import static com.selbenia.shop.ShopTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selbenia.shop.R;
import com.selbenia.shop.http.Bean.Payment;
import com.selbenia.shop.ui.activity.order.ConfirmOrderActivity;
import com.selbenia.shop.ui.activity.order.OrderPayActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Pay an unpaid order; WeChat and Alipay both answer unpaid and the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

    @After
    public void tearDown() {
        OrderTests.closeHud();
    }
    private JSONObject order;
    private OrderPayActivity a;

    @Before
    public void setUp() {
        OrderTests.login();
        order = OrderTests.order("4", "unpaid");
        String logId = OrderTests.state().nextId("pay_logs", "log_id");
        // A new unpaid pay log of 82 for user 1, linked to the order through log_id.
        OrderTests.state().list("pay_logs").add(new JSONObject().fluentPut("log_id", logId).fluentPut("user_id", "1")
                .fluentPut("order_amount", 82).fluentPut("paid", 0));
        order.put("log_id", logId);
        // The payment rows go through JSON into Payment beans, in an ArrayList so they can be put
        // in the intent.
        ArrayList<Payment> payments = new ArrayList<>(JSON.parseArray(JSON.toJSONString(OrderTests.state().list("payments")), Payment.class));
        // The action says the pay screen was entered from the confirm-order screen.
        Intent intent = new Intent(ConfirmOrderActivity.Tag).putExtra("LOG_ID", logId).putExtra("MONEY", "82.00")
                .putExtra("PAY_WAY", payments);
        a = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
    }

    private void payWith(int choice, String answer) {
        ((RadioGroup) a.findViewById(R.id.rg_pay_way)).check(choice);
        a.findViewById(R.id.btn_pay).performClick();
        waitUntil(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("unpaid", OrderTests.orderState(order.getString("order_id")));
        // The failed payment must leave the log's paid flag at 0.
        assertEquals(0, OrderTests.state().find("pay_logs", "log_id", order.getString("log_id")).getIntValue("paid"));
    }

    @Test
    public void alipayAnswersCancelled() {
        payWith(2, "支付取消");
    }

    @Test
    public void wechatIsNotReached() {
        payWith(1, "未能调起微信支付");
    }

    @Test
    public void noPayMethodChosen() {
        a.findViewById(R.id.btn_pay).performClick();
        // Read with no wait, so the toast must be shown at once, during the click.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
    }
}
