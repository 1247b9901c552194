/*
 * Implements Serializable so that Attribute, which holds a list of these, stays serializable
 * together with its values. Gson fills the fields from the attr_value_* keys.
 */
package com.selbenia.shop.newall.network.entity.response.attr;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One value of an attribute, with its extra price.
 */
public class AttributeValue implements Serializable {
    @SerializedName("attr_value_id")
    private String attrValueId;
    @SerializedName("attr_value_name")
    private String attrValueName;
    @SerializedName("attr_value_price")
    private double attrValuePrice;

    public String getAttrValueId() {
        return attrValueId;
    }

    public String getAttrValueName() {
        return attrValueName;
    }

    public double getAttrValuePrice() {
        return attrValuePrice;
    }
}
