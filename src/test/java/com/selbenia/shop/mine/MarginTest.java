/*
 * Tests the shop margin. The shop screen shows the margin and links to payment. The payment screen
 * moves user money into the margin once the payment password is confirmed. open logs in and waits
 * until the balance label matches the server record. pay types an amount, presses pay and fills in
 * the password dialog. records unwraps the record list's adapter so counts leave out the refresh
 * rows. Other tests cover a wrong password, too low a balance, an empty amount, no password set,
 * and refreshes that fail while offline or after logout.
 */
package com.selbenia.shop.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.newall.feature.mine.shop.MarginMoneyActivity;
import com.selbenia.shop.newall.feature.mine.shop.MineShopActivity;
import com.selbenia.shop.newall.feature.mine.shop.PasswordInputDialog;
import com.selbenia.shop.ui.activity.login.UserLoginActivity;
import com.selbenia.shop.ui.activity.login.UserPassWordSetActivity;
import com.selbenia.shop.utils.SharedPreferenceUtil;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My shop shows the margin; paying the margin with the right or a wrong password, no amount, no password set. */
@RunWith(RobolectricTestRunner.class)
public class MarginTest {

    /**
     * Each test starts by calling server(), so the helpers can read the shared state.
     */
    @Before
    public void setUp() {
        ShopTestSupport.server();
    }

    private static String money(String userId) {
        // The balance is formatted to two places with half-up rounding, so "1288.5" becomes
        // "1288.50" to match the screen text.
        return new BigDecimal(ShopTestSupport.server().state().find("users", "user_id", userId).getString("user_money"))
                .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static ListAdapter records(MarginMoneyActivity a) {
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_record)).getRefreshableView();
        // Unwrapping the HeaderViewListAdapter leaves only the record rows, so counts and position
        // 0 ignore the refresh bars.
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    private static MarginMoneyActivity open(String userId) {
        MineTests.login(userId);
        final MarginMoneyActivity a = Robolectric.buildActivity(MarginMoneyActivity.class).setup().get();
        final String balance = "余额：" + money(userId);
        // The balance label matches only after the screen's request returns, so the test waits for
        // it.
        ShopTestSupport.waitUntil(() -> balance.equals(((TextView) a.findViewById(R.id.tv_balance)).getText().toString()));
        return a;
    }

    /** Types the amount, presses pay and, in the password dialog, enters the password and confirms. */
    private static void pay(MarginMoneyActivity a, String amount, String password) {
        ((EditText) a.findViewById(R.id.et_money_import)).setText(amount);
        MineTests.click(a.findViewById(R.id.btn_pay));
        // The dialog is shown through a fragment transaction, which must run before
        // findFragmentByTag can see it.
        a.getFragmentManager().executePendingTransactions();
        PasswordInputDialog dialog = (PasswordInputDialog) a.getFragmentManager().findFragmentByTag("PasswordInputDialog");
        ((EditText) dialog.getDialog().findViewById(R.id.et_pay_password)).setText(password);
        MineTests.click(dialog.getDialog().findViewById(R.id.btn_ok));
    }

