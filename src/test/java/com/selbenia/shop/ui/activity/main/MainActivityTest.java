/*
 * Exercises MainActivity through its bottom bar, its back key, its start-up requests and the
 * MyReceiver action. login stores a server session for the first seeded user straight into shared
 * preferences, skipping the login screen, and returns that user's server record so a test can
 * change it. Tab state is read through tabFragments and shown: the fragments held in
 * layout_container and the one not hidden. The start-up test launches twice. The first launch must
 * sync the clock and add login points. The second, with the clock marker removed so it can be
 * awaited again, must leave the points unchanged.
 */
package com.selbenia.shop.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.ui.activity.login.UserLoginActivity;
import com.selbenia.shop.ui.activity.mine.MineMessageActivity;
import com.selbenia.shop.ui.fragment.main.CartFragment;
import com.selbenia.shop.ui.fragment.main.ClassifyFragment;
import com.selbenia.shop.ui.fragment.main.HomeFragment;
import com.selbenia.shop.ui.fragment.main.MineFragment;
import com.selbenia.shop.ui.fragment.main.ShopFragment;
import com.selbenia.shop.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Tabs, Mine behind login, back press, clock sync and login points on start, the "MyReceiver" action. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Takes the first user in the server's list. The key from state().login is stored under
     * "sesskey" and the user id under "user_id", the keys the app reads.
     */
    private static JSONObject login() {
        JSONObject user = ShopTestSupport.server().state().list("users").getJSONObject(0);
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.saveStringData(app, "sesskey", ShopTestSupport.server().state().login(user));
        SharedPreferenceUtil.saveStringData(app, "user_id", user.getString("user_id"));
        return user;
    }

    private static List<Fragment> tabFragments(MainActivity a) {
        // Idling the main looper lets pending fragment transactions commit before the list is
        // read.
        ShadowLooper.idleMainLooper();
        List<Fragment> tabs = new ArrayList<>();
        // Only fragments in layout_container count as tabs, so other fragments the activity holds
        // are ignored.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.layout_container) {
                tabs.add(f);
            }
        }
        return tabs;
    }

    /**
     * Returns the class of the first tab fragment not hidden, or null when there is none.
     */
    private static Class<?> shown(MainActivity a) {
        for (Fragment f : tabFragments(a)) {
            if (!f.isHidden()) {
                return f.getClass();
            }
        }
        return null;
    }

    /**
     * The bar's children are indexed 0 to 4, and index 4 is Mine.
     */
    private static void tab(MainActivity a, int position) {
        a.mBottomBar.getChildAt(position).performClick();
    }

    @Test
    public void tabsSwitchAndMineNeedsLogin() {
        ShopTestSupport.server();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(HomeFragment.class, shown(a));
        Class<?>[] tabs = {HomeFragment.class, ClassifyFragment.class, CartFragment.class, ShopFragment.class};
        // Going from 3 down to 0 makes every click change the tab, and the walk ends back on Home,
        // which was shown at start.
        for (int i = 3; i >= 0; i--) {
            tab(a, i);
            assertEquals(tabs[i], shown(a));
        }
        // Four fragments means each tab built its fragment once and Mine has none yet.
        assertEquals(4, tabFragments(a).size());

        // While logged out, Mine starts the login screen and Home stays shown.
        tab(a, 4);
        assertEquals(UserLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(HomeFragment.class, shown(a));

        // The session is stored while the same activity stays open, so the next Mine tap finds it.
        login();
        tab(a, 4);
        assertEquals(MineFragment.class, shown(a));
    }

    @Test
    public void firstBackPressOnlyWarns() {
        ShopTestSupport.server();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // onKeyDown returning true means the first back press was consumed.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void startSyncsClockAndClaimsLoginPointsOnce() throws InterruptedException {
        JSONObject user = login();
        // Without login_point_day the server treats today's login points as not yet claimed.
        user.remove("login_point_day");
        int before = user.getIntValue("pay_points");
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The time_diffence key in the "shop" preferences marks that the clock sync finished.
        ShopTestSupport.waitUntil(() -> app.getSharedPreferences("shop", 0).contains("time_diffence"));
        // The claim adds login_point to pay_points once.
        ShopTestSupport.waitUntil(() -> user.getIntValue("pay_points") == before + user.getIntValue("login_point"));

        // Removing the marker lets the second launch's sync be awaited the same way.
        app.getSharedPreferences("shop", 0).edit().remove("time_diffence").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        ShopTestSupport.waitUntil(() -> app.getSharedPreferences("shop", 0).contains("time_diffence"));
        // The pause gives a second claim time to land before the points are compared.
        Thread.sleep(500);
        assertEquals(before + user.getIntValue("login_point"), user.getIntValue("pay_points"));
    }

    @Test
    public void myReceiverOpensMessagesWhenLoggedIn() {
        ShopTestSupport.server();
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction("MyReceiver");
        MainActivity loggedOut = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        // While logged out, the push action starts nothing.
        assertNull(shadowOf(loggedOut).getNextStartedActivity());

        login();
        MainActivity a = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        // Once logged in, the same intent starts the message screen.
        assertEquals(MineMessageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
