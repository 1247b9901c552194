/*
 * Covers the order list and order detail screens for copies of seed orders, each put in the state
 * a test needs. The open helper starts the detail screen and waits for the order number, then
 * tests drive cancel, confirm receipt and the pay entry, checking the server state or the intent
 * started. Tracking is shown in a DialogFragmentWindow found among the support fragments; a
 * signed-for order shows only a message.
 */
package com.selbenia.shop.ui.order;

import static com.selbenia.shop.ShopTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.selbenia.shop.R;
import com.selbenia.shop.ui.activity.order.OrderActivity;
import com.selbenia.shop.ui.activity.order.OrderListActivity;
import com.selbenia.shop.ui.activity.order.OrderPayActivity;
import com.selbenia.shop.view.DialogFragmentWindow;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Order list to detail, cancel, confirm receipt, pay entry; logistics and copying the number. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    @After
    public void tearDown() {
        OrderTests.closeHud();
    }

    @Before
    public void setUp() {
        OrderTests.login();
    }

    /**
     * Waits until the order number is shown. The non-empty check stops the wait from passing when
     * the label shows with an empty number.
     */
    private static OrderActivity open(JSONObject order) {
        Intent intent = new Intent().putExtra(OrderActivity.ORDER_ID, order.getString("order_id"));
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        waitUntil(() -> order.getString("order_sn").length() > 0
                && ("订单编号：" + order.getString("order_sn")).contentEquals(((android.widget.TextView) a.findViewById(R.id.tv_order_no)).getText()));
        return a;
    }

    /**
     * Presses the positive button of the latest alert, which every confirm step here opens.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listOpensDetail() {
        // As an exchange order its price must show in points, as 36.00积分.
        JSONObject order = OrderTests.order("4", "paid").fluentPut("is_exchange", true);
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lv_orders);
        // The new order is expected at row 0, ahead of the seed orders.
        waitUntil(() -> lv.getAdapter().getCount() > 0);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("36.00积分", ((android.widget.TextView) row.findViewById(R.id.tv_goods_price)).getText().toString());
        lv.performItemClick(row, 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.getString("order_id"), next.getStringExtra(OrderActivity.ORDER_ID));
    }

    @Test
    public void cancelAnUnpaidOrder() {
        JSONObject order = OrderTests.order("4", "unpaid");
        OrderActivity a = open(order);
        a.findViewById(R.id.rl_canlce).performClick();
        confirm();
        waitUntil(() -> "cancelled".equals(OrderTests.orderState(order.getString("order_id"))));
        // The server change comes first; then the screen must hide its cancel button.
        waitUntil(() -> a.findViewById(R.id.rl_canlce).getVisibility() == View.GONE);
    }

    @Test
    public void payEntryOpensPayScreen() {
        JSONObject order = OrderTests.order("4", "unpaid");
        OrderActivity a = open(order);
        a.findViewById(R.id.rl_fukuan).performClick();
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen is told by its action that it comes from order detail, and it gets the
        // order's log_id as LOG_ID.
        assertEquals(OrderActivity.Tag, pay.getAction());
        assertEquals(order.getString("log_id"), pay.getStringExtra("LOG_ID"));
    }

    @Test
    public void confirmReceipt() {
        JSONObject order = OrderTests.order("1", "shipped");
        OrderActivity a = open(order);
        a.findViewById(R.id.rl_sure).performClick();
        confirm();
        waitUntil(() -> "received".equals(OrderTests.orderState(order.getString("order_id"))));
    }

    /**
     * Answers the first DialogFragmentWindow among the activity's fragments, or null when none is
     * attached.
     */
    private static DialogFragmentWindow shownDialog(OrderActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragmentWindow) {
                return (DialogFragmentWindow) f;
            }
        }
        return null;
    }

    @Test
    public void trackingRecordsAndCopy() {
        OrderActivity a = open(OrderTests.order("1", "shipped"));
        a.findViewById(R.id.tv_wuliu).performClick();
        // The fragment's view exists only once the fragment transaction has run, so both are
        // waited for.
        waitUntil(() -> shownDialog(a) != null && shownDialog(a).getView() != null);
        assertEquals(true, OrderTests.withText(shownDialog(a).getView(), "【杭州市】快件已到达 杭州转运中心") != null);
        // Dismissed so that the next lookup does not return this first dialog.
        shownDialog(a).dismiss();

        a.findViewById(R.id.img_wuliu_arrows).performClick();
        waitUntil(() -> shownDialog(a) != null && shownDialog(a).getView() != null
                && OrderTests.withText(shownDialog(a).getView(), "顺丰速运：SF1234567890") != null);

        a.findViewById(R.id.tv_copy).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the tracking number is copied, without the carrier name in front of it.
        assertEquals("SF1234567890", cm.getText().toString());
    }

    @Test
    public void trackingSignedFor() {
        OrderActivity a = open(OrderTests.order("2", "received"));
        a.findViewById(R.id.tv_wuliu).performClick();
        // For a received order the tracking tap shows the signed-for message instead of records.
        waitUntil(() -> "物流已签收".equals(OrderTests.hud()));
    }
}
