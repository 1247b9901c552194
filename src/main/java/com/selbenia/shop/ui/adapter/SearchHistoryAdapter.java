/*
 * Shows each saved search entry's content string in a single-TextView row. The history list may be
 * null, in which case the adapter reports no rows, so ListView never asks getView to bind one.
 */
package com.selbenia.shop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.ui.bean.SearchData;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

	private Context mContext;
	private List<SearchData> lstHistory;

	public SearchHistoryAdapter(Context mContext, List<SearchData> lstHistory) {
		this.mContext = mContext;
		this.lstHistory = lstHistory;
	}

	@Override
	public int getCount() {
		return lstHistory == null ? 0 : lstHistory.size();
	}

	@Override
	public Object getItem(int arg0) {
		// With no list this returns a boxed 0 rather than an element; with a list it returns the
		// SearchData at that index.
		return lstHistory == null ? 0 : lstHistory.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int positon, View view, ViewGroup parent) {

		ViewHolder holder = null;
		if(view == null){
			holder = new ViewHolder();

			// Inflated against the parent without attaching, so the row keeps its layout
			// parameters.
			view = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, parent, false);

			holder.tvContent = view.findViewById(R.id.tv_content);

			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}

		SearchData data = lstHistory.get(positon);
		holder.tvContent.setText(data.getContent());

		return view;
	}

	private class ViewHolder{
		
		TextView tvContent;
	}
}
