/*
 * Tests the team screens of seed user "1". The helpers reach the data adapter behind each
 * pull-to-refresh list and read member names in row order. The list test clicks filter tabs and,
 * after each click, waits for an exact ordered list of names. It also pages with a pull-up,
 * filters by grade, opens a member's orders and the profit screen, and shows the rules panel. The
 * profit test checks three totals, then the dividend log and source rows. The order test adds an
 * order for member 3 and passes that member as an extra.
 */
package com.selbenia.shop.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.http.Bean.TeamDetail;
import com.selbenia.shop.ui.activity.mine.MeTeamListActivity;
import com.selbenia.shop.ui.activity.mine.MeTeamOrderActivity;
import com.selbenia.shop.ui.activity.mine.MeTeamProfitActivity;
import com.selbenia.shop.ui.adapter.RedLaiYuanAdatper;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My team's clients and agencies with their filters and pages, a member's orders, run profit and reward rules. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {

    @Before
    public void setUp() {
        ShopTestSupport.server();
        MineTests.login("1");
    }

    private static ListView list(View root, int id) {
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    /**
     * Unwraps the header adapter, so item i is the i-th member with no header offset.
     */
    private static ListAdapter rows(ListView lv) {
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    private static List<String> names(ListView lv) {
        List<String> out = new ArrayList<>();
        ListAdapter rows = rows(lv);
        for (int i = 0; i < rows.getCount(); i++) out.add(((TeamDetail) rows.getItem(i)).user_name);
        return out;
    }

    /** Clicks the view and waits until the list shows these members, in this order. */
    private static void clickAndWait(final MeTeamListActivity a, int id, final String members) {
        a.findViewById(id).performClick();
        // The comparison uses List.toString, for example "[松涛, 山泉]", so both members and order
        // must match; views are looked up again on each poll.
        ShopTestSupport.waitUntil(() -> members.equals(names(list(a.getWindow().getDecorView(), R.id.pullToRefreshListView)).toString()));
    }

    /**
     * Those of these members the server counts as joined today. The seed has 清风 and 兰心 join a minute or two
     * before the server starts, which is yesterday when the clock has passed midnight since.
     */
    private static String joinedToday(String... members) {
        // Keeps the argument order, so the result compares with names() when the server keeps the
        // same order.
        List<String> out = new ArrayList<>();
        for (String name : members) {
            long joined = ShopTestSupport.server().state().find("users", "user_name", name).getLongValue("reg_time");
            // reg_time is in epoch seconds, converted to a date in the system time zone and
            // compared with today's local date.
            if (Instant.ofEpochSecond(joined).atZone(ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now())) out.add(name);
        }
        return out.toString();
    }

    @Test
    public void clientsAgenciesFiltersPagesAndLinks() {
        final MeTeamListActivity a = Robolectric.buildActivity(MeTeamListActivity.class).setup().get();
        final ListView lv = list(a.getWindow().getDecorView(), R.id.pullToRefreshListView);
        final RecyclerView grades = a.findViewById(R.id.rv_user_grade);
        // The first view shows one client and three grade entries.
        ShopTestSupport.waitUntil(() -> rows(lv).getCount() == 1 && grades.getAdapter().getItemCount() == 3);
        assertEquals("[松涛]", names(lv).toString());
        clickAndWait(a, R.id.tv_client_all, "[松涛, 山泉]");

        clickAndWait(a, R.id.tv_consume_one, "[清风, 兰心, 竹影, 云雾, 茶香]");
        // Scrolls to the bottom so the drag below counts as a pull past the end of the list.
        lv.setSelection(rows(lv).getCount());
        ShopTestSupport.waitUntil(() -> true);
        MineTests.pullUp((PullToRefreshListView) a.findViewById(R.id.pullToRefreshListView));
        // The first page held five rows; the next page adds one, and 明月 becomes the sixth row.
        ShopTestSupport.waitUntil(() -> rows(lv).getCount() == 6);
        assertEquals("明月", names(lv).get(5));

        clickAndWait(a, R.id.tv_client_first, "[清风, 云雾, 茶香, 明月]");
        // The same four members as the previous filter, now in reverse order.
        clickAndWait(a, R.id.tv_time_third, "[明月, 茶香, 云雾, 清风]");
        clickAndWait(a, R.id.tv_client_all, "[清风, 兰心, 竹影, 云雾, 茶香]");
        clickAndWait(a, R.id.tv_time_second, joinedToday("清风", "兰心", "竹影", "云雾", "茶香"));
        clickAndWait(a, R.id.tv_time_all, "[清风, 兰心, 竹影, 云雾, 茶香]");

        // The empty check below stops the loop from passing on an empty list, where every row
        // would trivially be VIP会员.
        grades.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShopTestSupport.waitUntil(() -> {
            for (int i = 0; i < rows(lv).getCount(); i++) {
                if (!"VIP会员".equals(((TeamDetail) rows(lv).getItem(i)).grade_name)) return false;
            }
            return rows(lv).getCount() > 0;
        });

        // Position 1 skips the ListView header, so the clicked member is the first name in the
        // adapter.
        lv.performItemClick(null, 1, 1);
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(MeTeamOrderActivity.class.getName(), order.getComponent().getClassName());
        // The whole TeamDetail travels as a Serializable under the ORDER_ID key.
        assertEquals(names(lv).get(0), ((TeamDetail) order.getSerializableExtra("ORDER_ID")).user_name);

        a.findViewById(R.id.tv_right_content).performClick();
        assertEquals(MeTeamProfitActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The third consume tab swaps the list for a frame holding the rules. Their text loads
        // later, so the view is checked for null on each poll.
        a.findViewById(R.id.tv_consume_three).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.frame_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.pullToRefreshListView).getVisibility());
        ShopTestSupport.waitUntil(() -> a.findViewById(R.id.tv_rule_content) != null
                && ((TextView) a.findViewById(R.id.tv_rule_content)).getText().toString().contains("直荐奖励规则"));
    }

    @Test
    public void runProfitShowsDividendLogAndSources() {
        final MeTeamProfitActivity a = Robolectric.buildActivity(MeTeamProfitActivity.class).setup().get();
        final ListView lv = list(a.getWindow().getDecorView(), R.id.lv_profit);
        // The total of 71.20 equals the paid 50.70 plus the pending 20.50.
        ShopTestSupport.waitUntil(() -> "71.20".equals(((TextView) a.findViewById(R.id.tv_total_dividend)).getText().toString())
                && rows(lv).getCount() == 3);
        assertEquals("50.70", ((TextView) a.findViewById(R.id.tv_already_dividend)).getText().toString());
        assertEquals("20.50", ((TextView) a.findViewById(R.id.tv_wait_dividend)).getText().toString());
        View log = rows(lv).getView(0, null, lv);
        assertEquals("分红金额：¥12.50", ((TextView) log.findViewById(R.id.tv_meny)).getText().toString());

        a.findViewById(R.id.tv_red_source).performClick();
        // Waiting on the adapter type keeps the test from reading the log adapter's rows, which
        // are also three.
        ShopTestSupport.waitUntil(() -> rows(lv) instanceof RedLaiYuanAdatper && rows(lv).getCount() == 3);
        View source = rows(lv).getView(0, null, lv);
        assertEquals("预计返利：25.00", ((TextView) source.findViewById(R.id.tv_meny)).getText().toString());
    }

    @Test
    public void memberOrdersShowThatMembersOrders() {
        // An order for user 3 with goods_amount 268 and state "shipped". It should show as
        // "¥268.00" and "待收货".
        JSONObject o = new JSONObject().fluentPut("order_id", "900").fluentPut("order_sn", "2026121700900").fluentPut("user_id", "3")
                .fluentPut("goods", new JSONArray().fluentAdd(new JSONObject().fluentPut("goods_name", "西湖龙井 明前特级 250g")))
                .fluentPut("goods_amount", 268).fluentPut("state", "shipped")
                .fluentPut("add_time", ShopTestSupport.server().state().now());
        ShopTestSupport.server().state().list("orders").add(o);
        TeamDetail member = new TeamDetail();
        member.user_id = "3";
        member.user_name = "明月";
        member.mobile_phone = "13700137000";
        member.grade_name = "普通会员";
        // The screen reads its member from the ORDER_ID extra, in the same form the team list
        // sends.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MeTeamOrderActivity.class).putExtra("ORDER_ID", member);
        final MeTeamOrderActivity a = Robolectric.buildActivity(MeTeamOrderActivity.class, start).setup().get();
        final ListView lv = list(a.getWindow().getDecorView(), R.id.lv_order);
        // Exactly one row, the order just added for member 3.
        ShopTestSupport.waitUntil(() -> rows(lv).getCount() == 1);
        View row = rows(lv).getView(0, null, lv);
        assertEquals("订单号：2026121700900", ((TextView) row.findViewById(R.id.tv_order_sn)).getText().toString());
        assertEquals("待收货", ((TextView) row.findViewById(R.id.tv_order_state)).getText().toString());
        assertEquals("¥268.00", ((TextView) row.findViewById(R.id.tv_order_amount)).getText().toString());
    }
}
