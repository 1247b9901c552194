// Stands in for JPush's cn.jpush.android.api.TagAliasCallback (the Android push SDK is served by no registry here).
package cn.jpush.android.api;

import java.util.Set;

/** Result of setting an alias; responseCode 0 means it was set. */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
