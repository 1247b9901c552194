/*
 * Gson fills the three type_* fields. select has no annotation, so unless the reply has a key
 * named select it starts false and changes only through setSelect.
 */
package com.selbenia.shop.newall.network.entity.response.comment;

import com.google.gson.annotations.SerializedName;

/**
 * A review filter (all, good, with pictures ...) and its count. select marks the chosen one.
 */
public class CommentCondition {
    @SerializedName("type_id")
    private String commentTypeId;
    @SerializedName("type_name")
    private String commentTypeName;
    @SerializedName("type_num")
    private int commentTypeNum;
    private boolean select;

    public String getCommentTypeId() {
        return commentTypeId;
    }

    public String getCommentTypeName() {
        return commentTypeName;
    }

    public int getCommentTypeNum() {
        return commentTypeNum;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
