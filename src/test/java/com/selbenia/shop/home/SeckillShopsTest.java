/*
 * Checks the seckill list and the shops tab. rows and clickRow hide the header and footer rows
 * that the pull-to-refresh list adds, so tests work with data rows only. The seckill test opens
 * the first row and checks its countdown text and the goods it opens. The shops test switches the
 * main screen's bottom bar to the shops tab and opens the second shop.
 */
package com.selbenia.shop.home;

import static com.selbenia.shop.ShopTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.shop.ui.activity.goods.QiangActivity;
import com.selbenia.shop.ui.activity.goods.ShopDetailNewActivity;
import com.selbenia.shop.ui.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The seckill list, the shops tab and a shop. */
@RunWith(RobolectricTestRunner.class)
public class SeckillShopsTest {

    /** Rows of a pull-to-refresh list, less its refresh bars. */
    private static int rows(ListView list) {
        // The wrapped adapter counts header and footer rows too; with one header and one footer, a
        // count of 4 gives 2 data rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View clickRow(ListView list, int row) {
        // Offsetting by the header count makes row 0 the first data row, not the refresh bar.
        int position = list.getHeaderViewsCount() + row;
        // getView builds a detached row with null as the recycled view, so its text can be read
        // without laying out the list.
        View view = list.getAdapter().getView(position, null, list);
        // The position is also passed as the id, which is enough for the row click listener.
        list.performItemClick(view, position, position);
        return view;
    }

    @Test
    public void seckillListShowsTimeLeftAndOpensGoods() {
        ShopTestSupport.server();
        QiangActivity activity = Robolectric.buildActivity(QiangActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // The list fills asynchronously, and two seckill goods are seeded.
        waitUntil(() -> rows(list) == 2);
        View row = clickRow(list, 0);
        assertTrue(((TextView) row.findViewById(R.id.tv_time)).getText().toString().startsWith("距结束"));
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("6", intent.getStringExtra("goods_id"));
    }

    @Test
    public void shopsTabListsShopsAndOpensOne() {
        ShopTestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // switchClick takes a zero-based index, so 3 selects the fourth tab, and idling the looper
        // attaches its fragment.
        main.mBottomBar.switchClick(3);
        ShadowLooper.idleMainLooper();
        final ListView list = ((PullToRefreshListView) main.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        waitUntil(() -> rows(list) == 3);
        // The second data row is the shop with id 2, which the assertion below checks.
        clickRow(list, 1);
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ShopDetailNewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("Shop_id"));
    }
}
