package com.selbenia.shop.ui.activity.login;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.server.State;
import com.selbenia.shop.utils.SharedPreferenceUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the login tests: type, read the HUD and the stored session, wait for an SMS code. */
final class LoginTestSupport {
    private LoginTestSupport() {
    }

    static State state() {
        return ShopTestSupport.server().state();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The message of the HUD shown last. */
    static String hud() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.tv_hud_message)).getText().toString();
    }

    static String stored(String key) {
        return SharedPreferenceUtil.getStringData(RuntimeEnvironment.getApplication(), key, "");
    }

    /** Presses the send-code button, waits for its countdown and returns the code the server sent. */
    static String sendCode(Activity activity, String phone) {
        activity.findViewById(R.id.btn_msg).performClick();
        ShopTestSupport.waitUntil(() -> !activity.findViewById(R.id.btn_msg).isEnabled());
        String code = state().code(phone);
        assertFalse(code == null || code.isEmpty());
        return code;
    }
}
