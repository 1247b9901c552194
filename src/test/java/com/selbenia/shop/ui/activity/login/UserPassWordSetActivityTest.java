/*
 * Registers a fresh phone, whose server record starts with an empty pay_password. It then opens
 * the password screen for that phone through the phone_num extra. The test registers itself on the
 * default EventBus only around the steps that should post, and collects every EventBusBody into
 * events. Unregistering in finally means a failed wait does not leave the test subscribed. The
 * first event's sender tag and name are checked. The server record, the same JSONObject fetched
 * before the change, then holds the typed password.
 */
package com.selbenia.shop.ui.activity.login;

import static com.selbenia.shop.ui.activity.login.LoginTestSupport.state;
import static com.selbenia.shop.ui.activity.login.LoginTestSupport.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.http.Bean.EventBusBody;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opening the payment password with an SMS code posts the ZF_PWD_OPEN event. */
@RunWith(RobolectricTestRunner.class)
public class UserPassWordSetActivityTest {
    /**
     * Filled by onEvent. Read once waitUntil sees it non-empty.
     */
    private final List<EventBusBody> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusBody event) {
        events.add(event);
    }

    @Test
    public void setsPayPasswordWithCode() {
        String phone = "17711112224";
        UserRegisterActivityTest.register(null, phone, "pw");
        JSONObject user = state().find("users", "mobile_phone", phone);
        assertEquals("", user.getString("pay_password"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPassWordSetActivity.class).putExtra("phone_num", phone);
        UserPassWordSetActivity activity = Robolectric.buildActivity(UserPassWordSetActivity.class, intent).setup().get();
        // Registering after setup leaves anything posted while the screen starts out of events.
        EventBus.getDefault().register(this);
        try {
            // sendCode taps the send button, waits until the button is disabled, and returns the
            // code the server recorded for this phone.
            type(activity, R.id.ed_pwd_msg, LoginTestSupport.sendCode(activity, phone));
            type(activity, R.id.ed_pwd, "135790");
            activity.findViewById(R.id.btn_pwd_set).performClick();
            ShopTestSupport.waitUntil(() -> !events.isEmpty());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(UserPassWordSetActivity.Tag, events.get(0).fromActivity);
        assertEquals("ZF_PWD_OPEN", events.get(0).name);
        // The record fetched before the change is read again, so the new password is seen on that
        // same object.
        assertEquals("135790", user.getString("pay_password"));
    }
}
