/*
 * Shows each Payment as a radio button labeled with its name, with its checked state taken from
 * the model. A click reports the row position to the OnItemCheck owner, which updates the flags
 * and resets the list, so the display follows the data rather than the button's own toggle.
 */
package com.selbenia.shop.newall.feature.mine.catcoin;

import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseListAdapter;
import com.selbenia.shop.newall.network.entity.response.Payment;

public class PayModeAdapter extends BaseListAdapter<Payment, PayModeAdapter.ViewHolder> {

    private PayModeAdapter.OnItemCheck mOnItemCheck;

    PayModeAdapter(PayModeAdapter.OnItemCheck onItemCheck) {
        mOnItemCheck = onItemCheck;
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.item_pay_mode;
    }

    @Override
    protected PayModeAdapter.ViewHolder getItemViewHolder(View itemView) {
        return new PayModeAdapter.ViewHolder(itemView);
    }

    /**
     * position is the row's index in the adapter's data, which the owner uses to index its own
     * list.
     */
    public interface OnItemCheck {
        void check(int position);
    }

    class ViewHolder extends BaseListAdapter.ViewHolder {
        @BindView(R.id.rb_check)
        RadioButton tvCheck;

        @Override
        protected void bind(final int position) {
            Payment item = getItem(position);
            tvCheck.setText(item.getPayName());
            tvCheck.setChecked(item.isCheck());
            // With no callback, no listener is attached, so clicks never reach an owner.
            if (mOnItemCheck != null) {
                // The listener is replaced on every bind, so a reused row view reports the
                // position it currently shows.
                tvCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemCheck.check(position);
                    }
                });
            }
        }

        protected ViewHolder(View itemView) {
            super(itemView);
            // Fills tvCheck through the matching ViewHolder binding class.
            ButterKnife.bind(this,itemView);
        }
    }
}
