/*
 * Drives the goods details screen under Robolectric against the test server, checking both what
 * the views show and the rows the server state holds afterwards. Each test opens a screen with
 * open, which waits for the goods name and lays the window out. It then taps views and waits
 * through ShopTestSupport.waitUntil for the asynchronous answer. Activities the app starts are
 * caught with waitStarted, and the article and big-picture pages are then built to check their
 * first content. The private helpers read the banner pager, the first recommendation, and a user's
 * collect row.
 */
package com.selbenia.shop.newall.feature.details;

import static com.selbenia.shop.newall.feature.details.DetailsTestSupport.click;
import static com.selbenia.shop.newall.feature.details.DetailsTestSupport.dialog;
import static com.selbenia.shop.newall.feature.details.DetailsTestSupport.layout;
import static com.selbenia.shop.newall.feature.details.DetailsTestSupport.login;
import static com.selbenia.shop.newall.feature.details.DetailsTestSupport.open;
import static com.selbenia.shop.newall.feature.details.DetailsTestSupport.pickAttributes;
import static com.selbenia.shop.newall.feature.details.DetailsTestSupport.state;
import static com.selbenia.shop.newall.feature.details.DetailsTestSupport.text;
import static com.selbenia.shop.newall.feature.details.DetailsTestSupport.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.newall.network.entity.response.GoodsRecommend;
import com.selbenia.shop.ui.activity.WebViewActivity;
import com.selbenia.shop.ui.activity.WebViewContentActivity;
import com.selbenia.shop.ui.activity.WebViewKeFuActivity;
import com.selbenia.shop.ui.activity.goods.VgBigPicActivity;
import com.selbenia.shop.ui.activity.home.ArticleDetailActivity;
import com.selbenia.shop.ui.activity.login.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Goods details: two goods, add to cart, buy now, collect, parameters, ads and banner. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsActivityTest {

    @Test
    public void twoGoodsEachShowTheirOwnDetails() {
        // Goods 1 shows a shop block with its shop name. Goods 3, opened later in the same test,
        // shows that block as GONE.
        GoodsDetailsActivity shopGoods = open("1");
        assertEquals("西湖龙井 明前特级 250g", text(shopGoods, R.id.tv_goods_name));
        // The price is checked with contains, so the currency sign and decimals around 298 do not
        // matter.
        assertTrue(text(shopGoods, R.id.tv_goods_price).contains("298"));
        // The banner's pager adapter holds one page per picture, three for goods 1.
        assertEquals(3, banner(shopGoods).getAdapter().getCount());
        assertTrue(text(shopGoods, R.id.tv_parameter).contains("产地:杭州"));
        assertEquals("14条", text(shopGoods, R.id.tv_comment_num));
        assertEquals(View.VISIBLE, shopGoods.findViewById(R.id.layout_shop).getVisibility());
        assertEquals("西湖茶庄", text(shopGoods, R.id.tv_shop_name));
        // Each screen's recommendations start with another goods: 2 for goods 1, and 1 for goods
        // 3.
        assertEquals("2", firstRecommended(shopGoods).getGoodsId());

        GoodsDetailsActivity mallGoods = open("3");
        assertTrue(text(mallGoods, R.id.tv_goods_name).endsWith("碧螺春 明前 125g"));
        assertTrue(text(mallGoods, R.id.tv_goods_price).contains("138"));
        assertTrue(text(mallGoods, R.id.tv_parameter).contains("产地:浙江"));
        assertEquals("0条", text(mallGoods, R.id.tv_comment_num));
        assertEquals(View.GONE, mallGoods.findViewById(R.id.layout_shop).getVisibility());
        assertEquals("1", firstRecommended(mallGoods).getGoodsId());
    }

    @Test
    public void addToCartLoggedInRaisesTheCountAndFillsTheServerCart() {
        // The returned user row is kept so cart rows can be matched on its user_id.
        JSONObject user = login();
        GoodsDetailsActivity activity = open("1");
        // The badge is read before adding, so the check does not depend on how many seed cart rows
        // the user has.
        int before = Integer.parseInt(text(activity, R.id.tv_title_cart_num));
        click(activity, R.id.btn_add_cart);
        pickAttributes(activity, 0, 0).findViewById(R.id.btn_specification_ok).performClick();
        // Waiting for exactly before + 1 shows one add landed, not zero or two.
        ShopTestSupport.waitUntil(() -> text(activity, R.id.tv_title_cart_num).equals(String.valueOf(before + 1)));
        JSONObject row = null;
        // The whole cart table is scanned, and the last row for this user and goods 1 is kept.
        for (Object o : state().list("cart")) {
            JSONObject c = (JSONObject) o;
            if (c.get("user_id").equals(user.get("user_id")) && "1".equals(c.get("goods_id"))) row = c;
        }
        assertNotNull(row);
        assertEquals("11,15", row.getString("goods_attr_id"));
    }

    @Test
    public void addToCartLoggedOutOpensLogin() {
        // Without a login, tapping add to cart starts the login screen instead of the attribute
        // dialog.
        GoodsDetailsActivity activity = open("1");
        click(activity, R.id.btn_add_cart);
        assertNotNull(waitStarted(UserLoginActivity.class));
        // dialog() runs pending fragment transactions before the lookup, so even a dialog only
        // queued would be found and fail this check.
        assertNull(dialog(activity, "AttrDialogFragment"));
    }

    @Test
    public void collectThenUncollect() {
        JSONObject user = login();
        GoodsDetailsActivity activity = open("2");
        View collect = activity.findViewById(R.id.tv_collect);
        click(activity, R.id.tv_collect);
        // The wait needs the view enabled as well as the new label, so the second tap is not made
        // while the first request still holds the view disabled.
        ShopTestSupport.waitUntil(() -> "已收藏".equals(text(activity, R.id.tv_collect)) && collect.isEnabled());
        assertTrue(collect.isSelected());
        // Both directions are checked on the server too: a goods_collects row exists after
        // collecting and is gone after uncollecting.
        assertNotNull(collectRow(user, "2"));
        click(activity, R.id.tv_collect);
        ShopTestSupport.waitUntil(() -> "收藏".equals(text(activity, R.id.tv_collect)) && collect.isEnabled());
        assertFalse(collect.isSelected());
        assertNull(collectRow(user, "2"));
    }

    @Test
    public void customerServiceOpensTheChatPageTheServerGives() {
        login();
        GoodsDetailsActivity activity = open("1");
        click(activity, R.id.tv_customer_service);
        // The chat URL comes from the server and carries user_id=1 of the logged-in user.
        assertTrue(waitStarted(WebViewKeFuActivity.class).getStringExtra("web_url").startsWith("http://shop.example/chat/room.html?user_id=1"));
    }

    @Test
    public void parametersDialogListsTheParametersAndCloses() {
        GoodsDetailsActivity activity = open("1");
        click(activity, R.id.layout_parameter);
        // Found right after the click because dialog() executes the pending show transaction.
        DialogFragment parameters = dialog(activity, "ParametersDialogFragment");
        RecyclerView rows = parameters.getView().findViewById(R.id.rv_goods_parameters);
        // The rows arrive asynchronously; goods 1 has three parameters.
        ShopTestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 3);
        // The dialog has its own window, apart from the activity's. Laying it out makes the
        // RecyclerView create child views; without it getChildAt(0) has no row to read.
        layout(parameters.getDialog().getWindow().getDecorView());
        View first = rows.getChildAt(0);
        assertEquals("产地", text(first, R.id.tv_parameters_type));
        assertEquals("杭州", text(first, R.id.tv_parameters_content));
        parameters.getView().findViewById(R.id.btn_parameters_complete).performClick();
        // Lets the main looper run the dismissal before the tag lookup below.
        ShopTestSupport.waitUntil(() -> true);
        assertNull(dialog(activity, "ParametersDialogFragment"));
    }

    @Test
    public void adsAndBannerOpenTheirPages() {
        // Each ad's kind decides the page it opens. Goods 1's top ad opens inline HTML content and
        // its bottom ad opens article 3. Goods 2's top ad opens a URL and its bottom ad opens
        // goods 3's details.
        GoodsDetailsActivity first = open("1");
        click(first, R.id.iv_ad_top);
        assertEquals("<p>满299减30</p>", waitStarted(WebViewContentActivity.class).getStringExtra("web_content"));
        click(first, R.id.iv_ad_bottom);
        Intent article = waitStarted(ArticleDetailActivity.class);
        assertEquals("3", article.getStringExtra("article_id"));
        // The article intent is built into a real page to check that article 3's title loads from
        // the server.
        ArticleDetailActivity articlePage = Robolectric.buildActivity(ArticleDetailActivity.class, article).setup().get();
        ShopTestSupport.waitUntil(() -> "全场包邮说明".equals(text(articlePage, R.id.tv_title_name)));

        // Tapping the first banner page opens the picture viewer at 1/3, the first of goods 1's
        // three pictures.
        banner(first).getChildAt(0).performClick();
        Intent bigPic = waitStarted(VgBigPicActivity.class);
        VgBigPicActivity pictures = Robolectric.buildActivity(VgBigPicActivity.class, bigPic).setup().get();
        assertEquals("1/3", text(pictures, R.id.tv_big_pic_index));

        GoodsDetailsActivity second = open("2");
        click(second, R.id.iv_ad_top);
        assertEquals("http://shop.example/mobile/topic.html", waitStarted(WebViewActivity.class).getStringExtra("web_url"));
        click(second, R.id.iv_ad_bottom);
        assertEquals("3", waitStarted(GoodsDetailsActivity.class).getStringExtra(GoodsDetailsActivity.GOODS_ID));
    }

    private static ViewPager banner(GoodsDetailsActivity activity) {
        // The banner view wraps its ViewPager as its first child.
        return (ViewPager) ((ViewGroup) activity.findViewById(R.id.squareBanner)).getChildAt(0);
    }

    private static GoodsRecommend firstRecommended(GoodsDetailsActivity activity) {
        RecyclerView recommend = activity.findViewById(R.id.lv_goods_recommend);
        // The adapter is cast to read the bound GoodsRecommend row rather than its view.
        return ((GoodsRecommendAdapter) recommend.getAdapter()).getItem(0);
    }

    private static JSONObject collectRow(JSONObject user, String goodsId) {
        // Returns the first goods_collects row matching both user and goods, or null when there is
        // none. user_id is compared with equals, so it must match in type as stored.
        for (Object o : state().list("goods_collects")) {
            JSONObject c = (JSONObject) o;
            if (c.get("user_id").equals(user.get("user_id")) && goodsId.equals(c.get("goods_id"))) return c;
        }
        return null;
    }
}
