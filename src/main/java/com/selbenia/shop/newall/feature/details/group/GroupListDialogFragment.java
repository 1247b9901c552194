/*
 * Centred dialog listing the teams passed in through newInstance. onCreate sets each team's
 * remaining seconds to endTime minus currentTime. onCreateView binds the list with
 * GroupCentralAdapter and starts a one-second tick that decrements every team and redraws the
 * list. onDestroyView stops the tick before unbinding the views. Tapping a row's join button
 * closes the dialog and hands that team to the listener.
 */
package com.selbenia.shop.newall.feature.details.group;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.newall.network.entity.response.group.GroupTeam;

import java.util.ArrayList;

/**
 * 全部拼团弹窗：列出正在拼的团（每秒倒计时），点一行的"去拼单"交给宿主打开参团弹窗。
 */
public class GroupListDialogFragment extends DialogFragment {
    private static final String TEAMS = "TEAMS";

    @BindView(R.id.rv_group_list)
    RecyclerView mRvGroupList;

    /**
     * Replaced by the argument list in onCreate when one is present; otherwise it stays empty and
     * no rows show.
     */
    private ArrayList<GroupTeam> teams = new ArrayList<>();
    private OnGroupListClickListener listClickListener;
    private Unbinder unbinder;
    private final Handler handler = new Handler();
    /**
     * Decrements each team's restTime in place and redraws every row, then reposts itself for the
     * next second.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            for (GroupTeam team : teams) {
                team.setRestTime(team.getRestTime() - 1);
            }
            mRvGroupList.getAdapter().notifyDataSetChanged();
            handler.postDelayed(this, 1000);
        }
    };

    public interface OnGroupListClickListener {
        void onGroupItemClick(GroupTeam team);
    }

    public static GroupListDialogFragment newInstance(ArrayList<GroupTeam> teams) {
        GroupListDialogFragment fragment = new GroupListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TEAMS, teams);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListClickListener(OnGroupListClickListener listener) {
        this.listClickListener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<GroupTeam> list = (ArrayList<GroupTeam>) getArguments().getSerializable(TEAMS);
        if (list != null) {
            for (GroupTeam team : list) {
                // Seeds the countdown from the two timestamps, for example end 1000 and current
                // 940 give 60. The tick then counts down from that value.
                team.setRestTime(team.getEndTime() - team.getCurrentTime());
            }
            teams = list;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_group_list_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        mRvGroupList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        GroupCentralAdapter adapter = new GroupCentralAdapter(R.layout.item_details_croup, teams);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                dismiss();
                if (listClickListener != null) {
                    // The adapter was built from teams, so position picks the tapped team out of
                    // it. The dialog closes before the listener runs.
                    listClickListener.onGroupItemClick(teams.get(position));
                }
            }
        });
        mRvGroupList.setAdapter(adapter);
        // The first decrement comes one second after the list is built.
        handler.postDelayed(tick, 1000);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // The tick is stopped first because it uses mRvGroupList, which ButterKnife's unbind
        // clears just after.
        handler.removeCallbacks(tick);
        super.onDestroyView();
        unbinder.unbind();
        unbinder = null;
    }

    /**
     * Close icon bound through ButterKnife, so the handler only exists between bind in
     * onCreateView and unbind in onDestroyView.
     */
    @OnClick(R.id.iv_group_join_close)
    void onClick() {
        dismiss();
    }

    /**
     * 显示弹窗
     */
    public void show(@NonNull BaseActivity activity) {
        if (isAdded()) {
            return;
        }
        show(activity.getFragmentManager(), "GroupListDialogFragment");
    }
}
