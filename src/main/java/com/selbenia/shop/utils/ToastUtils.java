/*
 * Shows short toasts, either with a given context or, through showToast, with the application
 * context taken from ShopApplication.
 */
package com.selbenia.shop.utils;

import android.content.Context;
import android.widget.Toast;

import com.selbenia.shop.application.ShopApplication;

/** Short toasts. */
public class ToastUtils {
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg) {
        show(ShopApplication.getContext(), msg);
    }
}
