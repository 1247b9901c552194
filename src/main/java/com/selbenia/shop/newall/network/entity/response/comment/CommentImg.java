/*
 * Gson fills imageUrl from the img_url key; it stays null when the key is missing.
 */
package com.selbenia.shop.newall.network.entity.response.comment;

import com.google.gson.annotations.SerializedName;

/**
 * A picture of a review.
 */
public class CommentImg {
    @SerializedName("img_url")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