    @Test
    public void shopShowsMarginAndLeadsToPayment() {
        MineTests.login("2");
        final MineShopActivity a = Robolectric.buildActivity(MineShopActivity.class).setup().get();
        final TextView margin = a.findViewById(R.id.tv_margin_money);
        ShopTestSupport.waitUntil(() -> margin.getText().toString().startsWith("保证金金额："));
        // User 2 is seeded with a margin of 100.00 and a visible insufficient notice.
        assertEquals("保证金金额：100.00", margin.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_margin_insufficient).getVisibility());
        MineTests.click(a.findViewById(R.id.btn_pay));
        assertEquals(MarginMoneyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rightPasswordMovesBalanceIntoMargin() {
        final MarginMoneyActivity a = open("1");
        final BigDecimal before = new BigDecimal(money("1"));
        // The record count is read before paying, so the new row is checked as exactly one more.
        final int rows = records(a).getCount();
        EditText amount = a.findViewById(R.id.et_money_import);
        amount.setText("10.555");
        // The field truncates 10.555 to 10.55 as it is typed.
        assertEquals("10.55", amount.getText().toString());
        pay(a, "10.55", "123456");
        // before has scale 2, so 1288.50 minus 10.55 gives "1277.95" with no trailing-digit
        // change, matching the label format.
        final String after = "余额：" + before.subtract(new BigDecimal("10.55")).toPlainString();
        ShopTestSupport.waitUntil(() -> after.equals(((TextView) a.findViewById(R.id.tv_balance)).getText().toString())
                && records(a).getCount() == rows + 1);
        // A successful payment clears the amount field.
        assertEquals("", amount.getText().toString());
        // Position 0 of the unwrapped adapter is the newest record, the payment just made.
        View row = records(a).getView(0, null, ((PullToRefreshListView) a.findViewById(R.id.lv_record)).getRefreshableView());
        assertEquals("缴纳保证金", ((TextView) row.findViewById(R.id.tv_margin_entry)).getText().toString());
        assertEquals("+10.55", ((TextView) row.findViewById(R.id.tv_money_sum)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        MarginMoneyActivity a = open("1");
        String before = money("1");
        pay(a, "5", "000000");
        ShopTestSupport.waitUntil(() -> "支付密码错误".equals(MineTests.hudText()));
        // Comparing the server balance shows the refused payment moved no money.
        assertEquals(before, money("1"));
    }

    @Test
    public void balanceTooLowShowsServerMessage() {
        MarginMoneyActivity a = open("1");
        // The amount is well above the seeded balance, so the server refuses it with its own
        // message.
        pay(a, "99999", "123456");
        ShopTestSupport.waitUntil(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The pull-down bar of the record list ("正在刷新...") is its first child; it hides when the refresh completes. */
    private static boolean refreshing(PullToRefreshListView lv) {
        // This relies on the refresh bar being the first child, as the comment above says.
        return lv.getChildAt(0).getVisibility() == View.VISIBLE;
    }

    @Test
    public void failedRefreshEndsThePullAndSaysSo() {
        MarginMoneyActivity a = open("1");
        final PullToRefreshListView lv = a.findViewById(R.id.lv_record);
        // The refresh runs while the server cannot be reached, so the failure shows a network
        // message and the bar must hide.
        ShopTestSupport.offline(lv::setRefreshing);
        ShopTestSupport.waitUntil(() -> "请检查网络".equals(MineTests.hudText()) && !refreshing(lv));

        // Ending the current session on the server makes the next refresh answer as logged out.
        ShopTestSupport.server().state().logout(SharedPreferenceUtil.getStringData(RuntimeEnvironment.getApplication(), "sesskey", ""));
        lv.setRefreshing();
        ShopTestSupport.waitUntil(() -> "登录过期".equals(MineTests.hudText()) && !refreshing(lv));
        // Another refresh, now with the session expired, sends the user to the login screen and
        // leaves the bar hidden.
        lv.setRefreshing();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(refreshing(lv));
    }

    @Test
    public void emptyAmountAsksForOne() {
        MarginMoneyActivity a = open("1");
        MineTests.click(a.findViewById(R.id.btn_pay));
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        // No password dialog is shown when the amount is missing.
        assertTrue(a.getFragmentManager().findFragmentByTag("PasswordInputDialog") == null);
    }

    @Test
    public void noPaymentPasswordOpensPasswordSetting() {
        // User 2 has no payment password, so pay opens the password setting screen instead of the
        // dialog.
        MarginMoneyActivity a = open("2");
        ((EditText) a.findViewById(R.id.et_money_import)).setText("5");
        MineTests.click(a.findViewById(R.id.btn_pay));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(UserPassWordSetActivity.class.getName(), next.getComponent().getClassName());
        // The phone number passed on is user 2's mobile, as used for login in the home tests.
        assertEquals("13900139000", next.getStringExtra("phone_num"));
    }
}
