package com.selbenia.shop.newall.feature.details.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.newall.feature.details.GoodsDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** All comments of a goods (issue 5 job 6): the next page loads, and a type filters them. */
@RunWith(RobolectricTestRunner.class)
public class CommentFragmentTest {

    @Test
    public void nextPageLoadsAndTypeFilters() {
        ShopTestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class)
                .putExtra(GoodsDetailsActivity.GOODS_ID, "1");
        GoodsDetailsActivity activity = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_comment_all).performClick();
        ShopTestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(CommentFragment.class.getName()) != null);
        CommentFragment fragment = (CommentFragment) activity.getSupportFragmentManager().findFragmentByTag(CommentFragment.class.getName());
        RecyclerView comments = fragment.getView().findViewById(R.id.rv_comments);
        RecyclerView types = fragment.getView().findViewById(R.id.rv_comments_condition);
        ShopTestSupport.waitUntil(() -> comments.getAdapter().getItemCount() >= 10);
        assertEquals(View.VISIBLE, types.getVisibility());
        assertEquals("全部 14", ((CommentConditionAdapter) types.getAdapter()).getItem(0).getCommentTypeName()
                + " " + ((CommentConditionAdapter) types.getAdapter()).getItem(0).getCommentTypeNum());

        // the last row of page 1 comes on screen: page 2 (4 more) is loaded
        layout(activity);
        comments.scrollToPosition(comments.getAdapter().getItemCount() - 1);
        layout(activity);
        ShopTestSupport.waitUntil(() -> comments.getAdapter().getItemCount() == 14);

        // the "bad" type: one comment
        layout(activity);
        types.findViewHolderForAdapterPosition(3).itemView.performClick();
        ShopTestSupport.waitUntil(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals("收到时包装有破损。", ((CommentAdapter) comments.getAdapter()).getItem(0).getCommentContent());
        layout(activity);
        assertTrue(types.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_comment_condition).isSelected());
    }

    private static void layout(GoodsDetailsActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ShopTestSupport.waitUntil(() -> true);
    }
}
