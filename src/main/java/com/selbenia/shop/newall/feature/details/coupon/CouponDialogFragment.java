/*
 * Builds a bottom sheet that lists the coupons given through setData, one item_coupon row each,
 * with a close icon. Call setData before the dialog is created, because onCreateDialog passes the
 * list reference it holds at that moment to the row adapter. The host then calls show, which does
 * nothing while the fragment is already added.
 */
package com.selbenia.shop.newall.feature.details.coupon;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.newall.network.entity.response.Coupon;

import java.util.ArrayList;

/**
 * Bottom dialog listing the coupons it is given, one row each.
 */
public class CouponDialogFragment extends DialogFragment {

    /**
     * Starts empty, so the sheet opens with no rows if setData was never called.
     */
    private ArrayList<Coupon> coupons = new ArrayList<>();

    public void setData(ArrayList<Coupon> coupons) {
        this.coupons = coupons;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_coupon_dialog);
        dialog.setCanceledOnTouchOutside(true);
        RecyclerView rvCoupon = dialog.findViewById(R.id.rv_coupon);
        rvCoupon.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvCoupon.setAdapter(new BaseQuickAdapter<Coupon, BaseViewHolder>(R.layout.item_coupon, coupons) {
            @Override
            protected void convert(BaseViewHolder helper, Coupon item) {
            }
        });
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        Point point = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(point);
        // The sheet is 60% of the display height in pixels. For example, a 1920-pixel-tall display
        // gives (int) (1920 * 0.6) = 1152.
        params.height = (int) (point.y * 0.6f);
        window.setAttributes(params);
        return dialog;
    }

    public void show(@NonNull BaseActivity activity) {
        // Stops a second tap from adding the same fragment instance again while it is already in
        // the fragment manager.
        if (isAdded()) {
            return;
        }
        show(activity.getFragmentManager(), "CouponDialogFragment");
    }
}
