/*
 * Fills a payment row holder's tvCheck with the rb_check radio button from the row view; unbind
 * nulls it again and throws if it is called a second time.
 */
package com.selbenia.shop.newall.feature.mine.catcoin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbenia.shop.R;

public class PayModeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PayModeAdapter.ViewHolder target;

  @UiThread
  public PayModeAdapter$ViewHolder_ViewBinding(PayModeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvCheck = Utils.findRequiredViewAsType(source, R.id.rb_check, "field 'tvCheck'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayModeAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCheck = null;
  }
}
