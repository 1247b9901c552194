package com.selbenia.shop.http.Bean;

import java.util.List;

/**
 * A page of the user's team.
 */
public class TeamDetailResult {
    public List<TeamDetail> list;
}
