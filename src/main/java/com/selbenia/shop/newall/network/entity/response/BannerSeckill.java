/*
 * Payload of getBannerAd. It groups the home banner list, two advert slots, the promoted-goods
 * block, the group-buy block and a category id.
 */
package com.selbenia.shop.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;
import com.selbenia.shop.newall.network.entity.response.group.GroupMain;

import java.util.ArrayList;

public class BannerSeckill {
    @SerializedName("ad_list")
    ArrayList<BannerAd> banners;
    @SerializedName("menu_bottom_ad")
    Advert menuAd;
    @SerializedName("app_bottom_ad")
    Advert bottomAd;
    @SerializedName("promote_goods")
    SeckillMain seckillMain;
    @SerializedName("pintuan")
    GroupMain groupMain;
    /**
     * Gson runs the class's no-argument constructor, so this initial value stays in place when the
     * JSON has no category_id key.
     */
    @SerializedName("category_id")
    String categoryId= "99999999999";

    public String getCategoryId() {
        return categoryId;
    }

    public ArrayList<BannerAd> getBanners() {
        return banners;
    }

    public Advert getBottomAd() {
        return bottomAd;
    }

    public Advert getMenuAd() {
        return menuAd;
    }

    public SeckillMain getSeckillMain() {
        return seckillMain;
    }

    public GroupMain getGroupMain() {
        return groupMain;
    }
}
