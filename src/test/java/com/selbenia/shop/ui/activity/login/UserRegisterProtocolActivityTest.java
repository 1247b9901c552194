/*
 * Opens the protocol screen with and without an intent action. It checks the title and the HTML
 * loaded into the WebView against the server article of the matching type. No action gives the
 * agreement article, and the action AboutTeaActivity gives the service article. The HTML is read
 * through ShadowWebView, which records the last loadData call.
 */
package com.selbenia.shop.ui.activity.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

/** The user agreement by default, the service terms with action "AboutTeaActivity". */
@RunWith(RobolectricTestRunner.class)
public class UserRegisterProtocolActivityTest {

    private static void assertShows(String action, String title, String type) {
        ShopTestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserRegisterProtocolActivity.class).setAction(action);
        UserRegisterProtocolActivity activity = Robolectric.buildActivity(UserRegisterProtocolActivity.class, intent).setup().get();
        ShadowWebView web = Shadows.shadowOf((WebView) activity.findViewById(R.id.web_protocol));
        // The content comes from the server, so the check waits until loadData has been called.
        ShopTestSupport.waitUntil(() -> web.getLastLoadData() != null);
        assertEquals(title, ((TextView) activity.findViewById(R.id.tv_title_name)).getText().toString());
        String html = LoginTestSupport.state().find("articles", "type", type).getString("content");
        // The loaded data must equal the article's content field exactly.
        assertEquals(html, web.getLastLoadData().data);
    }

    @Test
    public void showsAgreementAndServiceTerms() {
        assertShows(null, "用户协议", "agreement");
        assertShows("AboutTeaActivity", "服务条款", "service");
    }
}
