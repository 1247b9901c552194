/*
 * Turns a list of GoodsParameters into RecyclerView rows. BaseQuickAdapter inflates the given row
 * layout and calls convert once per item, which puts the parameter's type in one text view and its
 * content in the other.
 */
package com.selbenia.shop.newall.feature.details.parameters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.shop.R;
import com.selbenia.shop.newall.network.entity.response.GoodsParameters;

import java.util.List;

public class ParametersAdapter extends BaseQuickAdapter<GoodsParameters, BaseViewHolder> {

    ParametersAdapter(@LayoutRes int layoutResId, @Nullable List<GoodsParameters> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsParameters item) {
        helper.setText(R.id.tv_parameters_type, item.getParametersType())
                .setText(R.id.tv_parameters_content, item.getParametersContent());
    }
}
