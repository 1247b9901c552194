package com.selbenia.shop.http.Bean;

import java.util.List;

/**
 * Reply of pintuan/join_team: the group-buy goods, the team to join and the goods' attributes.
 */
public class GoPinTuan {
    public GoodsDetailPinTuan goods;
    public TeamBean team;
    public List<GoodsAttribute> goods_attr;
}
