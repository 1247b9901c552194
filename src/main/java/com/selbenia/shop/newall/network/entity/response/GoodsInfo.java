/*
 * Detail record from goodsInfo that Gson fills in one pass. It holds gallery images, the name and
 * several prices, promotion timing, recommended goods, two advert slots, rebates, stock,
 * attributes, parameters, comments, shop and description. Most prices arrive as strings, while the
 * low price is a double and the promotion dates are longs, so callers convert each kind its own
 * way. No setters are shown, so values change only through decoding.
 */
package com.selbenia.shop.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;
import com.selbenia.shop.newall.network.entity.response.attr.Attribute;
import com.selbenia.shop.newall.network.entity.response.comment.CommentInfo;

import java.util.ArrayList;

public class GoodsInfo {
    /**
     * Count from goods_cart; 0 when the key is absent.
     */
    @SerializedName("goods_cart")
    private int cartNum;

    @SerializedName("album")//商品轮播图片
    private ArrayList<String> imageList;
    @SerializedName("goods_name")
    private String goodsName;//商品名称
    @SerializedName("agency_price")
    private String agencyPrice;//代理价
    @SerializedName("shop_price")
    private String shopPrice;//商品价格
    @SerializedName("market_price")
    private String marketPrice;//市场价
    @SerializedName("coupon_price")
    private String seckillPrice;//秒杀价
    /**
     * Kept as a string, unlike the two promotion dates after it, which decode as long.
     */
    @SerializedName("not_time")
    private String seckillStart;//秒杀倒计时
    /**
     * Decoded as a long and 0 when absent, so a missing key looks the same as a real zero.
     */
    @SerializedName("goods_promote")
    private long seckillDate;//秒杀结束日期
    @SerializedName("goods_promote_start")
    private long seckillStartDate;//秒杀开始日期

    /**
     * The JSON key is spelled recomend_goods_list, and this name must match it exactly or the list
     * stays null.
     */
    @SerializedName("recomend_goods_list")//推荐商品
    private ArrayList<GoodsRecommend> recommendGoodsList;

    @SerializedName("detail_common_ad")
    private Advert adCommon;//详情里的公共广告
    @SerializedName("detail_goods_ad")
    private Advert adGoods;//详情里的独有商品广告位

    /**
     * The only price held as a double; the other prices are strings, so they must be parsed before
     * any comparison with it.
     */
    @SerializedName("price_low")
    private double lowPrice;//最低价
    @SerializedName("user_grade")
    private String gradeType;//多种代理类型时用来区分类型
    @SerializedName("rebate_ratio")
    private String gradeRatio;
    @SerializedName("type")
    private String goodsType;//商品类型
    @SerializedName("integral")
    private int returnIntegral;//积分返现
    /**
     * Read from the key bonux_money as the JSON spells it; changing the spelling here would stop
     * the value from decoding.
     */
    @SerializedName("bonux_money")
    private int returnCoupon;//优惠券返现
    @SerializedName("sales")
    private String sales;//销量
    @SerializedName("assure")//服务
    private ArrayList<String> assureList;

    /**
     * An int stock count that is 0 when the key is absent, so a missing value looks like no stock.
     */
    @SerializedName("goods_number")
    private int goodsNumber;//商品剩余库存
    @SerializedName("attribute")//规格
    private ArrayList<Attribute> attributeList;
    /**
     * Parameters arrive here as one string, while getParameters returns them as a list of
     * GoodsParameters.
     */
    @SerializedName("product_param")//产品参数
    private String goodsParameter;
    @SerializedName("comment_info")
    private CommentInfo commentInfo;

    /**
     * The explicit 0 matches Java's default, so an absent is_attention key reads as 0.
     */
    @SerializedName("is_attention")
    private int isCollect = 0;

    /**
     * Nested object decoded from supplier_info.
     */
    @SerializedName("supplier_info")
    private ShopInfo shopInfo;

    @SerializedName("goods_desc")//商品详情
    private String goodsDescInfo;


    public ArrayList<String> getImageList() {
        return imageList;
    }

    public int getCartNum() {
        return cartNum;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getAgencyPrice() {
        return agencyPrice;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public double getLowPrice() {
        return lowPrice;
    }

    public String getSeckillPrice() {
        return seckillPrice;
    }

    public long getSeckillDate() {
        return seckillDate;
    }

    /**
     * Reads seckillNum, which is declared at the end of the class; field order matters to neither
     * Java nor Gson.
     */
    public String getSeckillNum() {
        return seckillNum;
    }

    public String getSeckillStart() {
        return seckillStart;
    }

    public long getSeckillStartDate() {
        return seckillStartDate;
    }

    public Advert getAdGoods() {
        return adGoods;
    }

    public Advert getAdCommon() {
        return adCommon;
    }

    public String getSales() {
        return sales;
    }

    public String getGradeType() {
        return gradeType;
    }

    public String getGradeRatio() {
        return gradeRatio;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public int getReturnIntegral() {
        return returnIntegral;
    }

    public int getReturnCoupon() {
        return returnCoupon;
    }

    public ArrayList<String> getAssureList() {
        return assureList;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public ArrayList<Attribute> getAttributeList() {
        return attributeList;
    }

    public String getGoodsParameter() {
        return goodsParameter;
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

    public int getIsCollect() {
        return isCollect;
    }

    /**
     * Declared after the getters but mapped like the other fields, from skill_num.
     */
    @SerializedName("skill_num")
    private String seckillNum;


}
