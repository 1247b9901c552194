package com.selbenia.shop.newall.network.entity.response.attr;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of goodsAttrs: pictures and stock of the picked attribute values.
 */
public class AttributeImgStock {
    @SerializedName("goods_gallery")
    private List<AttrImg> attrImgList;
    @SerializedName("product_num")
    private int attrStock;

    public List<AttrImg> getAttrImgList() {
        return attrImgList;
    }

    public int getAttrStock() {
        return attrStock;
    }

    /**
     * One picture of the picked values.
     */
    public static class AttrImg {
        @SerializedName("img_url")
        private String attrImgUrl;

        public String getAttrImgUrl() {
            return attrImgUrl;
        }
    }
}
