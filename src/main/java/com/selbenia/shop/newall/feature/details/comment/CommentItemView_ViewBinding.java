/*
 * Binds CommentItemView's annotated fields: the constructors look up the header, text and four
 * picture views by id and assign them, and unbind clears them again.
 */
package com.selbenia.shop.newall.feature.details.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbenia.shop.R;
import com.selbenia.shop.newall.base.widgets.SquareImageView;
import com.selbenia.shop.view.CircleImageView;

public class CommentItemView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second call can be detected.
     */
    private CommentItemView target;

    @UiThread
    public CommentItemView_ViewBinding(CommentItemView target) {
        // The view itself serves as the source, because the row's layout is inflated into it.
        this(target, target);
    }

    @UiThread
    public CommentItemView_ViewBinding(CommentItemView target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, so the layout must
        // contain all nine views.
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_comment_head, "field 'ivHead'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_comment_name, "field 'tvName'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_comment_date, "field 'tvDate'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'tvContent'", TextView.class);
        // layoutImg is found as a plain View because CommentItemView only changes its visibility.
        target.layoutImg = Utils.findRequiredView(source, R.id.layout_comment_image, "field 'layoutImg'");
        target.ivFirst = Utils.findRequiredViewAsType(source, R.id.iv_comment_img_first, "field 'ivFirst'", SquareImageView.class);
        target.ivSecond = Utils.findRequiredViewAsType(source, R.id.iv_comment_img_second, "field 'ivSecond'", SquareImageView.class);
        target.ivThird = Utils.findRequiredViewAsType(source, R.id.iv_comment_img_third, "field 'ivThird'", SquareImageView.class);
        target.ivFourth = Utils.findRequiredViewAsType(source, R.id.iv_comment_img_fourth, "field 'ivFourth'", SquareImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentItemView target = this.target;
        // Unbinding twice throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the row's fields are null, so addData must not be called on the row again.
        target.ivHead = null;
        target.tvName = null;
        target.tvDate = null;
        target.tvContent = null;
        target.layoutImg = null;
        target.ivFirst = null;
        target.ivSecond = null;
        target.ivThird = null;
        target.ivFourth = null;
    }
}
