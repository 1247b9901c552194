/*
 * Tests the shop-grouped cart screen with cart rows written straight into server state for user 1.
 * One test raises a quantity, deletes a line through its confirm dialog, then selects all and
 * checks the OrderConfirm passed to the confirm screen. The other checks that settling with
 * nothing selected only shows a message.
 */
package com.selbenia.shop.ui.order;

import static com.selbenia.shop.ShopTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.selbenia.shop.R;
import com.selbenia.shop.http.Bean.OrderConfirm;
import com.selbenia.shop.ui.activity.goods.ShopCarActivity;
import com.selbenia.shop.ui.activity.order.ConfirmOrderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/** The cart by shop — change a quantity, delete a line, settle the rest into confirm order. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @After
    public void tearDown() {
        OrderTests.closeHud();
    }

    /**
     * Answers 0 when the cart row is gone, so a deleted line reads as quantity 0.
     */
    private static int cartNumber(String goodsId) {
        JSONObject row = OrderTests.state().find("cart", "goods_id", goodsId);
        return row == null ? 0 : row.getIntValue("goods_number");
    }

    @Test
    public void changeDeleteAndSettle() {
        OrderTests.login();
        OrderTests.clearCart();
        OrderTests.addToCart("1", "11,15", 1);
        OrderTests.addToCart("4", "", 2);
        ShopCarActivity a = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        final ListView lv = a.findViewById(R.id.lv_cart);
        // Each cart line takes two adapter rows here: two lines give 4 rows, and one line gives 2.
        // Row 1 is goods 1 and row 3 is goods 4.
        waitUntil(() -> lv.getAdapter().getCount() == 4);

        lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_plus).performClick();
        // The plus button takes goods 1 from 1 to 2 on the server.
        waitUntil(() -> cartNumber("1") == 2);

        lv.getAdapter().getView(3, null, lv).findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting goods 4 leaves one line, so the list drops to 2 rows.
        waitUntil(() -> cartNumber("4") == 0 && lv.getAdapter().getCount() == 2);

        a.findViewById(R.id.cb_cart_all).performClick();
        a.findViewById(R.id.btn_cart_settle).performClick();
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        OrderConfirm confirm = (OrderConfirm) next.getSerializableExtra(ConfirmOrderActivity.CONFIRM);
        // Only goods 1 is left, so one shop group with quantity "2". The total of 596.0 is 2 ×
        // 298, the price that ConfirmOrderTest sees for one of the same goods.
        assertEquals(1, confirm.cart_list.size());
        assertEquals("2", confirm.cart_list.get(0).goods_list.get(0).goods_number);
        assertEquals(596.0, confirm.money.total_goods_price, 0.001);
    }

    @Test
    public void settleNothingChecked() {
        OrderTests.login();
        OrderTests.clearCart();
        OrderTests.addToCart("2", "", 1);
        ShopCarActivity a = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        final ListView lv = a.findViewById(R.id.lv_cart);
        waitUntil(() -> lv.getAdapter().getCount() == 2);
        a.findViewById(R.id.btn_cart_settle).performClick();
        // Read with no wait, so the refusal must be shown at once, during the click.
        assertEquals("请选择要结算的商品", OrderTests.hud());
        assertTrue(shadowOf(a).peekNextStartedActivity() == null);
    }
}
