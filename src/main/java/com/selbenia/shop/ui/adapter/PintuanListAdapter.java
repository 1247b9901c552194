/*
 * Binds group-buy Order records to list rows and sends taps on each row's areas to five abstract
 * callbacks, leaving navigation to a subclass. getView inflates a row once and caches its child
 * views in a ViewHolder on the view tag. On each bind it fills the title, prices, quantity and
 * status from the Order at that position and re-attaches listeners that capture that Order. The
 * list given to the constructor is read directly for count, items and binding.
 */
package com.selbenia.shop.ui.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.http.Bean.Order;
import com.selbenia.shop.utils.BitmapUtil;
import com.selbenia.shop.utils.Utils;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;

import java.util.ArrayList;

public abstract class PintuanListAdapter extends BaseAdapter{
	
	private ArrayList<Order> arrayList;
	
	private Context context;
	
	/**
	 * Each callback receives the Order of the tapped row: goOrderBack fires from rlTuikuan,
	 * goGoodsDetail from llToOrder, goOrder from rlDetail, toYaoqing from rlYaoqing and
	 * toPintuanDetail from rlPintuanInfo.
	 */
	public abstract void goOrder(Order order);
	
	public abstract void goOrderBack(Order order);
	
	public abstract void goGoodsDetail(Order order);
	
	public abstract void toYaoqing(Order order);
	
	public abstract void toPintuanDetail(Order order);
	
	public PintuanListAdapter(Context context,ArrayList<Order> arrayList){
		this.context = context;
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder;
		// A null view means ListView has no recycled row to offer, so the layout is inflated and
		// each child lookup is done once; recycled rows take the holder from the tag and skip
		// findViewById.
		if (view==null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.item_lv_pintuanlist, null);
			holder.tvShopName = view.findViewById(R.id.tv_shop_name);
			holder.tvOrderTag = view.findViewById(R.id.tv_order_tag);
			holder.tvHeji = view.findViewById(R.id.tv_heji);
			holder.tvHejiPrice = view.findViewById(R.id.tv_hejiprice);
			holder.tvYunfei = view.findViewById(R.id.tv_yunfei);
			holder.rlTuikuan = view.findViewById(R.id.rl_tuikuan);
			holder.rlDetail = view.findViewById(R.id.rl_detail);
			holder.llToOrder= view.findViewById(R.id.ll_toOrder);
			holder.rlYaoqing = view.findViewById(R.id.rl_yaoqing);
			holder.imgGood = view.findViewById(R.id.img_order_goods);
			holder.tvGoodTitle = view.findViewById(R.id.tv_goods_title);
			holder.tvGuige = view.findViewById(R.id.tv_goods_guige);
			holder.tvPrice = view.findViewById(R.id.tv_goods_price);
			holder.tvNum = view.findViewById(R.id.tv_goods_price_jian);
			holder.rlPintuanInfo = view.findViewById(R.id.rl_pintuanxinxi);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// Declared final so the anonymous click listeners below can capture it; all five listeners
		// are replaced on each bind, so a recycled row reports the Order it currently shows.
		final Order order = arrayList.get(position);
		SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        // Only orders whose supplier_id is exactly "0" get the image span from BitmapUtil placed
        // before the group name in the title.
        if ("0".equals(order.supplier_id)) {
            spannableBuilder.append(BitmapUtil.setImageSpan(context));
        }
        String shopName=order.group_name;
        spannableBuilder.append(shopName+"");
        holder.tvGoodTitle.setText(spannableBuilder);
        holder.tvShopName.setText(order.supplier_name);
        holder.tvGuige.setText(order.goods_attr);
        ImageLoaderProxy.getInstance().loadImage(order.goods_thumb_url, holder.imgGood);
        // pintuan_price and group_price are strings that must parse as numbers before
        // Utils.getMoenyString formats them; default_num feeds both the count and the total label,
        // e.g. 3 gives "x3".
        holder.tvPrice.setText(Utils.getMoenyString(Double.parseDouble(order.pintuan_price)));
        holder.tvNum.setText("x"+order.default_num);
        holder.tvHejiPrice.setText(Utils.getMoenyString(Double.parseDouble(order.group_price)));
        holder.tvHeji.setText("共"+order.default_num+"件商品 合计:");
        
        
        // Status "1" hides the refund and invite areas and blanks the tag; "0" shows the invite
        // area with a green tag holding differ_num, e.g. 2 gives "拼团中 差2人"; "2" shows the refund
        // area with a red tag. Each branch sets both areas' visibility because rows are recycled.
        if (order.team_status.equals("1")) {
        	holder.rlTuikuan.setVisibility(View.GONE);
        	holder.rlYaoqing.setVisibility(View.GONE);
        	holder.tvOrderTag.setText("");
		}else if (order.team_status.equals("0")) {
			holder.rlTuikuan.setVisibility(View.GONE);
			holder.rlYaoqing.setVisibility(View.VISIBLE);
			holder.tvOrderTag.setTextColor(context.getResources().getColor(R.color.green_1));
			holder.tvOrderTag.setText("拼团中 差"+order.differ_num+"人");
		}else if (order.team_status.equals("2")) {
			holder.rlTuikuan.setVisibility(View.VISIBLE);
			holder.rlYaoqing.setVisibility(View.GONE);
			holder.tvOrderTag.setTextColor(context.getResources().getColor(R.color.red_new));
			holder.tvOrderTag.setText("拼团中人数不足");
		}
        
        holder.rlTuikuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				goOrderBack(order);
			}
		});
        holder.llToOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				goGoodsDetail(order);
				
			}
		});
        holder.rlDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				goOrder(order);
				
			}
		});
        holder.rlYaoqing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				toYaoqing(order);
			}
		});
        
        holder.rlPintuanInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				toPintuanDetail(order);
			}
		});
        
		return view;
	}
	
	public class ViewHolder{
		private TextView tvShopName;
		private TextView tvOrderTag;
		private TextView tvHeji;
		private TextView tvHejiPrice;
		private TextView tvYunfei;
		private RelativeLayout rlTuikuan;
		private RelativeLayout rlDetail;
		private LinearLayout llToOrder;
		private RelativeLayout rlYaoqing;
		private ImageView imgGood;
		private TextView tvGoodTitle;
		private TextView tvGuige;
		private TextView tvPrice;
		private TextView tvNum;
		private RelativeLayout rlPintuanInfo;
	}

}
