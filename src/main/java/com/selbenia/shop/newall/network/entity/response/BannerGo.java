/*
 * Redirect answer from bannerInfo: redirect_type says how to read redirect_value, which is exposed
 * as getValeId.
 */
package com.selbenia.shop.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

public class BannerGo {
    @SerializedName("redirect_type")
    private String type;
    @SerializedName("redirect_value")
    private String valeId;

    public String getType() {
        return type;
    }

    public String getValeId() {
        return valeId;
    }
}
