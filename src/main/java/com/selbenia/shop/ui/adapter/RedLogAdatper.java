/*
 * Lists dividend log entries, one row each with the payout time, order number and an amount
 * prefixed with ¥. Rows are inflated once and their three TextViews cached in a ViewHolder on the
 * view tag. The list handed to the constructor is read live for count, items and binding.
 */
package com.selbenia.shop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.http.Bean.RedLogDetail;
import com.selbenia.shop.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class RedLogAdatper extends BaseAdapter {

	private LayoutInflater inflater;

	private Context context;

	private ArrayList<RedLogDetail> list;

	private Integer itemSelected = 0;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public RedLogAdatper(Context context, ArrayList<RedLogDetail> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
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
			view = inflater.inflate(R.layout.item_lv_red_log, null);
			holder.tvTime = view.findViewById(R.id.tv_time);
			holder.tvNum = view.findViewById(R.id.tv_num);
			holder.tvMeny = view.findViewById(R.id.tv_meny);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		RedLogDetail re = list.get(position);

		// add_time is in seconds and is widened to long before the multiply, so the conversion to
		// milliseconds cannot overflow int; the result is passed to TimeUtils.getTime with the
		// yyyy-MM-dd HH:mm pattern held in dateFormat.
		holder.tvTime.setText("分红时间：" + TimeUtils.getTime(((long) re.add_time * 1000), dateFormat));
		holder.tvMeny.setText("分红金额：¥" + re.dividend_amount);
		holder.tvNum.setText("订  单  号：" + re.order_sn);
		return view;
	}

	public static class ViewHolder {
		private TextView tvTime;
		private TextView tvNum;
		private TextView tvMeny;
	}

}
