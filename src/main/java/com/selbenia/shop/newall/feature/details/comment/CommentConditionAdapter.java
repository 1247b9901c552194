/*
 * Shows each comment filter as one label made of its type name and count, and marks the label
 * selected from the item's own select flag, which the fragment sets before it calls
 * notifyDataSetChanged.
 */
package com.selbenia.shop.newall.feature.details.comment;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.shop.R;
import com.selbenia.shop.newall.network.entity.response.comment.CommentCondition;

import java.util.List;

/**
 * 评论筛选适配器
 */

public class CommentConditionAdapter extends BaseQuickAdapter<CommentCondition, BaseViewHolder> {

    CommentConditionAdapter(int layoutResId, @Nullable List<CommentCondition> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentCondition item) {
        // For a type name followed by a count of 12, the label reads the name, a space, then 12.
        helper.setText(R.id.tv_comment_condition,
                String.format("%s %s", item.getCommentTypeName(), item.getCommentTypeNum()));
        helper.getView(R.id.tv_comment_condition).setSelected(item.isSelect());
    }
}
