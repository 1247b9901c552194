// Stands in for ShareSDK's cn.sharesdk.wechat.friends.Wechat (ShareSDK is served by no registry here).
package cn.sharesdk.wechat.friends;

/** The Wechat share platform, known by its name. */
public class Wechat {
    public static final String NAME = "Wechat";
}
