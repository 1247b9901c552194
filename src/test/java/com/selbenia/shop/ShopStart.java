/*
 * Runs the app under Robolectric as a walkthrough that asserts nothing. It first calls server(),
 * which loads ShopTestSupport so its static field starts the shop server, and prints the base URL.
 * It then builds the user guide, moves to the guide's last page and clicks enter. Next it builds
 * whatever activity the guide started, from that same intent. Finally it idles the main looper
 * until the visible texts stop changing, draws the window into a PNG and prints the texts.
 */
package com.selbenia.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbenia.shop.ui.activity.main.UserGuidActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (not part of the test run; see README): starts the shop server stand-in, launches the
 * launcher through Robolectric, enters MainActivity, saves target/shop-start.png and prints the screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShopStart {

    @Test
    public void start() throws Exception {
        System.out.println("shop server stand-in: " + ShopTestSupport.server().baseUrl());
        UserGuidActivity guide = Robolectric.buildActivity(UserGuidActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager_guid);
        // getCount() - 1 is the index of the last page; with three guide pages that is 2.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        guide.findViewById(R.id.img_enter_next).performClick();
        Intent next = Shadows.shadowOf(guide).getNextStartedActivity();
        // The class is loaded by name from the intent's component, and the intent itself is passed
        // on, so the new screen receives the same extras.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();

        View decor = main.getWindow().getDecorView();
        List<String> texts = texts(decor, new ArrayList<>());
        // The loop ends after 20 s in total, or once the texts have stayed unchanged for 2 s. Each
        // pass sleeps 50 ms, idles the looper and rereads the screen, and any change resets
        // stableSince.
        for (long stableSince = System.currentTimeMillis(), end = stableSince + 20_000; System.currentTimeMillis() < end
                && System.currentTimeMillis() - stableSince < 2_000; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            List<String> now = texts(decor, new ArrayList<>());
            if (!now.equals(texts)) {
                texts = now;
                stableSince = System.currentTimeMillis();
            }
        }

        // The bitmap takes the decor view's laid-out size, which comes from the screen set in the
        // Config qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/shop-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + main.getClass().getSimpleName() + ", saved " + png.getAbsolutePath() + "; texts on screen:");
        for (String t : texts) {
            System.out.println(t);
        }
    }

    private static List<String> texts(View v, List<String> out) {
        // isShown is false when the view or any of its ancestors is not visible, so a hidden
        // subtree is skipped as a whole.
        if (!v.isShown()) {
            return out;
        }
        // Empty texts are left out, and texts are collected in depth-first order of the view tree.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }
}
