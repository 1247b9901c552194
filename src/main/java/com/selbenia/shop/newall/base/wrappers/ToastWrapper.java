package com.selbenia.shop.newall.base.wrappers;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.selbenia.shop.application.ShopApplication;

/**
 * Short toasts on the application context, at the bottom or in the middle of the screen.
 */
public class ToastWrapper {

    public static void show(String msg) {
        Toast.makeText(ShopApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showCenter(String msg) {
        Toast toast = Toast.makeText(ShopApplication.getContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showCenter(int stringRes) {
        Context context = ShopApplication.getContext();
        showCenter(context.getString(stringRes));
    }
}
