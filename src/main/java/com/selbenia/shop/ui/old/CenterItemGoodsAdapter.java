/*
 * Binds recommended goods into grid cells through BaseQuickAdapter. reset replaces the whole list,
 * and convert fills each cell with the name, both prices and the image. A tap on a cell opens the
 * goods details screen for that goods id.
 */
package com.selbenia.shop.ui.old;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.shop.R;
import com.selbenia.shop.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.shop.newall.network.entity.response.RecommendGoods;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;

import java.util.List;

/**
 * Grid of recommend goods (first/indexTwo); a goods opens its details.
 */
public class CenterItemGoodsAdapter extends BaseQuickAdapter<RecommendGoods, BaseViewHolder> {

    public CenterItemGoodsAdapter() {
        super(R.layout.item_center_item_goods);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem reads the adapter's current data, so the id always belongs to the list
                // given by the last reset.
                GoodsDetailsActivity.start(view.getContext(), getItem(position).getGoodsId());
            }
        });
    }

    public void reset(List<RecommendGoods> list) {
        setNewData(list);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendGoods item) {
        helper.setText(R.id.tv_goods_name, item.getGoodsName());
        // The yuan sign is put before the price value as it is given; no number formatting is
        // applied here.
        helper.setText(R.id.tv_price, "¥" + item.getShopPrice());
        helper.setText(R.id.tv_price_old, "¥" + item.getMarketPrice());
        ImageLoaderProxy.getInstance().loadImage(item.getGoodsImg(), helper.getView(R.id.iv_goods));
    }
}
