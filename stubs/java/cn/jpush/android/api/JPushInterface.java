// Stands in for JPush's cn.jpush.android.api.JPushInterface (the Android push SDK is served by no
// registry here). No push service runs: nothing registers and nothing goes over the network.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Keeps the alias in memory and answers the alias callback as a set alias; the rest does nothing. */
public class JPushInterface {
    /** The alias last set (the real SDK sends it to its server); tests read it here. */
    public static volatile String alias;

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    /** Empty: with no push server this device never gets a registration id. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, null);
                }
            });
        }
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
