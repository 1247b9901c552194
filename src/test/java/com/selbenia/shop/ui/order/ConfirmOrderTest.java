/*
 * Exercises the confirm-order screen. It is built from a real confirm_order answer for one unit of
 * goods 1 with attributes 11,15, and each test starts once the seeded default address is shown.
 * The tests change the address through the address list in pick mode, apply a coupon, accept the
 * default invoice, and pay by balance with the payment password. They also check three refusals:
 * an empty password, an address change that failed when the session ended, and a confirm with no
 * cart list. None of the refusals may add an order.
 */
package com.selbenia.shop.ui.order;

import static com.selbenia.shop.ShopTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selbenia.shop.R;
import com.selbenia.shop.http.Bean.OrderConfirm;
import com.selbenia.shop.ui.activity.order.ConfirmOrderActivity;
import com.selbenia.shop.ui.activity.order.FaPiaoActivity;
import com.selbenia.shop.ui.activity.order.OrderListActivity;
import com.selbenia.shop.ui.activity.setting.AddressListActivity;
import com.selbenia.shop.utils.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Confirm an order — address, coupon, invoice, balance with the payment password, submit. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderTest {

    @After
    public void tearDown() {
        OrderTests.closeHud();
    }
    /**
     * Built anew by setUp for each test.
     */
    private ConfirmOrderActivity a;

    @Before
    public void setUp() {
        String key = OrderTests.login();
        OrderTests.clearCart();
        String rec = OrderTests.addToCart("1", "11,15", 1);
        // The API answer goes through JSON into the OrderConfirm bean, the same object type the
        // cart screen sends.
        OrderConfirm confirm = JSON.parseObject(JSON.toJSONString(OrderTests.api("buy/confirm_order?key=" + key + "&rec_id=" + rec)), OrderConfirm.class);
        Intent intent = new Intent().putExtra(ConfirmOrderActivity.CONFIRM, confirm);
        a = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        // The screen loads its address asynchronously, and "文三路" is in the seeded default address.
        waitUntil(() -> ((TextView) a.findViewById(R.id.tv_address)).getText().toString().contains("文三路"));
    }

    private String due() {
        return ((TextView) a.findViewById(R.id.tv_dai_money)).getText().toString();
    }

    /**
     * Opens the coupon dialog of the first shop row and taps row `row`; row 0 is the no-coupon
     * choice.
     */
    private void pickBonus(int row) {
        ListView shops = a.findViewById(R.id.lv_shop);
        shops.getAdapter().getView(0, null, shops).findViewById(R.id.rl_bonus).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lv = d.findViewById(R.id.lv_bonus);
        // The row view itself is clicked, so the coupon rows must react to plain clicks rather
        // than item clicks.
        lv.getAdapter().getView(row, null, lv).performClick();
    }

    @Test
    public void emptyPaymentPasswordIsRefused() {
        int orders = OrderTests.state().list("orders").size();
        ((CompoundButton) a.findViewById(R.id.button_surplus_switch)).setChecked(true);
        // With balance switched on, submit must first ask for the password; the dialog's field is
        // left empty here.
        a.findViewById(R.id.rl_commite).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "支付密码不能为空".equals(OrderTests.hud()));
        assertEquals(orders, OrderTests.state().list("orders").size());
    }

    @Test
    public void addressCouponInvoiceBalanceSubmit() {
        // Adds a second, non-default address of user 1 straight into state so the list has a row
        // to pick other than the default.
        JSONObject fujian = new JSONObject(true).fluentPut("address_id", OrderTests.state().nextId("addresses", "address_id"))
                .fluentPut("user_id", "1").fluentPut("consignee", "李四").fluentPut("mobile", "13900000001")
                .fluentPut("province", "福建省").fluentPut("city", "南平市").fluentPut("district", "武夷山市")
                .fluentPut("province_id", "2").fluentPut("city_id", "21").fluentPut("district_id", "211")
                .fluentPut("address", "星村镇1号").fluentPut("address_detail", "福建省南平市武夷山市星村镇1号").fluentPut("is_default", 0);
        OrderTests.state().list("addresses").add(fujian);

        // address: the list opened from here posts the one tapped
        a.findViewById(R.id.rl_address_click).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, pick).setup().get();
        ListView lv = list.findViewById(R.id.lv_address);
        waitUntil(() -> lv.getAdapter().getCount() >= 2);
        // The new address is expected as the last row.
        int row = lv.getAdapter().getCount() - 1;
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        waitUntil(() -> ((TextView) a.findViewById(R.id.tv_address)).getText().toString().contains("星村镇"));

        // coupon: none, then 满200减20
        pickBonus(0);
        assertEquals("¥298.00", due());
        pickBonus(1);
        // The 200-off-20 coupon takes the due amount from 298.00 to 278.00.
        assertEquals("¥278.00", due());

        // invoice
        a.findViewById(R.id.rl_fa_piao).performClick();
        FaPiaoActivity faPiao = Robolectric.buildActivity(FaPiaoActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        faPiao.findViewById(R.id.btn_fapiao_ok).performClick();
        // Accepting the invoice screen unchanged gives an ordinary invoice at 6%.
        assertEquals("普通发票（税额:6.0%）", ((TextView) a.findViewById(R.id.tv_fapiao)).getText().toString());

        // balance with the payment password
        ((CompoundButton) a.findViewById(R.id.button_surplus_switch)).setChecked(true);
        a.findViewById(R.id.rl_commite).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_edit)).setText("123456");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(OrderListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        JSONObject order = (JSONObject) OrderTests.state().list("orders").get(OrderTests.state().list("orders").size() - 1);
        assertEquals(fujian.getString("address_id"), order.getString("address_id"));
        // The figures agree with tax at 6% of 298 = 17.88, taken before the coupon, and a balance
        // payment of 278 + 17.88 = 295.88.
        assertEquals(20.0, order.getDoubleValue("bonus"), 0.001);
        assertEquals(17.88, order.getDoubleValue("tax"), 0.001);
        assertEquals(295.88, order.getDoubleValue("surplus"), 0.001);
        // The balance covered the whole amount, so the order is already paid.
        assertEquals("paid", order.getString("state"));
    }

    @Test
    public void failedAddressChangeLeavesNoAddressToOrderTo() {
        a.findViewById(R.id.rl_address_click).performClick();
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ListView lv = list.findViewById(R.id.lv_address);
        waitUntil(() -> lv.getAdapter().getCount() > 0);
        // the session runs out before the change of address reaches the server
        OrderTests.state().logout(SharedPreferenceUtil.getStringData(RuntimeEnvironment.getApplication(), "sesskey", ""));
        int row = lv.getAdapter().getCount() - 1;
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        // A failed change must leave the screen showing its no-address panel, not the old address.
        waitUntil(() -> a.findViewById(R.id.ll_address_no).getVisibility() == View.VISIBLE);

        // A fresh login means submit runs with a live session, so the refusal must come from the
        // missing address.
        OrderTests.login();
        int orders = OrderTests.state().list("orders").size();
        a.findViewById(R.id.rl_commite).performClick();
        waitUntil(() -> "请选择收货地址".equals(OrderTests.hud()));
        assertEquals(orders, OrderTests.state().list("orders").size());
    }

    @Test
    public void confirmWithoutCartListOpensAndOrdersNothing() {
        OrderConfirm confirm = (OrderConfirm) a.getIntent().getSerializableExtra(ConfirmOrderActivity.CONFIRM);
        // The bean from a's intent is changed and put into a new screen b, so b sees a confirm
        // with no cart list at all.
        confirm.cart_list = null;
        ConfirmOrderActivity b = Robolectric.buildActivity(ConfirmOrderActivity.class, new Intent().putExtra(ConfirmOrderActivity.CONFIRM, confirm)).setup().get();
        // A null cart list must give an empty shop list, not a crash.
        assertEquals(0, ((ListView) b.findViewById(R.id.lv_shop)).getAdapter().getCount());
        int orders = OrderTests.state().list("orders").size();
        b.findViewById(R.id.rl_commite).performClick();
        assertEquals("请选择要结算的商品", OrderTests.hud());
        assertEquals(orders, OrderTests.state().list("orders").size());
    }
}
