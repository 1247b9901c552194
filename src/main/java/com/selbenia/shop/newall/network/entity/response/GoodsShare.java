/*
 * Share content from goodsShare: the goods name, brief, thumbnail, price and link, plus a user
 * name and head image. Implementing Serializable lets an instance be stored as a serializable
 * extra in a Bundle or Intent. Setters exist for the name, brief, thumbnail and link, so these can
 * be replaced after decoding, while price, user name and head image keep their decoded values.
 */
package com.selbenia.shop.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoodsShare implements Serializable{
    @SerializedName("goods_name")
    private String goodsName;
    @SerializedName("goods_brief")
    private String goodsBrief;
    @SerializedName("goods_thumb")
    private String goodsThumb;
    @SerializedName("goods_url")
    private String goodsUrl;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_headimg")
    private String userHeadImg;
    /**
     * Decoded from shop_price but exposed as getGoodsPrice.
     */
    @SerializedName("shop_price")
    private String goodsPrice;

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsBrief() {
        return goodsBrief;
    }

    public String getGoodsThumb() {
        return goodsThumb;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsBrief(String goodsBrief) {
        this.goodsBrief = goodsBrief;
    }

    public void setGoodsThumb(String goodsThumb) {
        this.goodsThumb = goodsThumb;
    }

    public void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
    }
}
