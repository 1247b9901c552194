package com.selbenia.shop.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/** A plain dialog without a title that shows the given view. */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context, View contentView) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
    }
}
