/*
 * Robolectric tests of MainActivity's home feed: HomeAdapter rows loaded from the test server,
 * pull to refresh, the seckill countdown, and the menu, banner and more entries. Tests wait until
 * the adapter holds FEED_ROWS rows, take rows from HomeTestSupport.row, and assert which activity
 * each tap starts. One test removes the seckill data from state() so that request fails, and puts
 * it back in finally. That test also captures System.out for a second to check that no sign-in
 * check is logged.
 */
package com.selbenia.shop.home;

import static com.selbenia.shop.ShopTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.shop.newall.feature.home.HomeAdapter;
import com.selbenia.shop.newall.feature.home.MultipleItem;
import com.selbenia.shop.server.State;
import com.selbenia.shop.ui.activity.goods.GoodsListPinTuanActivity;
import com.selbenia.shop.ui.activity.goods.HomeItemGoodsActivity;
import com.selbenia.shop.ui.activity.goods.QiangActivity;
import com.selbenia.shop.ui.activity.goods.SearchActivity;
import com.selbenia.shop.ui.activity.main.MainActivity;
import com.selbenia.shop.ui.activity.mine.JiFenShopNewActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The home feed and pull to refresh, and the home's search and "more" entries. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /** Banner, menu, seckill, group-buy and the 4 recommend pages of the 14 seed goods. */
    private static final int FEED_ROWS = 8;

    /** The hh:mm:ss a seckill countdown shows. */
    private static String shown(ViewGroup countdown) {
        // Joins each child's text so the whole countdown compares as one string before and after
        // idling.
        String s = "";
        for (int i = 0; i < countdown.getChildCount(); i++) {
            s += ((TextView) countdown.getChildAt(i)).getText();
        }
        return s;
    }

    @Test
    public void feedLoadsEverySectionAndRefreshes() {
        ShopTestSupport.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView rv = activity.findViewById(R.id.rv);
        // The adapter is set and filled only after the answers arrive, so each poll checks for
        // both null and the row count.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == FEED_ROWS);
        HomeAdapter adapter = (HomeAdapter) rv.getAdapter();
        // Only the first five rows are type-checked; the rows after index 4 are further recommend
        // pages.
        int[] types = {MultipleItem.BANNER, MultipleItem.MENU, MultipleItem.SECKILL, MultipleItem.GROUP, MultipleItem.GOODS};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], adapter.getData().get(i).getItemType());
        }
        assertEquals(2, adapter.getData().get(2).getModel().getSeckillMain().getSeckillList().size());
        // The group row holds one entry for each group_buys record in state().
        assertEquals(ShopTestSupport.server().state().list("group_buys").size(),
                adapter.getData().get(3).getModel().getGroupMain().getGroups().size());

        HomeTestSupport.pullToRefresh((SwipeRefreshLayout) activity.findViewById(R.id.refreshLayout));
        // A refresh clears the adapter at once, before the reload.
        assertEquals(0, adapter.getItemCount());
        rv.scrollBy(0, 10000); // a finger scrolls the feed while it reloads
        // Scrolling during the reload must not stop the feed from refilling to all eight rows.
        waitUntil(() -> adapter.getItemCount() == FEED_ROWS);

        View seckill = HomeTestSupport.row(rv, 2);
        assertEquals("限时抢购", ((TextView) seckill.findViewById(R.id.tv_title)).getText().toString());
        ViewGroup countdown = seckill.findViewById(R.id.cd_time);
        String loaded = shown(countdown);
        // Advances the main looper clock by 20 seconds, so the countdown must have ticked.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        String left = shown(countdown);
        assertNotEquals(loaded, left);
        // Scrolling the row off screen and back must leave the countdown at the time it already
        // showed, not reset it to the loaded value.
        rv.scrollBy(0, 10000);
        rv.scrollBy(0, -10000);
        ShadowLooper.idleMainLooper();
        assertEquals(left, shown(countdown));
        seckill.findViewById(R.id.tv_more).performClick();
        assertEquals(QiangActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        HomeTestSupport.row(rv, 3).findViewById(R.id.tv_more).performClick();
        assertEquals(GoodsListPinTuanActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        HomeTestSupport.row(rv, 0).findViewById(R.id.et_search).performClick();
        assertTrue(Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName().equals(SearchActivity.class.getName()));
    }

    @Test
    public void failedBannerStillShowsTheGoodsAndAsksSignInOnce() throws Exception {
        State st = ShopTestSupport.server().state();
        Object seckill = st.data.remove("seckill"); // first/indexOne now answers HTTP 500
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            final RecyclerView rv = activity.findViewById(R.id.rv);
            // Without that answer, the banner, menu, seckill and group rows are missing, leaving
            // only the four goods pages.
            waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == FEED_ROWS - 4);
            assertEquals(MultipleItem.GOODS, ((HomeAdapter) rv.getAdapter()).getData().get(0).getItemType());

            // No banner row, so no sign-in icon: the sign-in check of a refresh is made once, not over and over.
            HomeTestSupport.pullToRefresh((SwipeRefreshLayout) activity.findViewById(R.id.refreshLayout));
            // The first second lets the refresh's own requests, including its single sign-in
            // check, finish before capture begins.
            idle(1000);
            ByteArrayOutputStream log = new ByteArrayOutputStream();
            PrintStream out = System.out;
            // Output is captured for the next second, and a sign-in request logged then would mean
            // the check repeats.
            System.setOut(new PrintStream(log, true));
            try {
                idle(1000);
            } finally {
                System.setOut(out);
            }
            assertFalse(log.toString().contains("user_sign/checkUserSign"));
        } finally {
            st.data.put("seckill", seckill);
        }
    }

    /** Idles the main looper for about this many real milliseconds, so answers from the stand-in come in. */
    private static void idle(long millis) throws InterruptedException {
        // Runs on real time rather than the looper clock, draining queued tasks every 20 ms so
        // answers posted from other threads are handled.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void menuEntriesGoWhereTheOldHomeWent() {
        ShopTestSupport.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView rv = activity.findViewById(R.id.rv);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == FEED_ROWS);
        RecyclerView menu = HomeTestSupport.row(rv, 1).findViewById(R.id.rv_list);
        // Menu positions 4 and 5 start JiFenShopNewActivity and a goods list of TYPE_AGENCY_GOODS.
        menu.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(JiFenShopNewActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertEquals(HomeItemGoodsActivity.TYPE_AGENCY_GOODS,
                Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra(HomeItemGoodsActivity.TAG));
        // Position 6 starts no activity, so the test idles and then finds pullToRefreshListView
        // inside MainActivity.
        menu.findViewHolderForAdapterPosition(6).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.pullToRefreshListView) != null);
    }

    @Test
    public void bannerOpensWhatItPointsAt() {
        ShopTestSupport.server();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView rv = activity.findViewById(R.id.rv);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == FEED_ROWS);
        ViewGroup banner = HomeTestSupport.row(rv, 0).findViewById(R.id.banner);
        // The banner keeps its pages in a child ViewPager, and the click goes to that pager's
        // first page.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager) {
                ((ViewPager) banner.getChildAt(i)).getChildAt(0).performClick();
            }
        }
        // The start happens after the click returns, so the test waits until an intent is queued
        // before taking it.
        waitUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The first banner page points at goods 1.
        assertEquals("1", intent.getStringExtra("goods_id"));
    }
}
