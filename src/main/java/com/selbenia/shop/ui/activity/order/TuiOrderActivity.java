/*
 * Lets the user ask for a refund on one order. initData fetches the order's allowed refund reasons
 * and refundable amount, and the photo grid collects image uris picked through the system picker.
 * submit checks that a reason and an amount are present, turns the photos into base64 strings and
 * posts all fields. On code 200 it posts an EventBusBody carrying Tag and closes; other codes and
 * network failures only show a message. The photos list is shared with PhotoShowAdapter and may
 * hold the ADDLOGO tile, which each reader of the list skips or removes.
 */
package com.selbenia.shop.ui.activity.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.constant.URLs;
import com.selbenia.shop.http.Bean.BackOrder;
import com.selbenia.shop.http.Bean.EventBusBody;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.ui.adapter.PhotoShowAdapter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 申请退款（未发货订单）：选原因、填金额和说明、最多三张凭证照片，提交 back/back_order_add；成功后以 Tag 通知订单详情。
 */
public class TuiOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Written into EventBusBody.fromActivity on success so subscribers can tell this screen's
     * event from others.
     */
    public static final String Tag = "TuiOrderActivity";
    /**
     * Request code for the image picker; onActivityResult ignores results that carry any other
     * code.
     */
    static final int REQ_PHOTO = 7001;
    private String orderId;
    private TextView tvReason;
    private EditText etMoney, etDesc;
    /**
     * The same list instance is given to PhotoShowAdapter and changed in place by the grid click
     * handler and by onActivityResult before each adjustDatas call; it can contain the ADDLOGO
     * entry besides real uris.
     */
    private final ArrayList<String> photos = new ArrayList<>();
    private PhotoShowAdapter photoAdapter;
    /**
     * Empty until the reason request succeeds, so tapping the reason field earlier opens a dialog
     * with no items.
     */
    private List<String> reasons = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.activity_tui_order;
    }

    @Override
    protected void initView() {
        setTitleText("申请退款");
        // Sent as order_id in both the reason request and the submit request.
        orderId = getIntent().getStringExtra("orderId");
        tvReason = findViewById(R.id.tv_tui_reason);
        etMoney = findViewById(R.id.et_tui_money);
        etDesc = findViewById(R.id.et_tui_desc);
        GridView gv = findViewById(R.id.gv_tui_photos);
        photoAdapter = new PhotoShowAdapter(context, photos);
        gv.setAdapter(photoAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the add tile opens the picker; tapping any other tile removes that photo
                // at once, with no confirmation.
                if (PhotoShowAdapter.ADDLOGO.equals(photos.get(position))) {
                    startActivityForResult(pickIntent(), REQ_PHOTO);
                } else {
                    // position indexes the list as the grid shows it, so the tapped uri is removed
                    // first; the add tile is then removed by value (the String overload, first
                    // match only) before the list goes back to adjustDatas.
                    photos.remove(position);
                    photos.remove(PhotoShowAdapter.ADDLOGO);
                    photoAdapter.adjustDatas(photos);
                }
            }
        });
        tvReason.setOnClickListener(this);
        findViewById(R.id.btn_tui_submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Without a login nothing is fetched, reasons stays empty and the amount field keeps its
        // layout text.
        if (!isLogin()) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("key", userKey);
            json.put("order_id", orderId);
            ShopHttpClient.getOnUi(URLs.TUI_ORDER_REASON, json, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    Result<BackOrder> result = JSON.parseObject(response, new TypeReference<Result<BackOrder>>() {
                    });
                    // On code 200 the server's reasons replace the list and back_money is both
                    // prefilled and shown in the hint, so the default request is the full
                    // refundable amount.
                    if (result.code == 200) {
                        reasons = result.data.reasons;
                        etMoney.setText(result.data.back_money);
                        etMoney.setHint("最多可退¥" + result.data.back_money);
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            // An error while building the JSON is only logged; no message appears.
            e.printStackTrace();
        }
    }

    /** Asks for one image. */
    static Intent pickIntent() {
        // ACTION_GET_CONTENT limited to image types; the chosen content uri comes back in
        // onActivityResult.
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    /** The photos (uris, the add tile skipped) as a JSON array of base64 strings. */
    public static String encodePhotos(Context context, List<String> uris) throws Exception {
        // Each uri except ADDLOGO is opened through the content resolver, read in 8192-byte chunks
        // and base64-encoded; the strings keep list order. For [uriA, ADDLOGO] the result is a
        // one-element array; an empty list gives "[]". Any read failure propagates to the caller.
        JSONArray out = new JSONArray();
        for (String uri : uris) {
            if (PhotoShowAdapter.ADDLOGO.equals(uri)) {
                continue;
            }
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            // NO_WRAP leaves no line breaks inside each string.
            out.put(Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        }
        return out.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a uri leaves the photos unchanged.
        if (requestCode == REQ_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The add tile is taken out before the new uri is appended, so the uri lands after the
            // existing photos.
            photos.remove(PhotoShowAdapter.ADDLOGO);
            photos.add(data.getData().toString());
            photoAdapter.adjustDatas(photos);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the reason field and the submit button register this listener, so the else branch
        // is the submit button.
        if (v.getId() == R.id.tv_tui_reason) {
            new AlertDialog.Builder(context).setTitle("退款原因")
                    .setItems(reasons.toArray(new String[0]), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which indexes the array built from reasons when the dialog opened.
                            tvReason.setText(reasons.get(which));
                        }
                    }).show();
        } else {
            submit();
        }
    }

    private void submit() {
        // The reason is whatever tvReason currently shows; a pick from the reason dialog is what
        // fills it.
        String reason = tvReason.getText().toString();
        if (TextUtils.isEmpty(reason)) {
            showErrorMessage("请选择退款原因");
            return;
        }
        // The amount is only checked for being non-blank; it is not compared with back_money here.
        if (TextUtils.isEmpty(etMoney.getText().toString().trim())) {
            showErrorMessage("请输入退款金额");
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("key", userKey);
            json.put("order_id", orderId);
            json.put("back_reason", reason);
            json.put("back_money", etMoney.getText().toString().trim());
            json.put("back_desc", etDesc.getText().toString().trim());
            // Encoding runs before loadingHud, so a read failure lands in the catch with no hud
            // left showing.
            json.put("imgs", encodePhotos(context, photos));
            loadingHud();
            ShopHttpClient.postOnUi(URLs.OREDER_BACK_SUMITE, json, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    Result<BackOrder> result = JSON.parseObject(response, new TypeReference<Result<BackOrder>>() {
                    });
                    if (result.code == 200) {
                        // Listeners are notified with Tag before the screen finishes, so they can
                        // refresh the order.
                        EventBusBody body = new EventBusBody();
                        body.fromActivity = Tag;
                        EventBus.getDefault().post(body);
                        finish();
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from building the request, JSON put errors included, shows this
            // image-read message.
            showErrorMessage("图片读取失败");
        }
    }
}
