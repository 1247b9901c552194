/*
 * Gson fills each field from the key in its annotation. add_time stays the raw string, so showing
 * it as a date means parsing it and multiplying by 1000 for Java's milliseconds; for example "60"
 * gives 60000 ms.
 */
package com.selbenia.shop.newall.network.entity.response.comment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One goods review; the date is epoch seconds as text.
 */
public class Comment {
    @SerializedName("headimg_url")
    private String headUrl;
    @SerializedName("user_name")
    private String commentName;
    @SerializedName("add_time")
    private String commentDate;
    @SerializedName("content")
    private String commentContent;
    @SerializedName("img_list")
    private List<CommentImg> imgList;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getCommentName() {
        return commentName;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public List<CommentImg> getImgList() {
        return imgList;
    }
}
