/*
 * Binds grade names to a RecyclerView whose item view is the TextView itself, and marks the item
 * at selectPosition with setSelected. A tap is only reported to the registered listener together
 * with the bound position; the adapter never changes the selection on its own. To move the
 * highlight, a caller sets the new position and then notifies the adapter so the rows are bound
 * again.
 */
package com.selbenia.shop.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.http.Bean.UserGradeResult;

import java.util.ArrayList;

/**
 * The grade chips above the team list; the selected one (or none, -1) is highlighted.
 */
public class UserGradeAdapter extends RecyclerView.Adapter<UserGradeAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private ArrayList<UserGradeResult.UserGrade> list;
    /**
     * No position equals -1, so nothing is highlighted until a selection is set.
     */
    private int selectPosition = -1;
    private OnItemClickListener onItemClickListener;

    public UserGradeAdapter(Context context, ArrayList<UserGradeResult.UserGrade> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelectPosition(int selectPosition) {
        // Only stores the index: rows already bound keep their old highlight until the adapter is
        // notified.
        this.selectPosition = selectPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_user_grade, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvGrade.setText(list.get(position).grade_name);
        // Set on every bind so that a recycled view loses a highlight it had for another position.
        holder.tvGrade.setSelected(position == selectPosition);
        // Each bind replaces the listener, and the new one captures the position being bound.
        holder.tvGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before a listener is registered, taps are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvGrade;

        ViewHolder(View itemView) {
            super(itemView);
            // The root of item_user_grade must be a TextView; any other root makes this cast throw
            // ClassCastException.
            tvGrade = (TextView) itemView;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
