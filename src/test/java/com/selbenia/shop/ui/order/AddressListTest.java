/*
 * Drives the address book screen against the test server's shared state for user 1. It takes a
 * baseline count of that user's address rows and adds an address through the form and the
 * three-step region dialog, meeting the region and phone checks on the way. It then edits, sets as
 * default and deletes the new row. After each step it waits for the server row to change, not only
 * the screen, since the list loads and saves asynchronously.
 */
package com.selbenia.shop.ui.order;

import static com.selbenia.shop.ShopTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selbenia.shop.R;
import com.selbenia.shop.ui.activity.setting.AddressListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The address book — add with regions, edit, set default, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressListTest {

    @After
    public void tearDown() {
        OrderTests.closeHud();
    }

    /**
     * Counts the address rows owned by user "1" in the server state, not the rows on screen, so it
     * still works while the list has not reloaded.
     */
    private static int count() {
        int n = 0;
        for (Object o : OrderTests.state().list("addresses")) {
            n += "1".equals(((JSONObject) o).getString("user_id")) ? 1 : 0;
        }
        return n;
    }

    /** Taps the region at position in the region dialog shown now (its title being title). */
    private static void pickRegion(String title, int position) {
        // Waits until the latest dialog carries the expected region title. Each level (province,
        // city, district) must be on screen before it is tapped, and the null check comes first
        // because the latest dialog may be one without that title view.
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d.findViewById(R.id.tv_region_title) != null
                    && title.contentEquals(((TextView) d.findViewById(R.id.tv_region_title)).getText());
        });
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.lv_region);
        // The row view is built from the adapter because the ListView may have no laid-out
        // children to click.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    @Test
    public void addEditDefaultDelete() {
        OrderTests.login();
        int before = count();
        AddressListActivity a = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_address);
        // The list fills asynchronously, so this waits until it shows the baseline number of rows.
        waitUntil(() -> lv.getAdapter().getCount() == before);

        a.findViewById(R.id.btn_address_add).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_consignee)).setText("王五");
        ((EditText) form.findViewById(R.id.et_mobile)).setText("13700001111");
        ((EditText) form.findViewById(R.id.et_address)).setText("鼓楼路8号");
        // Saving with no region chosen yet must stop at the region check, which is the first
        // message expected.
        form.findViewById(R.id.btn_address_save).performClick();
        assertEquals("请选择所在地区", OrderTests.hud());

        form.findViewById(R.id.tv_region).performClick();
        pickRegion("选择省份", 1);
        pickRegion("选择城市", 1);
        pickRegion("选择区县", 0);
        assertEquals("福建省 福州市 鼓楼区", ((TextView) form.findViewById(R.id.tv_region)).getText().toString());
        ((EditText) form.findViewById(R.id.et_mobile)).setText("1370000");
        // A seven-digit mobile must be refused with the phone message, so the mobile is shortened
        // only after the region is set.
        form.findViewById(R.id.btn_address_save).performClick();
        waitUntil(() -> "请输入正确的手机号".equals(OrderTests.hud()));
        ((EditText) form.findViewById(R.id.et_mobile)).setText("13700001111");
        form.findViewById(R.id.btn_address_save).performClick();
        // Both counts must rise by one: the server row and the reloaded list.
        waitUntil(() -> count() == before + 1 && lv.getAdapter().getCount() == before + 1);
        // The new address is read as the last row, so the server must append new addresses. Its
        // address_detail joins the region names and the street with no spaces, unlike the spaced
        // region text on the form.
        JSONObject added = (JSONObject) OrderTests.state().list("addresses").get(OrderTests.state().list("addresses").size() - 1);
        assertEquals("福建省福州市鼓楼区鼓楼路8号", added.getString("address_detail"));

        // The new address is expected as the last list row, at index before. With 2 earlier
        // addresses it is row 2.
        int row = before;
        lv.getAdapter().getView(row, null, lv).findViewById(R.id.tv_address_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_consignee)).setText("王小五");
        edit.findViewById(R.id.btn_address_save).performClick();
        // This wait reads the same JSONObject held in state, so it passes only if the server
        // updates that row in place.
        waitUntil(() -> "王小五".equals(added.getString("consignee")));

        lv.getAdapter().getView(row, null, lv).findViewById(R.id.tv_address_default).performClick();
        waitUntil(() -> added.getIntValue("is_default") == 1);

        lv.getAdapter().getView(row, null, lv).findViewById(R.id.tv_address_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> count() == before);
        // Once the new default is deleted, the address with address_id "1" must be the default
        // again.
        assertEquals(1, OrderTests.state().find("addresses", "address_id", "1").getIntValue("is_default"));
    }
}
