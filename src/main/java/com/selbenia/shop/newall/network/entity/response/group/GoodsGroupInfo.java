/*
 * Gson fills every field from the JSON key in its annotation, and the class exposes only getters.
 * Nested parts reuse other entity types: Advert for the common ad, Attribute for the selectable
 * options, GroupTeam for open teams, CommentInfo for reviews, ShopInfo for the seller and
 * GoodsRecommend for suggestions. Any key missing from the reply leaves object fields null and
 * numbers 0.
 */
package com.selbenia.shop.newall.network.entity.response.group;

import com.google.gson.annotations.SerializedName;
import com.selbenia.shop.newall.network.entity.response.Advert;
import com.selbenia.shop.newall.network.entity.response.GoodsRecommend;
import com.selbenia.shop.newall.network.entity.response.ShopInfo;
import com.selbenia.shop.newall.network.entity.response.attr.Attribute;
import com.selbenia.shop.newall.network.entity.response.comment.CommentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Payload of groupGoodsInfo: a group-buy goods item, with its teams, reviews and shop.
 */
public class GoodsGroupInfo {
    @SerializedName("goods_cart")
    private int cartNum;
    /**
     * An int flag from is_attention rather than a boolean; it is 0 when the key is missing.
     */
    @SerializedName("is_attention")
    private int isCollect;
    @SerializedName("album")
    private ArrayList<String> imageList;
    @SerializedName("goods_name")
    private String goodsName;
    @SerializedName("shop_price")
    private double shopPrice;
    /**
     * Both prices are doubles, so arithmetic on them carries binary rounding, for example 0.1 +
     * 0.2 yields 0.30000000000000004, and shown results need formatting.
     */
    @SerializedName("group_price")
    private double groupPrice;
    @SerializedName("goods_number")
    private int goodsNumber;
    @SerializedName("single_buy")
    private int singleBuy;
    @SerializedName("group_num")
    private int groupNum;
    @SerializedName("already_num")
    private int alreadyNum;
    /**
     * Kept as text, unlike the int counts around it.
     */
    @SerializedName("sales")
    private String sales;
    @SerializedName("detail_common_ad")
    private Advert adCommon;
    /**
     * Read as ints, so a fractional value such as 1.5 under integral or bonux_money makes Gson
     * fail on the whole reply.
     */
    @SerializedName("integral")
    private int returnIntegral;
    @SerializedName("bonux_money")
    private int returnCoupon;
    @SerializedName("assure")
    private List<String> assureList;
    @SerializedName("attribute")
    private ArrayList<Attribute> attributeList;
    /**
     * product_param arrives as one string, not as a list.
     */
    @SerializedName("product_param")
    private String goodsParameter;
    /**
     * Read on its own from team_num; it is kept independent of croupList's size, which comes from
     * the team_list array.
     */
    @SerializedName("team_num")
    private int teamNum;
    /**
     * Each GroupTeam's restTime has no annotation, so after parsing it is 0 unless set through
     * setRestTime.
     */
    @SerializedName("team_list")
    private ArrayList<GroupTeam> croupList;
    @SerializedName("comment_info")
    private CommentInfo commentInfo;
    @SerializedName("supplier_info")
    private ShopInfo shopInfo;
    /**
     * goods_desc is kept as one string, with no further parsing here.
     */
    @SerializedName("goods_desc")
    private String goodsDescInfo;
    @SerializedName("recomend_goods_list")
    private ArrayList<GoodsRecommend> recommendGoodsList;
    /**
     * user_grade and rebate_ratio are both strings, so any numeric use of them needs parsing
     * first.
     */
    @SerializedName("user_grade")
    private String gradeType;
    @SerializedName("rebate_ratio")
    private String gradeRatio;

    public int getCartNum() {
        return cartNum;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public double getShopPrice() {
        return shopPrice;
    }

    public double getGroupPrice() {
        return groupPrice;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public int getSingleBuy() {
        return singleBuy;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public int getAlreadyNum() {
        return alreadyNum;
    }

    public String getSales() {
        return sales;
    }

    public Advert getAdCommon() {
        return adCommon;
    }

    public int getReturnIntegral() {
        return returnIntegral;
    }

    public int getReturnCoupon() {
        return returnCoupon;
    }

    public List<String> getAssureList() {
        return assureList;
    }

    public ArrayList<Attribute> getAttributeList() {
        return attributeList;
    }

    public String getGoodsParameter() {
        return goodsParameter;
    }

    public int getTeamNum() {
        return teamNum;
    }

    public ArrayList<GroupTeam> getCroupList() {
        return croupList;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public String getGoodsDescInfo() {
        return goodsDescInfo;
    }

    public ArrayList<GoodsRecommend> getRecommendGoodsList() {
        return recommendGoodsList;
    }

    public String getGradeType() {
        return gradeType;
    }

    public String getGradeRatio() {
        return gradeRatio;
    }
}
