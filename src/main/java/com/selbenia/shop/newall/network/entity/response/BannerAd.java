/*
 * An image banner entry from the ad_list array, holding its id and image URL.
 */
package com.selbenia.shop.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

public class BannerAd {
    @SerializedName("id")
    private String id;
    @SerializedName("ad_image_url")
    private String imgUrl;

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
