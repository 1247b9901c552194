package com.selbenia.shop.newall.network.entity.response.group;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Group-buy strip of the home page.
 */
public class GroupMain {
    @SerializedName("group_list")
    private List<Group> groups;

    public List<Group> getGroups() {
        return groups;
    }

    /**
     * A group-buy goods item.
     */
    public static class Group {
        @SerializedName("group_id")
        private String groupId;
        @SerializedName("goods_name")
        private String goodsName;
        @SerializedName("goods_thumb")
        private String goodsThumb;
        @SerializedName("group_price")
        private String groupPrice;
        @SerializedName("shop_price")
        private String shopPrice;
        @SerializedName("group_num")
        private int groupNum;

        public String getGroupId() {
            return groupId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsThumb() {
            return goodsThumb;
        }

        public String getGroupPrice() {
            return groupPrice;
        }

        public String getShopPrice() {
            return shopPrice;
        }

        public int getGroupNum() {
            return groupNum;
        }
    }
}
