package com.selbenia.shop.http.Bean;

import java.util.List;

/**
 * Reply of Goods/attrprice: pictures and stock of the picked attribute values.
 */
public class GoodsAttrprice {
    public List<Gallery> goods_gallery;
    public int product_num;

    /**
     * One picture of the picked values.
     */
    public static class Gallery {
        public String img_url;
    }
}
