package com.selbenia.shop.http.Bean;

import com.selbenia.shop.newall.network.entity.response.GoodsShare;

/**
 * Reply of goods/share_goods for the old goods screen, read with Gson: the same share data as
 * GoodsShare, under the name that screen uses.
 */
public class GoodsShareResult extends GoodsShare {
}
