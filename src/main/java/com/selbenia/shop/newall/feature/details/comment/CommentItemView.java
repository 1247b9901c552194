/*
 * Shows one comment row. It inflates its own layout into itself and binds the views; each addData
 * call then shows the author's avatar, name, date, text and up to four pictures. The four picture
 * views are kept in an array so that setImages can address them by index.
 */
package com.selbenia.shop.newall.feature.details.comment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbenia.shop.R;
import com.selbenia.shop.newall.base.utils.TextDealUtils;
import com.selbenia.shop.newall.base.widgets.SquareImageView;
import com.selbenia.shop.newall.network.entity.response.comment.Comment;
import com.selbenia.shop.newall.network.entity.response.comment.CommentImg;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.shop.view.CircleImageView;

import java.util.ArrayList;

/**
 * 每条评论展示
 */

public class CommentItemView extends LinearLayout {

    @BindView(R.id.iv_comment_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_comment_name)
    TextView tvName;
    @BindView(R.id.tv_comment_date)
    TextView tvDate;
    @BindView(R.id.tv_comment_content)
    TextView tvContent;
    @BindView(R.id.layout_comment_image)
    View layoutImg;
    @BindView(R.id.iv_comment_img_first)
    SquareImageView ivFirst;
    @BindView(R.id.iv_comment_img_second)
    SquareImageView ivSecond;
    @BindView(R.id.iv_comment_img_third)
    SquareImageView ivThird;
    @BindView(R.id.iv_comment_img_fourth)
    SquareImageView ivFourth;

    private Context mContext;
    /**
     * Slot i shows the comment's i-th picture. The constructor fills the array right after
     * binding; before that the picture fields are null.
     */
    private SquareImageView[] imageViews = new SquareImageView[4];

    public CommentItemView(Context context) {
        this(context, null, 0);
    }

    public CommentItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;

        // Inflating with this view as the root attaches the layout to it, and binding then looks
        // up the annotated ids inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_comment, this);
        ButterKnife.bind(this, view);
        imageViews[0] = ivFirst;
        imageViews[1] = ivSecond;
        imageViews[2] = ivThird;
        imageViews[3] = ivFourth;
    }

    public void addData(Comment comment) {
        ImageLoaderProxy.getInstance().loadCircleImage(comment.getHeadUrl(), ivHead, R.drawable.head);
        tvName.setText(comment.getCommentName());
        // commentDate must be a numeric string; otherwise Long.parseLong throws
        // NumberFormatException after the name is set but before the text and pictures are.
        // TextDealUtils formats the number with the pattern yyyy-MM-dd.
        tvDate.setText(TextDealUtils.dateToStr(Long.parseLong(comment.getCommentDate()), "yyyy-MM-dd"));
        tvContent.setText(comment.getCommentContent());

        ArrayList<String> list = new ArrayList<>();
        // URLs are copied in order, so the comment's picture i goes to slot i.
        for (int i = 0; i < comment.getImgList().size(); i++) {
            list.add(i, comment.getImgList().get(i).getImageUrl());
        }
        setImages(list);
    }

    private void setImages(ArrayList<String> images) {
        // The picture strip is hidden when the comment has no pictures.
        if (images.size() > 0) {
            layoutImg.setVisibility(VISIBLE);
        } else {
            layoutImg.setVisibility(GONE);
        }
        // Example: with 2 URLs the loops end with slots 0 and 1 visible and loaded and slots 2 and
        // 3 invisible, and URLs past the fourth are ignored. Every slot is reset, so a reused row
        // does not keep an earlier comment's extra pictures visible.
        for (int i = 0; i < 4; i++) {
            imageViews[i].setVisibility(View.INVISIBLE);
            for (int j = 0; j < images.size() && j < 4; j++) {
                imageViews[j].setVisibility(View.VISIBLE);
                String imgUrl = images.get(j);
                ImageLoaderProxy.getInstance().loadImage(imgUrl, imageViews[j]);
            }
        }
    }

}
