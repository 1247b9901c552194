package com.selbenia.shop.newall.network.entity.response.attr;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One attribute of a goods item (e.g. colour) with its values.
 */
public class Attribute implements Serializable {
    @SerializedName("attr_name")
    private String attrName;
    @SerializedName("attr_value")
    private List<AttributeValue> attrValue;

    public String getAttrName() {
        return attrName;
    }

    public List<AttributeValue> getAttrValue() {
        return attrValue;
    }
}
