package com.selbenia.shop.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Seckill strip of the home page: when the round ends (epoch seconds) and its goods.
 */
public class SeckillMain {
    @SerializedName("info")
    private Info info;
    @SerializedName("goods_list")
    private List<GoodsRecommend> seckillList;

    public Info getInfo() {
        return info;
    }

    public List<GoodsRecommend> getSeckillList() {
        return seckillList;
    }

    /**
     * The current seckill round.
     */
    public static class Info {
        @SerializedName("end_time")
        private long infoTime;

        public long getInfoTime() {
            return infoTime;
        }
    }
}
