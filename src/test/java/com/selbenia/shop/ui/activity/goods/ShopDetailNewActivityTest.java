/*
 * Follows one path through three screens by passing each started intent on to the next one. Goods
 * 4 opens the details screen, and its shop link has to start a shop page for shop 2. That page's
 * all-goods link has to start the shop goods list with the same shop id. Before each click the
 * test waits for a view to be filled, because the data comes back from the test server rather than
 * at once.
 */
package com.selbenia.shop.ui.activity.goods;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.newall.feature.details.GoodsDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The shop page: reached from the goods details, shows the shop, opens the shop's goods list. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailNewActivityTest {

    @Test
    public void shopPageShowsTheShopAndOpensItsGoods() {
        ShopTestSupport.server();
        // The details screen takes its goods id from the GOODS_ID extra. The "2" asserted below is
        // the shop the server links goods 4 to.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class)
                .putExtra(GoodsDetailsActivity.GOODS_ID, "4");
        GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        // A filled goods name means the details response has arrived, so the shop link now has a
        // shop to open.
        ShopTestSupport.waitUntil(() -> ((TextView) details.findViewById(R.id.tv_goods_name)).length() > 0);
        details.findViewById(R.id.tv_shop_top).performClick();
        // This condition already holds, so the started intent is only read after this call.
        ShopTestSupport.waitUntil(() -> true);
        // This pops the intent that the click started. It is passed unchanged to build the shop
        // page, so ShopDetailNewActivity gets the "Shop_id" extra exactly as the details screen
        // set it.
        Intent shopIntent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("2", shopIntent.getStringExtra("Shop_id"));

        ShopDetailNewActivity shop = Robolectric.buildActivity(ShopDetailNewActivity.class, shopIntent).setup().get();
        // The shop fields fill in after the response, so this waits on the name before the count
        // and address are read.
        ShopTestSupport.waitUntil(() -> "武夷山岩茶坊".equals(text(shop, R.id.tv_shop_name)));
        assertEquals("商品 3", text(shop, R.id.tv_shop_goods_num));
        assertEquals("福建省南平市武夷山市星村镇", text(shop, R.id.tv_shop_address));
        shop.findViewById(R.id.tv_shop_goods_all).performClick();
        Intent list = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The goods list is the nested GoodsListShopActivity inside GoodsDetailActivity, and it is
        // compared by class name.
        assertEquals(GoodsDetailActivity.GoodsListShopActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("2", list.getStringExtra("Shop_id"));
    }

    private static String text(ShopDetailNewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
