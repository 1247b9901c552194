/*
 * Holds the payload of one home feed row. Each one-argument constructor fills just one of the
 * banner list, seckill strip, group-buy strip or recommend page and leaves the rest null, so a
 * reader must call the getter that matches the row's MultipleItem type. The menu list has no
 * constructor and is filled only through setMineData.
 */
package com.selbenia.shop.newall.feature.home;

import com.selbenia.shop.newall.network.entity.response.BannerAd;
import com.selbenia.shop.newall.network.entity.response.CenterGoods;
import com.selbenia.shop.newall.network.entity.response.SeckillMain;
import com.selbenia.shop.newall.network.entity.response.group.GroupMain;
import com.selbenia.shop.ui.bean.MineData;

import java.util.ArrayList;

/**
 * The data of one home feed row: banners, menu entries, the seckill, the group-buys or a recommend page.
 */
public class HomeModel {
    private ArrayList<BannerAd> banners;
    private ArrayList<MineData> mineData;
    private SeckillMain seckillMain;
    private GroupMain groupMain;
    private CenterGoods centerGoods;

    /**
     * Leaves every field null; setMineData is then the only way to give the instance any data.
     */
    public HomeModel() {
    }

    public HomeModel(ArrayList<BannerAd> banners) {
        this.banners = banners;
    }

    public HomeModel(SeckillMain seckillMain) {
        this.seckillMain = seckillMain;
    }

    public HomeModel(GroupMain groupMain) {
        this.groupMain = groupMain;
    }

    public HomeModel(CenterGoods centerGoods) {
        this.centerGoods = centerGoods;
    }

    public void setMineData(ArrayList<MineData> mineData) {
        this.mineData = mineData;
    }

    public ArrayList<BannerAd> getBanners() {
        return banners;
    }

    public ArrayList<MineData> getMineData() {
        return mineData;
    }

    public SeckillMain getSeckillMain() {
        return seckillMain;
    }

    public GroupMain getGroupMain() {
        return groupMain;
    }

    public CenterGoods getCenterGoods() {
        return centerGoods;
    }
}
