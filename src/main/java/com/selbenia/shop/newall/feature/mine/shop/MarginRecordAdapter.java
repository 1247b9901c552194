/*
 * Gives the list its row layout and a view holder that shows one margin record: its entry, its
 * date and a signed, coloured amount.
 */
package com.selbenia.shop.newall.feature.mine.shop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseListAdapter;
import com.selbenia.shop.newall.network.entity.response.MarginRecord;

public class MarginRecordAdapter extends BaseListAdapter<MarginRecord, MarginRecordAdapter.ViewHolder> {

    @Override
    protected ViewHolder getItemViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.item_margin_money;
    }

    /**
     * Binds its three text views with ButterKnife in the constructor and keeps the row's context
     * for looking up colours.
     */
    class ViewHolder extends BaseListAdapter.ViewHolder {

        @BindView(R.id.tv_margin_entry)
        TextView tvEntry;
        @BindView(R.id.tv_margin_date)
        TextView tvDate;
        @BindView(R.id.tv_money_sum)
        TextView tvSum;

        private Context mContext;

        protected ViewHolder(View view) {
            super(view);
            mContext = view.getContext();
            ButterKnife.bind(this, view);
        }

        @Override
        protected void bind(int position) {

            MarginRecord item = getItem(position);

            tvEntry.setText(item.getEntry());
            tvDate.setText(item.getDate());

            String sum;
            // Expense type 0 is shown as income: a sum of "50" becomes "+50" in green. Any other
            // type shows the sum as received, in red.
            if (item.getExpenseType() == 0) {
                sum = String.format("+%s", item.getMoneySum());
                tvSum.setTextColor(mContext.getResources().getColor(R.color.green_1));
            } else {
                sum = item.getMoneySum();
                tvSum.setTextColor(mContext.getResources().getColor(R.color.red));
            }
            tvSum.setText(sum);

        }
    }
}
