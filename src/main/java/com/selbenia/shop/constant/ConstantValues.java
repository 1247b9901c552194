/*
 * Gathers key strings for values the app stores per user, session and location, plus bounds for
 * uploaded images and app id strings. Every field is a compile-time constant, so Java inlines its
 * value into any class that reads it.
 */
package com.selbenia.shop.constant;

public class ConstantValues {
    public static final String SP_NAME = ""; //sp文件名字
    public static final String SP_USER_ID = "user_id"; //用户的id
    public static final String SP_USER_KEY = "sesskey"; //用户的sesskey
    public static final String SP_USER_NAME = "user_name"; //用户名
    public static final String SP_CITY_NAME = "city_name"; //城市的名字
    public static final String SP_SHE_QU = "shequ_code"; //社区的code
    public static final String SP_CITY_COCE = "CITY_code"; //城市的code
    public static final String SP_COOKIE = "cookie"; //存储的cookie
    public static final String SP_SHARE = "share_start"; //分享状态
    public static final String SP_IS_FIRST = "is_first"; //是否第一次进入app
    public static final String SP_SERVICE_PHONE = "service_phone"; //客服电话
    public static final String SP_LONGITUDE = "longitude"; //经度
    public static final String SP_LATITUDE = "latitude"; //纬度
    public static final String USER_GRADE = "user_grade"; //用户等级
    /**
     * The height bound of 800 is smaller than the width bound of 1280, a 5:8 ratio.
     */
    public static final int UP_PHOTO_HIGH = 800; //上传的图片最高
    public static final int UP_PHOTO_WIDTH = 1280; //上传的图片最宽
    public static final String SP_TIME = "time_diffence"; //本地时间与服务器的时间差
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID"; //微信的APPID
    /**
     * Holds the same string as WX_APP_ID but is a separate constant, so editing one leaves the
     * other unchanged.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID"; //微信的APPID
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    public static final String DEVICE_ID = "deviceid"; //deviceid
}
