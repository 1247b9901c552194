/*
 * Dialog that shows ImgHead entries, passed as a serializable ArrayList under PIN_HEAD_LIST, in a
 * ListView through PinHeadListAdapter. The close icon dismisses it.
 */
package com.selbenia.shop.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selbenia.shop.R;
import com.selbenia.shop.http.Bean.ImgHead;
import com.selbenia.shop.ui.adapter.PinHeadListAdapter;

import java.util.ArrayList;

/**
 * 拼团成员弹窗：参数 PIN_HEAD_LIST（ImgHead 列表）逐个显示头像和昵称。
 */
public class DialogPinHeadFragment extends DialogFragment {
    public static final String PIN_HEAD_LIST = "PIN_HEAD_LIST";

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pin_head, container, false);
        // This cast is the unchecked one that the method's annotation silences. The arguments
        // bundle itself must exist, while a missing list is handled below.
        ArrayList<ImgHead> heads = (ArrayList<ImgHead>) getArguments().getSerializable(PIN_HEAD_LIST);
        ListView listView = view.findViewById(R.id.lv_pin_head);
        // A null list is replaced by an empty one, so the adapter always receives a list and the
        // dialog opens with no rows.
        listView.setAdapter(new PinHeadListAdapter(getActivity(), heads == null ? new ArrayList<ImgHead>() : heads));
        view.findViewById(R.id.iv_pin_head_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
