/*
 * Feeds the sub-category list: each row shows the category name and image, and a tap opens
 * HomeItemGoodsActivity in its classify-goods mode with the category's name as title and its
 * cat_id, so that screen can load that category's goods.
 */
package com.selbenia.shop.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.http.Bean.GoodsList;
import com.selbenia.shop.ui.activity.goods.HomeItemGoodsActivity;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;

import java.util.ArrayList;

/**
 * Right list of the classify tab: the sub-categories; a row opens the sub-category's goods list.
 */
public class ClassifyRightAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference; the adapter makes no copy.
     */
    private ArrayList<GoodsList> list;

    public ClassifyRightAdapter(Context context, ArrayList<GoodsList> list) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_classify_right, parent, false);
        }
        final GoodsList item = list.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.cat_name);
        // Image loading goes through the shared ImageLoaderProxy instance, with cat_img as the
        // source.
        ImageLoaderProxy.getInstance().loadImage(item.cat_img, view.findViewById(R.id.iv_img));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeItemGoodsActivity.class);
                // The TAG extra selects the classify-goods mode; the title and category id ride
                // along as separate extras.
                intent.putExtra(HomeItemGoodsActivity.TAG, HomeItemGoodsActivity.TYPE_CLASSIFY_GOODS);
                intent.putExtra(HomeItemGoodsActivity.TITLE_NAME, item.cat_name);
                intent.putExtra(HomeItemGoodsActivity.CAT_ID, item.cat_id);
                context.startActivity(intent);
            }
        });
        return view;
    }
}
