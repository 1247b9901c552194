/*
 * Walks the four-page first-run guide. The enter button is gone until the last page, and tapping
 * it starts MainActivity and closes the guide. A second guide launch after that goes straight to
 * MainActivity without filling the pager. The intent from that launch is then used to start
 * MainActivity, and the test waits for the clock marker its start writes.
 */
package com.selbenia.shop.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first-run guide, its enter button, and the second launch straight to MainActivity, whose start syncs the clock. */
@RunWith(RobolectricTestRunner.class)
public class UserGuidActivityTest {

    @Test
    public void guideEntersMainAndSecondLaunchSkipsIt() {
        ShopTestSupport.server();
        UserGuidActivity guide = Robolectric.buildActivity(UserGuidActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager_guid);
        View enter = guide.findViewById(R.id.img_enter_next);
        // There are four pages with indexes 0 to 3, and only the last one shows the enter button.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // After the first run has entered Main, a new guide launch forwards at once and finishes.
        UserGuidActivity again = Robolectric.buildActivity(UserGuidActivity.class).setup().get();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(again.isFinishing());
        // The pager holds no child pages, so the guide pages were not built on this launch.
        assertEquals(0, ((ViewPager) again.findViewById(R.id.viewPager_guid)).getChildCount());

        // The forwarded intent starts Main, and its start stores time_diffence in the "shop"
        // preferences.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        ShopTestSupport.waitUntil(() -> again.getSharedPreferences("shop", 0).contains("time_diffence"));
    }
}
