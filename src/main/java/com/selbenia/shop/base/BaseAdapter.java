/*
 * Base list adapter that passes its arguments to BaseQuickAdapter and uses the RecyclerView
 * argument only as a flag. A non-null RecyclerView turns on showing the empty view together with
 * the header and footer, while null keeps the library default.
 */
package com.selbenia.shop.base;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * recycle 为 null ，不需要 加载效果 和 空白图层
 */

public abstract class BaseAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    // The type passed in this function is layout resource ID,这是传递到布局的id
    public BaseAdapter(int layoutResId, @Nullable List<T> data, RecyclerView recyclerView) {
        super(layoutResId, data);
        init(recyclerView);
    }

    public BaseAdapter(@Nullable List<T> data, RecyclerView recyclerView) {
        super(data);
        init(recyclerView);
    }

    public BaseAdapter(int layoutResId, RecyclerView recyclerView) {
        super(layoutResId);
        init(recyclerView);
    }

    /**
     * 当传递过来的recycle为null时，代表不需要加载视图
     */
    private void init(RecyclerView recyclerView) {
        // The RecyclerView is only null-checked here, never stored or attached.
        if (recyclerView != null) {
            setHeaderFooterEmpty(true, true);//空和头部
        }
    }

}
