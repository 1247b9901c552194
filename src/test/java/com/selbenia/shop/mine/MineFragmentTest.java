/*
 * Tests MineFragment inside MineHostActivity, with and without a stored session. Logged in, the
 * header shows the seed user's name, grade, balance and points. Each entry starts its own screen,
 * and the balance is read again when the tab returns from the background. Logged out, the fragment
 * starts the login screen. The logout button clears the stored key and ends the server session.
 * Each test sets its own login state after setUp starts the server.
 */
package com.selbenia.shop.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.newall.feature.mine.catcoin.CoinPayActivity;
import com.selbenia.shop.newall.feature.mine.qr_code.MineQRCodeActivity;
import com.selbenia.shop.newall.feature.mine.shop.MineShopActivity;
import com.selbenia.shop.ui.activity.PermissionOpenActivity;
import com.selbenia.shop.ui.activity.login.UserLoginActivity;
import com.selbenia.shop.ui.activity.login.UserRegisterProtocolActivity;
import com.selbenia.shop.ui.activity.mine.MeTeamListActivity;
import com.selbenia.shop.ui.activity.mine.MineMessageActivity;
import com.selbenia.shop.ui.activity.mine.MinePintuanActivity;
import com.selbenia.shop.ui.activity.mine.RedPackageActivity;
import com.selbenia.shop.ui.activity.order.OrderListActivity;
import com.selbenia.shop.ui.activity.setting.AddressListActivity;
import com.selbenia.shop.utils.SharedPreferenceUtil;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The Mine tab shows the logged-in user, sends a logged-out one to login, and logs out. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Before
    public void setUp() {
        ShopTestSupport.server();
    }

    private static String text(MineHostActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedInShowsUserAndOpensEachScreen() {
        MineTests.login("1");
        ActivityController<MineHostActivity> host = Robolectric.buildActivity(MineHostActivity.class).setup();
        final MineHostActivity a = host.get();
        // Checks for null first because the fragment's views appear only after the transaction
        // committed in MineHostActivity.initView has run.
        ShopTestSupport.waitUntil(() -> a.findViewById(R.id.tv_mine_name) != null && !text(a, R.id.tv_mine_name).isEmpty());
        assertEquals("茶友小白", text(a, R.id.tv_mine_name));
        assertEquals("VIP会员", text(a, R.id.tv_mine_grade));
        JSONObject user = ShopTestSupport.server().state().find("users", "user_id", "1");
        // The expected balance comes from the server record, rounded half up to two places. For
        // example, "1234.5" becomes "1234.50" and "0.125" becomes "0.13".
        String money = new BigDecimal(user.getString("user_money")).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        assertEquals(money, text(a, R.id.tv_mine_money));
        assertEquals(String.valueOf(user.getIntValue("pay_points")), text(a, R.id.tv_mine_points));

        ShadowActivity sa = shadowOf(a);
        // Pairs of view id and expected activity class. getNextStartedActivity removes each intent
        // as it reads it, so each loop step sees only the intent its own click started.
        Object[][] entries = {{R.id.tv_mine_shop, MineShopActivity.class}, {R.id.tv_mine_team, MeTeamListActivity.class},
                {R.id.tv_mine_permission, PermissionOpenActivity.class}, {R.id.tv_mine_qrcode, MineQRCodeActivity.class},
                {R.id.layout_mine_message, MineMessageActivity.class}, {R.id.tv_mine_red, RedPackageActivity.class},
                {R.id.tv_mine_order, OrderListActivity.class}, {R.id.tv_mine_group, MinePintuanActivity.class},
                {R.id.tv_mine_address, AddressListActivity.class}};
        for (Object[] e : entries) {
            a.findViewById((Integer) e[0]).performClick();
            assertEquals(((Class<?>) e[1]).getName(), sa.getNextStartedActivity().getComponent().getClassName());
        }
        // The coin entry is checked separately because it also passes the displayed balance as the
        // BALANCE extra.
        a.findViewById(R.id.tv_mine_coin).performClick();
        Intent coin = sa.getNextStartedActivity();
        assertEquals(CoinPayActivity.class.getName(), coin.getComponent().getClassName());
        assertEquals(money, coin.getStringExtra("BALANCE"));
        a.findViewById(R.id.tv_mine_service).performClick();
        Intent terms = sa.getNextStartedActivity();
        assertEquals(UserRegisterProtocolActivity.class.getName(), terms.getComponent().getClassName());
        // The terms screen is told which content to show through its intent action.
        assertEquals("AboutTeaActivity", terms.getAction());

        host.pause().stop(); // another screen in front pays 10 from the balance, then the Mine tab is shown again
        // The seed value is kept and put back at the end, so later reads of this shared record see
        // the original balance.
        Object before = user.get("user_money");
        // Keeps scale 2. For example, "100.00" minus 10 gives "90.00", and its plain string
        // matches the displayed format.
        BigDecimal paid = new BigDecimal(money).subtract(BigDecimal.TEN);
        user.put("user_money", paid);
        // Returning to the foreground must reload the user, so the wait passes only once the new
        // balance is shown.
        host.restart().resume();
        ShopTestSupport.waitUntil(() -> paid.toPlainString().equals(text(a, R.id.tv_mine_money)));
        user.put("user_money", before);
    }

    @Test
    public void loggedOutOpensLogin() {
        MineTests.logout();
        MineHostActivity a = Robolectric.buildActivity(MineHostActivity.class).setup().get();
        ShopTestSupport.waitUntil(() -> true);
        assertEquals(UserLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutClearsTheSession() {
        // The key is kept so the test can check, after logout, that the server no longer knows it.
        String key = MineTests.login("1");
        final MineHostActivity a = Robolectric.buildActivity(MineHostActivity.class).setup().get();
        ShopTestSupport.waitUntil(() -> !text(a, R.id.tv_mine_name).isEmpty());
        a.findViewById(R.id.btn_mine_logout).performClick();
        // The default "x" makes a missing key fail the wait; only a stored empty string passes.
        ShopTestSupport.waitUntil(() -> SharedPreferenceUtil.getStringData(a, "sesskey", "x").isEmpty());
        assertNull(ShopTestSupport.server().state().userByKey(key));
        assertEquals("", text(a, R.id.tv_mine_name));
        assertEquals(UserLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
