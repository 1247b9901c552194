/*
 * Tests the daily sign-in from the home tab. home logs in through the real login screen, then
 * opens the main screen. It lays out the first row of the home RecyclerView, which holds the
 * sign-in icon, and returns the home fragment. user reads a user's record straight from the server
 * state, so the test can compare points before and after. signIcon lays that row out again on each
 * call and returns its icon.
 */
package com.selbenia.shop.home;

import static com.selbenia.shop.ShopTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.ui.activity.login.UserLoginActivity;
import com.selbenia.shop.ui.activity.main.MainActivity;
import com.selbenia.shop.ui.fragment.main.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing in and its rules: a VIP signs in once a day for the points; an ordinary member (grade -1) signs in once only. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** Logs in on the login screen, opens the home tab and waits until its sign-in state is known; returns the home fragment. */
    private static HomeFragment home(String mobile) throws Exception {
        ShopTestSupport.server();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_login_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.ed_login_pwd)).setText("123456");
        // The login request is asynchronous, and the screen finishes only after it has stored the
        // session.
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView rv = main.findViewById(R.id.rv);
        // The first row exists only once the adapter has items, and row() then lays it out so its
        // views can be found.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        HomeTestSupport.row(rv, 0);
        // The home fragment is found among the attached fragments, and a missing one fails the
        // test with an AssertionError.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no home tab");
    }

    private static JSONObject user(String id) {
        // This reads the SERVER field directly, so ShopTestSupport.server() must have run first,
        // as each test does.
        return ShopTestSupport.SERVER.state().find("users", "user_id", id);
    }

    private static View signIcon(HomeFragment home) {
        return HomeTestSupport.row((RecyclerView) home.getView().findViewById(R.id.rv), 0).findViewById(R.id.iv_scan);
    }

    @Test
    public void firstSignInOfTheDayGivesPointsAndASecondTryIsRefused() throws Exception {
        ShopTestSupport.server();
        final HomeFragment home = home("13500135000");
        // The points are read before signing in, so the reward is checked as a difference and does
        // not depend on the seed value.
        int points = user("5").getIntValue("pay_points");
        waitUntil(() -> home.isCreate);
        signIcon(home).performClick();
        // The reward dialog appears after the sign-in request returns, so the test waits until it
        // shows the points text.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_points) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("恭喜获得 5 积分", ((TextView) dialog.findViewById(R.id.tv_points)).getText().toString());
        assertEquals("明天再来", ((TextView) dialog.findViewById(R.id.tv_text)).getText().toString());
        // The server's record grows by exactly the 5 points shown in the dialog.
        assertEquals(points + 5, user("5").getIntValue("pay_points"));
        dialog.findViewById(R.id.tv_text).performClick();

        // The second tap is answered with a toast, and the unchanged points show that no second
        // reward was given.
        signIcon(home).performClick();
        assertEquals("今天已签到，明天再来哦", ShadowToast.getTextOfLatestToast());
        assertEquals(points + 5, user("5").getIntValue("pay_points"));
    }

    @Test
    public void gradeMinusOneMemberSignsInOnceOnly() throws Exception {
        ShopTestSupport.server();
        // User 2 is given an old sign_day before logging in, and the finally block removes it
        // again so the shared record goes back to its seed.
        user("2").put("sign_day", "2000-01-01");
        try {
            final HomeFragment home = home("13900139000");
            final ImageView icon = (ImageView) signIcon(home);
            // The test waits until the home screen has loaded the sign-in state and the icon shows
            // the icon_yqd drawable, before tapping.
            waitUntil(() -> !home.isCreate && Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.icon_yqd);
            icon.performClick();
            assertEquals("已签到，普通会员只可签到一次", ShadowToast.getTextOfLatestToast());
        } finally {
            user("2").remove("sign_day");
        }
    }
}
