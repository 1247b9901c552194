/*
 * Connects MineShopActivity's two text fields and its pay button to their views, and forwards
 * button clicks to target.onClick. unbind clears the fields and the click listener, and it may run
 * only once.
 */
package com.selbenia.shop.newall.feature.mine.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.shop.R;

public class MineShopActivity_ViewBinding implements Unbinder {
  private MineShopActivity target;

  private View view2131296348;

  @UiThread
  public MineShopActivity_ViewBinding(MineShopActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineShopActivity_ViewBinding(final MineShopActivity target, View source) {
    this.target = target;

    View view;
    target.mTvMarginMoney = Utils.findRequiredViewAsType(source, R.id.tv_margin_money, "field 'mTvMarginMoney'", TextView.class);
    target.mTvMarginHint = Utils.findRequiredViewAsType(source, R.id.tv_margin_insufficient, "field 'mTvMarginHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onClick'");
    view2131296348 = view;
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
    MineShopActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMarginMoney = null;
    target.mTvMarginHint = null;

    // Clears the click listener so the button no longer refers to the activity.
    view2131296348.setOnClickListener(null);
    view2131296348 = null;
  }
}
