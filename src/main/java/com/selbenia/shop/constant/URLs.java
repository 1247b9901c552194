/*
 * Builds each server endpoint address as a compile-time constant string. BASE_URL gives the scheme
 * and host, API appends the entry script path, and each endpoint appends a controller and action
 * segment to API. Because every initializer is a constant expression, Java folds the concatenation
 * at compile time and inlines the result into classes that read it, so a change here needs those
 * classes recompiled. A few addresses end in "?", and path casing varies between constants
 * ("/Account/" versus "/account/") and is kept exactly as written.
 */
package com.selbenia.shop.constant;

/**
 * Holds only public static final String fields and no instance state, so reading a constant needs
 * no object. Since every field is final, none can be reassigned at run time, and pointing at a
 * different server means editing BASE_URL and recompiling. Several constants share a path: for
 * example, USER_BACK_INFO and TUI_GOODS_REASON both end in "/back/back_goods_detail", so they
 * resolve to the same address.
 */
public class URLs {
    /**
     * Root of every address in this class: API is derived from it, and every endpoint is derived
     * from API, so changing the host here moves all of them at once. It carries no trailing slash,
     * because API supplies the leading "/" of its own path and a slash here would double it.
     */
    public static final String BASE_URL = "https://shop.example";
    public static final String API = BASE_URL + "/shopapi/index.php";

    // 获取VIP账户明细
    public final static String getVipAccountDetail = API + "/Account/getVipAccountDetail";


    //签到的接口
    public final static String createUserSign = API + "/user_sign/createUserSign";
    public final static String CheckUserSign = API + "/user_sign/checkUserSign";
    //每日签到
    public final static String EVERYDAY_SIGN_IN = API + "/account/sign_in";
    //获取商家详解
    public final static String SHOP_DETAL =API+ "/supplier/supplier_info";
    //获取绑定分享积分信息
    public final static String SHARE_MEMBER =API+  "/user/share_register";
    //绑定账户
    public final static String USER_ACCOUT_BIND =API+  "/user/binding";
    //获取推荐商家列表
    public final static String RECOMMEND_SUPPLIER=API+"/user_supplier_recommend/recommend_list";
    //获取是否商家获取了免费购权限
    public final static String CHECKFREEBUY =API+"/Freebuy/checkFreebuy";
    //获取版本更新信息
    public final static String VERSION = API + "/first/app_version";
    //获取首页信息
    public final static String HOME_PICTURE = API + "/first/index";
    //获取首页1信息
    public final static String INDEXONE = API + "/first/indexOne";
    //获取点击图片的信息
    public final static String PICTURE_CLICK = API + "/first/home_banner_info";
    //获取首页商品信息
    public final static String HOME_GOODS = API + "/index/index";
    //获取区域信息
    public final static String HOME_TOWN_SHIP = API + "/first/get_area_information";
    //用户登录
    public final static String USER_LOGIN = API + "/user/login";
    //测试用户第三方登录是否存在，没有的话，直接执行注册操作
    public final static String USER_TYPE_LOGIN_DETECT = API + "/user/detect";

