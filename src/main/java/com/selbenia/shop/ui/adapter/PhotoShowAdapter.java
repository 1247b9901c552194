/*
 * Shows a grid of photo paths followed by an "add" placeholder while fewer than three entries
 * exist, with images decoded at a quarter of the screen width minus 4dp. Unlike the other photo
 * adapter, the constructor runs the list through adjustDatas, so the placeholder is already
 * present on first display. The caller's list is mutated in place by that append. No click
 * handling is attached here.
 */
package com.selbenia.shop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selbenia.shop.R;
import com.selbenia.shop.utils.ImageLoader;
import com.selbenia.shop.utils.Utils;
import com.selbenia.shop.view.RatioImageView;

import java.util.ArrayList;
import java.util.List;

public class PhotoShowAdapter extends BaseAdapter {

	private Context context;
	private List<String> list = new ArrayList<String>();
	private LayoutInflater inflater;
	private int mWidth;
	public static final String ADDLOGO = "add";

	public PhotoShowAdapter(Context context,List<String> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		
		// Subtracts 4dp from the screen width before dividing by four; on a 1080 px screen where
		// dip2px gives 12 px, each image is 267 px square.
		int i = Utils.getWidthInPx(context)
				- Utils.dip2px(context, 4);

		mWidth = i / 4;
		adjustDatas(list);
	}

	/**
	 * 从新刷新list
	 */
	public void adjustDatas(List<String> list) {
		this.list = list;
		// ADDLOGO is appended only when there are fewer than 3 entries and none is present, so
		// repeated calls never add a second one.
		if (list.size()<3 && !list.contains(ADDLOGO))
			list.add(ADDLOGO);
		notifyDataSetChanged();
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
		// All items report id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {

		// Inflates a fresh view on every call and ignores convertView, so rows are never recycled.
		convertView = inflater.inflate(R.layout.photo_show_item,
				null);
		RatioImageView imageView = convertView
				.findViewById(R.id.riv_photo_item);
		if (ADDLOGO.equals(list.get(position))) {
			// The placeholder cell uses the add1 drawable instead of loading an image.
			imageView.setImageResource(R.drawable.add1);
		} else {
			ImageLoader.getInstance().display(
					list.get(position), imageView, mWidth,
					mWidth);
		}
		return convertView;
	}

}
