package com.selbenia.shop.http.Bean;

/**
 * Request of User_team/endow_grade, sent as Gson JSON.
 */
public class PermissionOpenRequest {
    public String key;
    public int user_id;
    public int type;
}
