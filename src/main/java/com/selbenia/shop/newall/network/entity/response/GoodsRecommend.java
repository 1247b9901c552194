/*
 * One entry in GoodsInfo's recommended goods list, with an id, a name, both prices as strings and
 * a thumbnail URL. Some of its keys, such as goods_name, shop_price and goods_thumb, also appear
 * in GoodsShare, but the two types are separate.
 */
package com.selbenia.shop.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

public class GoodsRecommend {
    @SerializedName("goods_id")
    private String goodsId;
    @SerializedName("goods_name")
    private String goodsName;
    @SerializedName("market_price")
    private String marketPrice;
    @SerializedName("shop_price")
    private String shopPrice;
    @SerializedName("goods_thumb")
    private String goodsImg;


    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public String getGoodsImg() {
        return goodsImg;
    }
}
