package com.selbenia.shop.http.Bean;

/**
 * Reply of the group-buy team detail: the goods of the group and the team.
 */
public class PintuanDetail {
    public Group group;
    public TeamBean team;

    /**
     * The group-buy goods; group_price comes as text.
     */
    public static class Group {
        public String supplier_id;
        public String supplier_name;
        public String group_name;
        public int group_num;
        public String shop_price;
        public String group_price;
        public String goods_thumb_url;
    }
}
