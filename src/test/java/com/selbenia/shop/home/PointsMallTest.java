/*
 * Drives the points mall against the shared test server and checks what happens when the exchange
 * button on a points goods is pressed. pointsGoods opens the mall and waits for its three seeded
 * goods. It clicks the first one and rebuilds the detail screen from the captured intent, so each
 * test starts on goods 101 with its price loaded. The tests then press the exchange button as a
 * logged-in user, a user with too few points and a logged-out user, and with goods whose attribute
 * has no values. One test opens the parameters tab instead.
 */
package com.selbenia.shop.home;

import static com.selbenia.shop.ShopTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.ui.activity.goods.GoodsDetailActivity;
import com.selbenia.shop.ui.activity.login.UserLoginActivity;
import com.selbenia.shop.ui.activity.mine.JiFenShopNewActivity;
import com.selbenia.shop.ui.activity.order.JieSuanActivity;
import com.selbenia.shop.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Points mall, a points goods, its parameters tab and its exchange; the login check lets a logged-in user through. */
@RunWith(RobolectricTestRunner.class)
public class PointsMallTest {

    private static GoodsDetailActivity pointsGoods() {
        JiFenShopNewActivity mall = Robolectric.buildActivity(JiFenShopNewActivity.class).setup().get();
        final GridView grid = mall.findViewById(R.id.gridview_shop);
        // The grid fills asynchronously, so clicking before the three seeded goods arrive would
        // hit an empty adapter.
        waitUntil(() -> grid.getAdapter().getCount() == 3);
        // A null view with position 0 and id 0 is enough for the grid's item listener to pick the
        // first goods.
        grid.performItemClick(null, 0, 0);
        // Robolectric only records the started intent and does not launch it, so the detail screen
        // is built from that intent by hand.
        Intent intent = Shadows.shadowOf(mall).getNextStartedActivity();
        assertEquals("101", intent.getStringExtra(GoodsDetailActivity.GOODS_ID));
        // The default of -1 makes a missing GOODS_CLASS extra fail rather than match by accident.
        assertEquals(GoodsDetailActivity.INTEGRAL_TYPE_GOODS, intent.getIntExtra(GoodsDetailActivity.GOODS_CLASS, -1));
        GoodsDetailActivity details = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        final TextView price = details.findViewById(R.id.tv_new_price);
        // The price shows 200 only after the detail request returns, so callers never press
        // buttons on a half-loaded screen.
        waitUntil(() -> "200".equals(price.getText().toString()));
        return details;
    }

    @Test
    public void loggedInUserExchangesPointsGoods() throws Exception {
        ShopTestSupport.server();
        String userId = HomeTestSupport.login(RuntimeEnvironment.getApplication(), "13800138000");
        GoodsDetailActivity details = pointsGoods();
        details.findViewById(R.id.rl_shop_car_jf).performClick();
        // The latest dialog is the spec sheet that the exchange button just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rl_queding).performClick();
        // The checkout screen starts only after the server answers the confirm, so the test waits
        // for a recorded start.
        waitUntil(() -> Shadows.shadowOf(details).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(JieSuanActivity.class.getName(), next.getComponent().getClassName());
        // The literal key with default 0 checks that checkout is told this is a points order, not
        // an ordinary one.
        assertEquals(1, next.getIntExtra("GOODS_CLASS", 0));
        // Finding the server's exchange record by the rec_id handed to checkout proves the
        // exchange was stored for this user and goods.
        JSONObject exchange = ShopTestSupport.server().state().find("exchanges", "rec_id", next.getStringExtra("rec_id"));
        assertEquals(userId, exchange.getString("user_id"));
        assertEquals("101", exchange.getString("goods_id"));
    }

    @Test
    public void parametersTabOfPointsGoodsShowsNone() {
        ShopTestSupport.server();
        GoodsDetailActivity details = pointsGoods();
        details.findViewById(R.id.ll_select1).performClick();
        // Running the main looper commits the tab's fragment transaction, so contentFrame holds
        // the parameters fragment.
        ShadowLooper.idleMainLooper();
        View tab = details.getSupportFragmentManager().findFragmentById(R.id.contentFrame).getView();
        ListView params = tab.findViewById(R.id.lv_list);
        // The adapter is set only once the parameters reply arrives, so it is null until then.
        waitUntil(() -> params.getAdapter() != null);
        assertEquals(0, params.getAdapter().getCount());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_empty).getVisibility());
    }

    @Test
    public void tooFewPointsIsRefused() throws Exception {
        ShopTestSupport.server();
        HomeTestSupport.login(RuntimeEnvironment.getApplication(), "13700137000");
        final GoodsDetailActivity details = pointsGoods();
        details.findViewById(R.id.rl_shop_car_jf).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_queding).performClick();
        // The message HUD becomes the latest dialog only after the server refuses, so the null
        // check covers the moment when the latest dialog is still the spec sheet.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_hud_message) != null
                && "积分不足".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_hud_message)).getText().toString()));
        // A null next activity means the refusal left the user on the detail screen.
        assertEquals(null, Shadows.shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void loggedOutUserIsSentToLogin() {
        ShopTestSupport.server();
        // An empty sesskey counts as logged out for the login check on the exchange button.
        SharedPreferenceUtil.saveStringData(RuntimeEnvironment.getApplication(), "sesskey", "");
        GoodsDetailActivity details = pointsGoods();
        details.findViewById(R.id.rl_shop_car_jf).performClick();
        // No wait is needed because the redirect to login happens on the click itself, before any
        // request.
        assertEquals(UserLoginActivity.class.getName(),
                Shadows.shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void attributeWithoutValuesStillShowsTheGoods() throws Exception {
        HomeTestSupport.login(RuntimeEnvironment.getApplication(), "13800138000");
        // This edits the server's live goods record, so later requests for goods 101 see the
        // changed attribute.
        JSONObject goods = ShopTestSupport.server().state().find("points_goods", "goods_id", "101");
        Object attrs = goods.get("attribute");
        // An attribute whose attr_value is null makes the spec sheet build an attribute row with
        // nothing to choose.
        goods.put("attribute", JSON.parseArray("[{\"attr_name\":\"规格\",\"attr_value\":null}]"));
        try {
            GoodsDetailActivity details = pointsGoods();
            // the spec sheet, laid out as on a screen, lists the attribute with no values to pick
            details.findViewById(R.id.rl_shop_car_jf).performClick();
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // An exact width and an AT_MOST height let the sheet size itself to its content, so
            // its attribute rows are bound as they would be on a device.
            sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            sheet.layout(0, 0, 1080, sheet.getMeasuredHeight());
            ShadowLooper.idleMainLooper();
            // The price still reading 200 after layout shows the null values did not break the
            // detail screen.
            assertEquals("200", ((TextView) details.findViewById(R.id.tv_new_price)).getText().toString());
        } finally {
            // Putting the old attribute back keeps the shared record intact for tests that run
            // afterwards.
            goods.put("attribute", attrs);
        }
    }
}
