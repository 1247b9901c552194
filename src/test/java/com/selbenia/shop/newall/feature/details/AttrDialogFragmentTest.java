/*
 * Opens goods "1" and its option dialog through DetailsTestSupport, picks values by attribute and
 * value index, and reads stock, price, quantity and button states. pick waits until
 * pb_specification is gone, so every reading follows the choice being applied. press clicks a view
 * only when it is enabled and lets a frame pass after each click. The tests cover stock and price
 * per combination, OK enabled only when every attribute is chosen, quantity bounds, and a
 * recreated page that drops the dialog.
 */
package com.selbenia.shop.newall.feature.details;

import static com.selbenia.shop.newall.feature.details.DetailsTestSupport.chip;
import static com.selbenia.shop.newall.feature.details.DetailsTestSupport.click;
import static com.selbenia.shop.newall.feature.details.DetailsTestSupport.dialog;
import static com.selbenia.shop.newall.feature.details.DetailsTestSupport.open;
import static com.selbenia.shop.newall.feature.details.DetailsTestSupport.pickAttributes;
import static com.selbenia.shop.newall.feature.details.DetailsTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Choosing options: stock and price per combination, quantity bounds, OK only when complete. */
@RunWith(RobolectricTestRunner.class)
public class AttrDialogFragmentTest {

    @Test
    public void stockAndPriceFollowTheCombinationAndOkWaitsForEveryAttribute() {
        GoodsDetailsActivity activity = open("1");
        click(activity, R.id.layout_specification);
        // Only the first attribute has a value (value 1), so OK stays disabled even though the
        // stock is 11.
        View dialog = pickAttributes(activity, 1);
        assertEquals("库存 11 件", text(dialog, R.id.tv_specification_repertory));
        assertTrue(text(dialog, R.id.tv_specification_price).contains("447"));
        assertFalse(dialog.findViewById(R.id.btn_specification_ok).isEnabled());

        // This combination has no stock, so both OK and the plus button are disabled.
        pick(dialog, 1, 1);
        assertEquals("库存 0 件", text(dialog, R.id.tv_specification_repertory));
        assertTrue(text(dialog, R.id.tv_specification_price).contains("467"));
        assertFalse(dialog.findViewById(R.id.btn_specification_ok).isEnabled());
        assertFalse(dialog.findViewById(R.id.btn_specification_add).isEnabled());

        // Choosing value 0 for both attributes completes the selection with stock, so OK turns on.
        pick(dialog, 0, 0);
        pick(dialog, 1, 0);
        assertEquals("库存 11 件", text(dialog, R.id.tv_specification_repertory));
        assertTrue(text(dialog, R.id.tv_specification_price).contains("298"));
        assertTrue(dialog.findViewById(R.id.btn_specification_ok).isEnabled());
    }

    @Test
    public void quantityStaysWithinOneAndTheStock() {
        GoodsDetailsActivity activity = open("1");
        click(activity, R.id.layout_specification);
        View dialog = pickAttributes(activity, 0, 0);
        View add = dialog.findViewById(R.id.btn_specification_add);
        View minus = dialog.findViewById(R.id.btn_specification_minus);
        // Twelve presses from 1 against a stock of 11 stop at 11. press skips the plus button once
        // it is disabled, so the extra presses do nothing.
        for (int i = 0; i < 12; i++) {
            press(add);
        }
        assertEquals("11", text(dialog, R.id.tv_specification_num));
        assertFalse(add.isEnabled());
        for (int i = 0; i < 12; i++) {
            press(minus);
        }
        assertEquals("1", text(dialog, R.id.tv_specification_num));
        assertFalse(minus.isEnabled());

        // Four presses from 1 give 5. The quantity survives a change to the second attribute, but
        // a zero-stock combination resets it to 1.
        for (int i = 0; i < 4; i++) {
            press(add);
        }
        pick(dialog, 1, 1);
        assertEquals("5", text(dialog, R.id.tv_specification_num));
        pick(dialog, 0, 1);
        assertEquals("库存 0 件", text(dialog, R.id.tv_specification_repertory));
        assertEquals("1", text(dialog, R.id.tv_specification_num));
        assertFalse(dialog.findViewById(R.id.btn_specification_ok).isEnabled());
    }

    @Test
    public void aDialogTheSystemRecreatesClosesAndOpensAgainFromThePage() {
        ShopTestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class)
                .putExtra(GoodsDetailsActivity.GOODS_ID, "1");
        // Built here rather than through open, so the controller stays available for recreate.
        ActivityController<GoodsDetailsActivity> controller = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup();
        ShopTestSupport.waitUntil(() -> text(controller.get(), R.id.tv_goods_name).length() > 0);
        click(controller.get(), R.id.layout_specification);
        pickAttributes(controller.get(), 1);

        // Recreating destroys and rebuilds the activity. The dialog tagged AttrDialogFragment must
        // not come back, and the page must open it afresh.
        GoodsDetailsActivity recreated = controller.recreate().get();
        ShopTestSupport.waitUntil(() -> text(recreated, R.id.tv_goods_name).length() > 0);
        assertNull(dialog(recreated, "AttrDialogFragment"));
        click(recreated, R.id.layout_specification);
        View dialog = pickAttributes(recreated, 0, 0);
        assertEquals("库存 11 件", text(dialog, R.id.tv_specification_repertory));
        assertTrue(dialog.findViewById(R.id.btn_specification_ok).isEnabled());
    }

    private static void pick(View dialog, int attrIndex, int valueIndex) {
        chip(dialog, attrIndex, valueIndex).performClick();
        // Waits until the progress bar is GONE, so readings come after the choice has been
        // applied.
        ShopTestSupport.waitUntil(() -> dialog.findViewById(R.id.pb_specification).getVisibility() == View.GONE);
    }

    /** A click as a user makes it: enabled views only, one per frame (ButterKnife drops a second click in a frame). */
    private static void press(View view) {
        if (view.isEnabled()) {
            view.performClick();
        }
        // The always-true condition only lets a frame pass before the next press.
        ShopTestSupport.waitUntil(() -> true);
    }
}
