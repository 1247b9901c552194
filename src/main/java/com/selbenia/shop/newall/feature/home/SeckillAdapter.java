/*
 * Binds each seckill goods item into one cell of the strip: name, current and old price, and the
 * picture, which is loaded through ImageLoaderProxy's shared instance.
 */
package com.selbenia.shop.newall.feature.home;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseAdapter;
import com.selbenia.shop.newall.network.entity.response.GoodsRecommend;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;

/**
 * Horizontal strip of the seckill goods on the home page.
 */
public class SeckillAdapter extends BaseAdapter<GoodsRecommend, BaseViewHolder> {

    public SeckillAdapter(int layoutResId, RecyclerView recyclerView) {
        super(layoutResId, recyclerView);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsRecommend item) {
        helper.setText(R.id.tv_goods_name, item.getGoodsName());
        // Whatever the price getters return is appended after the yen sign unformatted, with no
        // rounding or padding.
        helper.setText(R.id.tv_price, "¥" + item.getShopPrice());
        helper.setText(R.id.tv_price_old, "¥" + item.getMarketPrice());
        ImageLoaderProxy.getInstance().loadImage(item.getGoodsImg(), helper.getView(R.id.iv_goods));
    }
}
