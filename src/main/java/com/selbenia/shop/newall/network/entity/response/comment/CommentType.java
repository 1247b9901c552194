/*
 * Gson fills the list from type_list; if the key is missing the getter returns null, not an empty
 * list.
 */
package com.selbenia.shop.newall.network.entity.response.comment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of commentsType: the review filters.
 */
public class CommentType {
    @SerializedName("type_list")
    private List<CommentCondition> commentTypeItems;

    public List<CommentCondition> getCommentTypeItems() {
        return commentTypeItems;
    }
}
