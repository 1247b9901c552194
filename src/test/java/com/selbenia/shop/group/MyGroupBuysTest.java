/*
 * Robolectric tests of the my-group-buys list, a team's detail screen, inviting friends and a team
 * past its end time. Each test creates teams with GroupTestSupport.buy and logs in. It then drives
 * MinePintuanActivity, PintuanDetailActivity and YaoQingFriendActivity, starting each activity
 * from the intent the previous screen fired. detail waits until the detail screen has loaded, and
 * detailIntent builds its intent. firstValues builds the attribute argument that buy takes, and
 * JoinTeamTest reuses it.
 */
package com.selbenia.shop.group;

import static com.selbenia.shop.ShopTestSupport.waitUntil;
import static com.selbenia.shop.group.GroupTestSupport.started;
import static com.selbenia.shop.group.GroupTestSupport.state;
import static com.selbenia.shop.group.GroupTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selbenia.shop.R;
import com.selbenia.shop.ui.activity.goods.PinTuanActivity;
import com.selbenia.shop.ui.activity.goods.PintuanDetailActivity;
import com.selbenia.shop.ui.activity.mine.MinePintuanActivity;
import com.selbenia.shop.ui.activity.mine.YaoQingFriendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My group-buys, a team's detail with its state and members, inviting friends; a team that ran out. */
@RunWith(RobolectricTestRunner.class)
public class MyGroupBuysTest {

    /**
     * Starts the detail screen and returns once the invite view has text, which is when the team's
     * state label has been set.
     */
    static PintuanDetailActivity detail(Intent intent) {
        PintuanDetailActivity activity = GroupTestSupport.start(PintuanDetailActivity.class, intent);
        waitUntil(() -> text(activity, R.id.tv_yaoqing).length() > 0);
        return activity;
    }

    /**
     * Builds the intent the detail screen reads, with the team id under its TEAM_ID extra.
     */
    static Intent detailIntent(String teamId) {
        return new Intent(RuntimeEnvironment.getApplication(), PintuanDetailActivity.class).putExtra(PintuanDetailActivity.TEAM_ID, teamId);
    }

    /** The first value id of each attribute of the goods, as "id1,id2". */
    static String firstValues(String goodsId) {
        StringBuilder ids = new StringBuilder();
        // Walks the goods' attributes in order and takes the attr_value_id of each one's first
        // value. For example, first values with ids 31 and 40 give "31,40".
        for (Object a : state().find("goods", "goods_id", goodsId).getJSONArray("attribute")) {
            JSONArray values = ((JSONObject) a).getJSONArray("attr_value");
            // A comma goes in only when ids already holds something, so a single attribute yields
            // a bare id.
            ids.append(ids.length() == 0 ? "" : ",").append(values.getJSONObject(0).getString("attr_value_id"));
        }
        return ids.toString();
    }

