package com.selbenia.shop.newall.network.entity.response.comment;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reviews of a goods item: the summary and a page of reviews.
 */
public class CommentInfo {
    @SerializedName("comment_title")
    private CommentTitle commentTitle;
    @SerializedName("comment_list")
    private ArrayList<Comment> commentList;

    public CommentTitle getCommentTitle() {
        return commentTitle;
    }

    public ArrayList<Comment> getCommentList() {
        return commentList;
    }

    /**
     * Average score and number of reviews.
     */
    public static class CommentTitle {
        @SerializedName("avg_score")
        private double commentAvgScore;
        @SerializedName("comment_num")
        private int commentNum;

        public double getCommentAvgScore() {
            return commentAvgScore;
        }

        public int getCommentNum() {
            return commentNum;
        }
    }
}
