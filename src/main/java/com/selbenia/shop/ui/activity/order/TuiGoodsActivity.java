/*
 * Detail view of one after-sale request, named by the back_id extra. load(url) serves both the
 * first load (ORDER_BACK) and the cancel (CANCEL_BACK_ORDER), and either response is drawn by
 * show(). After a successful cancel it posts an EventBus event whose source is tag(), which
 * TuiHuoActivity listens for. tag() and title() are protected, so a subclass can change the event
 * source and the title and reuse everything else.
 */
package com.selbenia.shop.ui.activity.order;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.selbenia.shop.utils.DialogUtils;
import com.selbenia.shop.utils.TimeUtils;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.text.SimpleDateFormat;

import okhttp3.Request;

/**
 * 售后详情（退款/退货）：状态、原因、金额、说明和凭证；待审核时可撤销（back/cancel_back_order），撤销后以 tag() 通知订单详情和售后列表。
 */
public class TuiGoodsActivity extends BaseActivity {
    public static final String Tag = "TuiGoodsActivity";
    /**
     * Intent extra key, also used by TuiHuoActivity when it opens the repair detail screen.
     */
    public static final String BACK_ID = "back_id";
    private String backId;

    @Override
    protected int setContentView() {
        return R.layout.activity_tui_goods;
    }

    /** The Tag this screen's change events carry. */
    protected String tag() {
        return Tag;
    }

    protected String title() {
        return "售后详情";
    }

    @Override
    protected void initView() {
        setTitleText(title());
        backId = getIntent().getStringExtra(BACK_ID);
        findViewById(R.id.btn_back_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button cancels; the negative button has no listener and just
                // closes the dialog.
                DialogUtils.getAlertDialog(context, "确定撤销该申请吗？")
                        .setPositiveButton("撤销", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                load(URLs.CANCEL_BACK_ORDER);
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
    }

    @Override
    protected void initData() {
        load(URLs.ORDER_BACK);
    }

    /** Loads (ORDER_BACK) or cancels (CANCEL_BACK_ORDER) the request; both answer with it. */
    private void load(final String url) {
        // Without a login neither loading nor cancelling sends a request.
        if (!isLogin()) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("key", userKey);
            json.put("back_id", backId);
            loadingHud();
            ShopHttpClient.getOnUi(url, json, new OkHttpCallBack() {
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
                    if (result.code != 200) {
                        errorMsg(result);
                        return;
                    }
                    // The cancel response carries the updated request too, so the view is redrawn
                    // and the cancel button hides once if_cancel turns false.
                    show(result.data);
                    // The URL is the only sign that this call was a cancel; a plain load posts no
                    // event.
                    if (URLs.CANCEL_BACK_ORDER.equals(url)) {
                        showSuccessMessage(result.msg);
                        EventBusBody body = new EventBusBody();
                        // tag() is used instead of Tag so that an overriding subclass posts its
                        // own source.
                        body.fromActivity = tag();
                        EventBus.getDefault().post(body);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void show(BackOrder b) {
        ((TextView) findViewById(R.id.tv_back_status)).setText(b.back_type_name + "：" + b.status_name);
        ((TextView) findViewById(R.id.tv_back_info)).setText("订单编号：" + b.order_sn + "\n商品：" + b.goods_name
                + "\n原因：" + b.back_reason + "\n金额：¥" + b.back_money + "\n说明：" + b.back_desc
                + "\n申请时间：" + TimeUtils.getTime(b.add_time * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
        LinearLayout llImgs = findViewById(R.id.ll_back_imgs);
        // show() also runs after a cancel, so old images are removed before the new ones are
        // added.
        llImgs.removeAllViews();
        for (String url : b.imgs) {
            ImageView iv = new ImageView(context);
            // Each proof image is a fixed 160 by 160 pixel view in a row.
            iv.setLayoutParams(new LinearLayout.LayoutParams(160, 160));
            ImageLoaderProxy.getInstance().loadImage(url, iv);
            llImgs.addView(iv);
        }
        // The cancel button appears only while the server reports the request as cancellable.
        findViewById(R.id.btn_back_cancel).setVisibility(b.if_cancel ? View.VISIBLE : View.GONE);
    }
}
