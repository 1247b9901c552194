// Stands in for ShareSDK's cn.sharesdk.framework.PlatformActionListener (ShareSDK is served by no registry here).
package cn.sharesdk.framework;

import java.util.HashMap;

/** How a share ended. */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
