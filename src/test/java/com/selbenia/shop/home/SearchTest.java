/*
 * Checks search from two places. A search started from home opens a new results list and stores
 * the keyword in history. A search started from a goods list narrows the list that is already
 * open. search opens the search screen with an action extra, types the keyword and presses search.
 * assertAllNamed checks that every loaded goods name contains the word, so callers first wait for
 * the exact match count.
 */
package com.selbenia.shop.home;

import static com.selbenia.shop.ShopTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.http.Bean.GoodsDetail;
import com.selbenia.shop.ui.activity.goods.HomeItemGoodsActivity;
import com.selbenia.shop.ui.activity.goods.SearchActivity;
import com.selbenia.shop.ui.bean.SearchData;
import com.selbenia.shop.ui.fragment.main.HomeFragment;
import com.selbenia.shop.view.ExpandGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Search from home and from a list; the keyword narrows the list and the history keeps it. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static SearchActivity search(String action, String keyword) {
        Intent intent = new Intent().setClassName("com.selbenia.shop", SearchActivity.class.getName())
                .putExtra("action", action).putExtra("search", "");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText(keyword);
        activity.findViewById(R.id.tv_search).performClick();
        return activity;
    }

    private static void assertAllNamed(ExpandGridView grid, String word) {
        // An empty adapter passes this loop trivially, which is why each caller waits for a count
        // first.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            assertTrue(((GoodsDetail) grid.getAdapter().getItem(i)).goods_name.contains(word));
        }
    }

    @Test
    public void searchFromHomeOpensTheResultsAndKeepsTheHistory() {
        ShopTestSupport.server();
        // Passing HomeFragment.TAG as the action makes the search screen start a new results list
        // and then finish.
        SearchActivity activity = search(HomeFragment.TAG, "龙井");
        Intent results = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeItemGoodsActivity.TYPE_HOME_MORE, results.getStringExtra(HomeItemGoodsActivity.TAG));
        assertEquals("龙井", results.getStringExtra(HomeItemGoodsActivity.SEARCH));
        assertTrue(activity.isFinishing());

        // The results screen is built from the captured intent because Robolectric does not launch
        // it.
        HomeItemGoodsActivity list = Robolectric.buildActivity(HomeItemGoodsActivity.class, results).setup().get();
        final ExpandGridView grid = list.findViewById(R.id.gridview_shop);
        // Two seeded goods match this keyword, and the count is awaited because the list loads
        // asynchronously.
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        assertAllNamed(grid, "龙井");

        // A fresh search screen with no extras shows the history, and its first entry is the
        // keyword just searched.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView history = again.findViewById(R.id.lv_history);
        assertEquals("龙井", ((SearchData) history.getAdapter().getItem(0)).getContent());
    }

    @Test
    public void searchFromAListNarrowsThatList() {
        ShopTestSupport.server();
        Intent intent = new Intent().setClassName("com.selbenia.shop", HomeItemGoodsActivity.class.getName())
                .putExtra(HomeItemGoodsActivity.TAG, HomeItemGoodsActivity.TYPE_HOME_MORE);
        HomeItemGoodsActivity list = Robolectric.buildActivity(HomeItemGoodsActivity.class, intent).setup().get();
        final ExpandGridView grid = list.findViewById(R.id.gridview_shop);
        // Twelve items is the unfiltered list, so a later drop to two can only come from the
        // search.
        waitUntil(() -> grid.getAdapter().getCount() == 12);

        // With the list's own TAG as the action, no new list is opened. The same grid object drops
        // from twelve to two items.
        search(HomeItemGoodsActivity.TAG, "红茶");
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        assertAllNamed(grid, "红茶");
    }
}
