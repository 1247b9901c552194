/*
 * One page of the feed from getRecommendGoods: a title, an advert, the goods list and a has_more
 * flag.
 */
package com.selbenia.shop.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CenterGoods {
    @SerializedName("recommend_title")
    private String title;
    @SerializedName("recommend_ad")
    Advert advert;
    @SerializedName("goods_list")
    private ArrayList<RecommendGoods> goodsList;
    /**
     * Decoded as an int, unlike the envelope's boolean hasmore, and 0 when the key is absent.
     */
    @SerializedName("has_more")
    private int hasmore;

    public String getTitle() {
        return title;
    }

    public Advert getAdvert() {
        return advert;
    }


    public int getHasmore() {
        return hasmore;
    }

    public ArrayList<RecommendGoods> getGoodsList() {
        return goodsList;
    }
}
