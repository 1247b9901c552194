/*
 * Connects a GroupListDialogFragment to its inflated view. The constructor stores the required
 * group list view in the fragment and sends debounced clicks on the close button to the fragment's
 * onClick. unbind undoes this once, clearing the fragment field and the button's listener.
 * Clearing target first makes a second unbind throw instead of touching released views.
 */
package com.selbenia.shop.newall.feature.details.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.shop.R;

public class GroupListDialogFragment_ViewBinding implements Unbinder {
  private GroupListDialogFragment target;

  private View ivGroupJoinCloseView;

  @UiThread
  public GroupListDialogFragment_ViewBinding(final GroupListDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mRvGroupList = Utils.findRequiredViewAsType(source, R.id.rv_group_list, "field 'mRvGroupList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_group_join_close, "method 'onClick'");
    ivGroupJoinCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupListDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvGroupList = null;

    ivGroupJoinCloseView.setOnClickListener(null);
    ivGroupJoinCloseView = null;
  }
}
