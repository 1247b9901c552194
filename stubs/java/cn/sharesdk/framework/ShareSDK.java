// Stands in for ShareSDK's cn.sharesdk.framework.ShareSDK (ShareSDK is served by no registry here).
package cn.sharesdk.framework;

/** Hands out the platform of a name; no platform app or server is reached. */
public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
