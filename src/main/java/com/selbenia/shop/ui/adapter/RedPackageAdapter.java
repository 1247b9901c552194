/*
 * Renders coupon-style rows for RedPackage records: shop name, valid date range, face value,
 * minimum spend and an optional count. The is_use status picks the left and right background
 * drawables, the text color and the stamp image. The chosen color is then applied to all six text
 * fields. Views are cached in a ViewHolder on the row tag, so recycled rows are rebound rather
 * than re-inflated.
 */
package com.selbenia.shop.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.http.Bean.RedPackage;
import com.selbenia.shop.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class RedPackageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;

    private ArrayList<RedPackage> list;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    public RedPackageAdapter(Context context, ArrayList<RedPackage> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Passing the parent with attachToRoot false lets the row's root layout parameters
            // take effect while ListView still attaches the row itself.
            view = inflater.inflate(R.layout.item_lv_redpack_new, arg2, false);
            holder.rlLeft = view.findViewById(R.id.rl_left);
            holder.tvShop = view.findViewById(R.id.tv_shop);
            holder.tvTime = view.findViewById(R.id.tv_time);
            holder.rlRight = view.findViewById(R.id.rl_right);
            holder.tvMoney = view.findViewById(R.id.tv_money);
            holder.tvMan = view.findViewById(R.id.tv_man);
            holder.imgYin = view.findViewById(R.id.img_yin);
            holder.tvBiaoji = view.findViewById(R.id.tv_biaoji);
            holder.tvNum = view.findViewById(R.id.tv_bonus_num);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        RedPackage re = list.get(position);
        holder.tvShop.setText(re.supplier_name);
        // Both bounds are seconds, converted to long milliseconds before formatting, giving a
        // start-end range in yyyy.MM.dd form.
        holder.tvTime.setText("使用日期:"
                + TimeUtils.getTime(((long) re.use_start_date * 1000), dateFormat)
                + "-"
                + TimeUtils.getTime(((long) re.use_end_date * 1000), dateFormat));
        // The cast truncates rather than rounds: a type_money of "9.99" shows as 9, and a
        // min_goods_amount of "100.5" gives 满100立减.
        holder.tvMoney.setText(((int) Double.parseDouble(re.type_money)) + "");
        holder.tvMan.setText("满" + (int) Double.parseDouble(re.min_goods_amount) + "立减");

        String num = "";
        // An empty or null bonus_num leaves the count text blank instead of showing a bare ×.
        if (!TextUtils.isEmpty(re.bonus_num)) {
            num = "×" + re.bonus_num;
        }
        holder.tvNum.setText(num);
        // Used and expired coupons share the gray drawables and the main_text color and differ
        // only in the stamp image; unused ones get orange drawables, white text and a hidden
        // stamp. For any other is_use value, color stays 0, which Android reads as fully
        // transparent.
        int color = 0;
        switch (re.is_use) {
            case "已使用":
            case "已过期":
                holder.rlLeft.setBackgroundResource(R.drawable.gray_left);
                holder.rlRight.setBackgroundResource(R.drawable.gray_right);
                color = context.getResources().getColor(R.color.main_text);
                holder.imgYin.setVisibility(View.VISIBLE);
                if (re.is_use.equals("已使用")) {//已使用
                    holder.imgYin.setImageResource(R.drawable.img_shiyong);
                } else {//过期
                    holder.imgYin.setImageResource(R.drawable.img_guoqi);
                }
                break;
            case "未使用":
                holder.rlLeft.setBackgroundResource(R.drawable.orange_left);
                holder.rlRight.setBackgroundResource(R.drawable.orange_right);
                color = context.getResources().getColor(R.color.white);
                holder.imgYin.setVisibility(View.GONE);
                break;
        }

        holder.tvShop.setTextColor(color);
        holder.tvTime.setTextColor(color);
        holder.tvBiaoji.setTextColor(color);
        holder.tvMoney.setTextColor(color);
        holder.tvMan.setTextColor(color);
        holder.tvNum.setTextColor(color);
        return view;
    }

    public static class ViewHolder {
        private RelativeLayout rlLeft;
        private TextView tvShop;
        private TextView tvTime;
        private RelativeLayout rlRight;
        private TextView tvMoney;
        private TextView tvMan;
        private ImageView imgYin;
        private TextView tvBiaoji;
        private TextView tvNum;
    }

}
