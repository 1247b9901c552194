package com.selbenia.shop.http.Bean;

import java.util.List;

/**
 * A page of the group-buy goods list.
 */
public class PinTuanList {
    public List<GoodsDetailPinTuan> list;
}
