/*
 * Centred dialog for one team passed in through newInstance's arguments, showing the organiser,
 * the missing member count and a live countdown. onCreate reads the team and copies its remaining
 * seconds into restTime. onCreateView binds the views and starts a one-second tick that decrements
 * restTime and redraws the time and button. onDestroyView stops the tick. The join button closes
 * the dialog and passes the team id to the listener, so set the listener before it can be tapped.
 */
package com.selbenia.shop.newall.feature.details.group;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.newall.network.entity.response.group.GroupTeam;
import com.selbenia.shop.utils.TimeUtils;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;

/**
 * 参团弹窗：显示一个团（开团者、还差人数、剩余时间），"参与拼团"把团 id 交给宿主。
 */
public class GroupJoinDialogFragment extends DialogFragment {
    /**
     * Bundle key for the serialized team. Fragment arguments are kept when the fragment is
     * re-created, so the team comes back with it.
     */
    private static final String TEAM = "TEAM";

    private GroupTeam team;
    /**
     * Local countdown in seconds, seeded in onCreate, so the team object itself is never
     * decremented here.
     */
    private long restTime;
    private TextView tvTime;
    private TextView btnJoin;
    private OnGroupJoinClickListener groupJoinListener;
    private final Handler handler = new Handler();
    /**
     * Subtracts one second, redraws, then reposts itself one second later, so it repeats until
     * onDestroyView removes it.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            restTime--;
            showTime();
            handler.postDelayed(this, 1000);
        }
    };

    public interface OnGroupJoinClickListener {
        void onGroupJoinClick(String teamId);
    }

    public static GroupJoinDialogFragment newInstance(GroupTeam team) {
        GroupJoinDialogFragment fragment = new GroupJoinDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TEAM, team);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setGroupJoinListener(OnGroupJoinClickListener listener) {
        this.groupJoinListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the fragment to come from newInstance; otherwise getArguments returns null here.
        team = (GroupTeam) getArguments().getSerializable(TEAM);
        restTime = team.getRestTime();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_group_join_dialog, container, false);
        ImageLoaderProxy.getInstance().loadImage(team.getHeadUrl(), view.findViewById(R.id.iv_join_head), R.drawable.head);
        ((TextView) view.findViewById(R.id.tv_join_name)).setText(team.getUserName());
        ((TextView) view.findViewById(R.id.tv_join_differ)).setText(String.format("还差%s人拼成", team.getDifferNum()));
        tvTime = view.findViewById(R.id.tv_join_time);
        btnJoin = view.findViewById(R.id.btn_group_join);
        view.findViewById(R.id.iv_group_join_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first, then hands the team id over; with no listener set, the tap only
                // closes the dialog.
                dismiss();
                if (groupJoinListener != null) {
                    groupJoinListener.onGroupJoinClick(team.getTeamId());
                }
            }
        });
        // Draws the starting time at once; the first decrement comes one second later.
        showTime();
        handler.postDelayed(tick, 1000);
        return view;
    }

    /** 剩余时间；到时后不能再参团。 */
    private void showTime() {
        // restTime is in seconds, so for example 65 is passed as 65000 before formatting.
        tvTime.setText(String.format("剩余%s", TimeUtils.shouFormatDuringIOne(restTime * 1000)));
        btnJoin.setEnabled(restTime > 0);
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
        // Removing the callback before the views go away keeps the tick from writing to tvTime and
        // btnJoin afterwards.
        handler.removeCallbacks(tick);
        super.onDestroyView();
    }

    /**
     * 显示弹窗
     */
    public void show(@NonNull BaseActivity activity) {
        if (isAdded()) {
            return;
        }
        show(activity.getFragmentManager(), "GroupJoinDialogFragment");
    }
}
