/*
 * Wires PasswordInputDialog's password field and its two buttons from a root view. The constructor
 * looks up each view, stores the field references on the dialog, and attaches listeners that
 * forward to the dialog's onTextChange and onClick. It also keeps its own references to the views
 * it listens on, so unbind can detach those same listeners later. Call unbind once, after
 * construction.
 */
package com.selbenia.shop.newall.feature.mine.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.shop.R;

public class PasswordInputDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null here means the bindings are already cleared.
   */
  private PasswordInputDialog target;

  private View etPayPasswordView;
  private TextWatcher etPayPasswordTextWatcher;
  private View btnOkView;
  private View btnCancelView;

  @UiThread
  public PasswordInputDialog_ViewBinding(final PasswordInputDialog target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message raised when the layout has no view
    // with this id.
    view = Utils.findRequiredView(source, R.id.et_pay_password, "field 'mEtPassword' and method 'onTextChange'");
    target.mEtPassword = Utils.castView(view, R.id.et_pay_password, "field 'mEtPassword'", EditText.class);
    etPayPasswordView = view;
    // Only onTextChanged forwards to the dialog, so the dialog is told about every edit, deletions
    // included; the before and after callbacks do nothing.
    etPayPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onTextChange();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(etPayPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnPay' and method 'onClick'");
    target.mBtnPay = Utils.castView(view, R.id.btn_ok, "field 'mBtnPay'", Button.class);
    btnOkView = view;
    // Both buttons share target.onClick, which gets the clicked view to tell them apart; the
    // debouncing listener ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Cancel has no field on the dialog, so only its view is kept here, for unbind.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    PasswordInputDialog target = this.target;
    // A second unbind fails here instead of touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPassword = null;
    target.mBtnPay = null;

    ((TextView) etPayPasswordView).removeTextChangedListener(etPayPasswordTextWatcher);
    etPayPasswordTextWatcher = null;
    etPayPasswordView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
