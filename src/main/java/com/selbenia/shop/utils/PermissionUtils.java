package com.selbenia.shop.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

/** Permission answers that the base screens do not handle themselves: a refusal is logged. */
public class PermissionUtils {
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                TLog.e("PermissionUtils", activity.getClass().getSimpleName() + " denied " + permissions[i]);
            }
        }
    }
}
