package com.selbenia.shop.http.Bean;

import java.util.List;

/**
 * A group-buy team: its leader, members, size, deadline and state ("0" open, "1" done,
 * "2" failed). is_join is 1 when the user may join, 2 when not (notice says why).
 */
public class TeamBean {
    public String team_id;
    public String team_sn;
    public String user_name;
    public String headimg_url;
    public int group_num;
    public int differ_num;
    public long end_time;
    public long server_time;
    public String team_status;
    public int is_join;
    public String notice;
    public List<ImgHead> user_list;
}
