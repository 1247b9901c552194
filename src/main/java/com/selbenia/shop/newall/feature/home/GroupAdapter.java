/*
 * Binds each group-buy card on the home page from a GroupMain.Group, passing the RecyclerView
 * straight to the base class constructor.
 */
package com.selbenia.shop.newall.feature.home;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseAdapter;
import com.selbenia.shop.newall.network.entity.response.group.GroupMain;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;

/**
 * Horizontal strip of the group-buys on the home page.
 */
public class GroupAdapter extends BaseAdapter<GroupMain.Group, BaseViewHolder> {

    public GroupAdapter(int layoutResId, RecyclerView recyclerView) {
        super(layoutResId, recyclerView);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupMain.Group item) {
        helper.setText(R.id.tv_goods_name, item.getGoodsName());
        // Price and group size share one text, for example group price 59 and group size 3 render
        // as "¥59 3人团".
        helper.setText(R.id.tv_price, "¥" + item.getGroupPrice() + " " + item.getGroupNum() + "人团");
        helper.setText(R.id.tv_price_old, "¥" + item.getShopPrice());
        ImageLoaderProxy.getInstance().loadImage(item.getGoodsThumb(), helper.getView(R.id.iv_goods));
    }
}
