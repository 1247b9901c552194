package com.selbenia.shop.http.Bean;

import java.util.List;

/**
 * Reply of Goods_category/goods_sub_category: the sub-categories of a category.
 */
public class RightClass {
    public List<GoodsList> list;
}
