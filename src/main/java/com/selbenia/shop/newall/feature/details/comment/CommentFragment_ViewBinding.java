/*
 * Connects CommentFragment to its layout. The constructor finds each required view in source,
 * stores it in the fragment's fields and routes the back and cart icons to the fragment's onClick;
 * unbind undoes all of this once.
 */
package com.selbenia.shop.newall.feature.details.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.shop.R;

public class CommentFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private CommentFragment target;

    /**
     * Held so that unbind can detach the listener from the back icon; view2131296646 does the same
     * for the cart icon.
     */
    private View view2131296645;
    private View view2131296646;

    @UiThread
    public CommentFragment_ViewBinding(final CommentFragment target, View source) {
        this.target = target;


        // findRequiredViewAsType throws when the id is missing from source or the view has another
        // type; the quoted text names the field in that error.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_name,
                "field 'mTvTitle'", TextView.class);
        target.mTvCartNum = Utils.findRequiredViewAsType(source, R.id.tv_title_cart_num,
                "field 'mTvCartNum'", TextView.class);
        target.mRvCondition = Utils.findRequiredViewAsType(source, R.id.rv_comments_condition,
                "field 'mRvCondition'", RecyclerView.class);
        target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rv_comments,
                "field 'mRvComment'", RecyclerView.class);
        target.mLayoutEmpty = Utils.findRequiredView(source, R.id.layout_comment_empty,
                "field 'mLayoutEmpty'");

        view2131296645 = Utils.findRequiredView(source, R.id.iv_title_back, "method 'onClick'");
        // The debouncing listener drops a click that follows another before the main thread
        // re-enables clicks, so a fast double tap reaches onClick once.
        view2131296645.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view2131296646 = Utils.findRequiredView(source, R.id.iv_title_cart, "method 'onClick'");
        view2131296646.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mTvTitle = null;
        target.mTvCartNum = null;
        target.mRvCondition = null;
        target.mRvComment = null;
        target.mLayoutEmpty = null;

        // Listeners are removed before the view references are dropped, so the icons no longer
        // call back into the fragment.
        view2131296645.setOnClickListener(null);
        view2131296645 = null;
        view2131296646.setOnClickListener(null);
        view2131296646 = null;
    }
}
