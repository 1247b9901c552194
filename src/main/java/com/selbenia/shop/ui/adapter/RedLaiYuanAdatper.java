/*
 * Shows one read-only row per RedLaiYuan record with its time, order number, expected rebate and
 * amount already rebated, with no click handling. getView reuses recycled rows through a
 * ViewHolder kept in the view tag and reads the list given to the constructor on every call.
 */
package com.selbenia.shop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.http.Bean.RedLaiYuan;
import com.selbenia.shop.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class RedLaiYuanAdatper extends BaseAdapter {

	private LayoutInflater inflater;

	private Context context;

	private ArrayList<RedLaiYuan> list;

	private Integer itemSelected = 0;

	public RedLaiYuanAdatper(Context context, ArrayList<RedLaiYuan> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * One minute-precision pattern per adapter, shared by every row that getView binds.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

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
			view = inflater.inflate(R.layout.item_lv_red_lai, null);
			holder.tvTime = view.findViewById(R.id.tv_time);
			holder.tvNum = view.findViewById(R.id.tv_num);
			holder.tvMeny = view.findViewById(R.id.tv_meny);
			holder.tvMeny1 = view.findViewById(R.id.tv_meny1);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		RedLaiYuan re = list.get(position);

		// add_time holds seconds; casting to long before multiplying by 1000 keeps the millisecond
		// value from overflowing int, since a seconds value near 1.5 billion times 1000 is far
		// above Integer.MAX_VALUE.
		holder.tvTime.setText("时　　间：" + TimeUtils.getTime(((long) re.add_time * 1000), dateFormat));
		holder.tvNum.setText("订  单  号：" + re.order_sn);
		holder.tvMeny.setText("预计返利：" + re.user_dividend_amount);
		holder.tvMeny1.setText("已  返  利：" + re.user_already_dividend);

		return view;
	}

	public static class ViewHolder {
		private TextView tvTime;
		private TextView tvNum;
		private TextView tvMeny;
		private TextView tvMeny1;
	}

}
