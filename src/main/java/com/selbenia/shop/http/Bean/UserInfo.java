/*
 * Login reply holding the session under user_info. Both toString methods print only the user id
 * and name, so sesskey and cookies stay out of any log line built from them.
 */
package com.selbenia.shop.http.Bean;

/** Login or registration answer: the session of the user. */
public class UserInfo {
    public User user_info;

    public static class User {
        public String sesskey;
        public String cookies;
        public String user_id;
        public String user_name;
        public int user_grade;

        @Override
        public String toString() {
            return "User{user_id=" + user_id + ", user_name=" + user_name + "}";
        }
    }

    @Override
    public String toString() {
        return "UserInfo{user_info=" + user_info + "}";
    }
}
