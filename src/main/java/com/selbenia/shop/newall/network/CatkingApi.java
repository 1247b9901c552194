/*
 * Declares the shop's HTTP endpoints for Retrofit. Each method returns an RxJava Observable of a
 * Response envelope whose data is the type in angle brackets, and no request is sent until
 * something subscribes. GET methods send their arguments as URL query parameters, and every POST
 * is marked FormUrlEncoded and sends its arguments as form fields. Each path begins with a slash,
 * so Retrofit resolves it against the host of the base URL and drops any path segment the base URL
 * carries.
 */
package com.selbenia.shop.newall.network;

import com.selbenia.shop.http.Bean.OrderConfirm;
import com.selbenia.shop.newall.network.entity.Response;
import com.selbenia.shop.newall.network.entity.response.BannerGo;
import com.selbenia.shop.newall.network.entity.response.BannerSeckill;
import com.selbenia.shop.newall.network.entity.response.BusinessBrand;
import com.selbenia.shop.newall.network.entity.response.CenterGoods;
import com.selbenia.shop.newall.network.entity.response.CheckFreebuy;
import com.selbenia.shop.newall.network.entity.response.CoinOrder;
import com.selbenia.shop.newall.network.entity.response.CustomerService;
import com.selbenia.shop.newall.network.entity.response.GoodsInfo;
import com.selbenia.shop.newall.network.entity.response.GoodsParameters;
import com.selbenia.shop.newall.network.entity.response.GoodsShare;
import com.selbenia.shop.newall.network.entity.response.MineShare;
import com.selbenia.shop.newall.network.entity.response.PayMode;
import com.selbenia.shop.newall.network.entity.response.PayOrder;
import com.selbenia.shop.newall.network.entity.response.Shop;
import com.selbenia.shop.newall.network.entity.response.ShopMargin;
import com.selbenia.shop.newall.network.entity.response.attr.AttributeImgStock;
import com.selbenia.shop.newall.network.entity.response.comment.CommentInfo;
import com.selbenia.shop.newall.network.entity.response.comment.CommentType;
import com.selbenia.shop.newall.network.entity.response.group.GoodsGroupInfo;
import com.selbenia.shop.newall.network.entity.response.group.GroupList;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CatkingApi {

    //首界面第一部分
    @GET("/shopapi/index.php/first/home_banner_info")
    Observable<Response<BannerGo>> bannerInfo(@Query("id") String id);//首页Banner里点的跳到哪的处理

    //首页第二部分红包/秒杀
    @FormUrlEncoded
    @POST("/shopapi/index.php/first/indexOne")
    Observable<Response<BannerSeckill>> getBannerAd(@Field("key") String location,
                                                    @Field("district") String district);//首页第二部分

    //首页第三部分：推荐中心
    @GET("/shopapi/index.php/first/indexThree")
    Observable<Response<BusinessBrand>> getBusinessBrand();

    /**
     * Pages the recommendation feed by cur_page; the CenterGoods in the response has its own
     * has_more flag for deciding whether to fetch the next page.
     */
    @GET("/shopapi/index.php/first/indexTwo")
    Observable<Response<CenterGoods>> getRecommendGoods(@Query("cur_page") int curPage);

    //商品详情
    @GET("/shopapi/index.php/Freebuy/checkFreebuy")
    Observable<Response<CheckFreebuy>> checkFreebuy(@Query("user_id") String uid,
                                                    @Query("goods_ids") String goodIds);

    /**
     * Sends key and goods_id as query parameters and returns the share content for that goods.
     */
    @GET("/shopapi/index.php/goods/share_goods")
    Observable<Response<GoodsShare>> goodsShare(@Query("key") String key,
                                                @Query("goods_id") String goodsId);//商品详情点的分享内容

    /**
     * The data payload is a JSON array here, so it is typed as a list of name and value parameter
     * rows.
     */
    @GET("/shopapi/index.php/Goods/goods_param")
    Observable<Response<ArrayList<GoodsParameters>>> getParameters(@Query("goods_id") String id);//产品参数

    /**
     * Loads the full detail record for one goods id; GoodsInfo bundles price, promotion, stock,
     * attribute, comment and shop data in one response.
     */
    @GET("/shopapi/index.php/Goods/goodsinfo_new")
    Observable<Response<GoodsInfo>> goodsInfo(@Query("key") String key,
                                              @Query("goods_id") String goodsId);//商品信息

    /**
     * The raw Response leaves the data payload untyped, so only status, message and hasmore decode
     * into fixed types; type is passed through as an int chosen by the caller.
     */
    @GET("/shopapi/index.php/Collect/goodsCollect")
    Observable<Response> goodsCollect(@Query("key") String key,
                                      @Query("goods_id") String goodsId,
                                      @Query("type") int type);//收藏商品

    /**
     * goods_attr carries the selected attribute values as one string, and the answer decodes into
     * AttributeImgStock.
     */
    @GET("/shopapi/index.php/Goods/attrprice")
    Observable<Response<AttributeImgStock>> goodsAttrs(@Query("goods_id") String goodsId,
                                                       @Query("goods_attr") String attrs);//商品规格

    /**
     * The goods id goes out under the query name id, not goods_id as in the other goods calls.
     */
    @GET("/shopapi/index.php/chat/get_chat_url")
    Observable<Response<CustomerService>> getCustomerUrl(@Query("key") String key,
                                                         @Query("id") String goodsId,
                                                         @Query("supplier_id") String businessId);//联系客服

    //评论
    @GET("/shopapi/index.php/Goods/goods_comment_type")
    Observable<Response<CommentType>> commentsType(@Query("goods_id") String goodsId);

    /**
     * type_id filters the comment list and cur_page pages it.
     */
    @GET("/shopapi/index.php/Goods/goods_comment")
    Observable<Response<CommentInfo>> getComments(@Query("goods_id") String goodsId,
                                                  @Query("type_id") String typeId,
                                                  @Query("cur_page") int curPage);

    /**
     * Returns the same OrderConfirm type, from the http.Bean package, as groupJoinBuy, so direct
     * and group purchases decode into one confirmation model.
     */
    @FormUrlEncoded
    @POST("/shopapi/index.php/Buy/confirm_purchase_order")
    Observable<Response<OrderConfirm>> goodsBuyNow(@Field("goods_id") String goodsId,
                                                   @Field("attrvalue_id") String attrValueId,
                                                   @Field("key") String key,
                                                   @Field("num") int quantity);//立即购买

    /**
     * Sends the same four fields as goodsBuyNow, but the raw Response carries no typed data.
     */
    @FormUrlEncoded
    @POST("/shopapi/index.php/Cart/cart_add")
    Observable<Response> addToCart(@Field("goods_id") String goodsId,
                                   @Field("attrvalue_id") String attrId,
                                   @Field("key") String key,
                                   @Field("num") int num);//加入购物车

    //拼团
    @GET("/shopapi/index.php/Pintuan/pintuan_info_new")
    Observable<Response<GoodsGroupInfo>> groupGoodsInfo(@Query("key") String key,
                                                        @Query("group_id") String goodsId);//商品信息

    /**
     * Unlike the other paged calls, this one also sends the page size as per_page.
     */
    @GET("/shopapi/index.php/pintuan/team_list")
    Observable<Response<GroupList>> groupList(@Query("group_id") String group_id,
                                              @Query("cur_page") int page,
                                              @Query("per_page") int per_page);

    /**
     * The Java parameter goodsId fills the group_id field, and team_id is sent alongside it.
     */
    @FormUrlEncoded
    @POST("/shopapi/index.php/pintuan/pintuan_confirm")
    Observable<Response<OrderConfirm>> groupJoinBuy(@Field("group_id") String goodsId,
                                                    @Field("attrvalue_id") String attrId,
                                                    @Field("key") String key,
                                                    @Field("team_id") String teamId);

    //店铺
    @FormUrlEncoded
    @POST("/shopapi/index.php/user_shop/shop_info")
    Observable<Response<Shop>> shopInfo(@Field("key") String key);

    /**
     * Paged by cur_page, with key sent as a query parameter.
     */
    @GET("/shopapi/index.php/user_shop/shop_detail_info")
    Observable<Response<ShopMargin>> shopMargin(@Query("key") String key, @Query("cur_page") int page);//保证金

    /**
     * The password goes out as a form field in the POST body; with a raw Response, the result is
     * read through its status and message.
     */
    @FormUrlEncoded
    @POST("/shopapi/index.php/user_shop/supplier_bond_insert")
    Observable<Response> shopMarginPay(@Field("key") String key,
                                       @Field("password") String pwd,
                                       @Field("supplier_id") String supplierId,
                                       @Field("supplier_bond") String supplierBond);

    /**
     * Creates a recharge order for the amount, sent as supplier_bond, and the chosen payment id;
     * the returned CoinOrder holds a log id of the kind orderPay sends as log_id.
     */
    @FormUrlEncoded
    @POST("/shopapi/index.php/user_money_log/creat_order")

    Observable<Response<CoinOrder>> createCoinPayOrder(@Field("key") String key,
                                                       @Field("supplier_bond") String money,
                                                       @Field("payment") String payId);//保证金充值

    //支付
    @GET("/shopapi/index.php/payment/get_enable_payment")
    Observable<Response<PayMode>> payList();

    /**
     * log_id names the order to pay and pay_code selects the payment method.
     */
    @GET("/shopapi/index.php/payment/pay")
    Observable<Response<PayOrder>> orderPay(@Query("key") String key, @Query("log_id") String log_id, @Query("pay_code") String payCode);

    //分享
    @GET("/shopapi/index.php/user/share_register")
    Observable<Response<MineShare>> shareRegister(@Query("key") String key);
}
