/*
 * Exercises the all-comments fragment opened from goods 1's details. It covers paging of the
 * comment list, recovery after a failed page, filtering by comment type, and a late answer for a
 * type no longer chosen. The screen is laid out at 1080x1920 after each change so the
 * RecyclerViews bind rows, and bringing the last row on screen is what asks for the next page.
 * Network failures come from ShopTestSupport.offline, and the error is read from the message view
 * of the latest showing HUD dialog.
 */
package com.selbenia.shop.newall.feature.details.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.shop.ui.bean.SimpleHUD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** All comments of a goods: the next page loads, and a type filters them. */
@RunWith(RobolectricTestRunner.class)
public class CommentFragmentTest {

    @Test
    public void nextPageLoadsAndTypeFilters() {
        GoodsDetailsActivity activity = details();
        CommentFragment fragment = openComments(activity);
        RecyclerView comments = fragment.getView().findViewById(R.id.rv_comments);
        RecyclerView types = fragment.getView().findViewById(R.id.rv_comments_condition);
        // Page 1 brings 10 of goods 1's 14 comments. The first type row shows the full count, 14.
        ShopTestSupport.waitUntil(() -> comments.getAdapter().getItemCount() >= 10);
        assertEquals(View.VISIBLE, types.getVisibility());
        assertEquals("全部 14", ((CommentConditionAdapter) types.getAdapter()).getItem(0).getCommentTypeName()
                + " " + ((CommentConditionAdapter) types.getAdapter()).getItem(0).getCommentTypeNum());

        // Page 2 fails on the network: the HUD says so, and the list scrolls back up
        ShopTestSupport.offline(() -> {
            layout(activity);
            // Scrolling to the last row asks for page 2 while offline, so that request fails and
            // the HUD shows the network message.
            comments.scrollToPosition(comments.getAdapter().getItemCount() - 1);
            layout(activity);
            ShopTestSupport.waitUntil(() -> "请检查网络".equals(hudText()));
        });
        // The HUD is dismissed so a later hudText cannot read this stale message.
        SimpleHUD.dismiss();
        // Scrolling back to the top first lets the last row come on screen anew below, which asks
        // for page 2 again.
        comments.scrollToPosition(0);
        layout(activity);

        // the last row of page 1 comes on screen (again): page 2 (4 more) is loaded
        layout(activity);
        comments.scrollToPosition(comments.getAdapter().getItemCount() - 1);
        layout(activity);
        // Page 2 adds the remaining 4 rows, 10 + 4 = 14.
        ShopTestSupport.waitUntil(() -> comments.getAdapter().getItemCount() == 14);

        // the "bad" type: one comment
        layout(activity);
        // Layout runs first so type view holders exist. Position 3 is the "bad" type, which has
        // one comment.
        types.findViewHolderForAdapterPosition(3).itemView.performClick();
        ShopTestSupport.waitUntil(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals("收到时包装有破损。", ((CommentAdapter) comments.getAdapter()).getItem(0).getCommentContent());
        layout(activity);
        assertTrue(types.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_comment_condition).isSelected());

        // "good", then at once "middle": the good page, arriving late, is not shown with the middle one
        View good = types.findViewHolderForAdapterPosition(1).itemView;
        View middle = types.findViewHolderForAdapterPosition(2).itemView;
        // Two clicks with no wait between them. Both requests are in flight, and the list must end
        // with the middle type's 3 rows.
        good.performClick();
        middle.performClick();
        ShopTestSupport.waitUntil(() -> comments.getAdapter().getItemCount() == 3);
        // A further second of wall time gives the good page's answer room to arrive. Still seeing
        // 3 rows shows that answer was not applied.
        long settle = System.currentTimeMillis() + 1000;
        ShopTestSupport.waitUntil(() -> System.currentTimeMillis() > settle);
        assertEquals(3, comments.getAdapter().getItemCount());

        // back to all after the last page was reached there: its page 2 loads again
        layout(activity);
        // Going back to "all" reloads page 1 (10 rows). Scrolling to row 9, its last, must load
        // page 2 again even though the earlier type had reached its end.
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShopTestSupport.waitUntil(() -> comments.getAdapter().getItemCount() == 10);
        layout(activity);
        comments.scrollToPosition(9);
        layout(activity);
        ShopTestSupport.waitUntil(() -> comments.getAdapter().getItemCount() == 14);
    }

    /** The comment types fail on the network: the HUD says so, not a blank page alone. */
    @Test
    public void typesFailingSaysSo() {
        GoodsDetailsActivity activity = details();
        ShopTestSupport.offline(() -> {
            // The comments open inside offline, so the type request fails and the HUD must report
            // it.
            openComments(activity);
            ShopTestSupport.waitUntil(() -> "请检查网络".equals(hudText()));
        });
        SimpleHUD.dismiss();
    }

    /** The details of goods 1, once its own requests are answered. */
    private static GoodsDetailsActivity details() {
        ShopTestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class)
                .putExtra(GoodsDetailsActivity.GOODS_ID, "1");
        GoodsDetailsActivity activity = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        ShopTestSupport.waitUntil(() -> ((TextView) activity.findViewById(R.id.tv_goods_name)).length() > 0);
        // After the name shows, half a second of wall time passes before the fragment is opened.
        long settle = System.currentTimeMillis() + 500;
        ShopTestSupport.waitUntil(() -> System.currentTimeMillis() > settle);
        return activity;
    }

    private static CommentFragment openComments(GoodsDetailsActivity activity) {
        activity.findViewById(R.id.tv_comment_all).performClick();
        // The fragment is added to the support fragment manager under its class name as the tag.
        ShopTestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(CommentFragment.class.getName()) != null);
        return (CommentFragment) activity.getSupportFragmentManager().findFragmentByTag(CommentFragment.class.getName());
    }

    private static String hudText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a dialog still showing counts. Otherwise the result is "", which never equals the
        // expected message.
        TextView tv = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_hud_message);
        return tv == null ? "" : tv.getText().toString();
    }

    private static void layout(GoodsDetailsActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Idling after layout lets work posted by the layout pass run, such as a request for the
        // next page.
        ShopTestSupport.waitUntil(() -> true);
    }
}
