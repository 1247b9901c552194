// Stands in for ShareSDK's cn.sharesdk.tencent.qq.QQ (ShareSDK is served by no registry here).
package cn.sharesdk.tencent.qq;

/** The QQ share platform, known by its name. */
public class QQ {
    public static final String NAME = "QQ";
}
