/*
 * Fills MarginRecordAdapter.ViewHolder's three text fields from a row view and clears them again
 * in unbind.
 */
package com.selbenia.shop.newall.feature.mine.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbenia.shop.R;

public class MarginRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MarginRecordAdapter.ViewHolder target;

  @UiThread
  public MarginRecordAdapter$ViewHolder_ViewBinding(MarginRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or if the view found is not a TextView.
    target.tvEntry = Utils.findRequiredViewAsType(source, R.id.tv_margin_entry, "field 'tvEntry'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_margin_date, "field 'tvDate'", TextView.class);
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.tv_money_sum, "field 'tvSum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarginRecordAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEntry = null;
    target.tvDate = null;
    target.tvSum = null;
  }
}
