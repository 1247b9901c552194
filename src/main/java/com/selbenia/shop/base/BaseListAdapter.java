/*
 * Backs a ListView with its own copy of the items. reset fills that copy and notifies the view;
 * getCount and getItem read from it. getView inflates each new row once, keeps the subclass's
 * ViewHolder in the row's tag and rebinds that holder when a row is recycled, so
 * findViewById-style lookups happen only in getItemViewHolder. Subclasses supply the row layout
 * and the holder, and bind gets only the position.
 */
package com.selbenia.shop.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter base: one item layout, a ViewHolder kept in the row's tag, and reset(list) to
 * replace the data.
 */
public abstract class BaseListAdapter<T, VH extends BaseListAdapter.ViewHolder> extends android.widget.BaseAdapter {
    private final List<T> data = new ArrayList<>();

    protected abstract int getItemViewLayout();

    protected abstract VH getItemViewHolder(View itemView);

    /**
     * Copies the items instead of keeping the caller's list, so later changes to that list don't
     * show until the next reset. A null list empties the adapter.
     */
    public void reset(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across a reset.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        // Only a newly inflated row gets a new holder. A recycled row is expected to carry the
        // holder stored in its tag here, which the cast below reads back.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(getItemViewLayout(), parent, false);
            holder = getItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    /** Holds the views of one row and fills them for a position. */
    public abstract static class ViewHolder {
        protected final View itemView;

        protected ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        protected abstract void bind(int position);
    }
}
