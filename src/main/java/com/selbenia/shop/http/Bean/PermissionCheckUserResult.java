package com.selbenia.shop.http.Bean;

import java.util.List;

/**
 * Reply of User_team/set_urisdiction: the users one may grant a rank, and how many grants are used.
 */
public class PermissionCheckUserResult {
    public List<Users> users;
    public Sum sum;

    /**
     * A user row; status 1 not a direct member, 2 already ranked, 3/4 may be granted.
     */
    public static class Users {
        public int user_id;
        public String headimg;
        public String user_name;
        public String mobile_phone;
        public String times;
        public int status;
    }

    /**
     * Grants used out of the total.
     */
    public static class Sum {
        public int use_sum;
        public int total_quantity;
    }
}
