/*
 * Binds each open team to a row showing the organiser's head image (with R.drawable.head as
 * fallback), name, members still missing and time left. tv_croup_join is registered as a child
 * click, so the host reacts through its item-child listener.
 */
package com.selbenia.shop.newall.feature.details.group;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.shop.R;
import com.selbenia.shop.newall.network.entity.response.group.GroupTeam;
import com.selbenia.shop.utils.TimeUtils;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;

import java.util.List;

/**
 * 拼团列表：开团者、还差人数和剩余时间；剩余秒数由宿主每秒减一后刷新。"去拼单"为子项点击。
 */
public class GroupCentralAdapter extends BaseQuickAdapter<GroupTeam, BaseViewHolder> {

    public GroupCentralAdapter(int layoutResId, @Nullable List<GroupTeam> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupTeam item) {
        ImageLoaderProxy.getInstance().loadImage(item.getHeadUrl(), helper.getView(R.id.iv_croup_head), R.drawable.head);
        helper.setText(R.id.tv_croup_name, item.getUserName());
        helper.setText(R.id.tv_croup_differ, String.format("还差%s人拼成", item.getDifferNum()));
        // getRestTime counts seconds, and multiplying by 1000 hands the formatter milliseconds, so
        // 90 seconds becomes 90000.
        helper.setText(R.id.tv_croup_time, String.format("剩余%s", TimeUtils.shouFormatDuringIOne(item.getRestTime() * 1000)));
        // Once the count reaches zero or below, the join button is disabled.
        helper.getView(R.id.tv_croup_join).setEnabled(item.getRestTime() > 0);
        helper.addOnClickListener(R.id.tv_croup_join);
    }
}
