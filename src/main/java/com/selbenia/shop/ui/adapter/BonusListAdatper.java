/*
 * Feeds the coupon picker for one shop: a synthetic no-coupon row first, then the shop's coupons.
 * Selection is kept in each Bonus's isCheck flag; a tap sets only that row, redraws, and hands the
 * shop and the row to setSelect, which the subclass implements.
 */
package com.selbenia.shop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.http.Bean.Bonus;
import com.selbenia.shop.http.Bean.Shop;

import java.util.ArrayList;

/**
 * 选择优惠券弹框的列表：首行“不使用优惠券”，其后为该店可用的优惠券；点选一行回调 setSelect。
 */
public abstract class BonusListAdatper extends BaseAdapter {
    /** Id (and label) of the row that picks no coupon; its type_money is "0". */
    public static final String NONE = "不使用优惠券";
    private final Context context;
    private final Shop shop;
    private final ArrayList<Bonus> list = new ArrayList<>();

    public BonusListAdatper(Context context, Shop shop) {
        this.context = context;
        this.shop = shop;
        Bonus none = new Bonus();
        none.bonus_id = NONE;
        none.type_name = NONE;
        none.type_money = "0";
        // The no-coupon row starts checked when the shop has no selection or its selection is this
        // row.
        none.isCheck = shop.bonusSelect == null || NONE.equals(shop.bonusSelect.bonus_id);
        list.add(none);
        // The shop's own Bonus objects are added, so isCheck changes made on taps write into them.
        list.addAll(shop.bonus);
    }

    public abstract void setSelect(Shop shop, Bonus select);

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
            view = LayoutInflater.from(context).inflate(R.layout.item_bonus, parent, false);
        }
        final Bonus bonus = list.get(position);
        ((TextView) view.findViewById(R.id.tv_bonus_name)).setText(bonus.type_name);
        ((TextView) view.findViewById(R.id.tv_bonus_money)).setText(NONE.equals(bonus.bonus_id) ? "" : "-¥" + bonus.type_money);
        ((RadioButton) view.findViewById(R.id.rb_bonus)).setChecked(bonus.isCheck);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (Bonus b : list) {
                    // Compared by reference, so exactly the tapped row ends checked.
                    b.isCheck = b == bonus;
                }
                notifyDataSetChanged();
                setSelect(shop, bonus);
            }
        });
        return view;
    }
}
