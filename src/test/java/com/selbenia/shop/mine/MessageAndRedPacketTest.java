/*
 * Checks the logged-in seed user's message list and red-packet list against the test server that
 * ShopTestSupport.server() provides. setUp stores a session key for user "1" before each activity
 * is built, so both screens load that user's rows. The message test waits for three rows, opens
 * the first, and checks the detail dialog and the row's read flag. It then deletes that row
 * through a confirm dialog and checks both the list and the server record. The red-packet test
 * writes three bonuses into server state before the activity starts, then checks each row's stamp
 * image against that row's state.
 */
package com.selbenia.shop.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.http.Bean.RedPackage;
import com.selbenia.shop.http.Bean.SystemMessage;
import com.selbenia.shop.server.State;
import com.selbenia.shop.ui.activity.mine.MineMessageActivity;
import com.selbenia.shop.ui.activity.mine.RedPackageActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Open and delete a message; red packets show used, expired and unused. */
@RunWith(RobolectricTestRunner.class)
public class MessageAndRedPacketTest {

    @Before
    public void setUp() {
        // Comes first because login reads the user record and creates the session in this server's
        // state.
        ShopTestSupport.server();
        MineTests.login("1");
    }

    /**
     * The cast to HeaderViewListAdapter holds because the pull-to-refresh list has header views,
     * and ListView then wraps its adapter. Unwrapping gives counts and item indexes without the
     * header rows.
     */
    private static ListAdapter rows(View root, int id) {
        ListView lv = ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void openAndDeleteMessage() {
        final MineMessageActivity a = Robolectric.buildActivity(MineMessageActivity.class).setup().get();
        final View root = a.getWindow().getDecorView();
        // The lambda reads the adapter again on each poll, since the rows arrive after the
        // activity has loaded them.
        ShopTestSupport.waitUntil(() -> rows(root, R.id.lv_message).getCount() == 3);
        final SystemMessage first = (SystemMessage) rows(root, R.id.lv_message).getItem(0);
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_message)).getRefreshableView();
        // In the ListView, position 0 is the refresh header, so position 1 is the first data row,
        // the same item read as first.
        lv.performItemClick(null, 1, 1);
        // Reads is_read from the object the adapter handed out earlier, so this passes only if
        // opening the row changes that same bean.
        ShopTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && first.is_read == 1);
        assertEquals("双十二活动预告", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("12月12日全场满200减30，更有限时秒杀，敬请期待。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Closes the detail dialog so the next getLatestAlertDialog call returns the delete
        // confirmation.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // Here index 0 is an adapter index with no header offset. getView builds a fresh row for
        // the first message, and its delete view is clicked directly.
        rows(root, R.id.lv_message).getView(0, null, lv).findViewById(R.id.tv_message_del).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Only the positive button deletes, and the removal then finishes asynchronously; hence
        // the wait for two rows.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShopTestSupport.waitUntil(() -> rows(root, R.id.lv_message).getCount() == 2);
        // The message must be gone from the server's messages list, not just hidden in the
        // adapter.
        assertNull(ShopTestSupport.server().state().find("messages", "message_id", first.message_id));
    }

    @Test
    public void redPacketsShowTheirState() {
        // Bonuses go straight into server state before the activity is built, so its first load
        // already includes them.
        State s = ShopTestSupport.server().state();
        // Uses the server clock in seconds. Bonus 902 runs from now minus 1,728,000 (20 days) to
        // now minus 86,400 (one day), so it has expired although used is 0.
        long now = s.now();
        // Bonus 901 has used set to 1; bonus 903, below, has used 0 and no date window.
        s.list("bonuses").add(new JSONObject().fluentPut("bonus_id", "901").fluentPut("user_id", "1").fluentPut("supplier_id", "1")
                .fluentPut("type_money", "20.00").fluentPut("min_goods_amount", "200").fluentPut("used", 1));
        s.list("bonuses").add(new JSONObject().fluentPut("bonus_id", "902").fluentPut("user_id", "1").fluentPut("supplier_id", "2")
                .fluentPut("type_money", "10.00").fluentPut("min_goods_amount", "100").fluentPut("used", 0)
                .fluentPut("use_start_date", now - 20 * 86400).fluentPut("use_end_date", now - 86400));
        s.list("bonuses").add(new JSONObject().fluentPut("bonus_id", "903").fluentPut("user_id", "1").fluentPut("supplier_id", "3")
                .fluentPut("type_money", "60.00").fluentPut("min_goods_amount", "500").fluentPut("used", 0));
        final RedPackageActivity a = Robolectric.buildActivity(RedPackageActivity.class).setup().get();
        final View root = a.getWindow().getDecorView();
        // Waits for at least three rather than exactly three, so bonuses already in the seed do
        // not stall the wait.
        ShopTestSupport.waitUntil(() -> rows(root, R.id.lv_red).getCount() >= 3);
        ListAdapter rows = rows(root, R.id.lv_red);
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < rows.getCount(); i++) {
            RedPackage p = (RedPackage) rows.getItem(i);
            // A null parent makes getView inflate a fresh row for item i.
            ImageView stamp = rows.getView(i, null, null).findViewById(R.id.img_yin);
            seen.add(p.is_use);
            // An unused packet hides its stamp. Any other state shows it: img_shiyong for "已使用",
            // and img_guoqi for anything else.
            if ("未使用".equals(p.is_use)) {
                assertEquals(View.GONE, stamp.getVisibility());
            } else {
                assertEquals(View.VISIBLE, stamp.getVisibility());
                assertEquals("已使用".equals(p.is_use) ? R.drawable.img_shiyong : R.drawable.img_guoqi,
                        shadowOf(stamp.getDrawable()).getCreatedFromResId());
            }
        }
        // Three distinct is_use strings show that used, expired and unused rows all appeared.
        assertEquals(3, seen.size());
    }
}
