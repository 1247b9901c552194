package com.selbenia.shop.newall.network.entity.response;

/**
 * Item of CenterGoods' goods_list: the same goods item as GoodsRecommend, under the name
 * CenterGoods uses.
 */
public class RecommendGoods extends GoodsRecommend {
}
