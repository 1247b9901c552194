/*
 * Connects a ParametersDialogFragment to its inflated view. The constructor stores the required
 * parameter list in the fragment and wires the close icon and the complete button to the
 * fragment's single onClick through debounced listeners, which ignore rapid repeat taps. unbind
 * may run once and clears the fragment field and both listeners.
 */
package com.selbenia.shop.newall.feature.details.parameters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.shop.R;

public class ParametersDialogFragment_ViewBinding implements Unbinder {
  private ParametersDialogFragment target;

  private View ivCloseView;

  private View btnParametersCompleteView;

  @UiThread
  public ParametersDialogFragment_ViewBinding(final ParametersDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view isn't a RecyclerView, and
    // names the field in the message.
    target.mRvParameters = Utils.findRequiredViewAsType(source, R.id.rv_goods_parameters, "field 'mRvParameters'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_parameters_complete, "method 'onClick'");
    btnParametersCompleteView = view;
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
    ParametersDialogFragment target = this.target;
    // Nulling target before the views are cleared makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvParameters = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    btnParametersCompleteView.setOnClickListener(null);
    btnParametersCompleteView = null;
  }
}
