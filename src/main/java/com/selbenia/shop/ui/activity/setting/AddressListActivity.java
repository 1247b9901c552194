/*
 * Manages the user's delivery addresses: lists them, adds or edits through a dialog, deletes, and
 * sets a default. Every server call goes through request, which adds userKey, shows the hud and
 * runs the given Done only on code 200; each change then reloads the list through getAddresses.
 * The edit dialog and the pickRegion chain share the picked array, filled province, then city,
 * then district. When opened with isFromJieSuan, tapping a row posts an EventBusBody with Tag and
 * the address id, then closes.
 */
package com.selbenia.shop.ui.activity.setting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.constant.URLs;
import com.selbenia.shop.http.Bean.Address;
import com.selbenia.shop.http.Bean.EventBusBody;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.Bean.SelectAddress;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.ui.adapter.SelectAddressAdatper;
import com.selbenia.shop.utils.DialogUtils;
import com.selbenia.shop.utils.TLog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * 收货地址：列表、新增、编辑、删除、设为默认；地区按省/市/区逐级选择。isFromJieSuan 时点选一个地址即发出 Tag 事件（addressId）并返回。
 */
public class AddressListActivity extends BaseActivity implements View.OnClickListener {
    public static final String Tag = "AddressListActivity";
    /**
     * Backing list of AddressAdapter, refilled in place by getAddresses.
     */
    private final ArrayList<Address> addresses = new ArrayList<>();
    private AddressAdapter adapter;
    /**
     * Read from the intent, defaulting to false; when false, tapping a row does nothing.
     */
    private boolean isFromJieSuan;
    /** The editor's dialog and its picked regions (province, city, district). */
    private Dialog editDialog;
    /**
     * Index 0 is province, 1 city, 2 district; cleared whenever edit opens and prefilled from the
     * address being edited.
     */
    private final SelectAddress[] picked = new SelectAddress[3];

    @Override
    protected int setContentView() {
        return R.layout.activity_address_list;
    }

