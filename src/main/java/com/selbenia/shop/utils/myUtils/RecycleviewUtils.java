/*
 * Each getInstance call returns a new helper that holds the context. init then gives the
 * RecyclerView a vertical, non-reversed LinearLayoutManager and the adapter.
 */
package com.selbenia.shop.utils.myUtils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Sets a RecyclerView up as a vertical list showing the given adapter.
 */
public class RecycleviewUtils {

    private final Context context;

    private RecycleviewUtils(Context context) {
        this.context = context;
    }

    public static RecycleviewUtils getInstance(Context context) {
        return new RecycleviewUtils(context);
    }

    public void init(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        // The layout manager is set before the adapter, and the held context is used only to build
        // it.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }
}
