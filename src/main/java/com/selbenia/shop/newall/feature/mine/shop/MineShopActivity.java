/*
 * Shows the shop's margin amount and, when the server flags it, a notice that the margin is too
 * low. A button opens MarginMoneyActivity. The shop info is fetched again in every onResume, so
 * coming back from the margin screen refreshes it. Without a stored user key, the login screen is
 * opened and no request is sent. The request is kept in disposables, and the progress indicator
 * closes on error, on completion or on destroy.
 */
package com.selbenia.shop.newall.feature.mine.shop;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.newall.base.utils.LogUtils;
import com.selbenia.shop.newall.base.utils.UserUtils;
import com.selbenia.shop.newall.base.wrappers.ProgressWrapper;
import com.selbenia.shop.newall.base.wrappers.ToolbarWrapper;
import com.selbenia.shop.newall.network.CatkingClient;
import com.selbenia.shop.newall.network.entity.Response;
import com.selbenia.shop.newall.network.entity.response.Shop;
import com.selbenia.shop.ui.activity.login.UserLoginActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MineShopActivity extends BaseActivity {

    private final String TAG = "MineShopActivity";

    @BindView(R.id.tv_margin_money)
    TextView mTvMarginMoney;
    @BindView(R.id.tv_margin_insufficient)
    TextView mTvMarginHint;

    private ProgressWrapper progress;
    /**
     * The shop info requests in flight; disposed in onDestroy.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int setContentView() {
        return R.layout.activity_mine_shop;
    }

    @Override
    protected void initView() {
        progress = new ProgressWrapper();
    }

    @Override
    protected void initData() {
        new ToolbarWrapper(this)
                .setUserDefinedShowBack(true)
                .setCustomTitle(R.string.mine_shop);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity returns to the foreground, so a change made on the margin
        // screen shows up when the user comes back.
        getShopInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
        progress.dismissProgress();
    }

    @OnClick(R.id.btn_pay)
    void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_pay:
                startActivity(new Intent(this, MarginMoneyActivity.class));
                break;
        }
    }

    private void getShopInfo() {

        String userKey = UserUtils.getUserKey(this);

        // An empty or missing key opens the login screen and skips the request.
        if (TextUtils.isEmpty(userKey)) {
            startNewActivity(UserLoginActivity.class);
            return;
        }

        CatkingClient.getsInstance().getCatkingApi().shopInfo(userKey)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Shop>>() {
                    // Progress opens here and closes on onError, onComplete or onDestroy.
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        progress.showProgress(MineShopActivity.this);
                    }

                    @Override
                    public void onNext(Response<Shop> responseData) {
                        // Only status 200 updates the views. Any other status goes to errorMsg and
                        // leaves the earlier text in place.
                        if (responseData.getStatus() == 200) {
                            Shop shop = responseData.getData();
                            mTvMarginMoney.setText(String.format("保证金金额：%s", shop.getMargin()));
                            // A balanceHint of 1 shows the low-margin notice and any other value
                            // hides it, so a notice from an earlier load disappears on a later
                            // one.
                            if (shop.getBalanceHint() == 1) {
                                mTvMarginHint.setVisibility(View.VISIBLE);
                            } else {
                                mTvMarginHint.setVisibility(View.GONE);
                            }
                        } else {
                            errorMsg(responseData);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error only logs and closes the progress indicator; the views
                        // keep what they showed before.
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
