/*
 * Fills each row of the full comment list by handing that row's Comment to its CommentItemView,
 * which binds every field and picture.
 */
package com.selbenia.shop.newall.feature.details.comment;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.shop.R;
import com.selbenia.shop.newall.network.entity.response.comment.Comment;

import java.util.List;

/**
 * 全部评论适配器
 */

public class CommentAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {


    public CommentAdapter(int layoutResId, @Nullable List<Comment> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Comment item) {
        // The row layout must contain a CommentItemView with this id, because the result of this
        // lookup is used as one.
        CommentItemView commentView = helper.getView(R.id.comment_item);
        commentView.addData(item);
    }
}
