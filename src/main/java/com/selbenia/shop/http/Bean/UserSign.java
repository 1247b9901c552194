package com.selbenia.shop.http.Bean;

/**
 * Reply of user_sign/createUserSign: the points the sign-in earned.
 */
public class UserSign {
    public int points;
}
