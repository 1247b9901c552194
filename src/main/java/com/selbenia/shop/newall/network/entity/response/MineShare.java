/*
 * Gson fills these private fields from the JSON keys named in the annotations. There are only
 * getters, so an instance is read-only after parsing, and any key missing from the reply leaves
 * its field null.
 */
package com.selbenia.shop.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of shareRegister: the user's invitation card (avatar, name, code, share text and link).
 */
public class MineShare {
    @SerializedName("headimg")
    private String headUrl;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("invite_code")
    private String inviteCode;
    @SerializedName("share_title")
    private String shareTitle;
    @SerializedName("share_intro")
    private String shareIntro;
    /**
     * The annotation must match the server key exactly; a mismatch leaves the field null without
     * any error.
     */
    @SerializedName("regist_url")
    private String registUrl;
    @SerializedName("share_img")
    private String shareImgUrl;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareIntro() {
        return shareIntro;
    }

    public String getRegistUrl() {
        return registUrl;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }
}
