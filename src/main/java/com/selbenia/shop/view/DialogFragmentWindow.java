/*
 * Dialog that reads a WuLiu from its arguments and fills the ll_delivery container with rows. For
 * each package it adds a header row, then one row for every tracking entry of that package. Header
 * rows and tracking rows both use the item_delivery layout. A header puts the shipping name and
 * invoice number in the time slot and the state in the context slot. Tapping the close text
 * dismisses the dialog.
 */
package com.selbenia.shop.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.http.Bean.Delivery;
import com.selbenia.shop.http.Bean.WuLiu;

/**
 * 物流信息弹框：参数 DELIVERY_INFO 中的 WuLiu，逐个包裹列出快递、单号、订单状态和跟踪记录。
 */
public class DialogFragmentWindow extends DialogFragment {
    public static final String DELIVERY_INFO = "DELIVERY_INFO";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_delivery, container, false);
        view.findViewById(R.id.tv_delivery_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout ll = view.findViewById(R.id.ll_delivery);
        // Callers must set DELIVERY_INFO to a WuLiu whose delivery_list is non-null, because the
        // arguments, the WuLiu and the list are all read without null checks.
        WuLiu wuLiu = (WuLiu) getArguments().getSerializable(DELIVERY_INFO);
        // An empty list only changes the title text, and the loop below then adds no rows.
        if (wuLiu.delivery_list.isEmpty()) {
            ((TextView) view.findViewById(R.id.tv_delivery_title)).setText("暂无物流信息");
        }
        for (Delivery d : wuLiu.delivery_list) {
            // Passing ll as the parent with attachToRoot false gives the row ll's layout params
            // without adding it; the row is added explicitly below.
            View head = inflater.inflate(R.layout.item_delivery, ll, false);
            ((TextView) head.findViewById(R.id.tv_delivery_time)).setText(d.shipping_name + "：" + d.invoice_no);
            ((TextView) head.findViewById(R.id.tv_delivery_context)).setText(d.state);
            ll.addView(head);
            // Each package's tracking rows go right after its own header, so the packages appear
            // in list order, each with its history beneath it.
            for (Delivery.Content c : d.invoice_content) {
                View row = inflater.inflate(R.layout.item_delivery, ll, false);
                ((TextView) row.findViewById(R.id.tv_delivery_time)).setText(c.time);
                ((TextView) row.findViewById(R.id.tv_delivery_context)).setText(c.context);
                ll.addView(row);
            }
        }
        return view;
    }
}
