/*
 * Robolectric tests of joining a group-buy team. The main test goes from a goods' group-buy
 * details screen through the all-teams dialog and the join dialog to the team screen, then through
 * settlement to payment, and finally checks the team's record in state(). openTeam is the shared
 * entry that starts the team screen and waits for it to load, and MyGroupBuysTest reuses it. The
 * other tests seed teams with GroupTestSupport.buy, or change goods 11 in state() before opening a
 * team. Goods changes are undone in finally blocks, so later reads of state() see the seeded
 * record at its old position.
 */
package com.selbenia.shop.group;

import static com.selbenia.shop.ShopTestSupport.waitUntil;
import static com.selbenia.shop.group.GroupTestSupport.started;
import static com.selbenia.shop.group.GroupTestSupport.state;
import static com.selbenia.shop.group.GroupTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selbenia.shop.R;
import com.selbenia.shop.newall.feature.details.GoodsDetailsGroupActivity;
import com.selbenia.shop.ui.activity.goods.PinTuanActivity;
import com.selbenia.shop.ui.activity.order.JieSuanPinActivity;
import com.selbenia.shop.ui.activity.order.OrderPayActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** See all teams and join one, which fills it; a team one cannot join disables the button. */
@RunWith(RobolectricTestRunner.class)
public class JoinTeamTest {

