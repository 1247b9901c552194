package com.selbenia.shop.http.Bean;

import java.io.Serializable;

/**
 * A member of the user's team.
 */
public class TeamDetail implements Serializable {
    public String user_id;
    public String user_name;
    public String headimg;
    public String mobile_phone;
    public String grade_name;
}
