package com.selbenia.shop.newall.feature.home;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the home feed: 1 banner, 2 menu, 3 seckill, 4 group-buy, 5 a page of recommend goods.
 */
public class MultipleItem implements MultiItemEntity {
    public static final int BANNER = 1;
    public static final int MENU = 2;
    public static final int SECKILL = 3;
    public static final int GROUP = 4;
    public static final int GOODS = 5;

    private int itemType;
    private HomeModel model;

    public MultipleItem(int itemType, HomeModel model) {
        this.itemType = itemType;
        this.model = model;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public HomeModel getModel() {
        return model;
    }
}
