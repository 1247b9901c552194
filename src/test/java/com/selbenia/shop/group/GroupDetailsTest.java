/*
 * Tests GoodsDetailsGroupActivity against the shop server's seeded goods 11 and group 2. open()
 * starts the screen, waits for the goods name and lays out the window so the teams RecyclerView
 * binds its rows. The tests then check the labels and that the first team's countdown falls. They
 * check that the single-buy price holds after a spec choice and two closes of the spec dialog.
 * They also run clicks with the server unreachable, expecting the collect button to come back
 * enabled and each progress dialog to close.
 */
package com.selbenia.shop.group;

import static com.selbenia.shop.ShopTestSupport.offline;
import static com.selbenia.shop.ShopTestSupport.waitUntil;
import static com.selbenia.shop.group.GroupTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.newall.feature.details.GoodsDetailsGroupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A group goods shows its prices and open teams, whose countdowns run each second. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailsTest {

    static GoodsDetailsGroupActivity open(String goodsId, String groupId) {
        // Called for its side effect: it loads ShopTestSupport, whose static field starts the
        // server before the activity sends any request.
        ShopTestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsGroupActivity.class)
                .putExtra(GoodsDetailsGroupActivity.GOODS_ID, goodsId).putExtra(GoodsDetailsGroupActivity.GROUP_ID, groupId);
        GoodsDetailsGroupActivity activity = GroupTestSupport.start(GoodsDetailsGroupActivity.class, intent);
        // A non-empty goods name is taken as the sign that the details have loaded.
        waitUntil(() -> text(activity, R.id.tv_goods_name).length() > 0);
        // Laying out again after the data arrive makes the RecyclerView create its rows, which
        // getChildAt(0) in the tests depends on.
        GroupTestSupport.layout(activity.getWindow().getDecorView());
        return activity;
    }

    /** Seconds in "剩余HH:MM:SS". */
    static long seconds(String rest) {
        // "剩余01:59:58" becomes "01:59:58", and the next line gives 1×3600 + 59×60 + 58 = 7198
        // seconds.
        String[] p = rest.replace("剩余", "").split(":");
        return Long.parseLong(p[0]) * 3600 + Long.parseLong(p[1]) * 60 + Long.parseLong(p[2]);
    }

    @Test
    public void openTeamsCountDown() {
        GoodsDetailsGroupActivity activity = open("11", "2");
        assertEquals("已拼12件", text(activity, R.id.tv_group_num));
        assertEquals("3人团", text(activity, R.id.tv_group_buy_constitute));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_add_cart).getVisibility());

        RecyclerView teams = activity.findViewById(R.id.rv_croup);
        View row = teams.getChildAt(0);
        assertEquals("明月", text(row, R.id.tv_croup_name));
        assertEquals("还差1人拼成", text(row, R.id.tv_croup_differ));
        long first = seconds(text(row, R.id.tv_croup_time));
        // The first team's time left must be positive and no more than 7200 s, which is two hours.
        assertTrue(first > 0 && first <= 7200);

        // Each pass lays out again and rereads the first row, and the wait passes once the shown
        // seconds fall below the first reading, within waitUntil's 10 s limit.
        waitUntil(() -> {
            GroupTestSupport.layout(activity.getWindow().getDecorView());
            return seconds(text(teams.getChildAt(0), R.id.tv_croup_time)) < first;
        });
    }

    @Test
    public void singleBuyPriceStaysOverTwoCloses() {
        GoodsDetailsGroupActivity activity = open("11", "2");
        for (int i = 0; i < 2; i++) {
            // Opens the spec dialog, a framework fragment that the test finds through
            // getFragmentManager under the tag "AttrDialogFragment".
            activity.findViewById(R.id.layout_specification).performClick();
            waitUntil(() -> activity.getFragmentManager().findFragmentByTag("AttrDialogFragment") != null);
            View dialog = activity.getFragmentManager().findFragmentByTag("AttrDialogFragment").getView();
            // Only the first opening picks a spec; the second opening just closes the dialog, so
            // the last close happens without any choice.
            if (i == 0) {
                // 规格 加量装, 49.50 more
                ((ViewGroup) ((ViewGroup) dialog.findViewById(R.id.goods_attr_view)).getChildAt(1)).getChildAt(1).performClick();
                // The progress bar turning GONE is taken as the end of the request made for the
                // chosen spec.
                waitUntil(() -> dialog.findViewById(R.id.pb_specification).getVisibility() == View.GONE);
            }
            dialog.findViewById(R.id.iv_close).performClick();
            // Waiting for the tag to disappear makes the next pass open a new dialog instead of
            // finding the old one.
            waitUntil(() -> activity.getFragmentManager().findFragmentByTag("AttrDialogFragment") == null);
        }
        // The single-buy price must still reflect the spec chosen on the first opening after both
        // closes.
        assertEquals("¥148.50", text(activity, R.id.tv_group_buy_oneself));
    }

    /** The server cannot be reached: collect comes back usable and each request's progress closes. */
    @Test
    public void networkFailuresReleaseCollectAndCloseTheProgress() {
        // A newly created, logged-in user gives collecting and buying a session of their own.
        GroupTestSupport.login(GroupTestSupport.newUser());
        GoodsDetailsGroupActivity activity = open("11", "2");
        View collect = activity.findViewById(R.id.tv_collect);
        // offline swaps the base URL only while the click runs, so the request it starts goes to
        // an unreachable port. The button must be disabled at once and enabled again once that
        // request fails.
        offline(collect::performClick);
        assertFalse(collect.isEnabled());
        waitUntil(collect::isEnabled);

        offline(() -> activity.findViewById(R.id.tv_croup_all).performClick());
        // The latest dialog is taken to be the progress dialog for the all-teams request, and it
        // must close after the failure.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        for (int button : new int[] {R.id.layout_add_cart, R.id.layout_group_buy}) {
            // A condition that is already true makes waitUntil idle the main looper once and
            // return.
            waitUntil(() -> true);
            activity.findViewById(button).performClick();
            waitUntil(() -> activity.getFragmentManager().findFragmentByTag("AttrDialogFragment") != null);
            View dialog = activity.getFragmentManager().findFragmentByTag("AttrDialogFragment").getView();
            // The loop visits rows 1 and 3 of the attribute view, clicks the first value in each
            // and waits for each request to finish.
            for (int row = 1; row <= 3; row += 2) {
                ((ViewGroup) ((ViewGroup) dialog.findViewById(R.id.goods_attr_view)).getChildAt(row)).getChildAt(0).performClick();
                waitUntil(() -> dialog.findViewById(R.id.pb_specification).getVisibility() == View.GONE);
            }
            // The confirm click runs offline: a progress dialog must be showing right after the
            // click and must close once the request fails.
            offline(() -> dialog.findViewById(R.id.btn_specification_ok).performClick());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
