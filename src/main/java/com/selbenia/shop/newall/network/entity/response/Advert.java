/*
 * One advertisement slot decoded by Gson: an id, a name, an ad_url, and a redirect type with its
 * value.
 */
package com.selbenia.shop.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

public class Advert {
    @SerializedName("ad_id")
    private String adId;
    @SerializedName("ad_name")
    private String adName;
    @SerializedName("ad_url")
    private String adUrl;
    /**
     * redirect_type and redirect_value form a pair, as they do in BannerGo; the type says how to
     * read the value.
     */
    @SerializedName("redirect_type")
    private String adType;
    @SerializedName("redirect_value")
    private String adVale;

    public String getAdId() {
        return adId;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdVale() {
        return adVale;
    }
}
