/*
 * Checks the buy-now path of the goods details screen against the test server. A logged-in user
 * taps buy, picks attributes in the attribute dialog and confirms, and the test waits for the
 * activity the app starts next. Goods 5 leads to the order confirmation screen, with the priced
 * order passed as a serializable extra. Goods 2 leads to the cart. A second case moves the main
 * looper's clock past a countdown and watches the buy button go from disabled to enabled.
 */
package com.selbenia.shop.newall.feature.details;

import static com.selbenia.shop.newall.feature.details.DetailsTestSupport.click;
import static com.selbenia.shop.newall.feature.details.DetailsTestSupport.login;
import static com.selbenia.shop.newall.feature.details.DetailsTestSupport.open;
import static com.selbenia.shop.newall.feature.details.DetailsTestSupport.pickAttributes;
import static com.selbenia.shop.newall.feature.details.DetailsTestSupport.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.selbenia.shop.R;
import com.selbenia.shop.http.Bean.OrderConfirm;
import com.selbenia.shop.ui.activity.goods.ShopCarActivity;
import com.selbenia.shop.ui.activity.order.ConfirmOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Buy now from the goods details. */
@RunWith(RobolectricTestRunner.class)
public class GoodsBuyNowTest {

    @Test
    public void buyNowSeckillOpensConfirmOrderAndGeneralGoodsOpensTheCart() {
        // Logging in first saves the session key before the details screen makes any request.
        login();
        GoodsDetailsActivity seckill = open("5");
        click(seckill, R.id.btn_buy);
        // Picks value 0 of the first attribute and value 1 of the second. Each pick waits until
        // the stock progress bar is gone, then the dialog is confirmed.
        pickAttributes(seckill, 0, 1).findViewById(R.id.btn_specification_ok).performClick();
        // waitStarted drains started intents until one names ConfirmOrderActivity, skipping any
        // others.
        Intent confirm = waitStarted(ConfirmOrderActivity.class);
        OrderConfirm order = (OrderConfirm) confirm.getSerializableExtra("jiesuan_data");
        // The order carries one goods line. Its price and space-joined attribute names follow from
        // the pick above, and the total goods price equals that single line, 279.3 compared within
        // 0.001.
        assertEquals("279.30", order.cart_list.get(0).goods_list.get(0).goods_price);
        assertEquals("标准装 礼盒装", order.cart_list.get(0).goods_list.get(0).goods_attr);
        assertEquals(279.3, order.money.total_goods_price, 0.001);

        GoodsDetailsActivity general = open("2");
        click(general, R.id.btn_buy);
        // With no indexes, pickAttributes only waits for the dialog and picks nothing, so the
        // dialog is confirmed as it first shows.
        pickAttributes(general).findViewById(R.id.btn_specification_ok).performClick();
        assertNotNull(waitStarted(ShopCarActivity.class));
    }

    @Test
    public void buyOpensWhenTheSeckillCountdownReachesTheStart() {
        // No login here. The button state depends only on the countdown.
        GoodsDetailsActivity upcoming = open("6");
        Button buy = upcoming.findViewById(R.id.btn_buy);
        assertFalse(buy.isEnabled());
        assertEquals("即将开抢", buy.getText().toString());
        // idleFor advances the paused main looper 3601 seconds, one second past an hour, and runs
        // every countdown tick posted in that span. The asserts then need the start given for
        // goods 6 to have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3601));
        assertTrue(buy.isEnabled());
        assertEquals("立即购买", buy.getText().toString());
    }

}
