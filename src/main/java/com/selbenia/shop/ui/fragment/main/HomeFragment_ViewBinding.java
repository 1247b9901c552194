/*
 * Finds HomeFragment's RecyclerView and SmartRefreshLayout in the inflated view, writes them into
 * the fragment's fields, and nulls both again on unbind. It must be built only after the
 * fragment's view exists, and unbind works once per instance.
 */
package com.selbenia.shop.ui.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selbenia.shop.R;

/**
 * Binds HomeFragment's fields (written by hand in the generated shape; no annotation processor runs).
 */
public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and unbind relies on that to detect a second call.
     */
    private HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws if the id is missing or the view is not of the given
        // type, so an unsuitable layout fails right here.
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout,
                "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
        target.refreshLayout = null;
    }
}
