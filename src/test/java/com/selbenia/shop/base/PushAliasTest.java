/*
 * Drives login and logout through the app's screens against the shop server's state, watching the
 * static JPushInterface.alias, which the test first resets to null. The test logs the first seeded
 * user in from MainActivity and then logs out from the same tab's logout button. It then logs in
 * again on a new MainActivity. Next it ends that session on the server while the app still holds
 * the key, so a fresh MainActivity's request is refused. It expects the alias to be cleared after
 * both logout and refusal, and the stored sesskey to be emptied after the refusal.
 */
package com.selbenia.shop.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.server.State;
import com.selbenia.shop.ui.activity.login.UserLoginActivity;
import com.selbenia.shop.ui.activity.main.MainActivity;
import com.selbenia.shop.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Login binds the push alias to the user; logout and a 403 (expired session) clear it. */
@RunWith(RobolectricTestRunner.class)
public class PushAliasTest {

    private static void logInFrom(MainActivity main, JSONObject user) {
        // Child 4 is the fifth bottom-bar tab. Without a session the test expects it to start the
        // login screen, whose intent is used next to build UserLoginActivity.
        main.mBottomBar.getChildAt(4).performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.ed_login_phone)).setText(user.getString("mobile_phone"));
        ((EditText) login.findViewById(R.id.ed_login_pwd)).setText(user.getString("password"));
        login.findViewById(R.id.btn_login).performClick();
        // The login result arrives asynchronously, so the wait idles the looper until the alias
        // equals the user's id.
        ShopTestSupport.waitUntil(() -> user.getString("user_id").equals(JPushInterface.alias));
    }

    @Test
    public void loginSetsAliasLogoutAndForbiddenClearIt() {
        State st = ShopTestSupport.server().state();
        JSONObject user = st.list("users").getJSONObject(0);
        JPushInterface.alias = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        logInFrom(main, user);

        main.mBottomBar.getChildAt(4).performClick();
        // Idling runs the work posted by the tab click before the logout button is looked up and
        // clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.btn_mine_logout).performClick();
        ShopTestSupport.waitUntil(() -> "".equals(JPushInterface.alias));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        logInFrom(again, user);
        // Removes the session on the server using the key the app saved, so the app's next request
        // with that key is no longer accepted.
        st.logout(SharedPreferenceUtil.getStringData(again, "sesskey", ""));
        MainActivity expired = Robolectric.buildActivity(MainActivity.class).setup().get();
        expired.mBottomBar.getChildAt(4).performClick();
        ShopTestSupport.waitUntil(() -> "".equals(JPushInterface.alias));
        // The default "x" tells a missing key apart from an empty one: the assertion passes only
        // if the app stored sesskey as an empty string.
        assertEquals("", SharedPreferenceUtil.getStringData(expired, "sesskey", "x"));
    }
}
