/*
 * Shows at most one progress dialog per wrapper: showProgress does nothing while the activity is
 * finishing or a dialog is already showing. Outside taps don't close the dialog. dismissProgress
 * hides the dialog if shown and always drops the reference.
 */
package com.selbenia.shop.newall.base.wrappers;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Shows one waiting dialog over an activity while a request runs.
 */
public class ProgressWrapper {

    private ProgressDialog dialog;

    public void showProgress(Activity activity) {
        if (activity.isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void dismissProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
