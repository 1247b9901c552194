/*
 * Renders group-buy products as rows with a banner image, a title, a description and a group
 * price. The banner height is derived once per inflated row from the screen width, which the
 * constructor reads by casting the context to BaseActivity. The adapter therefore throws
 * ClassCastException if created with any other context. getView reuses rows through a ViewHolder
 * and rebuilds all text and the avatar strip on each bind. When a group has teams, BitmapUtil
 * fills the strip with team avatars; otherwise the description shows the group size and the
 * single-buy price.
 */
package com.selbenia.shop.ui.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.http.Bean.GoodsDetailPinTuan;
import com.selbenia.shop.utils.BitmapUtil;
import com.selbenia.shop.utils.Utils;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.shop.view.RatioImageView;

import java.io.File;
import java.util.ArrayList;

public class PinTuanListAdater extends BaseAdapter {

    private Context context;
    private ArrayList<GoodsDetailPinTuan> arrayList;
    private LinearLayout.LayoutParams layoutParams;
    private int screenWidth;

    public PinTuanListAdater(Context context, ArrayList<GoodsDetailPinTuan> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        // The width is in pixels and is read once, so a later rotation or resize does not change
        // it.
        screenWidth = ((BaseActivity) context).getWindowManager().getDefaultDisplay().getWidth();//得到屏幕宽度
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        GoodsDetailPinTuan pingtuan = arrayList.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null root, the layout's root params are not resolved against the list.
            convertView = View.inflate(context, R.layout.item_pintuan, null);
            viewHolder.tvNewPrice = convertView.findViewById(R.id.tv_new_price);
            viewHolder.tvShopTitle = convertView.findViewById(R.id.tv_shop_title);
            viewHolder.touxiang = convertView.findViewById(R.id.rl_touxiang);
            viewHolder.tvShopDesc = convertView.findViewById(R.id.tv_desc);
            viewHolder.imgShop = convertView.findViewById(R.id.img_shop);
            // The cast requires imgShop's parent in item_pintuan to be a LinearLayout. The field
            // is overwritten for each newly inflated row.
            layoutParams = (LinearLayout.LayoutParams) viewHolder.imgShop.getLayoutParams();//拿到图片的高宽
            // Keeps a 750:320 width-to-height ratio, e.g. a 1080 px screen gives 1080 * 320 / 750
            // = 460 after integer division drops .8. Recycled rows keep the height set here.
            layoutParams.height = screenWidth * 320 / 750;
            viewHolder.imgShop.setLayoutParams(layoutParams);//总宽除以摊位宽乘以站位高
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();//为内容设置样式
        // supplier_id is compared as the string "0", and a null value simply fails the test. When
        // it matches, an image span is placed in front of the group name.
        if ("0".equals(pingtuan.supplier_id)) {
            stringBuilder.append(BitmapUtil.setImageSpan(context));
        }
        stringBuilder.append(pingtuan.group_name);
        // Clears the strip so that views added during the previous binding of a recycled row do
        // not remain; rows with no teams are left empty.
        viewHolder.touxiang.removeAllViews();//移除所有view
        if (pingtuan.team_num > 0) {
            viewHolder.tvShopDesc.setText("已成" + pingtuan.team_num + "团");
            // The h_dp_25 dimension, converted to pixels by getDimension and truncated to int, is
            // passed as both size arguments for each avatar.
            BitmapUtil.touxiangLine(context, viewHolder.touxiang, pingtuan.pintuan_team_headimg, (int) context.getResources().getDimension(R.dimen.h_dp_25), (int) context.getResources().getDimension(R.dimen.h_dp_25));
        } else {
            viewHolder.tvShopDesc.setText(pingtuan.group_num + "人团" + " · 单买价" + pingtuan.shop_price + "元");
        }
        viewHolder.tvShopTitle.setText(stringBuilder);
        // The address is the host joined to goods_thumb with File.separator, which is "/" on
        // Android.
        String url = "http://shop.example" + File.separator + pingtuan.goods_thumb;
        ImageLoaderProxy.getInstance().loadImage(url, viewHolder.imgShop, R.drawable.default_goods_pic);//加载图片
        // group_price is formatted through Utils.getMoenyString, not written out raw.
        viewHolder.tvNewPrice.setText(Utils.getMoenyString(pingtuan.group_price));
        return convertView;
    }

    public class ViewHolder {
        public RatioImageView imgShop;
        public TextView tvNewPrice, tvShopTitle, tvShopDesc;
        public RelativeLayout touxiang;
    }
}
