/*
 * Drives GoodsListPinTuanActivity against the shop server. The first load fills the grid with 12
 * cards. A pull-up with the server unreachable must stop refreshing, and a second pull-up must
 * load a 13th card. A search posted on EventBus, as if sent from SearchActivity, narrows the grid
 * to one card. Clicking that card must start GoodsDetailsGroupActivity with the card's group_id.
 */
package com.selbenia.shop.group;

import static com.selbenia.shop.ShopTestSupport.waitUntil;
import static com.selbenia.shop.group.GroupTestSupport.layout;
import static com.selbenia.shop.group.GroupTestSupport.pullUp;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.http.Bean.EventBusBody;
import com.selbenia.shop.http.Bean.GoodsDetailPinTuan;
import com.selbenia.shop.newall.feature.details.GoodsDetailsGroupActivity;
import com.selbenia.shop.ui.activity.goods.GoodsListPinTuanActivity;
import com.selbenia.shop.ui.activity.goods.SearchActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Browse the group-buy goods, load the next page, search; a card opens the group goods. */
@RunWith(RobolectricTestRunner.class)
public class GroupListTest {

    @Test
    public void nextPageSearchAndOpen() {
        ShopTestSupport.server();
        GoodsListPinTuanActivity activity = GroupTestSupport.start(GoodsListPinTuanActivity.class, new Intent());
        GridView grid = activity.findViewById(R.id.gridview_shop);
        // Twelve cards are expected from the first page of the seeded data.
        waitUntil(() -> grid.getAdapter().getCount() == 12);

        PullToRefreshScrollView scroll = activity.findViewById(R.id.refresh_scroll_view);
        layout(activity.getWindow().getDecorView());
        // Scrolling far past the end leaves the ScrollView at its bottom, where an upward drag can
        // count as a pull-up.
        scroll.getRefreshableView().scrollTo(0, 100000);
        ShopTestSupport.offline(() -> pullUp(scroll)); // this page fails to load, so the next pull-up asks for it again
        // mRefreshing is a private field of the pull-to-refresh library read by reflection; false
        // means the failed load has finished.
        waitUntil(() -> !(Boolean) ReflectionHelpers.getField(scroll, "mRefreshing"));
        // The layout and scroll are repeated so the second drag also starts from the bottom.
        layout(activity.getWindow().getDecorView());
        scroll.getRefreshableView().scrollTo(0, 100000);
        pullUp(scroll);
        waitUntil(() -> grid.getAdapter().getCount() == 13);

        // fromActivity and name address the event from SearchActivity to this activity, and search
        // carries the keyword.
        EventBusBody body = new EventBusBody();
        body.fromActivity = SearchActivity.Tag;
        body.name = GoodsListPinTuanActivity.TAG;
        body.search = "龙井";
        EventBus.getDefault().post(body);
        waitUntil(() -> grid.getAdapter().getCount() == 1);
        GoodsDetailPinTuan card = (GoodsDetailPinTuan) grid.getAdapter().getItem(0);
        assertEquals("西湖龙井 两人团", card.group_name);

        // With a null view and an id of 0, performItemClick still calls the grid's item click
        // listener for position 0.
        grid.performItemClick(null, 0, 0);
        Intent intent = GroupTestSupport.started(activity, GoodsDetailsGroupActivity.class);
        // The started intent must carry the clicked card's group_id under GROUP_ID.
        assertEquals(card.group_id, intent.getStringExtra(GoodsDetailsGroupActivity.GROUP_ID));
    }
}
