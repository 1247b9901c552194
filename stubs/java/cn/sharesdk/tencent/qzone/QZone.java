// Stands in for ShareSDK's cn.sharesdk.tencent.qzone.QZone (ShareSDK is served by no registry here).
package cn.sharesdk.tencent.qzone;

/** The QZone share platform, known by its name. */
public class QZone {
    public static final String NAME = "QZone";
}
