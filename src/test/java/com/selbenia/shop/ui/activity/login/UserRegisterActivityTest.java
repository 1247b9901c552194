/*
 * Covers registration three ways. register fills the phone, asks the server for an SMS code and
 * types that code back, then waits until the session is stored; other tests reuse it to create
 * accounts. The main test opens the register screen from the login screen twice, once per phone,
 * and checks the server record, the stored session and that the login screen closed. It then opens
 * the Mine tab for the last account. A second test feeds rows of bad input and expects one HUD
 * message per row, with no account created.
 */
package com.selbenia.shop.ui.activity.login;

import static com.selbenia.shop.ui.activity.login.LoginTestSupport.hud;
import static com.selbenia.shop.ui.activity.login.LoginTestSupport.state;
import static com.selbenia.shop.ui.activity.login.LoginTestSupport.stored;
import static com.selbenia.shop.ui.activity.login.LoginTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.mine.MineHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Registration with an SMS code, reached from the login screen, and its field checks; the new user's Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class UserRegisterActivityTest {

    /** Registers the phone through the register screen with the code the server sent; returns the screen. */
    static UserRegisterActivity register(Intent intent, String phone, String password) {
        // The server is fetched before the screen is built, so the screen's requests have
        // somewhere to go.
        ShopTestSupport.server();
        // intent may be null, and then the screen is built without one.
        UserRegisterActivity activity = Robolectric.buildActivity(UserRegisterActivity.class, intent).setup().get();
        type(activity, R.id.ed_register_phone, phone);
        // The code typed is the one the server recorded for this phone, so the registration is
        // accepted.
        type(activity, R.id.ed_register_msg, LoginTestSupport.sendCode(activity, phone));
        type(activity, R.id.ed_register_pwd, password);
        activity.findViewById(R.id.btn_register).performClick();
        // The stored user_name becoming the phone marks the end of registration. The register flow
        // stores the phone as the name.
        ShopTestSupport.waitUntil(() -> phone.equals(stored("user_name")));
        return activity;
    }

    @Test
    public void registersTwoPhonesWithSmsCodes() {
        ShopTestSupport.server();
        // Each phone starts from a new login screen, so the register launch and the login screen
        // finishing are checked twice.
        for (String phone : new String[]{"13711112221", "15811112222"}) {
            UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
            login.findViewById(R.id.tv_to_register).performClick();
            // This pops the intent the link started and passes it to register, so the register
            // screen starts exactly as the login screen launched it.
            Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(UserRegisterActivity.class.getName(), intent.getComponent().getClassName());

            register(intent, phone, "pw" + phone);
            assertEquals("注册成功", hud());
            JSONObject user = state().find("users", "mobile_phone", phone);
            assertEquals("pw" + phone, user.getString("password"));
            assertEquals(user.getString("user_id"), stored("user_id"));
            assertEquals(user, state().userByKey(stored("sesskey")));
            // The login screen from this pass closes once registration succeeds.
            assertTrue(login.isFinishing());
        }
        // The stored session now belongs to the second phone, so the Mine tab shows that new
        // account.
        MineHostActivity mine = Robolectric.buildActivity(MineHostActivity.class).setup().get();
        TextView card = mine.findViewById(R.id.tv_mine_card);
        // The balances fill in after the response. For a new account they read 0.00, 0.00 and 0.
        ShopTestSupport.waitUntil(() -> !card.getText().toString().isEmpty());
        assertEquals("0.00", card.getText().toString());
        assertEquals("0.00", ((TextView) mine.findViewById(R.id.tv_mine_money)).getText().toString());
        assertEquals("0", ((TextView) mine.findViewById(R.id.tv_mine_points)).getText().toString());
    }

    @Test
    public void registerChecksShowHudMessages() {
        UserRegisterActivity activity = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        // Each row holds a phone, a code, a password and the expected HUD message. Each row breaks
        // one field and leaves the fields checked before it valid, in the order phone, then
        // format, then code, then password. 12345678901 has eleven digits but is rejected by
        // format.
        String[][] tries = {
                {"", "123456", "pw", "手机号码不能为空！"},
                {"12345678901", "123456", "pw", "请输入正确的手机号！"},
                {"13711112229", "", "pw", "验证码不能为空！"},
                {"13711112229", "123456", "", "密码不能为空！"}};
        for (String[] t : tries) {
            type(activity, R.id.ed_register_phone, t[0]);
            type(activity, R.id.ed_register_msg, t[1]);
            type(activity, R.id.ed_register_pwd, t[2]);
            activity.findViewById(R.id.btn_register).performClick();
            assertEquals(t[3], hud());
        }
        // None of the rows got past the field checks, so the server has no user for the phone
        // used.
        assertEquals(null, state().find("users", "mobile_phone", "13711112229"));
    }
}
