/*
 * Binds the dialog's views to its fields when constructed and sends clicks on the minus, add, ok
 * and close views to the dialog's onClick, each through a debouncing listener. unbind reverses
 * that by nulling the fields and removing the listeners, and may be called only once.
 */
package com.selbenia.shop.newall.feature.details.attr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.shop.R;
import com.selbenia.shop.newall.base.widgets.attr.GoodsAttrSelectView;

public class AttrDialogFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses null here to detect a second call.
   */
  private AttrDialogFragment target;

  /**
   * Kept only so unbind can remove the click listeners from these views.
   */
  private View btnMinusView;
  private View btnAddView;
  private View btnOkView;
  private View ivCloseView;

  @UiThread
  public AttrDialogFragment_ViewBinding(final AttrDialogFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the inflated view or the view has another type,
    // so the layout must contain all of them.
    target.mIvAttImg = Utils.findRequiredViewAsType(source, R.id.iv_specification_img, "field 'mIvAttImg'", ImageView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_specification_price, "field 'mTvPrice'", TextView.class);
    target.mTvRepertory = Utils.findRequiredViewAsType(source, R.id.tv_specification_repertory, "field 'mTvRepertory'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_specification_num, "field 'mTvNum'", TextView.class);
    // A view that is both a field and a click target is found once, then cast, stored for unbind
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_specification_minus, "field 'mBtnMinus' and method 'onClick'");
    target.mBtnMinus = Utils.castView(view, R.id.btn_specification_minus, "field 'mBtnMinus'", Button.class);
    btnMinusView = view;
    // The debouncing wrapper ignores further clicks until it resets, so a quick double tap runs
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_specification_add, "field 'mBtnAdd' and method 'onClick'");
    target.mBtnAdd = Utils.castView(view, R.id.btn_specification_add, "field 'mBtnAdd'", Button.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_specification_ok, "field 'mBtnOk' and method 'onClick'");
    target.mBtnOk = Utils.castView(view, R.id.btn_specification_ok, "field 'mBtnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mGoodsAttr = Utils.findRequiredViewAsType(source, R.id.goods_attr_view, "field 'mGoodsAttr'", GoodsAttrSelectView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_specification, "field 'mProgressBar'", ProgressBar.class);
    target.mLayoutNotFocus = Utils.findRequiredViewAsType(source, R.id.layout_not_focus, "field 'mLayoutNotFocus'", Button.class);
    // The close icon has no field, only a click listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AttrDialogFragment target = this.target;
    // A second call throws, which is why the dialog nulls its unbinder right after calling this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAttImg = null;
    target.mTvPrice = null;
    target.mTvRepertory = null;
    target.mTvNum = null;
    target.mBtnMinus = null;
    target.mBtnAdd = null;
    target.mBtnOk = null;
    target.mGoodsAttr = null;
    target.mProgressBar = null;
    target.mLayoutNotFocus = null;

    // Removing the listeners stops these views from calling into a fragment whose fields are now
    // null.
    btnMinusView.setOnClickListener(null);
    btnMinusView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