    @Override
    protected void initView() {
        setTitleText("收货地址");
        isFromJieSuan = getIntent().getBooleanExtra("isFromJieSuan", false);
        ListView lv = findViewById(R.id.lv_address);
        adapter = new AddressAdapter();
        lv.setAdapter(adapter);
        lv.setEmptyView(findViewById(R.id.tv_address_empty));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isFromJieSuan) {
                    EventBusBody body = new EventBusBody();
                    body.fromActivity = Tag;
                    // position maps straight to addresses because the adapter shows one row per
                    // element.
                    body.addressId = addresses.get(position).address_id;
                    EventBus.getDefault().post(body);
                    finish();
                }
            }
        });
        findViewById(R.id.btn_address_add).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getAddresses();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_address_add) {
            edit(null);
        }
    }

    private void getAddresses() {
        if (!isLogin()) {
            return;
        }
        // The empty object gets only the key that request adds.
        request(URLs.ADDRESS_LIST, new JSONObject(), new Done() {
            @Override
            public void ok(String response) {
                Result<ArrayList<Address>> result = JSON.parseObject(response, new TypeReference<Result<ArrayList<Address>>>() {
                });
                // Clearing before adding makes the list mirror the server's answer after every
                // add, edit, delete or default change, since all of them reload here.
                addresses.clear();
                addresses.addAll(result.data);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** Sends the params with the user's key; on code 200 runs done, else shows the error. */
    private void request(String url, JSONObject params, final Done done) {
        // The caller's params object is changed by adding key. A JSON error thrown before
        // loadingHud is only logged, so no hud is left open.
        try {
            params.put("key", userKey);
            loadingHud();
            ShopHttpClient.postOnUi(url, params, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    TLog.e(Tag, response);
                    hudDismiss();
                    // The body is parsed only to read code; done gets the raw text and parses it
                    // with its own type.
                    Result<Object> result = JSON.parseObject(response, new TypeReference<Result<Object>>() {
                    });
                    if (result.code == 200) {
                        done.ok(response);
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only after a code 200 response, inside the postOnUi callback.
     */
    private interface Done {
        void ok(String response);
    }

    /**
     * Sends only address_id to url, used for both set-default and delete, then reloads the list on
     * success.
     */
    private void change(String url, Address address) {
        try {
            JSONObject params = new JSONObject();
            params.put("address_id", address.address_id);
            request(url, params, new Done() {
                @Override
                public void ok(String response) {
                    getAddresses();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The add (address null) or edit form. */
    private void edit(final Address address) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_address_edit, null);
        final EditText etName = view.findViewById(R.id.et_consignee);
        final EditText etMobile = view.findViewById(R.id.et_mobile);
        final EditText etDetail = view.findViewById(R.id.et_address);
        final TextView tvRegion = view.findViewById(R.id.tv_region);
        ((TextView) view.findViewById(R.id.tv_edit_title)).setText(address == null ? "新增收货地址" : "编辑收货地址");
        // Resetting stops a region chosen in an earlier dialog from carrying into this one.
        picked[0] = picked[1] = picked[2] = null;
        if (address != null) {
            etName.setText(address.consignee);
            etMobile.setText(address.mobile);
            etDetail.setText(address.address);
            // Prefilling from the stored ids and names lets an edit be saved without picking the
            // region again.
            picked[0] = region(address.province_id, address.province);
            picked[1] = region(address.city_id, address.city);
            picked[2] = region(address.district_id, address.district);
            tvRegion.setText(address.province + " " + address.city + " " + address.district);
        }
        // Every tap restarts the chain at level 0 with parent "0", replacing the whole region.
        tvRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickRegion(0, "0", tvRegion);
            }
        });
        view.findViewById(R.id.btn_address_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the district is checked: picked[2] is set either by the prefill, which sets
                // all three, or by the last step of the chain, reached only after province and
                // city are picked, with each pick clearing deeper levels.
                if (picked[2] == null) {
                    showErrorMessage("请选择所在地区");
                    return;
                }
                try {
                    JSONObject params = new JSONObject();
                    // address_id goes only into updates; a new address has none.
                    if (address != null) {
                        params.put("address_id", address.address_id);
                    }
                    params.put("consignee", etName.getText().toString().trim());
                    params.put("mobile", etMobile.getText().toString().trim());
                    // Region ids, not names, are sent.
                    params.put("province", picked[0].region_id);
                    params.put("city", picked[1].region_id);
                    params.put("district", picked[2].region_id);
                    params.put("address", etDetail.getText().toString().trim());
                    request(address == null ? URLs.ADDRESS_ADD : URLs.ADDRESS_UPDATE, params, new Done() {
                        @Override
                        public void ok(String response) {
                            // editDialog holds the dialog created by the most recent edit call.
                            editDialog.dismiss();
                            getAddresses();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Kept in the field so the save callback can dismiss it.
        editDialog = new Dialog(context);
        editDialog.setContentView(view);
        editDialog.show();
    }

    /**
     * Builds a region entry from an address's stored id and name, used only for the prefill.
     */
    private static SelectAddress region(String id, String name) {
        SelectAddress s = new SelectAddress();
        s.region_id = id;
        s.region_name = name;
        return s;
    }

    /** Shows the regions under parentId (level 0 province, 1 city, 2 district); a pick goes one level down. */
    private void pickRegion(final int level, String parentId, final TextView tvRegion) {
        // Each call fetches the children of parentId and shows them in a dialog; a pick stores the
        // region at level, clears deeper levels, rewrites the label with the names picked so far
        // and, below level 2, calls itself with the picked id. Example: picking P sets picked to
        // [P, null, null] and the label to "P", then loads P's cities; picking C gives "P C" and
        // loads districts; picking D gives "P C D" and stops.
        try {
            JSONObject params = new JSONObject();
            params.put("parent_id", parentId);
            request(URLs.SELECT_ADDRESS, params, new Done() {
                @Override
                public void ok(String response) {
                    Result<ArrayList<SelectAddress>> result = JSON.parseObject(response, new TypeReference<Result<ArrayList<SelectAddress>>>() {
                    });
                    final ArrayList<SelectAddress> regions = result.data;
                    View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_region, null);
                    ((TextView) view.findViewById(R.id.tv_region_title)).setText(new String[]{"选择省份", "选择城市", "选择区县"}[level]);
                    ListView lv = view.findViewById(R.id.lv_region);
                    lv.setAdapter(new SelectAddressAdatper(context, regions));
                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(view);
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            // The dialog closes before the next level's request, so one region
                            // dialog is open at a time in a single pass.
                            dialog.dismiss();
                            picked[level] = regions.get(position);
                            // Clearing deeper levels means a new province drops the old city and
                            // district, and save then waits for a new district.
                            for (int i = level + 1; i < 3; i++) {
                                picked[i] = null;
                            }
                            StringBuilder text = new StringBuilder();
                            for (int i = 0; i <= level; i++) {
                                // Names are joined with single spaces and no leading space.
                                text.append(i > 0 ? " " : "").append(picked[i].region_name);
                            }
                            tvRegion.setText(text);
                            if (level < 2) {
                                pickRegion(level + 1, picked[level].region_id, tvRegion);
                            }
                        }
                    });
                    dialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class AddressAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return addresses.size();
        }

        @Override
        public Object getItem(int position) {
            return addresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
            }
            final Address a = addresses.get(position);
            ((TextView) view.findViewById(R.id.tv_address_name)).setText(a.consignee + "  " + a.mobile);
            ((TextView) view.findViewById(R.id.tv_address)).setText(a.address_detail);
            TextView tvDefault = view.findViewById(R.id.tv_address_default);
            // is_default 1 marks the default address; its label is disabled so the request cannot
            // be re-sent from it.
            tvDefault.setText(a.is_default == 1 ? "默认地址" : "设为默认");
            tvDefault.setEnabled(a.is_default != 1);
            tvDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks this address as default on the server, then reloads so every row's
                    // label updates.
                    change(URLs.ADDRESS_SELECT, a);
                }
            });
            view.findViewById(R.id.tv_address_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edit(a);
                }
            });
            view.findViewById(R.id.tv_address_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion needs confirmation; the cancel button has no action.
                    DialogUtils.getAlertDialog(context, "确定删除该地址吗？")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    change(URLs.ADDRESS_DEL, a);
                                }
                            }).setNegativeButton("取消", null).show();
                }
            });
            return view;
        }
    }
}
