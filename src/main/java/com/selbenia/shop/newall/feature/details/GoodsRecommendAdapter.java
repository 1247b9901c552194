/*
 * Binds each GoodsRecommend to one row of the given layout: name, current price, struck-through
 * market price and an image loaded through ImageLoaderProxy. The layout must contain every id that
 * convert uses.
 */
package com.selbenia.shop.newall.feature.details;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.shop.R;
import com.selbenia.shop.newall.base.utils.TextDealUtils;
import com.selbenia.shop.newall.network.entity.response.GoodsRecommend;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;

import java.util.List;

public class GoodsRecommendAdapter extends BaseQuickAdapter<GoodsRecommend, BaseViewHolder> {

    /**
     * Package-private, so only classes in this package can create the adapter. The data list may
     * be null.
     */
    GoodsRecommendAdapter(int layoutResId, @Nullable List<GoodsRecommend> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GoodsRecommend item) {
        // The current price goes through TextDealUtils with the factor passed as given. The old
        // price is the market price behind "¥", so 99 shows as "¥99".
        helper.setText(R.id.tv_goods_name, item.getGoodsName())
                .setText(R.id.tv_price, TextDealUtils.addPriceNotSpace(item.getShopPrice(), 0.8f))
                .setText(R.id.tv_price_old,String.format("¥%s",item.getMarketPrice()));
        TextView tvOld = helper.getView(R.id.tv_price_old);
        // setFlags replaces all paint flags rather than adding one, so anti-aliasing has to be
        // turned back on in the next line. Rows are reused, which is why this is set on every
        // bind.
        tvOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvOld.getPaint().setAntiAlias(true);

        ImageView imageView = helper.getView(R.id.iv_goods);
        ImageLoaderProxy.getInstance().loadImage(item.getGoodsImg(),imageView);
    }
}
