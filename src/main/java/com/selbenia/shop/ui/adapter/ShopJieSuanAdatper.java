/*
 * Binds the shops of a checkout to cards that list each shop's goods, shipping fee and coupon row.
 * On every bind the goods rows are rebuilt inside the shop's container. A shipping_fee of 0 shows
 * the free-shipping label; any other fee is shown to two decimals, so 8.5 reads "¥8.50". How the
 * coupon row looks and whether it is tappable depend on type, on the shop's coupon list and on its
 * current choice. Taps are passed to selectBonus, which the concrete subclass implements.
 */
package com.selbenia.shop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.http.Bean.GoodsConfir;
import com.selbenia.shop.http.Bean.Shop;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;

import java.util.ArrayList;

/**
 * 结算页的店铺列表：每店的商品、运费和优惠券。type 0 为普通商品（可选优惠券，点击回调 selectBonus），1 为积分商品（价格为积分，无优惠券）。
 */
public abstract class ShopJieSuanAdatper extends BaseAdapter {
    private final Context context;
    private final ArrayList<Shop> list;
    /**
     * Only 1 takes the points path below; any other value is handled as ordinary goods, not only
     * 0.
     */
    private final int type;

    public ShopJieSuanAdatper(Context context, ArrayList<Shop> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    /** A tap on the shop's coupon row; number is the id of the coupon chosen now ("" for none). */
    public abstract void selectBonus(Shop shop, String number);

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
            view = LayoutInflater.from(context).inflate(R.layout.item_jiesuan_shop, parent, false);
        }
        final Shop shop = list.get(position);
        ((TextView) view.findViewById(R.id.tv_shop_name)).setText(shop.shop_name);
        LinearLayout llGoods = view.findViewById(R.id.ll_goods);
        // A recycled card still holds the goods rows of the shop it showed last; without this,
        // rows would pile up on every bind.
        llGoods.removeAllViews();
        for (GoodsConfir g : shop.goods_list) {
            // Inflating against llGoods gives the row that container's layout params, but it is
            // attached only by the addView call below.
            View row = LayoutInflater.from(context).inflate(R.layout.item_order_goods, llGoods, false);
            // The price depends on type: a goods_price of 50 reads "50积分" when type is 1 and "¥50"
            // otherwise.
            ImageLoaderProxy.getInstance().loadImage(g.goods_thumb, row.findViewById(R.id.iv_goods));
            ((TextView) row.findViewById(R.id.tv_goods_name)).setText(g.goods_name);
            ((TextView) row.findViewById(R.id.tv_goods_attr)).setText(g.goods_attr);
            ((TextView) row.findViewById(R.id.tv_goods_price)).setText(type == 1 ? g.goods_price + "积分" : "¥" + g.goods_price);
            ((TextView) row.findViewById(R.id.tv_goods_num)).setText("x" + g.goods_number);
            llGoods.addView(row);
        }
        ((TextView) view.findViewById(R.id.tv_shipping_fee)).setText(shop.shipping_fee == 0 ? "包邮" : String.format("¥%.2f", shop.shipping_fee));
        // The coupon row is set up on every bind, because a recycled card may carry the
        // visibility, text and listener of another shop.
        View rlBonus = view.findViewById(R.id.rl_bonus);
        TextView tvBonus = view.findViewById(R.id.tv_bonus);
        // A points checkout hides the coupon row entirely and leaves any old listener on the
        // hidden view.
        if (type == 1) {
            rlBonus.setVisibility(View.GONE);
        } else if (shop.bonus == null || shop.bonus.isEmpty()) {
            // With no coupons the row stays visible with a none-available label, and its listener
            // is cleared, since the card may come from a shop that had coupons.
            rlBonus.setVisibility(View.VISIBLE);
            tvBonus.setText("无可用优惠券");
            rlBonus.setOnClickListener(null);
        } else {
            rlBonus.setVisibility(View.VISIBLE);
            // Having no choice yet and having chosen the entry whose bonus_id equals
            // BonusListAdatper.NONE both count as none, and both display that NONE text.
            boolean none = shop.bonusSelect == null || BonusListAdatper.NONE.equals(shop.bonusSelect.bonus_id);
            // A real choice shows its name and amount: type_money 10 reads as type_name followed
            // by "-¥10".
            tvBonus.setText(none ? BonusListAdatper.NONE : shop.bonusSelect.type_name + " -¥" + shop.bonusSelect.type_money);
            rlBonus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // bonusSelect is read when the row is tapped, not when it is bound, so a
                    // choice made since binding is passed on; with no choice the id is an empty
                    // string.
                    selectBonus(shop, shop.bonusSelect == null ? "" : shop.bonusSelect.bonus_id);
                }
            });
        }
        return view;
    }
}
