/*
 * Lists region names, one TextView per row bound from SelectAddress.region_name. The first bind of
 * a row inflates the layout and caches the TextView in a ViewHolder on the tag. Later binds of a
 * recycled row only reset the text.
 */
package com.selbenia.shop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.http.Bean.SelectAddress;

import java.util.ArrayList;

public class SelectAddressAdatper extends BaseAdapter{

	private LayoutInflater inflater;
	
	private Context context;
	
	private ArrayList<SelectAddress> list; 
	
	private Integer itemSelected = 0;
	
	public SelectAddressAdatper(Context context,ArrayList<SelectAddress> list){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// The list given to the constructor is read directly, so it must not be null, and edits to
		// it appear after notifyDataSetChanged.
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
		if (view==null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_lv_select_address, null);
			holder.tvNmae = view.findViewById(R.id.tv_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		SelectAddress ad = list.get(position);
		
		holder.tvNmae.setText(ad.region_name);
		
		return view;
	}

	public static class ViewHolder{
		private TextView tvNmae;
	}
}
