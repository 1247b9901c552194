/*
 * Renders supplier rows with logo, name, address, distance, star rating, sales count and product
 * count. getView caches child views in a ViewHolder on the row tag and loads the logo through
 * ImageLoaderProxy with a default shop drawable. It also rebuilds the star container on every
 * bind. The backing list can be swapped with setList.
 */
package com.selbenia.shop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.http.Bean.Supplier;
import com.selbenia.shop.utils.BitmapUtil;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.shop.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ShopAdapter extends BaseAdapter {

	private List<Supplier> list = new ArrayList<>();
	private LayoutInflater inflater;
	private Context context;

	public ShopAdapter(Context context, List<Supplier> list) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only replaces the reference; the owner has to call notifyDataSetChanged afterwards for the
	 * ListView to show the new suppliers.
	 */
	public void setList(List<Supplier> list) {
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
			view = inflater.inflate(R.layout.item_list_shop, null);
			holder = new ViewHolder();
			holder.imgSupplier = view.findViewById(R.id.img_supplier);
			holder.tvSupplierName = view.findViewById(R.id.tv_supplier_name);
			holder.tvSupplierAddress = view.findViewById(R.id.tv_supplier_address);
			holder.tvSupplierDistance = view.findViewById(R.id.tv__supplier_distance);
			holder.tvChanPin = view.findViewById(R.id.tv_chanpin);
			holder.tvXiaoLiang = view.findViewById(R.id.tv_xiao_liang);
			holder.llStarts = view.findViewById(R.id.ll_stars);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		Supplier supplier = list.get(position);
		ImageLoaderProxy.getInstance().loadImage(supplier.supplier_logo, holder.imgSupplier, R.drawable.defalt_shop);
		holder.tvSupplierName.setText(supplier.supplier_name);
		holder.tvSupplierAddress.setText(supplier.supplier_address);
		// distance is shown as given with km appended, e.g. 2.3 becomes 2.3km; no unit conversion
		// happens here.
		holder.tvSupplierDistance.setText(supplier.distance + "km");
		
		// Empties the star container of anything a recycled row held before BitmapUtil.starLine is
		// handed it for supplier.star.
		holder.llStarts.removeAllViews();
		// getDimension returns pixels as a float, truncated to int here; the same value is passed
		// for both size arguments of starLine.
		int width = (int)context.getResources().getDimension(R.dimen.txtSize_14);
		BitmapUtil.starLine(context, holder.llStarts, supplier.star, width, width);
		holder.tvXiaoLiang.setText("销量 " + supplier.sale_num);
		holder.tvChanPin.setText("产品 " + supplier.goods_number);
		return view;
	}

	private class ViewHolder {
		private CircleImageView imgSupplier;
		private TextView tvSupplierName;
		private TextView tvSupplierAddress;
		private TextView tvSupplierDistance;
		private TextView tvChanPin;
		private TextView tvXiaoLiang;
		private RatingBar ratingbarSupplier;
		private LinearLayout llStarts;
	}
}