    @Test
    public void listShowsBothTeamsAndTheirDetail() throws Exception {
        JSONObject a = GroupTestSupport.newUser();
        JSONObject b = GroupTestSupport.newUser();
        // User a owns two teams: an open one for goods 9, and one for goods 12 that b's buy fills.
        // The list therefore has two rows.
        String open = GroupTestSupport.buy(a, "9", "0", "0");
        String full = GroupTestSupport.buy(a, "12", "0", firstValues("12"));
        GroupTestSupport.buy(b, "12", full, firstValues("12"));
        GroupTestSupport.login(a);

        MinePintuanActivity mine = GroupTestSupport.start(MinePintuanActivity.class, new Intent());
        ListView list = mine.findViewById(R.id.lv_pintuan);
        // The adapter fills after the list answer arrives, so the count is polled before the rows
        // are laid out.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        GroupTestSupport.layout(mine.getWindow().getDecorView());
        // The full team, created second, is the first row, and the open team is the second.
        View fullRow = list.getChildAt(0);
        View openRow = list.getChildAt(1);
        // The full team's tag is empty, while the open team's tag says two members are missing and
        // its invite area is visible.
        assertEquals("", text(fullRow, R.id.tv_order_tag));
        assertEquals("拼团中 差2人", text(openRow, R.id.tv_order_tag));
        assertEquals(View.VISIBLE, openRow.findViewById(R.id.rl_yaoqing).getVisibility());

        fullRow.findViewById(R.id.rl_pintuanxinxi).performClick();
        Intent intent = started(mine, PintuanDetailActivity.class);
        assertEquals(full, intent.getStringExtra(PintuanDetailActivity.TEAM_ID));
        PintuanDetailActivity done = detail(intent);
        assertEquals("拼团成功", text(done, R.id.tv_yaoqing));
        // Tapping the leader avatar shows the members dialog. Pending transactions are flushed so
        // the dialog's view exists when it is read.
        done.findViewById(R.id.img_pinzhu).performClick();
        done.getSupportFragmentManager().executePendingTransactions();
        DialogFragment members = (DialogFragment) done.getSupportFragmentManager().findFragmentByTag("");
        ListView heads = members.getView().findViewById(R.id.lv_pin_head);
        // Both a and b are listed as members of the full team.
        assertEquals(2, heads.getAdapter().getCount());

        openRow.findViewById(R.id.rl_pintuanxinxi).performClick();
        // openRow comes from the same laid-out list, so its click starts the detail screen for the
        // open team.
        PintuanDetailActivity running = detail(started(mine, PintuanDetailActivity.class));
        assertEquals("邀请好友", text(running, R.id.tv_yaoqing));
        assertEquals("2", text(running, R.id.tv_num_people));
    }

    @Test
    public void inviteFriendsToAnOpenTeam() throws Exception {
        JSONObject a = GroupTestSupport.newUser();
        String team = GroupTestSupport.buy(a, "9", "0", "0");
        GroupTestSupport.login(a);
        PintuanDetailActivity running = detail(detailIntent(team));
        // The invite label starts the invite screen with the same team id.
        running.findViewById(R.id.tv_yaoqing).performClick();
        Intent intent = started(running, YaoQingFriendActivity.class);
        assertEquals(team, intent.getStringExtra(YaoQingFriendActivity.TEAM_ID));

        YaoQingFriendActivity invite = GroupTestSupport.start(YaoQingFriendActivity.class, intent);
        // The share URL carrying team_id shows that the invite screen loaded this team. The title
        // repeats the two missing members.
        waitUntil(() -> text(invite, R.id.tv_share_url).contains("team_id=" + team));
        assertTrue(text(invite, R.id.tv_share_title).contains("还差2人"));
        invite.findViewById(R.id.tv_share_wechat).performClick();
        // Tapping the share button ends in the cancelled-share toast here, so the test waits for
        // that toast.
        waitUntil(() -> "分享已取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void teamWhoseTimeRanOutFails() throws Exception {
        JSONObject a = GroupTestSupport.newUser();
        String team = GroupTestSupport.buy(a, "9", "0", "0");
        // Sets the team's end time to just before the server's now, so the team counts as ended
        // without waiting.
        state().find("teams", "team_id", team).put("end_time", state().now() - 1);
        GroupTestSupport.login(a);
        assertEquals("拼团失败", text(detail(detailIntent(team)), R.id.tv_yaoqing));

        PinTuanActivity pin = JoinTeamTest.openTeam(team);
        // The join screen shows the ended label and disables joining.
        waitUntil(() -> "已结束".equals(text(pin, R.id.btn_pindan)));
        assertFalse(pin.findViewById(R.id.btn_pindan).isEnabled());

        MinePintuanActivity mine = GroupTestSupport.start(MinePintuanActivity.class, new Intent());
        ListView list = mine.findViewById(R.id.lv_pintuan);
        // Only the one ended team is listed; its row shows the not-enough-members tag, and
        // rl_tuikuan becomes visible.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        GroupTestSupport.layout(mine.getWindow().getDecorView());
        assertEquals("拼团中人数不足", text(list.getChildAt(0), R.id.tv_order_tag));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.rl_tuikuan).getVisibility());
    }
}
