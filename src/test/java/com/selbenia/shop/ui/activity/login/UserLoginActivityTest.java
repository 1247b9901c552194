/*
 * Checks login against the test server's user table. login types the phone and password and taps
 * the button. assertLoggedIn then compares what the app stored in shared preferences with the
 * server's record: the stored session key must lead back to the same user object, and the stored
 * user id and name must match it. A user created through the register screen logs in the same way
 * as a seeded user. A rejected password leaves the screen open and no session stored.
 */
package com.selbenia.shop.ui.activity.login;

import static com.selbenia.shop.ui.activity.login.LoginTestSupport.hud;
import static com.selbenia.shop.ui.activity.login.LoginTestSupport.state;
import static com.selbenia.shop.ui.activity.login.LoginTestSupport.stored;
import static com.selbenia.shop.ui.activity.login.LoginTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging in stores the session; a wrong password shows the server's msg. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    /**
     * Returns as soon as the button is tapped. Each caller waits for the outcome it expects.
     */
    private static UserLoginActivity login(String phone, String password) {
        ShopTestSupport.server();
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(activity, R.id.ed_login_phone, phone);
        type(activity, R.id.ed_login_pwd, password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    private static void assertLoggedIn(String phone, String password) {
        // Clears the stored key first, so the checks below see the key this login wrote and not
        // one left by registration or an earlier login.
        SharedPreferenceUtil.saveStringData(RuntimeEnvironment.getApplication(), "sesskey", "");
        UserLoginActivity activity = login(phone, password);
        // The screen finishes only once login succeeds. Waiting on that puts the stored-value
        // reads after the response.
        ShopTestSupport.waitUntil(activity::isFinishing);
        JSONObject user = state().find("users", "mobile_phone", phone);
        // userByKey resolves the stored key on the server. Equality with the record found by phone
        // ties the session to this phone.
        assertEquals(user, state().userByKey(stored("sesskey")));
        assertEquals(user.getString("user_id"), stored("user_id"));
        assertEquals(user.getString("user_name"), stored("user_name"));
    }

    @Test
    public void logsInSeedUserAndRegisteredUser() {
        assertLoggedIn("13800138000", "123456");
        assertEquals("茶友小白", stored("user_name"));
        // register waits until the stored user_name equals the phone, so the account exists before
        // it is used here.
        UserRegisterActivityTest.register(null, "18611112223", "abc123");
        assertLoggedIn("18611112223", "abc123");
    }

    @Test
    public void wrongPasswordShowsServerMsg() {
        UserLoginActivity activity = login("13800138000", "654321");
        // The screen stays open and only the HUD shows the server's msg.
        ShopTestSupport.waitUntil(() -> "密码错误".equals(hud()));
        assertFalse(activity.isFinishing());
        assertTrue(stored("sesskey").isEmpty());
    }
}
