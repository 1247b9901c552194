/*
 * Shows a list of goods parameters as a bottom sheet dialog. The caller passes the list with
 * setData before the fragment is created, because onCreate builds the adapter around that list
 * reference. onCreateView binds the views and attaches the adapter with a vertical layout.
 * onCreateDialog sizes the window, the close and complete buttons both dismiss, and onDestroy
 * releases the view bindings.
 */
package com.selbenia.shop.newall.feature.details.parameters;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.newall.network.entity.response.GoodsParameters;

import java.util.ArrayList;

public class ParametersDialogFragment extends DialogFragment {

    @BindView(R.id.rv_goods_parameters)
    RecyclerView mRvParameters;

    private ArrayList<GoodsParameters> parameters = new ArrayList<>();
    private ParametersAdapter parametersAdapter;
    private Unbinder unbinder;

    /**
     * Replaces only the list reference; once onCreate has built the adapter, a later call leaves
     * the adapter on the earlier list.
     */
    public void setData(ArrayList<GoodsParameters> goodsDetails) {
        this.parameters = goodsDetails;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parametersAdapter = new ParametersAdapter(R.layout.item_goods_parameters, parameters);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_parameters_dialog, container, false);
        // Binding has to come before the next lines, which use mRvParameters; onDestroy releases
        // the returned unbinder.
        unbinder = ButterKnife.bind(this, view);
        mRvParameters.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvParameters.setAdapter(parametersAdapter);
        parametersAdapter.notifyDataSetChanged();
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_share_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        //设置弹窗位置
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        //设置弹窗宽度充满全屏
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        //设置弹窗高度约为手机屏幕的四分之三
        WindowManager m = window.getWindowManager();
        Point point = new Point();
        m.getDefaultDisplay().getSize(point);
        params.height = point.y;
        // Scales the display height: a display 1920 px tall gives (int)(1920 * 0.7496252) = 1439
        // px.
        params.height  = (int)(params.height*0.7496252f);
        window.setAttributes(params);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        unbinder = null;
    }

    @OnClick({R.id.iv_close, R.id.btn_parameters_complete})
    void onClick() {
        // Bound to both the close icon and the complete button, so either one closes the dialog.
        dismiss();
    }

    /**
     * 显示弹窗
     */
    public void show(@NonNull BaseActivity activity) {
        // Returns without showing when the fragment is already attached, so repeated taps don't
        // add it to the fragment manager twice.
        if (isAdded()) {
            return;
        }
        show(activity.getFragmentManager(), "ParametersDialogFragment");
    }
}
