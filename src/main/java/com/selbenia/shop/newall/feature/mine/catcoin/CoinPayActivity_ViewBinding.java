/*
 * Connects CoinPayActivity to its layout: it looks up the amount field, payment list, balance text
 * and submit button by id, fills the activity's fields, and forwards text edits and submit clicks
 * to the activity's methods. unbind undoes each link, and it may run only once.
 */
package com.selbenia.shop.newall.feature.mine.catcoin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.shop.R;

public class CoinPayActivity_ViewBinding implements Unbinder {
  private CoinPayActivity target;

  private View mEtMoneyView;
  private TextWatcher mEtMoneyTextWatcher;
  private View mSubmitView;

  @UiThread
  public CoinPayActivity_ViewBinding(CoinPayActivity activity) {
    // Uses the window's decor view as the root for all id lookups.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public CoinPayActivity_ViewBinding(final CoinPayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.et_money_import, "field 'mEtMoney' and method 'onTextChanged'");
    target.mEtMoney = Utils.castView(view, R.id.et_money_import, "field 'mEtMoney'", EditText.class);
    mEtMoneyView = view;
    // Only onTextChanged is forwarded. The watcher is kept in a field so that unbind can remove
    // this same instance.
    mEtMoneyTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(mEtMoneyTextWatcher);
    target.mLvPay = Utils.findRequiredViewAsType(source, R.id.lv_pay_way, "field 'mLvPay'", ListView.class);
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit_order, "method 'onClick'");
    mSubmitView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, which helps
    // keep double taps from creating two orders.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinPayActivity target = this.target;
    // target is cleared before the fields are nulled, so a second call throws here instead of
    // touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtMoney = null;
    target.mLvPay = null;
    target.mTvBalance = null;

    ((TextView) mEtMoneyView).removeTextChangedListener(mEtMoneyTextWatcher);
    mEtMoneyTextWatcher = null;
    mEtMoneyView = null;

    mSubmitView.setOnClickListener(null);
    mSubmitView = null;
  }
}
