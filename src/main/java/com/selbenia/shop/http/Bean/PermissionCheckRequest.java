package com.selbenia.shop.http.Bean;

/**
 * Query of User_team/set_urisdiction, sent as Gson JSON; per_page is the page number, from 1.
 */
public class PermissionCheckRequest {
    public String key;
    public int type;
    public String phone;
    public int per_page = 1;
}
