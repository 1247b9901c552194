/*
 * Covers the after-sale and review screens for copies of seed orders. A refund is made with a
 * reason, an amount and one photo, and must leave a record and move the order to refunding. A
 * listed refund is opened and withdrawn, which must set its order back to paid, and the seed's
 * repair request must open its own screen. An order is reviewed with a score, text and photo.
 * pickPhoto answers the screen's pending photo request with a temp file, so it must follow the
 * click that started that request.
 */
package com.selbenia.shop.ui.order;

import static com.selbenia.shop.ShopTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selbenia.shop.R;
import com.selbenia.shop.ui.activity.goods.PingJiaOrderActivity;
import com.selbenia.shop.ui.activity.order.OrderActivity;
import com.selbenia.shop.ui.activity.order.TuiGoodsActivity;
import com.selbenia.shop.ui.activity.order.TuiHuoActivity;
import com.selbenia.shop.ui.activity.order.TuiOrderActivity;
import com.selbenia.shop.ui.activity.order.XiuGoodsActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

/** A refund request with reason and photo (then listed and withdrawn), the seed's repair request; reviewing an order. */
@RunWith(RobolectricTestRunner.class)
public class RefundReviewTest {

    @After
    public void tearDown() {
        OrderTests.closeHud();
    }

    @Before
    public void setUp() {
        OrderTests.login();
    }

    /** Picks a photo for the screen that asked for one. */
    private static void pickPhoto(Activity a) throws Exception {
        // A small temp file with a .png name is enough to stand as the chosen photo.
        File png = File.createTempFile("photo", ".png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // Takes the activity the screen started for a result and answers it with RESULT_OK and the
        // file's Uri.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /**
     * The refund record of the order, or null until one is made.
     */
    private static JSONObject back(String orderId) {
        return OrderTests.state().find("backs", "order_id", orderId);
    }

    @Test
    public void refundWithReasonAndPhoto() throws Exception {
        JSONObject order = OrderTests.order("3", "paid");
        String id = order.getString("order_id");
        TuiOrderActivity a = Robolectric.buildActivity(TuiOrderActivity.class, new Intent().putExtra("orderId", id)).setup().get();
        EditText money = a.findViewById(R.id.et_tui_money);
        // The amount is filled in once the order has loaded, so the test waits for it before going
        // on.
        waitUntil(() -> money.getText().length() > 0);

        a.findViewById(R.id.btn_tui_submit).performClick();
        // Submitting with no reason must stop at the reason check.
        assertEquals("请选择退款原因", OrderTests.hud());

        a.findViewById(R.id.tv_tui_reason).performClick();
        shadowOf((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("拍错了/多拍了", ((TextView) a.findViewById(R.id.tv_tui_reason)).getText().toString());

        GridView gv = a.findViewById(R.id.gv_tui_photos);
        // Cell 0 is the add-photo cell. After one photo the grid must show 2 cells, the photo and
        // the add cell.
        gv.performItemClick(gv.getAdapter().getView(0, null, gv), 0, 0);
        pickPhoto(a);
        assertEquals(2, gv.getAdapter().getCount());

        money.setText("50");
        a.findViewById(R.id.btn_tui_submit).performClick();
        waitUntil(() -> back(id) != null);
        assertEquals("拍错了/多拍了", back(id).getString("back_reason"));
        assertEquals(1, back(id).getJSONArray("imgs").size());
        assertEquals("refunding", OrderTests.orderState(id));
        // On success the screen closes itself.
        waitUntil(a::isFinishing);
    }

    @Test
    public void refundListDetailAndWithdraw() {
        JSONObject order = OrderTests.order("3", "refunding");
        String backId = OrderTests.state().nextId("backs", "back_id");
        // A pending refund record (status 0) made now, so it is newer than the seed's repair
        // request.
        OrderTests.state().list("backs").add(new JSONObject().fluentPut("back_id", backId).fluentPut("user_id", "1")
                .fluentPut("order_id", order.getString("order_id")).fluentPut("back_type", "0").fluentPut("back_reason", "不想要了")
                .fluentPut("back_money", 109).fluentPut("back_desc", "").fluentPut("imgs", new com.alibaba.fastjson.JSONArray())
                .fluentPut("status", 0).fluentPut("add_time", OrderTests.state().now()));
        TuiHuoActivity list = Robolectric.buildActivity(TuiHuoActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lv_backs);
        waitUntil(() -> lv.getAdapter().getCount() > 0);
        int last = lv.getAdapter().getCount() - 1; // the seed's repair request, the oldest
        // The repair request must open the repair screen, not the refund detail.
        lv.performItemClick(lv.getAdapter().getView(last, null, lv), last, 0);
        Intent repairIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(XiuGoodsActivity.class.getName(), repairIntent.getComponent().getClassName());
        XiuGoodsActivity repair = Robolectric.buildActivity(XiuGoodsActivity.class, repairIntent).setup().get();
        waitUntil(() -> "维修：待审核".contentEquals(((TextView) repair.findViewById(R.id.tv_back_status)).getText()));
        // Row 0 is expected to be the refund just added, as the newest.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(backId, detail.getStringExtra(TuiGoodsActivity.BACK_ID));

        TuiGoodsActivity a = Robolectric.buildActivity(TuiGoodsActivity.class, detail).setup().get();
        waitUntil(() -> a.findViewById(R.id.btn_back_cancel).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.btn_back_cancel).performClick();
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "paid".equals(OrderTests.orderState(order.getString("order_id"))));
        // The cancel button is shown only while the refund is pending and must disappear after the
        // withdrawal.
        waitUntil(() -> a.findViewById(R.id.btn_back_cancel).getVisibility() == View.GONE);
    }

    @Test
    public void reviewAnOrder() throws Exception {
        // A received copy of seed order 2; it has one goods row to review, and its commented flag
        // starts at 0.
        JSONObject order = OrderTests.order("2", "received");
        String id = order.getString("order_id");
        int comments = OrderTests.state().list("comments").size();
        PingJiaOrderActivity a = Robolectric.buildActivity(PingJiaOrderActivity.class,
                new Intent().putExtra(OrderActivity.ORDER_ID, id)).setup().get();
        LinearLayout rows = a.findViewById(R.id.ll_ping_jia_goods);
        waitUntil(() -> rows.getChildCount() == 1);

        a.findViewById(R.id.btn_ping_jia_submit).performClick();
        // Submitting with no text must stop at the content check.
        assertEquals("请填写评价内容", OrderTests.hud());

        View row = rows.getChildAt(0);
        ((RatingBar) row.findViewById(R.id.rb_ping_jia)).setRating(4);
        ((EditText) row.findViewById(R.id.et_ping_jia)).setText("汤色红亮，回甘明显。");
        GridView gv = row.findViewById(R.id.gv_ping_jia_photos);
        // The photo cell's image view is clicked, so it must start the photo request that
        // pickPhoto answers.
        gv.getAdapter().getView(0, null, gv).findViewById(R.id.riv_photo_item).performClick();
        pickPhoto(a);
        a.findViewById(R.id.btn_ping_jia_submit).performClick();
        waitUntil(() -> OrderTests.state().list("comments").size() == comments + 1);
        // The new comment is read at the old size as index, so it must be appended.
        JSONObject c = (JSONObject) OrderTests.state().list("comments").get(comments);
        assertEquals("4", c.getString("goods_id"));
        assertEquals(4, c.getIntValue("score"));
        assertEquals(1, c.getJSONArray("images").size());
        // After the review the order's commented flag must be 1.
        assertEquals(1, OrderTests.state().find("orders", "order_id", id).getIntValue("commented"));
    }
}
