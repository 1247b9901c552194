/*
 * Feeds the goods spec picker: one row per attribute, each value becoming a tappable chip built in
 * code. The chosen value per attribute lives in the attribute's selected index, so a tap writes
 * that index, redraws all rows, then passes the value's name and object to setSelect.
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
import com.selbenia.shop.http.Bean.GoodsAttribute;
import com.selbenia.shop.http.Bean.GoodsParam;

import java.util.ArrayList;

/**
 * Spec picker rows: one row per attribute with its values; tapping a value makes it the attribute's selected
 * index and reports it through setSelect.
 */
public abstract class GoodsAttrSelectAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference; selected indexes are written into these objects.
     */
    private ArrayList<GoodsAttribute> list;

    public GoodsAttrSelectAdapter(Context context, ArrayList<GoodsAttribute> list) {
        this.context = context;
        this.list = list;
    }

    /** Called after a value was picked. */
    public abstract void setSelect(String result, GoodsParam goodsParam);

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
            view = LayoutInflater.from(context).inflate(R.layout.item_goods_attr, parent, false);
        }
        final GoodsAttribute attribute = list.get(position);
        ((TextView) view.findViewById(R.id.tv_attr_name)).setText(attribute.attr_name);
        LinearLayout llValues = view.findViewById(R.id.ll_values);
        // Rows are recycled, so old chips are cleared before the current attribute's are added.
        llValues.removeAllViews();
        // 8 dp in pixels; at density 2 pad is 16, giving 16 px side padding and 8 px vertical
        // padding and margins.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        // A null value list gives a row with a name and no chips.
        for (int i = 0; attribute.attr_value != null && i < attribute.attr_value.size(); i++) {
            final int index = i;
            final GoodsParam value = attribute.attr_value.get(i);
            TextView tv = new TextView(context);
            tv.setText(value.attr_value_name);
            tv.setPadding(pad, pad / 2, pad, pad / 2);
            tv.setBackgroundResource(R.drawable.home_attr_value);
            // A chip shows selected when its index equals the attribute's selected; when no index
            // matches, none does.
            tv.setSelected(attribute.selected == i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, pad / 2, pad, pad / 2);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is stored before the redraw so the tapped chip is drawn selected.
                    attribute.selected = index;
                    notifyDataSetChanged();
                    setSelect(value.attr_value_name, value);
                }
            });
            llValues.addView(tv, lp);
        }
        return view;
    }
}