    /**
     * Starts the team screen for teamId and returns once the team name view has text, which marks
     * the team's data as loaded. Callers can then read the join button's label and enabled state.
     */
    static PinTuanActivity openTeam(String teamId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinTuanActivity.class).putExtra(PinTuanActivity.TEAM_ID, teamId);
        PinTuanActivity activity = GroupTestSupport.start(PinTuanActivity.class, intent);
        waitUntil(() -> text(activity, R.id.tv_tuan_name).length() > 0);
        return activity;
    }

    @Test
    public void allTeamsThenJoinFillsTheTeam() {
        JSONObject user = GroupTestSupport.newUser();
        GroupTestSupport.login(user);
        GoodsDetailsGroupActivity details = GroupDetailsTest.open("4", "1");
        details.findViewById(R.id.tv_croup_all).performClick();
        // The dialog is added through a fragment transaction, so each poll flushes pending
        // transactions before looking it up by tag.
        waitUntil(() -> {
            details.getFragmentManager().executePendingTransactions();
            return details.getFragmentManager().findFragmentByTag("GroupListDialogFragment") != null;
        });
        DialogFragment list = (DialogFragment) details.getFragmentManager().findFragmentByTag("GroupListDialogFragment");
        View root = list.getDialog().getWindow().getDecorView();
        // Lays out the dialog's window so the RecyclerView has child rows; getChildAt(0) reads the
        // first laid-out row.
        GroupTestSupport.layout(root);
        RecyclerView teams = root.findViewById(R.id.rv_group_list);
        View row = teams.getChildAt(0);
        assertEquals("清风", text(row, R.id.tv_croup_name));
        // The row's join view opens the join dialog for that team, which is the team later opened
        // as id 1.
        row.findViewById(R.id.tv_croup_join).performClick();

        // The join dialog is also added by transaction; flushing it lets findFragmentByTag return
        // it right away.
        details.getFragmentManager().executePendingTransactions();
        DialogFragment join = (DialogFragment) details.getFragmentManager().findFragmentByTag("GroupJoinDialogFragment");
        // The team still lacks one member, which matches the later check that joining brings
        // user_list to 2.
        assertEquals("还差1人拼成", text(join.getDialog().getWindow().getDecorView(), R.id.tv_join_differ));
        // Runs queued main-looper work so the countdown text is set before it is captured in left.
        ShadowLooper.idleMainLooper();
        TextView time = join.getDialog().findViewById(R.id.tv_join_time);
        String left = time.getText().toString();
        join.getDialog().findViewById(R.id.btn_group_join).performClick();
        // The dialog's join button starts the team screen with the chosen team's id as TEAM_ID.
        Intent intent = started(details, PinTuanActivity.class);
        assertEquals("1", intent.getStringExtra(PinTuanActivity.TEAM_ID));
        // Neither dialog's one-second tick runs once the dialog is gone.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(left, time.getText().toString());

        // Opens the team screen as the started intent would, then follows the join button and
        // settlement until the payment screen is started.
        PinTuanActivity pin = openTeam("1");
        assertEquals("拼  单", text(pin, R.id.btn_pindan));
        pin.findViewById(R.id.btn_pindan).performClick();
        JieSuanPinActivity settle = GroupTestSupport.start(JieSuanPinActivity.class, started(pin, JieSuanPinActivity.class));
        settle.findViewById(R.id.btn_submit).performClick();
        started(settle, OrderPayActivity.class);

        // After joining, the team has the seeded member plus this user, and team_status reads 1.
        JSONObject team = state().find("teams", "team_id", "1");
        assertEquals(2, team.getJSONArray("user_list").size());
        assertEquals("1", team.getString("team_status"));
    }

    @Test
    public void fullTeamCannotBeJoined() throws Exception {
        JSONObject a = GroupTestSupport.newUser();
        // Goods 12 takes a value for each attribute, so the first value of each is used for both
        // buys.
        String attrs = MyGroupBuysTest.firstValues("12");
        // Team id 0 makes buy start a new team, and its returned id is then joined by a second
        // user. A third logged-in user therefore sees the full label and a disabled button.
        String full = GroupTestSupport.buy(a, "12", "0", attrs);
        GroupTestSupport.buy(GroupTestSupport.newUser(), "12", full, attrs);
        GroupTestSupport.login(GroupTestSupport.newUser());
        PinTuanActivity pin = openTeam(full);
        waitUntil(() -> "该团已满员".equals(text(pin, R.id.btn_pindan)));
        assertFalse(pin.findViewById(R.id.btn_pindan).isEnabled());
    }

    @Test
    public void ownTeamCannotBeJoinedAgain() throws Exception {
        JSONObject user = GroupTestSupport.newUser();
        // The buyer starts the team and then logs in as the same user, so the button reports that
        // they have already joined and is disabled.
        String teamId = GroupTestSupport.buy(user, "9", "0", "0");
        GroupTestSupport.login(user);
        PinTuanActivity pin = openTeam(teamId);
        waitUntil(() -> "您已参加该团".equals(text(pin, R.id.btn_pindan)));
        assertFalse(pin.findViewById(R.id.btn_pindan).isEnabled());
    }

    @Test
    public void teamWhoseGoodsIsGoneStillShows() {
        GroupTestSupport.login(GroupTestSupport.newUser());
        // Takes goods 11 out of the list in place, keeping its index so finally can put it back at
        // the same position.
        JSONArray goods = state().list("goods");
        JSONObject cup = state().find("goods", "goods_id", "11");
        int at = goods.indexOf(cup);
        goods.remove(at);
        try {
            // Team 2 still renders its size label although its goods record is missing.
            assertEquals("3人团", text(openTeam("2"), R.id.tv_desc));
        } finally {
            goods.add(at, cup);
        }
    }

    @Test
    public void attributeWithoutValuesStillShowsTheTeam() {
        GroupTestSupport.login(GroupTestSupport.newUser());
        JSONObject cup = state().find("goods", "goods_id", "11");
        Object attrs = cup.get("attribute");
        // Replaces the attribute list with one attribute whose attr_value is null; the team's
        // goods name must still show.
        cup.put("attribute", JSON.parseArray("[{\"attr_name\":\"规格\",\"attr_value\":null}]"));
        try {
            assertEquals("青花品茗杯 三人团", text(openTeam("2"), R.id.tv_goods_name));
        } finally {
            // Puts the original attribute value back even if the assertion fails, since later
            // tests read goods 11.
            cup.put("attribute", attrs);
        }
    }
}
