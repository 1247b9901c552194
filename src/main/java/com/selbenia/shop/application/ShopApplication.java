package com.selbenia.shop.application;

import android.app.Application;
import android.content.Context;

/**
 * The app: keeps the application context for code that has none at hand, and lets AppManager
 * forget screens once they are destroyed.
 */
public class ShopApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(AppManager.getAppManager());
    }

    public static Context getContext() {
        return context;
    }
}
