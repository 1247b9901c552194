/*
 * Robolectric tests of the category tab and of HomeItemGoodsActivity's goods grid, run against the
 * server given by the shop.base_url system property. They check the category counts, the channel a
 * sub-category opens, the goods order under each sort button, paging on pull-up, the HUD for empty
 * and non-JSON answers, and the retry view when nothing answers. Tests that point shop.base_url
 * elsewhere restore it in finally, before the steps that need the regular server again. waitFor
 * and hud supply the grid's goods ids and the latest dialog's text for the waits.
 */
package com.selbenia.shop.home;

import static com.selbenia.shop.ShopTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.http.Bean.GoodsDetail;
import com.selbenia.shop.ui.activity.goods.HomeItemGoodsActivity;
import com.selbenia.shop.ui.activity.main.MainActivity;
import com.selbenia.shop.view.ExpandGridView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Categories, sub-categories, a channel's goods with each sort and the next page; the retry view. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyAndListTest {

    @Test
    public void categoriesThenChannelGoodsWithSortsAndPaging() {
        ShopTestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches the bottom bar to tab 1 and runs the looper so that tab's views exist before
        // its lists are read.
        main.mBottomBar.switchClick(1);
        ShadowLooper.idleMainLooper();
        final ListView left = main.findViewById(R.id.lv_classify_left);
        final ListView right = main.findViewById(R.id.lv_classify_right);
        // Four categories fill the left list and three sub-categories of the selected one fill the
        // right.
        waitUntil(() -> left.getAdapter().getCount() == 4 && right.getAdapter().getCount() == 3);

        // Clicking the first sub-category's row starts the goods list as a classify channel for
        // category 11.
        right.getAdapter().getView(0, null, right).performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(HomeItemGoodsActivity.TYPE_CLASSIFY_GOODS, intent.getStringExtra(HomeItemGoodsActivity.TAG));
        assertEquals("11", intent.getStringExtra(HomeItemGoodsActivity.CAT_ID));

        HomeItemGoodsActivity list = Robolectric.buildActivity(HomeItemGoodsActivity.class, intent).setup().get();
        ExpandGridView grid = list.findViewById(R.id.gridview_shop);
        // Each sort's order differs from the one before it, so each wait sees its own answer.
        waitFor(grid, "1", "2", "3");
        // Each tap of the price button flips the order, first to 3,2,1 and then back to 1,2,3.
        list.findViewById(R.id.ll_price).performClick();
        waitFor(grid, "3", "2", "1");
        list.findViewById(R.id.ll_price).performClick();
        waitFor(grid, "1", "2", "3");
        list.findViewById(R.id.tv_new_product).performClick();
        waitFor(grid, "3", "2", "1");
        list.findViewById(R.id.tv_sales_volume).performClick();
        waitFor(grid, "1", "2", "3");
    }

    @Test
    public void searchListLoadsTheNextPageOnPullUp() {
        ShopTestSupport.server();
        Intent intent = new Intent().putExtra(HomeItemGoodsActivity.TAG, HomeItemGoodsActivity.TYPE_HOME_MORE);
        HomeItemGoodsActivity list = Robolectric.buildActivity(HomeItemGoodsActivity.class,
                intent.setClassName("com.selbenia.shop", HomeItemGoodsActivity.class.getName())).setup().get();
        final ExpandGridView grid = list.findViewById(R.id.gridview_shop);
        // The first page holds 12 goods; pulling up fetches the next page, which adds the
        // remaining 2.
        waitUntil(() -> grid.getAdapter().getCount() == 12);
        HomeTestSupport.pullUp((PullToRefreshScrollView) list.findViewById(R.id.refresh_scroll_view));
        waitUntil(() -> grid.getAdapter().getCount() == 14);
    }

    @Test
    public void emptyOrBrokenAnswerShowsAnErrorThenTheListRefreshes() throws Exception {
        ShopTestSupport.server();
        // A one-element array lets the handler lambda read a body that the test changes between
        // requests.
        final String[] body = {""};
        HttpServer odd = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        odd.createContext("/", ex -> {
            byte[] b = body[0].getBytes(StandardCharsets.UTF_8);
            // With HttpServer a length of -1 means no response body, so an empty body goes out as
            // an empty answer; other bodies send their exact byte count.
            ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        odd.start();
        // Keeps the regular server address so finally can restore it.
        String base = System.getProperty("shop.base_url");
        Intent intent = new Intent().setClassName("com.selbenia.shop", HomeItemGoodsActivity.class.getName())
                .putExtra(HomeItemGoodsActivity.TAG, HomeItemGoodsActivity.TYPE_HOME_MORE);
        HomeItemGoodsActivity list;
        PullToRefreshScrollView scroll;
        try {
            // The address is switched before the activity is built, so its first load gets the
            // empty answer and the HUD shows the error text.
            System.setProperty("shop.base_url", "http://127.0.0.1:" + odd.getAddress().getPort());
            list = Robolectric.buildActivity(HomeItemGoodsActivity.class, intent).setup().get();
            waitUntil(() -> "请检查网络".equals(hud()));
            // The next answer is an HTML page instead of JSON, and it must also end in the error
            // text.
            body[0] = "<html>busy</html>";
            scroll = list.findViewById(R.id.refresh_scroll_view);
            scroll.setRefreshing();
            // setRefreshing starts a reload at once, so the HUD shows the loading text before the
            // answer is handled.
            assertEquals("正在加载...", hud());
            waitUntil(() -> "请检查网络".equals(hud()));
        } finally {
            System.setProperty("shop.base_url", base);
            odd.stop(0);
        }
        // With the regular address back, one more refresh loads the 12 first-page goods, so the
        // failures left the list usable.
        final ExpandGridView grid = list.findViewById(R.id.gridview_shop);
        scroll.setRefreshing();
        waitUntil(() -> grid.getAdapter().getCount() == 12);
    }

    /** The text of the loading/error HUD shown last. */
    private static String hud() {
        // Returns null while no dialog has been shown, and equals against a string is then false,
        // so the waits keep polling.
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : ((TextView) d.findViewById(R.id.tv_hud_message)).getText().toString();
    }

    @Test
    public void retryViewShowsWhileTheServerIsDown() {
        ShopTestSupport.server();
        String base = System.getProperty("shop.base_url");
        // Points the app at an address the test server does not serve, so the category load fails.
        System.setProperty("shop.base_url", "http://127.0.0.1:1");
        MainActivity main;
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.mBottomBar.switchClick(1);
            ShadowLooper.idleMainLooper();
            final View retry = main.findViewById(R.id.rl_click);
            waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("shop.base_url", base);
        }
        // After the address is restored, tapping the retry view reloads the categories, hides the
        // view and fills the four left rows.
        final View retry = main.findViewById(R.id.rl_click);
        final ListView left = main.findViewById(R.id.lv_classify_left);
        retry.performClick();
        waitUntil(() -> retry.getVisibility() == View.GONE && left.getAdapter().getCount() == 4);
    }

    /** Waits until the grid shows exactly these goods ids, in order. */
    private static void waitFor(final ExpandGridView grid, String... ids) {
        final List<String> want = java.util.Arrays.asList(ids);
        // Compares the whole id list on each poll, so a grid still showing the previous sort, or
        // only part of a page, does not match.
        waitUntil(() -> {
            List<String> got = new ArrayList<>();
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                got.add(((GoodsDetail) grid.getAdapter().getItem(i)).goods_id);
            }
            return got.equals(want);
        });
    }
}
