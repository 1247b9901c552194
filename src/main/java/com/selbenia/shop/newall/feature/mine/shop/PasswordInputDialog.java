/*
 * A non-cancelable dialog that collects a payment password and passes it to the SubmitPwd callback
 * the caller has set. OK is enabled only while the field holds text, and both buttons close the
 * dialog. setSubmitPwd must be called before the user presses OK, or the password is dropped.
 */
package com.selbenia.shop.newall.feature.mine.shop;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;

public class PasswordInputDialog extends DialogFragment {

    @BindView(R.id.et_pay_password)
    EditText mEtPassword;
    @BindView(R.id.btn_ok)
    Button mBtnPay;

    private Unbinder mUnbinder;

    private SubmitPwd mSubmitPwd;
    private String strInputPwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and taps outside do not close the dialog; only the two buttons do.
        setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is 80% of the screen: on a display 1080 pixels wide, 1080 * 0.8 = 864
            // pixels. The height wraps the content.
            int width = (int) (dm.widthPixels * 0.8);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_password_input, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // The title feature has to be removed before the dialog's content is set, and that happens
        // after this view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mUnbinder.unbind();
        mUnbinder = null;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                if (mSubmitPwd != null) {
                    // The password is handed over first and then the dialog closes, whatever the
                    // callback does with it.
                    mSubmitPwd.submit(strInputPwd);
                }
                dismiss();
                break;
        }
    }

    @OnTextChanged(R.id.et_pay_password)
    void onTextChange() {
        strInputPwd = mEtPassword.getText().toString();
        // Each edit stores the text and enables OK only when that text is non-empty.
        mBtnPay.setEnabled(!TextUtils.isEmpty(strInputPwd));
    }


    public void setSubmitPwd(SubmitPwd submitPwd) {
        mSubmitPwd = submitPwd;
    }

    public interface SubmitPwd {
        void submit(String pwd);
    }

    public void show(BaseActivity activity) {
        // Does nothing if this instance is already attached, so repeated calls do not add it
        // twice.
        if (isAdded()) {
            return;
        }
        show(activity.getFragmentManager(), "PasswordInputDialog");
    }
}
