/*
 * Lazily creates one shared loader behind a synchronized getInstance and loads images with Glide,
 * passing every URL through ShopHosts.rewrite first. The variants add a placeholder that is also
 * used on error, and a circular crop.
 */
package com.selbenia.shop.utils.myUtils.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selbenia.shop.http.ShopHosts;

/**
 * Loads network images into views with Glide; shop-host URLs go through ShopHosts.
 */
public class ImageLoaderProxy {

    private static ImageLoaderProxy instance;

    public static synchronized ImageLoaderProxy getInstance() {
        if (instance == null) {
            instance = new ImageLoaderProxy();
        }
        return instance;
    }

    public void loadImage(String url, ImageView view) {
        Glide.with(view.getContext()).load(ShopHosts.rewrite(url)).into(view);
    }

    public void loadImage(String url, ImageView view, int placeholder) {
        // The same resource serves as the placeholder while loading and as the error image, so a
        // failed load looks like an unfinished one.
        Glide.with(view.getContext()).load(ShopHosts.rewrite(url))
                .placeholder(placeholder).error(placeholder).into(view);
    }

    public void loadCircleImage(String url, ImageView view, int placeholder) {
        Glide.with(view.getContext()).load(ShopHosts.rewrite(url))
                .placeholder(placeholder).error(placeholder).circleCrop().into(view);
    }
}
