/*
 * Drives the goods list of shop 1 through sorting, a range filter and a layout change. After each
 * step it checks the order of goods ids held by the grid's adapter. Each change reloads from the
 * test server, so waitFor joins the shown ids with commas and polls until the string matches. The
 * steps build on each other: the range filter is applied while the falling sort is on, and its
 * result "1,2,13" is the falling order "14,1,2,13" with 14 dropped. The column switch then reloads
 * the same three goods in the same order.
 */
package com.selbenia.shop.ui.activity.goods;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.http.Bean.GoodsDetail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The shop's goods list: price sort both ways, a price range typed high-to-low, one or two columns. */
@RunWith(RobolectricTestRunner.class)
public class ShopGoodsListTest {

    @Test
    public void sortPriceRangeAndColumns() {
        ShopTestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.GoodsListShopActivity.class)
                .putExtra("Shop_id", "1");
        GoodsDetailActivity.GoodsListShopActivity list =
                Robolectric.buildActivity(GoodsDetailActivity.GoodsListShopActivity.class, intent).setup().get();
        GridView grid = list.findViewById(R.id.gridview_shop);
        // The first load sorts by price rising: 13, 2, 1, 14.
        waitFor(list, "13,2,1,14");                      // price rising, the first sort

        // Tapping the price tab while it sorts rising reverses the order, giving the exact reverse
        // "14,1,2,13".
        list.findViewById(R.id.ll_click1).performClick(); // price falling
        waitFor(list, "14,1,2,13");

        list.findViewById(R.id.ll_click5).performClick(); // price range, low and high typed the wrong way round
        Dialog range = ShadowDialog.getLatestDialog();
        ((EditText) range.findViewById(R.id.ed_price_low)).setText("300");
        ((EditText) range.findViewById(R.id.ed_price_hight)).setText("30");
        range.findViewById(R.id.rl_queding).performClick();
        // After confirming, the low field reads 30, so the dialog swapped the two bounds and the
        // range is 30 to 300.
        assertEquals("30", ((EditText) range.findViewById(R.id.ed_price_low)).getText().toString());
        // Goods 14 falls outside 30 to 300. The rest keep the falling order already chosen.
        waitFor(list, "1,2,13");

        // Type on each loaded GoodsDetail records the layout the rows were loaded for. It is 2
        // before the switch and 1 after it.
        assertEquals(2, ((GoodsDetail) grid.getAdapter().getItem(0)).Type);
        list.findViewById(R.id.ll_click4).performClick(); // one column: the reloaded rows are laid out one per line
        waitFor(list, "1,2,13");
        assertEquals(1, ((GoodsDetail) grid.getAdapter().getItem(0)).Type);
        // A width of 1080 pixels gives exactly one column once the one-per-line layout is on.
        assertEquals(1, columns(grid));
    }

    private static int columns(GridView grid) {
        // getNumColumns is only settled by a measure pass, so the grid is measured first at an
        // exact width of 1080 pixels with no height limit.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return grid.getNumColumns();
    }

    /** Waits until the grid shows these goods ids in this order. */
    private static void waitFor(GoodsDetailActivity.GoodsListShopActivity list, String ids) {
        // This looks the grid up again from the activity, so each poll reads the adapter the grid
        // holds at that moment.
        GridView grid = list.findViewById(R.id.gridview_shop);
        ShopTestSupport.waitUntil(() -> {
            List<String> shown = new ArrayList<>();
            // Every adapter item is read on every poll, so a reload that is only half applied
            // never matches.
            for (int i = 0; i < grid.getAdapter().getCount(); i++) shown.add(((GoodsDetail) grid.getAdapter().getItem(i)).goods_id);
            return String.join(",", shown).equals(ids);
        });
    }
}
