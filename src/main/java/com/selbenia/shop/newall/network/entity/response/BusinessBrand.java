/*
 * Payload of getBusinessBrand: the shops under the key shop and the brands under brand_region; a
 * list stays null when its key is absent.
 */
package com.selbenia.shop.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BusinessBrand {
    @SerializedName("shop")
    private ArrayList<Business> business;
    @SerializedName("brand_region")
    private ArrayList<Brand> brands;

    public ArrayList<Business> getBusiness() {
        return business;
    }

    public ArrayList<Brand> getBrands() {
        return brands;
    }
}
