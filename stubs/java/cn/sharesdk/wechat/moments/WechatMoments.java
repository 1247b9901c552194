// Stands in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments (ShareSDK is served by no registry here).
package cn.sharesdk.wechat.moments;

/** The WechatMoments share platform, known by its name. */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
