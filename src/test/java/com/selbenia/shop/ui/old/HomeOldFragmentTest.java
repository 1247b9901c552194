/*
 * Builds MainOldActivity and works on the HomeOldFragment in its old container, reading the
 * fragment's fields directly. The first test pages the center list with pull-up gestures. One page
 * loads on start, a page that fails to load is asked for again, and the count rises to three. A
 * later pull reaches four and shows the business and brand rows, each sized to the server's
 * suppliers or brands plus one. The second test calls the banner handler and taps the menu
 * entries, reading each started intent through next. next waits because a start can follow a
 * server response.
 */
package com.selbenia.shop.ui.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.shop.server.State;
import com.selbenia.shop.ui.activity.MainOldActivity;
import com.selbenia.shop.ui.activity.goods.HomeItemGoodsActivity;
import com.selbenia.shop.ui.activity.home.ArticleDetailActivity;
import com.selbenia.shop.view.ExpandGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The old home in MainOldActivity: sections, load more, banner redirects, menu shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class HomeOldFragmentTest {

    /**
     * Peeking first lets the wait see the intent without popping it, and the get below then pops
     * it.
     */
    private static Intent next(MainOldActivity a) {
        ShopTestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Scrolls the content 100 heights down so the list sits at its end. It then sends a down, move
     * and up drag from y 400 to y 300, 20 ms apart, through the refresh layout so it sees a
     * pull-up.
     */
    private static void pullUp(HomeOldFragment f) {
        View content = f.ptrFrameLayout.getContentView();
        content.scrollTo(0, content.getHeight() * 100);
        long t = SystemClock.uptimeMillis();
        f.ptrFrameLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        f.ptrFrameLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 300, 0));
        f.ptrFrameLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10, 300, 0));
    }

    @Test
    public void oldHomeLoadsPagesThenShopsAndBrands() {
        State st = ShopTestSupport.server().state();
        MainOldActivity a = Robolectric.buildActivity(MainOldActivity.class).setup().get();
        HomeOldFragment f = (HomeOldFragment) a.getSupportFragmentManager().findFragmentById(R.id.layout_old_container);
        // Start-up loads one page, and the business row stays hidden until later.
        ShopTestSupport.waitUntil(() -> f.mLvCenter.getAdapter() != null && f.mLvCenter.getAdapter().getCount() == 1);
        assertEquals(View.GONE, f.mRvBusiness.getVisibility());

        // offline makes this pull-up's request fail.
        ShopTestSupport.offline(() -> pullUp(f)); // this page fails to load, so the next pull-up asks for it again
        // loadingMore is a private field, read by reflection. The next pull-up is sent only after
        // the failed load has ended.
        ShopTestSupport.waitUntil(() -> !(Boolean) ReflectionHelpers.getField(f.ptrFrameLayout, "loadingMore"));
        pullUp(f);
        // The retried request brings the list to three.
        ShopTestSupport.waitUntil(() -> f.mLvCenter.getAdapter().getCount() == 3);
        assertEquals(View.GONE, f.mRvBusiness.getVisibility());
        pullUp(f);
        // The business row appears with the later page, sized to the server's suppliers plus one.
        ShopTestSupport.waitUntil(() -> f.mRvBusiness.getVisibility() == View.VISIBLE
                && f.mRvBusiness.getAdapter().getItemCount() == st.list("suppliers").size() + 1);
        assertEquals(4, f.mLvCenter.getAdapter().getCount());
        assertEquals(st.list("brands").size() + 1, f.mRvBrand.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, f.mRvBrand.getVisibility());
        assertEquals(View.VISIBLE, f.mIvAdFist.getVisibility());
        pullUp(f); // past the last page: nothing to load, so the load-more ends at once
        // This is read without waiting, because the load-more ends within the gesture.
        assertFalse((Boolean) ReflectionHelpers.getField(f.ptrFrameLayout, "loadingMore"));
    }

    @Test
    public void bannersRedirectAndMenuShortcuts() {
        State st = ShopTestSupport.server().state();
        MainOldActivity a = Robolectric.buildActivity(MainOldActivity.class).setup().get();
        HomeOldFragment f = (HomeOldFragment) a.getSupportFragmentManager().findFragmentById(R.id.layout_old_container);
        View root = f.getView();
        ShopTestSupport.waitUntil(() -> f.mLvCenter.getAdapter() != null);

        // Banner 0 redirects to a goods page and banner 1 to an article. Each intent carries that
        // banner's redirect_value.
        f.OnBannerClick(0);
        Intent goods = next(a);
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(st.list("banners").getJSONObject(0).getString("redirect_value"), goods.getStringExtra(GoodsDetailsActivity.GOODS_ID));
        f.OnBannerClick(1);
        Intent article = next(a);
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(st.list("banners").getJSONObject(1).getString("redirect_value"), article.getStringExtra("article_id"));

        root.findViewById(R.id.tv_pink_age).performClick();
        Intent freebuy = next(a);
        assertEquals(HomeItemGoodsActivity.TYPE_FREEBUY, freebuy.getStringExtra(HomeItemGoodsActivity.TAG));
        // The screen is built from the intent the menu entry started, so it gets the same TAG.
        ExpandGridView grid = Robolectric.buildActivity(HomeItemGoodsActivity.class, freebuy).setup().get().findViewById(R.id.gridview_shop);
        // The freebuy list must show exactly the goods whose type is "3".
        long deals = st.list("goods").stream().filter(g -> "3".equals(((JSONObject) g).getString("type"))).count();
        ShopTestSupport.waitUntil(() -> grid.getAdapter().getCount() == deals);

        root.findViewById(R.id.tv_league).performClick();
        assertEquals("agency_goods", next(a).getStringExtra(HomeItemGoodsActivity.TAG));
        root.findViewById(R.id.tv_agency).performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        // This runs any work the toast left on the main looper before the brand tap.
        ShadowLooper.idleMainLooper();

        root.findViewById(R.id.tv_brand).performClick();
        // The brand entry switches to the shop tab: its fragment is added to the same container
        // and shown while the old home is hidden, and click_id becomes tab_business.
        ShopTestSupport.waitUntil(() -> a.mShopFragment != null && a.mShopFragment.isAdded() && !a.mShopFragment.isHidden());
        assertTrue(f.isHidden());
        assertEquals(R.id.tab_business, a.click_id);
        assertEquals(R.id.layout_old_container, a.mShopFragment.getId());
    }
}
