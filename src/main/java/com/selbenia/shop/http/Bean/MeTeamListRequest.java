package com.selbenia.shop.http.Bean;

/**
 * Query of the team lists, sent as Gson JSON.
 */
public class MeTeamListRequest {
    public String key;
    public int type;
    public String grade_id;
    public int cur_page;
    public String data;
    public String order;
}
