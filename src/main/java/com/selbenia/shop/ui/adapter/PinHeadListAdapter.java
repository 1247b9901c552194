/*
 * Lists ImgHead entries as rows showing an avatar and a user name. getView reuses rows through a
 * ViewHolder stored as the view tag. The constructor reads list.size() for logging, so it throws a
 * NullPointerException if given a null list, before any row is drawn. Only the avatar and name are
 * bound.
 */
package com.selbenia.shop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.http.Bean.ImgHead;
import com.selbenia.shop.utils.TLog;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.shop.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.List;

public class PinHeadListAdapter extends BaseAdapter {
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private LayoutInflater inflater;
    private List<ImgHead> list;
    private Context context;

    public PinHeadListAdapter(Context context, List<ImgHead> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
        // Logs the entry count when the adapter is built; this is the first place a null list
        // would fail.
        TLog.e("GoodsPinListAdapter","team_list"+list.size());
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
        ViewHolder viewHolder;
        if (convertView == null) {
            // With a null root, the layout's root params are not resolved against the list.
            convertView = inflater.inflate(R.layout.item_lv_pin_head, null);
            viewHolder = new ViewHolder();
            viewHolder.imgShop = convertView.findViewById(R.id.img_shop);
            viewHolder.tvPinName = convertView.findViewById(R.id.tv_pin_name);
            viewHolder.tvPinTime = convertView.findViewById(R.id.tv_pin_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImgHead headImg = list.get(position);
        // The drawable id passed as the third argument gives the loader a local image to use for
        // the avatar, independent of headimg_url.
        ImageLoaderProxy.getInstance().loadImage(headImg.headimg_url, viewHolder.imgShop, R.drawable.head);
        viewHolder.tvPinName.setText(headImg.user_name);
        return convertView;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    private class ViewHolder {
        private CircleImageView imgShop;
        private TextView tvPinName,tvPinTime;
    }
}
