/*
 * Shows a grid of photo paths plus an optional "add" placeholder cell, with images decoded at a
 * quarter of the screen width minus 4dp. The constructor stores the list as given, so the
 * placeholder appears only after adjustDatas runs. Every cell, placeholder included, forwards a
 * tap to the abstract photoClick with the stored goods id and the cell position, so a subclass
 * must tell the two apart by looking up that position.
 */
package com.selbenia.shop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selbenia.shop.R;
import com.selbenia.shop.utils.ImageLoader;
import com.selbenia.shop.utils.Utils;
import com.selbenia.shop.view.RatioImageView;

import java.util.ArrayList;
import java.util.List;

public abstract class PhotoShow2Adapter extends BaseAdapter {

    private Context context;
    private List<String> list = new ArrayList<String>();
    private LayoutInflater inflater;
    private int mWidth;
    public static final String ADDLOGO = "add";
    String goodsId;//用来存商品的id

    public PhotoShow2Adapter(Context context,String id, List<String> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // For example, on a 1080 px screen where dip2px gives 12 px, i is 1068 and mWidth is 267.
        int i = Utils.getWidthInPx(context)
                - Utils.dip2px(context, 4);
        goodsId = id;
        mWidth = i / 4;

        this.list = list;
    }

    /**
     * 从新刷新list
     */
    public void adjustDatas(List<String> list) {
        // The caller's list is kept by reference, so appending ADDLOGO below also changes the
        // caller's list.
        this.list = list;
        if (list.size() < 3 && !list.contains(ADDLOGO))
            list.add(ADDLOGO);
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView,
                        ViewGroup parent) {

        // A new view is inflated on every call and convertView is ignored, so rows are never
        // reused; with a null root the layout's own root params are not resolved against a parent.
        convertView = inflater.inflate(R.layout.photo_show_item,
                null);
        RatioImageView imageView = convertView
                .findViewById(R.id.riv_photo_item);
        // The placeholder is found by string equality, so a real path equal to "add" would be
        // drawn as the add icon.
        if (ADDLOGO.equals(list.get(position))) {
            imageView.setImageResource(R.drawable.add_new);
        } else {
            ImageLoader.getInstance().display(
                    list.get(position), imageView, mWidth,
                    mWidth);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when the view was built, which matches the
                // current list only until the list changes without a refresh.
                photoClick(goodsId,position);
            }
        });
        return convertView;
    }

    public abstract void photoClick(String goodid, int position);//图片点击事件
}
