// Stands in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo (ShareSDK is served by no registry here).
package cn.sharesdk.sina.weibo;

/** The SinaWeibo share platform, known by its name. */
public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
