package com.selbenia.shop.newall.feature.details;

import static com.selbenia.shop.newall.feature.details.DetailsTestSupport.chip;
import static com.selbenia.shop.newall.feature.details.DetailsTestSupport.click;
import static com.selbenia.shop.newall.feature.details.DetailsTestSupport.open;
import static com.selbenia.shop.newall.feature.details.DetailsTestSupport.pickAttributes;
import static com.selbenia.shop.newall.feature.details.DetailsTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing options (issue 5 job 2): stock and price per combination, quantity bounds, OK only when complete. */
@RunWith(RobolectricTestRunner.class)
public class AttrDialogFragmentTest {

    @Test
    public void stockAndPriceFollowTheCombinationAndOkWaitsForEveryAttribute() {
        GoodsDetailsActivity activity = open("1");
        click(activity, R.id.layout_specification);
        View dialog = pickAttributes(activity, 1);
        assertEquals("库存 11 件", text(dialog, R.id.tv_specification_repertory));
        assertTrue(text(dialog, R.id.tv_specification_price).contains("447"));
        assertFalse(dialog.findViewById(R.id.btn_specification_ok).isEnabled());

        pick(dialog, 1, 1);
        assertEquals("库存 0 件", text(dialog, R.id.tv_specification_repertory));
        assertTrue(text(dialog, R.id.tv_specification_price).contains("467"));
        assertFalse(dialog.findViewById(R.id.btn_specification_ok).isEnabled());
        assertFalse(dialog.findViewById(R.id.btn_specification_add).isEnabled());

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

    private static void pick(View dialog, int attrIndex, int valueIndex) {
        chip(dialog, attrIndex, valueIndex).performClick();
        ShopTestSupport.waitUntil(() -> dialog.findViewById(R.id.pb_specification).getVisibility() == View.GONE);
    }

    /** A click as a user makes it: enabled views only, one per frame (ButterKnife drops a second click in a frame). */
    private static void press(View view) {
        if (view.isEnabled()) {
            view.performClick();
        }
        ShopTestSupport.waitUntil(() -> true);
    }
}
