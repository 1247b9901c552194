// Stands in for ShareSDK's cn.sharesdk.framework.Platform (ShareSDK is served by no registry here).
package cn.sharesdk.framework;

/** A share target, known by its name (Wechat.NAME, QQ.NAME, ...). */
public class Platform {
    public static final int ACTION_SHARE = 9;

    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
