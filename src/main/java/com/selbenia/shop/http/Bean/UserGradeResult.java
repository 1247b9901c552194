package com.selbenia.shop.http.Bean;

import java.util.List;

/**
 * Reply of user_team/user_grders, read with Gson as a whole: the user ranks.
 */
public class UserGradeResult {
    public int code;
    public List<UserGrade> data;

    /**
     * A user rank.
     */
    public static class UserGrade {
        public String grade_id;
        public String grade_name;
    }
}
