/*
 * Connects MarginMoneyActivity's annotated fields and handlers to its views, and undoes that in
 * unbind. The views are looked up once in the constructor. Text changes in the amount field go to
 * target.onTextChanged, and clicks on the pay button go to target.onClick. The amount field, its
 * watcher and the button are kept in fields so unbind can detach exactly those listeners; unbind
 * may run only once.
 */
package com.selbenia.shop.newall.feature.mine.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.shop.R;

public class MarginMoneyActivity_ViewBinding implements Unbinder {
  private MarginMoneyActivity target;

  private View view2131296445;

  private TextWatcher view2131296445TextWatcher;

  private View view2131296348;

  @UiThread
  public MarginMoneyActivity_ViewBinding(MarginMoneyActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarginMoneyActivity_ViewBinding(final MarginMoneyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_money_import, "field 'mEtMoney' and method 'onTextChanged'");
    target.mEtMoney = Utils.castView(view, R.id.et_money_import, "field 'mEtMoney'", EditText.class);
    view2131296445 = view;
    // Only onTextChanged forwards anything, and it passes just the new text. The other two
    // callbacks do nothing.
    view2131296445TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296445TextWatcher);
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    target.mLvRecord = Utils.findRequiredViewAsType(source, R.id.lv_record, "field 'mLvRecord'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onClick'");
    view2131296348 = view;
    // DebouncingOnClickListener filters out repeated clicks that arrive close together before
    // calling doClick, so rapid taps do not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MarginMoneyActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtMoney = null;
    target.mTvBalance = null;
    target.mLvRecord = null;

    ((TextView) view2131296445).removeTextChangedListener(view2131296445TextWatcher);
    view2131296445TextWatcher = null;
    view2131296445 = null;

    view2131296348.setOnClickListener(null);
    view2131296348 = null;
  }
}
