package com.selbenia.shop.newall.network.entity.response.group;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An open team of a group-buy: its leader, how many are missing and its deadline. restTime is
 * the countdown in seconds kept by the client.
 */
public class GroupTeam implements Serializable {
    @SerializedName("team_id")
    private String teamId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("headimg_url")
    private String headUrl;
    @SerializedName("differ_num")
    private int differNum;
    @SerializedName("end_time")
    private long endTime;
    @SerializedName("server_time")
    private long currentTime;
    private long restTime;

    public String getTeamId() {
        return teamId;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getDifferNum() {
        return differNum;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public long getRestTime() {
        return restTime;
    }

    public void setRestTime(long restTime) {
        this.restTime = restTime;
    }
}
