package com.selbenia.shop.newall.base.widgets.attr;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.newall.network.entity.response.attr.Attribute;
import com.selbenia.shop.newall.network.entity.response.attr.AttributeValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The attribute chooser of a goods: for each attribute its name and its values as chips; the
 * chosen value of each attribute is highlighted, and a tap on a chip is reported.
 */
public class GoodsAttrSelectView extends LinearLayout {

    private final List<FlowLayout> rows = new ArrayList<>();
    private FlowLayout.OnAttrButtonClickListener listener;

    public GoodsAttrSelectView(Context context) {
        this(context, null);
    }

    public GoodsAttrSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnAttrButtonClickListener(FlowLayout.OnAttrButtonClickListener listener) {
        this.listener = listener;
    }

    /** Shows one row of value chips per attribute. */
    public void setData(ArrayList<Attribute> attributes) {
        removeAllViews();
        rows.clear();
        int gap = dp(10);
        for (int i = 0; i < attributes.size(); i++) {
            Attribute attribute = attributes.get(i);
            TextView name = new TextView(getContext());
            name.setText(attribute.getAttrName());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            name.setTextColor(getResources().getColor(R.color.views_chip_text));
            name.setPadding(0, gap, 0, gap);
            addView(name);
            FlowLayout row = new FlowLayout(getContext());
            List<AttributeValue> values = attribute.getAttrValue();
            for (int j = 0; j < values.size(); j++) {
                row.addView(chip(values.get(j), i, j));
            }
            addView(row);
            rows.add(row);
        }
    }

    /** Highlights value select[i] of each attribute i. */
    public void setAttrSelect(int[] select) {
        for (int i = 0; i < rows.size() && i < select.length; i++) {
            selectChip(i, select[i]);
        }
    }

    private TextView chip(final AttributeValue value, final int attrIndex, final int valueIndex) {
        TextView chip = new TextView(getContext());
        chip.setText(value.getAttrValueName());
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        chip.setGravity(Gravity.CENTER);
        chip.setPadding(dp(12), dp(6), dp(12), dp(6));
        chip.setTextColor(getResources().getColorStateList(R.color.views_chip_text_state));
        chip.setBackgroundResource(R.drawable.views_chip_bg);
        chip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChip(attrIndex, valueIndex);
                if (listener != null) {
                    listener.onAttrClick(value.getAttrValueId(), attrIndex, valueIndex);
                }
            }
        });
        return chip;
    }

    private void selectChip(int attrIndex, int valueIndex) {
        FlowLayout row = rows.get(attrIndex);
        for (int j = 0; j < row.getChildCount(); j++) {
            row.getChildAt(j).setSelected(j == valueIndex);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
