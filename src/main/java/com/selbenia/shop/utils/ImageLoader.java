package com.selbenia.shop.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selbenia.shop.http.ShopHosts;

/**
 * Shows a local file path or URL in a view, decoded at the given size.
 */
public class ImageLoader {

    private static ImageLoader instance;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void display(String path, ImageView view, int width, int height) {
        Glide.with(view.getContext()).load(ShopHosts.rewrite(path))
                .override(width, height).centerCrop().into(view);
    }
}
