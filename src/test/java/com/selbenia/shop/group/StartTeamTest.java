/*
 * Robolectric tests of starting a new team and of a single buy from the group-buy details screen.
 * Both go through chooseAndOk, which taps a button and confirms the spec dialog it opens. The team
 * test removes the user's address and walks through settlement, the address book and payment. It
 * then finds the user's order and the team that order points to in state(). The cart test waits
 * until state() holds a cart entry for the user and goods 6.
 */
package com.selbenia.shop.group;

import static com.selbenia.shop.ShopTestSupport.waitUntil;
import static com.selbenia.shop.group.GroupTestSupport.started;
import static com.selbenia.shop.group.GroupTestSupport.state;
import static com.selbenia.shop.group.GroupTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.selbenia.shop.R;
import com.selbenia.shop.newall.feature.details.GoodsDetailsGroupActivity;
import com.selbenia.shop.ui.activity.order.JieSuanPinActivity;
import com.selbenia.shop.ui.activity.order.OrderPayActivity;
import com.selbenia.shop.ui.activity.setting.AddressListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start a new team and settle it (adding the address from there); buy a group goods alone into the cart. */
@RunWith(RobolectricTestRunner.class)
public class StartTeamTest {

    /** Taps the button, then OK in the spec dialog it opens. */
    static void chooseAndOk(GoodsDetailsGroupActivity activity, int button) {
        activity.findViewById(button).performClick();
        waitUntil(() -> true);
        // The spec dialog is added by transaction; flushing it lets findFragmentByTag return it.
        activity.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("AttrDialogFragment");
        dialog.getDialog().findViewById(R.id.btn_specification_ok).performClick();
    }

    @Test
    public void newTeamIsSettledIntoOrderAndTeam() {
        JSONObject user = GroupTestSupport.newUser();
        // Removes the user's seeded address so settlement shows the no-address prompt. The same
        // object is added back later as the address the user picks.
        JSONObject address = state().find("addresses", "user_id", user.getString("user_id"));
        state().list("addresses").remove(address);
        GroupTestSupport.login(user);
        GoodsDetailsGroupActivity details = GroupDetailsTest.open("2", "5");
        chooseAndOk(details, R.id.layout_group_buy);

        Intent intent = started(details, JieSuanPinActivity.class);
        // Settlement receives team id 0 for a new team, the same value buy takes to start one.
        assertEquals("0", intent.getStringExtra("TEAM_ID"));
        JieSuanPinActivity settle = GroupTestSupport.start(JieSuanPinActivity.class, intent);
        // The total shown here is the same amount later passed to the payment screen as MONEY.
        assertEquals("¥128.00", text(settle, R.id.tv_total));
        assertEquals(View.VISIBLE, settle.findViewById(R.id.ll_address_no).getVisibility());
        settle.findViewById(R.id.ll_address_no).performClick();
        // In the address book the user adds the address (as AddressListTest does through its form) and picks it.
        state().list("addresses").add(address);
        // The address book is started from the intent settlement fired, and must list exactly the
        // one address put back.
        ListView book = GroupTestSupport.start(AddressListActivity.class, started(settle, AddressListActivity.class)).findViewById(R.id.lv_address);
        waitUntil(() -> book.getAdapter().getCount() == 1);
        // Clicking the first row picks the address. Settlement then shows the user's name as the
        // address name.
        book.performItemClick(book.getAdapter().getView(0, null, book), 0, 0);
        waitUntil(() -> user.getString("user_name").equals(text(settle, R.id.tv_address_name)));
        settle.findViewById(R.id.btn_submit).performClick();
        Intent pay = started(settle, OrderPayActivity.class);
        assertEquals("128.00", pay.getStringExtra("MONEY"));

        // Scans all orders and keeps the last one belonging to this user.
        JSONObject order = null;
        for (Object o : state().list("orders")) {
            JSONObject x = (JSONObject) o;
            if (x.getString("user_id").equals(user.getString("user_id"))) order = x;
        }
        assertNotNull(order);
        assertEquals(address.getString("address_id"), order.getString("address_id"));
        // The order's team_id leads to the new team. That team is for group 5, opened from the
        // details screen, is owned by this user, and has status 0; the join test sees status 1
        // once a second member joins.
        JSONObject team = state().find("teams", "team_id", order.getString("team_id"));
        assertEquals("5", team.getString("group_id"));
        assertEquals(user.getString("user_id"), team.getString("user_id"));
        assertEquals("0", team.getString("team_status"));
    }

    @Test
    public void singleBuyGoesIntoTheCart() {
        JSONObject user = GroupTestSupport.newUser();
        GroupTestSupport.login(user);
        GoodsDetailsGroupActivity details = GroupDetailsTest.open("6", "7");
        // The add-to-cart button with the spec dialog confirmed starts the cart screen.
        chooseAndOk(details, R.id.layout_add_cart);

        started(details, com.selbenia.shop.ui.activity.goods.ShopCarActivity.class);
        // The cart entry can appear after the screen starts, so each poll scans the cart list for
        // this user and goods 6.
        waitUntil(() -> {
            for (Object o : state().list("cart")) {
                JSONObject c = (JSONObject) o;
                if (user.getString("user_id").equals(c.getString("user_id")) && "6".equals(c.getString("goods_id"))) return true;
            }
            return false;
        });
    }
}
