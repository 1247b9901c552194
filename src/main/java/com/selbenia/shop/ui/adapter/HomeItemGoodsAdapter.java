/*
 * Binds GoodsDetail entries to cells that are either horizontal rows or vertical cards, chosen by
 * each goods' Type. Every call sets the orientation, image size, image and texts again. A recycled
 * cell that was last a row is therefore fully reset when it is reused as a card, and the other way
 * round.
 */
package com.selbenia.shop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.http.Bean.GoodsDetail;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;

import java.util.ArrayList;

/**
 * Goods grid cell of the goods lists; a goods whose Type is 1 (one column) is laid out as a row.
 */
public class HomeItemGoodsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<GoodsDetail> list;

    public HomeItemGoodsAdapter(Context context, ArrayList<GoodsDetail> list) {
        this.context = context;
        this.list = list;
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
        if (view == null) {
            // A null view means nothing can be recycled, so the goods cell layout is inflated
            // without attaching it to the parent; the list attaches it.
            view = LayoutInflater.from(context).inflate(R.layout.item_home_item_goods, parent, false);
        }
        GoodsDetail goods = list.get(position);
        // Only Type 1 gives a row; any other value, including 0 or an unknown type, gives a
        // vertical card.
        boolean row = goods.Type == 1;
        ((LinearLayout) view).setOrientation(row ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        ImageView ivGoods = view.findViewById(R.id.iv_goods);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are dp times screen density. At density 2.0 a row's image is 220×220 px, and a
        // card's image fills the width and is 300 px high.
        ivGoods.setLayoutParams(new LinearLayout.LayoutParams(row ? (int) (110 * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                (int) ((row ? 110 : 150) * density)));
        // The first album entry is the picture; a null or empty album passes null to the image
        // loader instead of indexing into it.
        ImageLoaderProxy.getInstance().loadImage(goods.album == null || goods.album.isEmpty() ? null : goods.album.get(0), ivGoods);
        ((TextView) view.findViewById(R.id.tv_goods_name)).setText(goods.goods_name);
        ((TextView) view.findViewById(R.id.tv_price)).setText("¥" + goods.shop_price);
        ((TextView) view.findViewById(R.id.tv_sales)).setText("已售 " + goods.sales);
        return view;
    }
}
