/*
 * Binds TeamDetail entries to rows showing avatar, name, phone and grade. A ViewHolder kept in the
 * row's tag means the child views are looked up only when a row is first inflated. Each bind asks
 * showsOrders whether to show the orders label, so a subclass can hide it by overriding that one
 * method. getData exposes the live backing list, so after changing it a caller must notify the
 * adapter before the rows reflect the change.
 */
package com.selbenia.shop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.http.Bean.TeamDetail;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.shop.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the user's team clients: avatar, name, phone and grade; a row leads to the member's orders.
 */
public class MeTeamListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<TeamDetail> list;

    public MeTeamListAdapter(Context context, ArrayList<TeamDetail> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Returns the same list the adapter reads from, not a copy.
     */
    public List<TeamDetail> getData() {
        return list;
    }

    /** Whether a row shows the way to the member's orders. */
    protected boolean showsOrders() {
        // The base class always shows the label; returning false hides it with GONE, so it also
        // gives up its space in the row.
        return true;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_me_team, parent, false);
            holder = new ViewHolder();
            holder.ivHead = convertView.findViewById(R.id.iv_head);
            holder.tvName = convertView.findViewById(R.id.tv_user_name);
            holder.tvPhone = convertView.findViewById(R.id.tv_phone_num);
            holder.tvGrade = convertView.findViewById(R.id.tv_grade);
            holder.tvOrders = convertView.findViewById(R.id.tv_team_orders);
            // The holder travels with the view through recycling, and the else branch reads it
            // back instead of searching the view tree again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TeamDetail detail = list.get(position);
        ImageLoaderProxy.getInstance().loadImage(detail.headimg, holder.ivHead);
        holder.tvName.setText(detail.user_name);
        holder.tvPhone.setText(detail.mobile_phone);
        holder.tvGrade.setText(detail.grade_name);
        // Set on every bind because a recycled row keeps whatever visibility it was last given.
        holder.tvOrders.setVisibility(showsOrders() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * The child views of one inflated row, filled once when that row is created.
     */
    static class ViewHolder {
        CircleImageView ivHead;
        TextView tvName;
        TextView tvPhone;
        TextView tvGrade;
        TextView tvOrders;
    }
}
