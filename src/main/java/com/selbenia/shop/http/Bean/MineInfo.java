package com.selbenia.shop.http.Bean;

/**
 * Reply of user/user_center: the user's name, avatar, grade, balances and unread message count.
 */
public class MineInfo {
    public String user_id;
    public String user_name;
    public String headimg;
    public String grade_name;
    public String user_money;
    public int pay_points;
    public String valuecard_money;
    public int unread;
}
