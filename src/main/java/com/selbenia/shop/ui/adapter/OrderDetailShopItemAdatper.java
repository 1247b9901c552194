/*
 * Binds the GoodsJifen lines of one order to rows showing thumbnail, name, attributes, price and
 * quantity. Each call looks the children up again in the reused or newly inflated view and
 * overwrites every field, so nothing from a previous line carries over.
 */
package com.selbenia.shop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.http.Bean.GoodsJifen;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;

import java.util.ArrayList;

/**
 * 订单里的商品行：图、名称、规格、单价（积分兑换单为积分）和数量。
 */
public class OrderDetailShopItemAdatper extends BaseAdapter {
    private final Context context;
    private final ArrayList<GoodsJifen> list;
    /** The order the goods belong to. */
    private final String orderId;

    public OrderDetailShopItemAdatper(Context context, ArrayList<GoodsJifen> list, String orderId) {
        this.context = context;
        this.list = list;
        this.orderId = orderId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A null view means nothing can be recycled, so the order goods row is inflated without
        // attaching it to the parent.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_order_goods, parent, false);
        }
        GoodsJifen g = list.get(position);
        // The price below depends on is_exchange: a goods_price of 200 reads "200积分" for an
        // exchange line and "¥200" otherwise. A goods_number of 3 reads "x3".
        ImageLoaderProxy.getInstance().loadImage(g.goods_thumb, view.findViewById(R.id.iv_goods));
        ((TextView) view.findViewById(R.id.tv_goods_name)).setText(g.goods_name);
        ((TextView) view.findViewById(R.id.tv_goods_attr)).setText(g.goods_attr);
        ((TextView) view.findViewById(R.id.tv_goods_price)).setText(g.is_exchange ? g.goods_price + "积分" : "¥" + g.goods_price);
        ((TextView) view.findViewById(R.id.tv_goods_num)).setText("x" + g.goods_number);
        return view;
    }
}
