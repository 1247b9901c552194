/*
 * Result of checkFreebuy; with no SerializedName, Gson maps enable, number and goods_name straight
 * from the field names.
 */
package com.selbenia.shop.newall.network.entity.response;

public class CheckFreebuy {
    private int enable;
    private int number;
    private String goods_name;

    public int getEnable() {
        return enable;
    }

    public int getNumber() {
        return number;
    }

    public String getGoods_name() {
        return goods_name;
    }
}
