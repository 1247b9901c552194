package com.selbenia.shop.ui.bean;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selbenia.shop.R;

/**
 * The HUD of the old screens: one small dialog at a time showing a message, with a spinner
 * while loading. Error and success messages go away by themselves after a moment.
 */
public class SimpleHUD {
    private static final long SHOW_MILLIS = 1500L;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Dialog dialog;

    public static void showLoadingMessage(Context context, String msg, boolean cancelable) {
        show(context, msg, true, cancelable);
    }

    public static void showErrorMessage(Context context, String msg) {
        show(context, msg, false, true);
        dismissLater();
    }

    public static void showSuccessMessage(Context context, String msg) {
        show(context, msg, false, true);
        dismissLater();
    }

    public static void dismiss() {
        handler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException | IllegalStateException e) {
                // the window of a screen that is gone (or of a torn-down test environment)
            }
        }
        dialog = null;
    }

    private static void show(Context context, String msg, boolean loading, boolean cancelable) {
        dismiss();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_simple_hud);
        dialog.findViewById(R.id.pb_hud).setVisibility(loading ? View.VISIBLE : View.GONE);
        ((TextView) dialog.findViewById(R.id.tv_hud_message)).setText(msg);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private static void dismissLater() {
        final Dialog shown = dialog;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog == shown) {
                    dismiss();
                }
            }
        }, SHOW_MILLIS);
    }
}
