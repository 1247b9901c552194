/*
 * Feeds the left category column from a caller-owned list; selection lives in each item's selected
 * flag, which getView turns into the view's selected state and a background colour.
 */
package com.selbenia.shop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.http.Bean.Goods;

import java.util.ArrayList;

/**
 * Left list of the classify tab: the top categories; the one whose selected flag is set is shown chosen.
 */
public class ClassifyLiftAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference, so changes the caller makes show after notifyDataSetChanged.
     */
    private ArrayList<Goods> list;

    public ClassifyLiftAdapter(Context context, ArrayList<Goods> list) {
        this.context = context;
        this.list = list;
    }

    /** Index of the selected category, or -1. */
    public int getItemSelected() {
        // Returns the first selected index, or -1 when none is selected or the list is empty.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).selected) {
                return i;
            }
        }
        return -1;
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
            view = LayoutInflater.from(context).inflate(R.layout.item_classify_left, parent, false);
        }
        Goods goods = list.get(position);
        // The row layout's root is cast straight to TextView.
        TextView tvName = (TextView) view;
        tvName.setText(goods.cat_name);
        tvName.setSelected(goods.selected);
        // Opaque ARGB colours: the selected row gets light grey, the rest white.
        tvName.setBackgroundColor(goods.selected ? 0xFFF2F2F2 : 0xFFFFFFFF);
        return view;
    }
}
