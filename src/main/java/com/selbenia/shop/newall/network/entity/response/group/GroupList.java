package com.selbenia.shop.newall.network.entity.response.group;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of groupList: the open teams of a group-buy.
 */
public class GroupList {
    @SerializedName("team_list")
    private ArrayList<GroupTeam> groupTeamList;

    public ArrayList<GroupTeam> getGroupTeamList() {
        return groupTeamList;
    }
}
