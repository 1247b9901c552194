/*
 * Base for fragments that must be hosted by a BaseActivity. onAttach stores the context and the
 * AppManager, onCreateView inflates getLayoutId and binds views, onViewCreated calls initView,
 * onActivityCreated calls initData, and onDestroy unbinds and then calls release. Dialog and error
 * helpers cast the stored context to BaseActivity and act only while the AppManager still contains
 * that host. For 401 and 403 they call the host's getSystemTime and delUseInfo, so the session and
 * the time offset are shared with the activity.
 */
package com.selbenia.shop.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selbenia.shop.application.AppManager;
import com.selbenia.shop.bale.interf.BaseFragmentInterface;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.newall.network.entity.Response;
import com.selbenia.shop.ui.bean.SimpleHUD;

import java.util.List;

public abstract class BaseFragment extends Fragment implements BaseFragmentInterface {
    private Unbinder mUnbinder;
    /**
     * The host context from onAttach; helpers cast it to BaseActivity, so any other host throws
     * ClassCastException.
     */
    protected Context mActivity;
    protected AppManager mAppManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = context;
        mAppManager = AppManager.getAppManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept so onDestroy can release the bindings.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initView receives the inflated root view, which is already bound.
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs once the host activity has finished its own onCreate.
        initData(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Depends on onCreateView having run and set mUnbinder.
        mUnbinder.unbind();
        mUnbinder = null;
        release();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Empty hook called last in onDestroy, after the views are unbound.
     */
    @Override
    public void release() {
    }


    // +++++++------- HUD ------按钮操作弹框 -------------+++++++++++++++++++++++++++++++++++++
    public void loadingHud() {
        if (mAppManager.contains(((BaseActivity) mActivity))) {
            loadingHud("正在加载...");
        }
    }

    public void loadingHud(String str) {
        if (mAppManager.contains(((BaseActivity) mActivity))) {
            // The gate checks the stored context, but the dialog is attached to getActivity().
            SimpleHUD.showLoadingMessage(this.getActivity(), str, true);
        }
    }

    public void showErrorMessage(String str) {
        if (mAppManager.contains(((BaseActivity) mActivity))) {
            SimpleHUD.showErrorMessage(this.getActivity(), str);
        }
    }

    public void showSuccessMessage(String str) {
        if (mAppManager.contains(((BaseActivity) mActivity))) {
            SimpleHUD.showSuccessMessage(this.getActivity(), str);
        }
    }

    public void hudDismiss() {
        SimpleHUD.dismiss();
    }

    public void startNewActivity(Class<? extends Activity> clz) {
        startNewActivityWithAction(clz, null);
    }

    public void startNewActivityWithAction(Class<? extends Activity> clz, String action) {
        // Built from the stored context rather than from getActivity().
        Intent intent = new Intent(mActivity, clz);
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }

        startActivity(intent);
    }

    public void errorMsg(Result result) {
        if (mAppManager.contains(((BaseActivity) mActivity))) {
            if (result != null) {
                switch (result.code) {
                    // Status 200 shows nothing here, unlike the activity version, which shows msg
                    // for it.
                    case 200:
                        break;
                    // 请求无效
                    case 400:
                        showErrorMessage(result.msg);
                        break;
                    // 身份认证错误 - 加密签名错误
                    case 401:
                        // Shows the message, then asks the host activity to fetch the server time
                        // again.
                        showErrorMessage("签名错误");
                        ((BaseActivity) mActivity).getSystemTime();
                        break;
                    // 资源受到禁止 - 还未登录
                    case 403:
                        // Shows the message, then has the host clear the stored session and push
                        // alias.
                        showErrorMessage("登录过期");
                        ((BaseActivity) mActivity).delUseInfo();
                        break;
                    // 资源未找到
                    case 404:
                        showErrorMessage("未找到资源");
                        break;
                    default:
                        showErrorMessage(result.msg);
                }
            }
        }
    }

    /**
     * The Response variant has no 200 case, so a 200 status reaches the default branch and shows
     * getMessage.
     */
    public void errorMsg(Response result) {
        if (mAppManager.contains(((BaseActivity) mActivity))) {
            if (result != null) {
                switch (result.getStatus()) {
                    // 请求无效
                    case 400:
                        showErrorMessage(result.getMessage());
                        break;
                    // 身份认证错误 - 加密签名错误
                    case 401:
                        showErrorMessage("签名错误");
                        ((BaseActivity) mActivity).getSystemTime();
                        break;
                    // 资源受到禁止 - 还未登录
                    case 403:
                        showErrorMessage("登录过期");
                        ((BaseActivity) mActivity).delUseInfo();
                        break;
                    // 资源未找到
                    case 404:
                        showErrorMessage("未找到资源");
                        break;
                    default:
                        showErrorMessage(result.getMessage());
                }
            }
        }
    }

    /**
     * 列表适配器，数据处理
     */
    public void adapterSetList(boolean isRefresh, BaseQuickAdapter adapter, List list) {
        // Same paging rule as the activity: fewer than 10 items ends loading more, and the list
        // must not be null.
        if (isRefresh) {
            adapter.setNewData(list);
        } else {
            if (list.size() > 0) {
                adapter.addData(list);
            }
        }
        if (list.size() < 10) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

}
