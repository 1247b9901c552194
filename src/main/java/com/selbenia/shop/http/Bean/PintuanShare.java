package com.selbenia.shop.http.Bean;

/**
 * Invitation to a group-buy team (User_pintuan/share): title, text, picture and the link to share.
 */
public class PintuanShare {
    public String title;
    public String content;
    public String img_url;
    public String share_url;
}
