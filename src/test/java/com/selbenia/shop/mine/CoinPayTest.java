/*
 * Goes through the coin recharge screen step by step. Submitting with no amount, then with no
 * payment method, gives a toast each time. The amount field truncates to two decimals. Choosing
 * the second method creates a pay log on the server and ends in a cancel toast. The first method
 * ends in a toast saying it could not be started. The newest pay log stays unpaid after both
 * attempts.
 */
package com.selbenia.shop.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.newall.feature.mine.catcoin.CoinPayActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Coin recharge cuts the amount to two decimals, asks for amount and method; Alipay is cancelled and WeChat cannot be reached, both stay unpaid. */
@RunWith(RobolectricTestRunner.class)
public class CoinPayTest {

    @Test
    public void rechargeByAlipayStaysUnpaid() {
        ShopTestSupport.server();
        MineTests.login("1");
        // The BALANCE extra is shown on the screen as given, with no server call.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CoinPayActivity.class).putExtra("BALANCE", "1288.50");
        final CoinPayActivity a = Robolectric.buildActivity(CoinPayActivity.class, start).setup().get();
        assertEquals("余额：1288.50", ((TextView) a.findViewById(R.id.tv_balance)).getText().toString());

        MineTests.click(a.findViewById(R.id.btn_submit_order));
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());

        EditText amount = a.findViewById(R.id.et_money_import);
        // Typing three decimals shows truncation: 12.345 becomes 12.34, where rounding half up
        // would give 12.35.
        amount.setText("12.345");
        assertEquals("12.34", amount.getText().toString());
        MineTests.click(a.findViewById(R.id.btn_submit_order));
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        final ListView methods = a.findViewById(R.id.lv_pay_way);
        // Both counts are awaited because getChildAt needs the method rows to be laid out, not
        // only in the adapter.
        ShopTestSupport.waitUntil(() -> methods.getAdapter().getCount() == 2 && methods.getChildCount() == 2);
        RadioButton alipay = methods.getChildAt(1).findViewById(R.id.rb_check);
        assertEquals("支付宝", alipay.getText().toString());
        alipay.performClick();
        MineTests.click(a.findViewById(R.id.btn_submit_order));
        // The cancel toast comes after the server has created the order, so the test waits for it.
        ShopTestSupport.waitUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));

        List<Object> logs = ShopTestSupport.server().state().list("pay_logs");
        // The newest pay log is the order this submit created, with the truncated amount and paid
        // still 0.
        JSONObject log = (JSONObject) logs.get(logs.size() - 1);
        assertEquals("12.34", log.getBigDecimal("order_amount").toPlainString());
        assertEquals(0, log.getIntValue("paid"));

        // Switching to the first method and submitting again must also leave the last log unpaid.
        MineTests.click(methods.getChildAt(0).findViewById(R.id.rb_check));
        MineTests.click(a.findViewById(R.id.btn_submit_order));
        ShopTestSupport.waitUntil(() -> "未能调起微信支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((JSONObject) logs.get(logs.size() - 1)).getIntValue("paid"));
    }
}
