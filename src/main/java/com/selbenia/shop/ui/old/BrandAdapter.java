/*
 * Feeds a RecyclerView one brand image per row from a list that reset replaces as a whole.
 */
package com.selbenia.shop.ui.old;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selbenia.shop.R;
import com.selbenia.shop.newall.network.entity.response.Brand;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Old home "品牌专区": one logo per brand.
 */
public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.ViewHolder> {
    /**
     * Starts empty, so the item count is 0 before the first reset.
     */
    private List<Brand> mList = new ArrayList<>();

    public void reset(List<Brand> list) {
        // Keeps the given list itself, so it must not be null; getItemCount calls size on it.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_old_brand, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind loads the brand's image into the recycled holder's ImageView.
        ImageLoaderProxy.getInstance().loadImage(mList.get(position).getBrandImg(), holder.ivLogo);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivLogo;

        ViewHolder(View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.iv_brand_logo);
        }
    }
}
