/*
 * Feeds a RecyclerView one card per shop, showing its logo, name, address, and a sales and
 * goods-count line. The list is replaced as a whole by reset, and each bind fills a recycled
 * holder from its position.
 */
package com.selbenia.shop.ui.old;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.newall.network.entity.response.Business;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Old home "优选好店": one card per shop (logo, name, address, sales and goods count).
 */
public class BusinessAdapter extends RecyclerView.Adapter<BusinessAdapter.ViewHolder> {
    /**
     * Empty until reset, so nothing is drawn before data arrives.
     */
    private List<Business> mList = new ArrayList<>();

    public void reset(List<Business> list) {
        // Keeps the caller's list itself, which must not be null since getItemCount reads its
        // size.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching, leaving that to RecyclerView.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_old_business, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Business item = mList.get(position);
        holder.tvName.setText(item.getName());
        holder.tvAddress.setText(item.getAddress());
        // The line reads sales, then goods: sale 12 and goods 30 give "销量 12  商品 30", with two
        // spaces between the parts.
        holder.tvNum.setText("销量 " + item.getSaleNum() + "  商品 " + item.getGoodsNum());
        // The logo is loaded on every bind, so a recycled holder shows the image for its new
        // position.
        ImageLoaderProxy.getInstance().loadImage(item.getLogoUrl(), holder.ivLogo);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the four views found once per inflated row, so binding does no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivLogo;
        TextView tvName;
        TextView tvAddress;
        TextView tvNum;

        ViewHolder(View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.iv_business_logo);
            tvName = itemView.findViewById(R.id.tv_business_name);
            tvAddress = itemView.findViewById(R.id.tv_business_address);
            tvNum = itemView.findViewById(R.id.tv_business_num);
        }
    }
}
