package com.selbenia.shop;

import static org.junit.Assert.fail;

import com.selbenia.shop.server.ShopServer;

import java.util.function.BooleanSupplier;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowLooper;

/**
 * Shared test helper: the shop server stand-in (one per Robolectric sandbox; tests under native graphics get a
 * sandbox of their own) and a wait that idles the main looper until a condition holds.
 */
public final class ShopTestSupport implements TestEnvironmentLifecyclePlugin {
    public static final ShopServer SERVER = ShopServer.start(0);

    /** Before each test (a Robolectric plugin, META-INF/services): shop.base_url points at this sandbox's server. */
    @Override
    public void onSetupApplicationState() {
        System.setProperty("shop.base_url", SERVER.baseUrl());
    }

    /** This sandbox's server (started once). */
    public static ShopServer server() {
        return SERVER;
    }

    /** Runs the step with the shop server unreachable, for the requests it starts. */
    public static void offline(Runnable step) {
        String base = System.getProperty("shop.base_url");
        System.setProperty("shop.base_url", "http://127.0.0.1:1");
        try {
            step.run();
        } finally {
            System.setProperty("shop.base_url", base);
        }
    }

    /** Idles the main looper in small steps until cond holds; fails after about 10 s. */
    public static void waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
