package com.selbenia.shop.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.selbenia.shop.R;

/**
 * Countdown of a send-code button: while it runs the button is disabled and the label counts the
 * seconds down; at the end the button can be pressed again.
 */
public class TimeCountUtil extends CountDownTimer {
    private final Context context;
    private final View button;
    private final TextView label;

    /** type: the caller's kind of code (1 = registration); every kind counts down the same way. */
    public TimeCountUtil(Context context, long millisInFuture, long countDownInterval, View button, TextView label, int type) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.button = button;
        this.label = label;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        label.setText(context.getString(R.string.register_countdown, (int) (millisUntilFinished / 1000)));
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        label.setText(R.string.register_resend_msg);
    }
}
