package com.selbenia.shop.ui.adapter;

import android.content.Context;

import com.selbenia.shop.http.Bean.TeamDetail;

import java.util.ArrayList;

/**
 * Rows of the user's team agencies: the client rows without the way to orders.
 */
public class TeamListAdapter extends MeTeamListAdapter {

    public TeamListAdapter(Context context, ArrayList<TeamDetail> list) {
        super(context, list);
    }

    @Override
    protected boolean showsOrders() {
        return false;
    }
}
