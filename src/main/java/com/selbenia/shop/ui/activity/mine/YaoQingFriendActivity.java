/*
 * Fetches share data for the team whose id comes in the TEAM_ID extra and shows its title, content
 * and link. Tapping one of the three share buttons opens a OnekeyShare dialog preset to WeChat,
 * WeChat Moments or QQ. The share field stays null until the fetch succeeds, and onClick checks it
 * before sharing. The activity is its own click listener and its own ShareSDK
 * PlatformActionListener, and it reports each share outcome with a toast.
 */
package com.selbenia.shop.ui.activity.mine;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.constant.URLs;
import com.selbenia.shop.http.Bean.PintuanShare;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.utils.TLog;
import com.selbenia.shop.utils.ToastUtils;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 邀请好友参团：显示服务器给的分享链接（extra team_id），分享到微信、朋友圈或 QQ。
 */
public class YaoQingFriendActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {
    private static final String TAG = YaoQingFriendActivity.class.getSimpleName();
    /**
     * The same name serves as the intent extra key and as the request parameter name.
     */
    public static final String TEAM_ID = "team_id";
    /**
     * Null until the share request succeeds; onClick refuses to share while it is null.
     */
    private PintuanShare share;
    private TextView tvTitle, tvContent, tvUrl;

    @Override
    protected int setContentView() {
        return R.layout.activity_yaoqing_friend;
    }

    @Override
    protected void initView() {
        setTitleText("邀请好友");
        tvTitle = findViewById(R.id.tv_share_title);
        tvContent = findViewById(R.id.tv_share_content);
        tvUrl = findViewById(R.id.tv_share_url);
        // All three share views use this activity as their listener; onClick tells them apart by
        // view id.
        findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        findViewById(R.id.tv_share_moments).setOnClickListener(this);
        findViewById(R.id.tv_share_qq).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Without a logged-in user nothing is fetched, so share stays null and any share tap shows
        // the error message.
        if (!isLogin()) {
            return;
        }
        try {
            JSONObject param = new JSONObject();
            param.put("key", userKey);
            // With no extra, getStringExtra returns null, and org.json's put with a null value
            // leaves team_id out of the request.
            param.put(TEAM_ID, getIntent().getStringExtra(TEAM_ID));
            loadingHud();
            ShopHttpClient.getOnUi(URLs.PINTUAN_SHARE, param, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    // Logs the whole raw response before parsing.
                    TLog.e(TAG, "onResponse " + response);
                    Result<PintuanShare> result = JSON.parseObject(response, new TypeReference<Result<PintuanShare>>() {
                    }.getType());
                    if (result.code == 200) {
                        // share is assigned only on a 200 code, so a failed or rejected fetch
                        // keeps sharing blocked.
                        share = result.data;
                        tvTitle.setText(share.title);
                        tvContent.setText(share.content);
                        tvUrl.setText(share.share_url);
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // A tap before the data has loaded, or after the load failed, only shows an error.
        if (share == null) {
            showErrorMessage("分享参数获取失败！");
            return;
        }
        // The WeChat view maps to Wechat and the moments view to WechatMoments; any other id, here
        // only tv_share_qq, maps to QQ.
        String platform = v.getId() == R.id.tv_share_wechat ? Wechat.NAME
                : v.getId() == R.id.tv_share_moments ? WechatMoments.NAME : QQ.NAME;
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(platform);
        oks.setTitle(share.title);
        // share_url is used both as the title link and as the shared page URL.
        oks.setTitleUrl(share.share_url);
        oks.setText(share.content);
        oks.setImageUrl(share.img_url);
        oks.setUrl(share.share_url);
        // Outcomes come back through onComplete, onError and onCancel below.
        oks.setCallback(this);
        oks.show(context);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        ToastUtils.show(context, "分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        ToastUtils.show(context, "分享失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        ToastUtils.show(context, "分享已取消");
    }
}
