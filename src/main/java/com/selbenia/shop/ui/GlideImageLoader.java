package com.selbenia.shop.ui;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selbenia.shop.http.ShopHosts;
import com.youth.banner.loader.ImageLoader;

/**
 * The banner's image loader: shows each banner entry (a URL) with Glide.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Object model = path instanceof String ? ShopHosts.rewrite((String) path) : path;
        Glide.with(context).load(model).into(imageView);
    }
}
