/*
 * Binds a list of PermissionCheckUserResult.Users to rows showing avatar, name, phone and either
 * an opening time or an action button. getView reuses rows through a ViewHolder kept in the row's
 * tag. A user with a non-empty times value gets the formatted time and a hidden button; otherwise
 * status chooses the message, button text and selected state. Only statuses 3 and 4 attach a click
 * handler, which forwards the user's id to the OnClickOpenVipListener given to setOpenVipListener.
 * That listener must be set before such a button is tapped, because the handler calls it without a
 * null check.
 */
package com.selbenia.shop.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.http.Bean.PermissionCheckUserResult;
import com.selbenia.shop.utils.TimeUtils;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.shop.view.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PermissionOpenAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private ArrayList<PermissionCheckUserResult.Users> list;
    /**
     * Index 0 is shown for status 1 and index 1 for status 2; no other status reads this array.
     */
    private String[] strMsg = new String[]{"非您直系下级","已拥有身份或更高身份"};
    public PermissionOpenAdapter(Context context, ArrayList<PermissionCheckUserResult.Users> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }
    /**
     * Used only to format the times field into minute precision for the message line.
     */
    private SimpleDateFormat dateFormat  = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private OnClickOpenVipListener openVipListener;
    public void setOpenVipListener(OnClickOpenVipListener openVipListener) {
        this.openVipListener = openVipListener;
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
        // The position doubles as the id, so an item's id changes whenever earlier items are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            PermissionOpenAdapter.ViewHolder viewHolder;
            if (convertView==null){
                viewHolder = new PermissionOpenAdapter.ViewHolder();
                // Passing parent with attachToRoot false lets the row take layout params sized
                // against the list without being added to it here.
                convertView = inflater.inflate(R.layout.item_permission_open,parent,false);
                viewHolder.iv_head = convertView.findViewById(R.id.iv_head);
                viewHolder.tv_name = convertView.findViewById(R.id.tv_user_name);
                viewHolder.tv_phoneNum = convertView.findViewById(R.id.tv_phone_num);
                viewHolder.tv_msg = convertView.findViewById(R.id.tv_permission_msg);
                viewHolder.tv_OpenVip = convertView.findViewById(R.id.tv_open_vip);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (PermissionOpenAdapter.ViewHolder) convertView.getTag();
            }
            // Declared final so the anonymous click handler below can capture this user.
            final PermissionCheckUserResult.Users users = list.get(position);
            // The address is the host joined to headimg with File.separator, which is "/" on
            // Android.
            ImageLoaderProxy.getInstance().loadImage( "http://shop.example" + File.separator + users.headimg, viewHolder.iv_head);
            viewHolder.tv_name.setText(users.user_name);
            viewHolder.tv_phoneNum.setText(users.mobile_phone);
            if (!TextUtils.isEmpty(users.times)) {
                // times holds seconds and is scaled to milliseconds, e.g. "1500000000" becomes
                // 1500000000000; a non-numeric value makes parseLong throw NumberFormatException.
                viewHolder.tv_msg.setText("开通时间:"+ TimeUtils.getTime(Long.parseLong(users.times)*1000,dateFormat));
                viewHolder.tv_OpenVip.setVisibility(View.GONE);
                // Returning early leaves the button's text, selection and listener from an earlier
                // binding, but the button stays hidden until a later binding shows it again.
                return convertView;
            }
            viewHolder.tv_OpenVip.setVisibility(View.VISIBLE);
            // a recycled row may still carry the listener of another user
            viewHolder.tv_OpenVip.setOnClickListener(null);
            // A status outside 1 to 4 changes neither tv_msg nor the button text, so a recycled
            // row keeps its previous user's texts, with the button visible and no listener.
            switch (users.status) {
                case 3:
                case 4:
                        viewHolder.tv_msg.setText("");
                        viewHolder.tv_OpenVip.setSelected(true);
                        viewHolder.tv_OpenVip.setText("开通权限");
                    viewHolder.tv_OpenVip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the captured user's id, not the row position, so the callback
                            // stays correct even if rows are reordered.
                            openVipListener.onClick(users.user_id);
                        }
                    });
                    break;
                case 1:
                    viewHolder.tv_msg.setText(strMsg[0]);
                    viewHolder.tv_OpenVip.setSelected(false);
                    viewHolder.tv_OpenVip.setText("不可开通");
                    break;
                case 2:
                    viewHolder.tv_msg.setText(strMsg[1]);
                    viewHolder.tv_OpenVip.setSelected(false);
                    viewHolder.tv_OpenVip.setText("不可开通");
                    break;
            }
            return convertView;
    }
    /**
     * Holds the row's views so findViewById runs once per inflated row, not on every bind.
     */
    public static class ViewHolder {
        private CircleImageView iv_head;
        private TextView tv_name;
        private TextView tv_phoneNum;
        private TextView tv_msg;
        private TextView tv_OpenVip;
    }
    /**
     * Implemented by the screen that performs the opening for the given user id.
     */
    public interface OnClickOpenVipListener{
        void onClick(int user_id);
    }
}
