/*
 * Shows the shop's margin balance above a paged, pull-to-refresh list of margin records, and lets
 * the user pay in an amount after entering a payment password. getMarginData fills in the balance,
 * shop id, phone number, password flag and list, and moves page forward while the server reports
 * more data. The pay button either opens PasswordInputDialog, whose submitPwd callback calls
 * payMarginMoney, or opens UserPassWordSetActivity, whose EventBus event later marks the password
 * as open. A successful payment clears the list and reloads it from page 1. Both kinds of request
 * are held in disposables and dropped in onDestroy.
 */
package com.selbenia.shop.newall.feature.mine.shop;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.http.Bean.EventBusBody;
import com.selbenia.shop.newall.base.utils.LogUtils;
import com.selbenia.shop.newall.base.wrappers.ProgressWrapper;
import com.selbenia.shop.newall.base.wrappers.ToastWrapper;
import com.selbenia.shop.newall.base.wrappers.ToolbarWrapper;
import com.selbenia.shop.newall.network.CatkingClient;
import com.selbenia.shop.newall.network.entity.Response;
import com.selbenia.shop.newall.network.entity.response.MarginRecord;
import com.selbenia.shop.newall.network.entity.response.ShopMargin;
import com.selbenia.shop.ui.activity.login.UserPassWordSetActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MarginMoneyActivity extends BaseActivity {

    private final String TAG = "MarginMoneyActivity";

    @BindView(R.id.et_money_import)
    EditText mEtMoney;
    @BindView(R.id.tv_balance)
    TextView mTvBalance;
    @BindView(R.id.lv_record)
    PullToRefreshListView mLvRecord;

    private ProgressWrapper progress;
    /**
     * The load and payment requests in flight; disposed in onDestroy.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private MarginRecordAdapter marginRecordAdapter;
    /**
     * Holds records from every page loaded so far. Each successful load appends to it and gives
     * the whole list to the adapter, so it must be cleared before reloading from page 1.
     */
    private ArrayList<MarginRecord> marginRecords = new ArrayList<>();
    /**
     * The amount as last accepted by onTextChanged, already cut to at most two decimals.
     */
    private String strImportMoney;
    /**
     * Set by each successful load. Together with isOpenPwd it decides whether the pay button asks
     * for a password or opens the password setup screen.
     */
    private String strPhoneNum;
    /**
     * Set by a successful load. Until then submitPwd drops the entered password without paying.
     */
    private String shopId;
    /**
     * The next page to request. It starts at 1, grows by one after each load that reports more
     * data, and goes back to 1 on pull-down and after a successful payment.
     */
    private int page = 1;
    /**
     * True when the last load said payment is enabled, or after UserPassWordSetActivity posts
     * ZF_PWD_OPEN.
     */
    private boolean isOpenPwd = false;

    private PasswordInputDialog.SubmitPwd submitPwd = new PasswordInputDialog.SubmitPwd() {
        @Override
        public void submit(String pwd) {
            if (!TextUtils.isEmpty(shopId)) {
                payMarginMoney(pwd, shopId, strImportMoney);
            }
        }
    };

    @Override
    protected int setContentView() {
        return R.layout.activity_margin_money;
    }

    @Override
    protected void initView() {

        // Registered here and unregistered in onDestroy, so the password setup screen's event
        // reaches onEventMainThread for as long as this activity lives.
        EventBus.getDefault().register(this);

        progress = new ProgressWrapper();
        mLvRecord.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getMarginData(page);
                // The request is sent before this line, but its result comes back through the main
                // thread after this callback returns. The list is therefore already empty when
                // page 1 is appended.
                marginRecords.clear();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page already points at the next page after a successful load
                getMarginData(page);
            }
        });
        // Only pull-down works at first. getMarginData switches to BOTH once the server reports
        // another page.
        mLvRecord.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    protected void initData() {
        new ToolbarWrapper(this)
                .setUserDefinedShowBack(true)
                .setCustomTitle(R.string.margin_money);

        marginRecordAdapter = new MarginRecordAdapter();
        mLvRecord.setAdapter(marginRecordAdapter);

        getMarginData(page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        disposables.dispose();
        progress.dismissProgress();
    }

    /**
     * Only an event from UserPassWordSetActivity named ZF_PWD_OPEN has any effect. It sets
     * isOpenPwd, so the next pay click asks for the password instead of opening setup again.
     */
    @Subscribe
    public void onEventMainThread(EventBusBody event) {
        String toActivity = event.fromActivity;
        if (toActivity.equals(UserPassWordSetActivity.Tag)) {
            if ("ZF_PWD_OPEN".equals(event.name)) {
                isOpenPwd = true;
            }
        }
    }

    @OnClick(R.id.btn_pay)
    void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_pay:

                // The password dialog opens when payment is enabled or when no phone number is
                // known. Otherwise the user is sent to set a payment password for that phone
                // number.
                if (isOpenPwd || TextUtils.isEmpty(strPhoneNum)) {
                    // With no amount entered, a toast asks for one and no dialog opens.
                    if (TextUtils.isEmpty(strImportMoney)) {
                        ToastWrapper.show("请输入充值金额");
                        return;
                    }
                    PasswordInputDialog inputDialog = new PasswordInputDialog();
                    inputDialog.setSubmitPwd(submitPwd);
                    inputDialog.show(this);

                } else {
                    Intent intent = new Intent(context, UserPassWordSetActivity.class);
                    intent.putExtra("phone_num", strPhoneNum);
                    startActivity(intent);
                }
                break;
        }
    }

    @OnTextChanged(R.id.et_money_import)
    void onTextChanged(CharSequence s) {
        // Keeps at most two digits after the point. For "12.345": 6 - 1 - 2 = 3 > 2, so the text
        // is cut to end at index 2 + 3 and becomes "12.34".
        if (s.toString().contains(".")) {
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                mEtMoney.setText(s);
                mEtMoney.setSelection(s.length());
            }
        }
        // A lone point becomes "0.", with the cursor after it.
        if (s.toString().trim().equals(".")) {
            s = "0" + s;
            mEtMoney.setText(s);
            mEtMoney.setSelection(2);
        }

        // A leading zero may only be followed by a point, so "05" is reset to "0".
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                mEtMoney.setText(s.subSequence(0, 1));
                mEtMoney.setSelection(1);
                // setText runs this listener again for the new text, so that nested call has
                // already stored strImportMoney.
                return;
            }
        }
        // Reads the field rather than s, so the stored value matches what the field shows after
        // any setText above.
        strImportMoney = mEtMoney.getText().toString();
    }

    /**
     * Loads one page of margin data. When the user is not logged in it sends nothing and only ends
     * a pull in progress.
     */
    private void getMarginData(int pageNo) {

        if (!isLogin()) {
            mLvRecord.onRefreshComplete();
            return;
        }

        CatkingClient.getsInstance().getCatkingApi().shopMargin(userKey, pageNo)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ShopMargin>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Response<ShopMargin> shopMarginResponse) {

                        int status = shopMarginResponse.getStatus();
                        if (status == 200) {

                            ShopMargin data = shopMarginResponse.getData();
                            // Payment counts as enabled only when the server sends exactly "1".
                            isOpenPwd = data.getIsOpenPay().equals("1");
                            strPhoneNum = data.getUserPhone();
                            shopId = data.getShopId();
                            mTvBalance.setText(String.format("余额：%s", data.getVirtualCoin()));
                            // Appends this page to the earlier ones, then gives the whole list to
                            // the adapter.
                            marginRecords.addAll(data.getMarginRecords());
                            marginRecordAdapter.reset(marginRecords);
                            mLvRecord.onRefreshComplete();

                            // With more data, pull-up is enabled and page moves on: after page 1
                            // it becomes 2, so the next pull-up asks for page 2. With no more
                            // data, only pull-down remains, and past the first page a toast says
                            // everything is loaded.
                            if (data.isHasMore()) {
                                mLvRecord.setMode(PullToRefreshBase.Mode.BOTH);
                                page++;
                            } else {
                                mLvRecord.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                if (page > 1) {
                                    ToastWrapper.show("数据加载完毕！");
                                }
                            }
                        } else {
                            // A non-200 status also ends the pull animation, and errorMsg reports
                            // the response.
                            mLvRecord.onRefreshComplete();
                            errorMsg(shopMarginResponse);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error(TAG + e.getMessage());
                        mLvRecord.onRefreshComplete();
                        showErrorMessage("请检查网络");
                    }

                    @Override
                    public void onComplete() {}
                });
    }

    /**
     * Progress opens on subscribe and closes on onError or onComplete, whichever ends the call, or
     * in onDestroy.
     */
    private void payMarginMoney(String pwd, String sId, String money) {

        if (!isLogin()) {
            return;
        }

        CatkingClient.getsInstance().getCatkingApi().shopMarginPay(userKey, pwd, sId, money)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        progress.showProgress(MarginMoneyActivity.this);
                    }

                    @Override
                    public void onNext(Response response) {

                        // On 200 the amount is cleared and the list reloads from page 1, so the
                        // new record and balance appear. On 600 the server's own message is shown.
                        // Any other status goes to errorMsg.
                        switch (response.getStatus()) {
                            case 200:
                                mEtMoney.setText("");
                                page = 1;
                                marginRecords.clear();
                                getMarginData(page);
                                break;

                            case 600:
                                String message = response.getMessage();
                                ToastWrapper.show(message);
                                break;
                            default:
                                errorMsg(response);
                                break;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error(TAG + e.getMessage());
                        progress.dismissProgress();
                    }

                    @Override
                    public void onComplete() {
                        progress.dismissProgress();
                    }
                });
    }
}