    //第三方登录
    public final static String USER_TYPE_LOGIN = API + "/user/typelogin";
    //注册
    public final static String USER_REGISTER = API + "/user/register";
    //退出登录
    public final static String USER_LOGOUT = API + "/user/logout";
    //获取验证码
    public final static String SEND_MESSAGE = API + "/user/send_verification_code";
    //获取修改密码时的验证码
    public final static String SEND_MESSAGE_FORGET = API + "/user/send_forget_code";
    //验证忘记密码时验证码是否正确
    public final static String MESSAGE_VALIDATE = API + "/user/validate_forget_code";
    //修改密码
    public final static String PASSWORD_RESET = API + "/user/reset_password";
    //获取服务时间
    public final static String SYSTEM_TIME = API + "/first/server_time";
    //首页 个人中心
    public final static String MINE = API + "/user/user_center";
    //获取商品信息
    public final static String GOODS_DETAIL = API + "/Goods/goodsinfo";
    //创建订单
    public final static String CREATE_ORDER = API + "/buy/create_order";
    //创建拼团订单
    public final static String CREATE_ORDER_PIN = API + "/pintuan/pintuan_buy";
    //获取规格价格
    public final static String ATTR_SELECT = API + "/Goods/attrprice";
    //查看物流信息
    public final static String WULIU = API + "/order/order_delivery";
    //获取商品详情
    public final static String GOODS_CONTENT = API + "/Goods/goods_desc?";
    //获取商品参数
    public final static String GOODS_PARAM = API + "/Goods/goods_param?";
    //获取分享商品
    public final static String GOODS_SHARE = API + "/goods/share_goods";
    //获取商品子分类
    public final static String GOODS_SUB = API + "/Goods_category/goods_sub_category?";
    //获取普通商品分类信息
    public final static String GOODS_SORT = API + "/Goods_category/goods_category";
    //搜索商品
    public final static String GOODS_SEARCH = API + "/Goods_category/search";
    //获取商品列表
    public final static String GOODS_LIST = API + "/Goods_category/goods_list";
    //获取商家商品列表
    public final static String GOODS_LIST_SHOP = API + "/Goods_category/supplier_goods_list";
    //创建积分商品订单
    public final static String CREATE_ORDER_JIFEN = API + "/exchange_goods/create_order";
    //添加商品收藏
    public final static String GOODS_ADD = API + "/Collect/addCollect";
    //获取收藏的商品列表
    public final static String COLLECT_GOODS = API + "/Collect/getCollectList";
    //获取收藏的店铺列表
    public final static String COLLECT_SHOP = API + "/Collect/getCollectSupplierList";
    //获取同时购买的商品
    public final static String GOODS_VCOIN = API + "/Goods_category/v_goods_list";
    //获取我的积分
    public final static String JIFEN = API + "/Account/getPayPoints";
    //获取账户明细
    public final static String MINE_MONEY = API + "/Account/getAccountDetail?";
    //提现前状态的判断
    public final static String TI_XIAN_BEFORE = API + "/account/withdrawView";
    //提交提现申请
    public final static String TI_XIAN_ADD = API + "/Account/addAccountLog";
    //获取提现记录
    public final static String TIXIAN_LIST = API + "/Account/getWithdrawLog";
    //取消提现
    public final static String TIXIAN_CANCLE = API + "/account/cancelWithdraw";
    //获取区域配置信息
    public final static String SELECT_ADDRESS = API + "/User_address/select_area";
    //添加地址
    public final static String ADDRESS_ADD = API + "/User_address/address_insert";
    //更新地址
    public final static String ADDRESS_UPDATE = API + "/User_address/address_update";
    //删除地址
    public final static String ADDRESS_DEL = API + "/User_address/address_del";
    //设置默认地址
    public final static String ADDRESS_SELECT = API + "/User_address/address_default";
    //获取地址列表
    public final static String ADDRESS_LIST = API + "/User_address/address";
    //修改信息
    public final static String USER_INFO = API + "/user/modify_user_info";
    //加入购物车
    public final static String ADD_CAR = API + "/Cart/cart_add";
    //获取购物车列表
    public final static String CAR_LIST = API + "/Cart/cart_list";
    //删除购物车商品
    public final static String CAR_DEL = API + "/Cart/cart_del";
    //购买提货券immediately
    public final static String ACCOUN_ORDER = API + "/Buy/create_purchase_order";
    //确认提货券订单
    public final static String BUG_IT_NOW = API + "/Buy/confirm_purchase_order";
    //获取优惠券列表
    public final static String RED_LIST = API + "/Bonus/getBonusList";
    //获取我的拼团列表
    public final static String MINE_PINTUAN_LIST = API + "/User_pintuan/pintuan_list";
    //获取系统消息 列表
    public final static String MESSAGE_LIST = API + "/message/system_message_list";
    //删除系统消息 列表
    public final static String MESSAGE_DEL = API + "/message/del_system_message";
    //系统消息详情
    public final static String MESSAGE_INFO = API + "/message/system_message_info";
    //修改购物车商品数量
    public final static String CHANG_NUM = API + "/Cart/charnum";
    //查看是否有开通VIP的权限
    public final static String CHECK_OPEN_VIP = API + "/User_team/set_urisdiction";
    //开通VIP
    public final static String OPEN_VIP = API + "/User_team/endow_grade";
    //获取我的团队成员列表
    public final static String MINE_TEAM_LIST = API + "/User_team/my_team_details";
    //获取我的订单详情
    public final static String MINE_TEAM_ORDER = API + "/order/order_detail";
    //获取订单列表
    public final static String ORDER_LIST = API + "/order/order_list";
    //获取取消订单
    public final static String ORDER_CANCLE = API + "/order/cancel_order";
    //查看订单详情接口
    public final static String ORDER = API + "/order/order_info";
    //确认收货
    public final static String ORDER_SURE = API + "/order/received";
    //获取支付列表
    public final static String PAY_LIST = API + "/payment/get_enable_payment";
    //订单支付
    public final static String TO_PAY_ORDER = API + "/payment/pay";
    //确认订单
    public final static String ORDER_CONFIRM = API + "/buy/confirm_order";
    //修改订单地址
    public final static String ORDER_CONFIRM_ADDRESS = API + "/buy/change_address";
    //修改拼团订单地址
    public final static String ORDER_CONFIRM_ADDRESS_PIN = API + "/pintuan/pintuan_change_address";
    //提交退货申请
    public final static String OREDER_BACK_SUMITE = API + "/back/back_order_add";
    //获取退货列表
    public final static String ORDER_BACK_LIST = API + "/back/back_list";
    //获取退货物流列表
    public final static String DELIVERY_LIST = API + "/back/get_delivery_list";
    //提交退货物流信息
    public final static String DELIVERY_COMMITE = API + "/back/back_delivery_add";
    //提交退货申请
    public final static String GOODS_BACK_SUMITE = API + "/back/back_goods_add";
    //获取退货信息
    public final static String ORDER_BACK = API + "/back/back_info";
    //获取退货商品详情
    public final static String USER_BACK_INFO = API + "/back/back_goods_detail";
    //收益团队
    public final static String TEAM_LIST = API + "/User_team/my_team_detail";
    //我的团队与收益
    public final static String SHOU_YI = API + "/User_three_rebate/user_rebate";
    //我的团队
    public final static String MINE_TEAM = API + "/User_team/my_team";
    //当天运营收益
    public final static String OPERATION_EARNINGS = API + "/user_team/Operation_rebate";
    //返利收益
    public final static String THREE_LIST = API + "/User_three_rebate/user_rebate_order";
    //等级列表
    public final static String USER_GRADE_LIST = API + "/user_team/user_grders";
    //取消退货申请
    public final static String CANCEL_BACK_ORDER = API + "/back/cancel_back_order";
    //登录赠送积分
    public final static String POINT = API + "/user/login_present_point";
    //帮助列表
    public final static String HELP_LIST = API + "/user/help_list";
    //新闻列表
    public final static String NEW_LIST = API + "/app_news/index";
    //新闻详情
    public final static String NEW_DETAIL = API + "/app_news/news_info";
    //意见反馈
    public final static String FEED_BACK = API + "/user/feedback";
    //获取连接到服务器聊天url
    public final static String KE_FU = API + "/chat/get_chat_url";
    //商品代理
    public final static String GOODS_AGENCY = API + "/proxy/proxy";
    //添加商铺收藏
    public final static String SHOP_ADD = API + "/Collect/addCollectSupplier";
    //取消商品收藏
    public final static String DEL_GOODS = API + "/Collect/delCollect";
    //取消商铺收藏
    public final static String DEL_SHOP = API + "/Collect/delCollectSupplier";
    //获取商家列表
    public final static String SHOP_LIST = API + "/Supplier/supplier_list";
    //获取商品评价
    public final static String PING_JIA = API + "/Goods/goods_comment";
    //获取订单评价详情
    public final static String PING_JIA_GOODS = API + "/comment/order_comment_detail";
    //提交评价
    public final static String ORDER_COMMITE = API + "/comment/order_comment_add";
    //设置页文章
    public final static String SET_ACTICLE = API + "/user/setting_article";
    //获取我的等级信息
    public final static String BUY_CENTER = API + "/User_grade/business_center";
    //等级购买支付
    public final static String TO_PAY = API + "/User_grade/pay";
    //获取等级购买的信息
    public final static String VIP_HOME = API + "/User_grade/grade_buy";
    //积分商品列表
    public final static String JI_FEN_SHOP = API + "/Exchange_goods/exchange_goodsList?";
    //抢购商品
    public final static String QIANG = API + "/Goods_promote/goods_promote";
    //品牌商品
    public final static String GOODS_ONESELF = API + "/Goods_promote/goods_brand";
    //获取专题的商品列表
    public final static String TOPIC_GOODS_LIST = API + "/topic/topic_goods_list";
    //获取专题的免费领取
    public final static String FREEBUY = API + "/Goods_promote/freebuy";
    //发送提现密码
    public final static String SEND_MESSAGE_ZHIFU =API+ "/user_security/send_auth_code";
    //开启提现密码
    public final static String ZHIFU_PWD_SET = API + "/user_security/open_pay_password";
    //关闭提现密码
    public final static String ZHIFU_PWD_CLOSE = API + "/user_security/close_pay_password";
    //购买立减券
    public final static String GIFT_BUY =API+ "/User_vip_gift/gift_buy";
    //兑换券列表
    public final static String GIFT_LIST =API+ "/User_vip_gift/gift_purchase";
    //兑换券说明
    public final static String GIFT_INFO =API+ "/User_vip_gift/gift_info";
    //购买积分商品
    public final static String BUY_JIFEN_GOODS =API+ "/exchange_goods/buy";
    //获取奖励规则
    public final static String GUI_ZE = API + "/User_team/business_reward";
    //开启审核
    public final static String BUSINESS_FINISH = API + "/User_team/business_finish";
    //获取自动审核的信息
    public final static String APPLYUPDATE = API + "/User_grade/applyUpdate";
    //获取充值卡信息
    public final static String CHU_ZHI_KA = API + "/Valuecard/getValuecardlog";
    //推荐成长基金的信息
    public final static String RECOMMEND = API + "/User_team/user_recommend";
    //分红记录
    public final static String RED_JI_LU = API + "/dividend/dividend_log_list";
    //分红来源列表
    public final static String RED_LAI_YUAN = API + "/dividend/dividend_from_list";
    //拼拼团分享信息
    public final static String PINTUAN_SHARE = API + "/User_pintuan/share";
    //获取退货原因
    public final static String TUI_GOODS_REASON = API + "/back/back_goods_detail";
    //获取积分商品详情
    public final static String GOODS_JDETAIL = API + "/Exchange_goods/exchange_goodsDetail";
    //获取退货理由的信息
    public final static String BACK_GOODS_REASON = API + "/back/back_repair_detail";
    //获取退货换货原因
    public final static String TUI_ORDER_REASON = API + "/back/back_order_detail";
    //拼团详情
    public final static String PINTUAN_DETAIL = API + "/User_pintuan/info";
    //拼团列表
    public final static String PINTUAN_LIST = API + "/pintuan/pintuan_list";
    //拼团结算
    public final static String JIESUAN_PIN = API + "/pintuan/pintuan_confirm";
    //拼团开始
    public final static String PINTUAN_GO = API + "/pintuan/join_team";
    //获取拼团商品详情
    public final static String PINTUAN_GOODS_DESC = API + "/pintuan/pintuan_goods_desc";
    //获取拼团团队成员
    public final static String PINTUAN_TEAM_LIST = API + "/pintuan/team_list";
    //获取拼团商品信息
    public final static String PINTUAN_GOODS = API + "/pintuan/pintuan_info";

}
