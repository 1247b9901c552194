/*
 * Shows recommend sections, each with a title, an optional ad image and a list of goods.
 * BaseListAdapter gets its row layout and holder from the two overridden hooks and calls bind for
 * each position. An ad click is handed to the OnAdItemClick listener with the section's position.
 * Each goods row is built in code as a TextView that opens the goods details on click.
 */
package com.selbenia.shop.ui.old;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseListAdapter;
import com.selbenia.shop.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.shop.newall.network.entity.response.CenterGoods;
import com.selbenia.shop.newall.network.entity.response.RecommendGoods;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;

/**
 * Old home recommend pages: per page its title, its ad (click goes to OnAdItemClick) and its goods
 * (click opens the goods details).
 */
public class CenterGoodsAdapter extends BaseListAdapter<CenterGoods, CenterGoodsAdapter.ViewHolder> {

    /**
     * Must be set before any ad can be clicked, because the click handler calls it without a null
     * check.
     */
    private OnAdItemClick mOnAdItemClick;

    public interface OnAdItemClick {
        void onClick(int pos);
    }

    public void setOnAdItemClick(OnAdItemClick onAdItemClick) {
        mOnAdItemClick = onAdItemClick;
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.item_old_center_goods;
    }

    @Override
    protected ViewHolder getItemViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    /**
     * An inner class so that bind can reach getItem and the adapter's listener.
     */
    class ViewHolder extends BaseListAdapter.ViewHolder {
        TextView tvTitle;
        ImageView ivAd;
        LinearLayout llGoods;

        protected ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_center_title);
            ivAd = itemView.findViewById(R.id.iv_center_ad);
            llGoods = itemView.findViewById(R.id.ll_center_goods);
        }

        @Override
        protected void bind(final int position) {
            CenterGoods item = getItem(position);
            tvTitle.setText(item.getTitle());
            // Visibility is set in both branches because holders are recycled: a row without an ad
            // must not keep a previous row's image.
            if (item.getAdvert() != null) {
                ivAd.setVisibility(View.VISIBLE);
                ImageLoaderProxy.getInstance().loadImage(item.getAdvert().getAdUrl(), ivAd);
                // position is captured at bind time and given to the listener as the section
                // index.
                ivAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnAdItemClick.onClick(position);
                    }
                });
            } else {
                ivAd.setVisibility(View.GONE);
            }
            // A recycled holder still carries the previous section's goods rows, so they are
            // removed before new ones are added.
            llGoods.removeAllViews();
            // getGoodsList must not be null; an empty list leaves the section with no goods rows.
            for (final RecommendGoods goods : item.getGoodsList()) {
                TextView tv = new TextView(llGoods.getContext());
                // For example, name "Tea" and price "12.00" read "Tea  ¥12.00".
                tv.setText(goods.getGoodsName() + "  ¥" + goods.getShopPrice());
                // Padding is in pixels, so it is not scaled by screen density.
                tv.setPadding(0, 12, 0, 12);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each row captures its own goods, so a click opens the details for that
                        // goods id.
                        GoodsDetailsActivity.start(v.getContext(), goods.getGoodsId());
                    }
                });
                llGoods.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
