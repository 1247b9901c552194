/*
 * Shared base for the app's screens, covering layout setup, progress and error dialogs,
 * navigation, the stored login session and runtime permission requests. onCreate registers the
 * activity with the app-wide AppManager, then calls afterContentView, installs the subclass
 * layout, binds views, reads the user key, and only then calls initView and initData. Dialog
 * helpers do nothing once the AppManager no longer holds this activity. Server error codes become
 * messages with side effects: 401 refreshes the stored server-time offset and 403 wipes the stored
 * session. Each permission request keeps its listener in a field until onRequestPermissionsResult
 * routes the answer back by request code.
 */
package com.selbenia.shop.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selbenia.shop.R;
import com.selbenia.shop.application.AppManager;
import com.selbenia.shop.application.ShopApplication;
import com.selbenia.shop.bale.interf.CheckCameraListener;
import com.selbenia.shop.bale.interf.CheckLocationListener;
import com.selbenia.shop.bale.interf.CheckSDListener;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.Bean.SystemTime;
import com.selbenia.shop.http.Bean.UserInfo;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.newall.base.utils.UserUtils;
import com.selbenia.shop.newall.network.entity.Response;
import com.selbenia.shop.ui.activity.login.UserLoginActivity;
import com.selbenia.shop.ui.bean.SimpleHUD;
import com.selbenia.shop.utils.NetworkUtils;
import com.selbenia.shop.utils.PermissionUtils;
import com.selbenia.shop.utils.SharedPreferenceUtil;
import com.selbenia.shop.utils.TLog;
import com.selbenia.shop.utils.ToastUtils;

import java.util.List;
import java.util.Set;

import okhttp3.Request;

/**
 * Subclasses supply the layout, initView and initData; everything else is inherited behaviour they
 * may call or override.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * App-wide activity registry; its contains(this) gates every dialog helper here and in
     * fragments hosted by this activity.
     */
    protected AppManager mAppManager;
    private Unbinder mUnbinder;
    /**
     * Set to this in onCreate before anything else, so permission checks and the user-key lookup
     * can use it.
     */
    public Context context;
    /**
     * Filled in onCreate and refreshed by isLogin; isLogin treats an empty value as logged out.
     */
    public String userKey;

    /**
     * Screen height in pixels, read once in onCreate; it is not updated if the display changes
     * later.
     */
    public int displayHeight;

    /**
     * Returns the layout resource that onCreate passes to the framework's int overload of
     * setContentView.
     */
    @LayoutRes
    protected abstract int setContentView();

    /**
     * Runs after the layout is set and views are bound, so bound fields are usable here.
     */
    protected abstract void initView();

    /**
     * Runs immediately after initView, with userKey already loaded.
     */
    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mAppManager = AppManager.getAppManager();
        // Registering first makes contains(this) true, so dialog helpers called from initView or
        // initData can show.
        mAppManager.addActivity(this);
        displayHeight = getWindowManager().getDefaultDisplay().getHeight();//屏幕高度 px
        // Hook that runs before any layout exists, letting a subclass change window settings that
        // must precede content.
        afterContentView();
        setContentView(setContentView());
        // Binding must follow setContentView because the bound views come from that layout.
        ButterKnife.bind(this);
        userKey = UserUtils.getUserKey(context);
        initView();
        initData();
    }

    /**
     * Empty by default; override only for work that must happen before the layout is set.
     */
    public void afterContentView() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through finishActivity instead of the default handling; returning true
        // consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Delegates to the AppManager's no-argument finishActivity instead of calling finish() on this
     * instance directly.
     */
    public void finishActivity() {
        mAppManager.finishActivity();
    }

    // +++++++------- HUD ------按钮操作弹框 -------------+++++++++++++++++++++++++++++++++++++
    public void loadingHud() {
        // Default variant using the standard loading text.
        loadingHud("正在加载...");
    }

    public void loadingHud(String str) {
        // Skipped once the AppManager no longer lists this activity, so no dialog is attached to a
        // screen it has already removed.
        if (mAppManager.contains(this)) {
            SimpleHUD.showLoadingMessage(this, str, true);
        }
    }

    public void showErrorMessage(String str) {
        TLog.e("showErrorMessage", "showErrorMessage=================================");
        if (mAppManager.contains(this)) {
            SimpleHUD.showErrorMessage(this, str);
        }
    }

    public void showSuccessMessage(String str) {
        if (mAppManager.contains(this)) {
            SimpleHUD.showSuccessMessage(this, str);
        }
    }

    /**
     * Not gated by the AppManager, so it can close a dialog even after the activity has been
     * removed.
     */
    public void hudDismiss() {
        SimpleHUD.dismiss();
    }

    public void showShortToast(Object str) {
        // Concatenating with "" turns any object into text; a null argument shows as "null".
        ToastUtils.show(this, str + "");
    }

    // +++++++----------------------------------------------++++++++++++++++++++++++++++++++++++++++

    // +++++++-------- Base ----------通用栏方法 ---------------+++++++++++++++++++++++++++++++++++++

    public boolean hasNetWork() {
        return NetworkUtils.isNetworkConnected(BaseActivity.this);
    }

    public void startNewActivity(Class<? extends Activity> clz) {
        startNewActivityWithAction(clz, null);
    }

    /**
     * The action is set only for a non-empty string; null or "" starts the activity with no
     * action.
     */
    public void startNewActivityWithAction(Class<? extends Activity> clz, String action) {
        Intent intent = new Intent(BaseActivity.this, clz);
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        startActivity(intent);
    }

    // +++++++----------------------------------------------++++++++++++++++++++++++++++++++++++++++

    // 获取系统时间戳 差异
    public void getSystemTime() {
        try {
            ShopHttpClient.getOnUi("http://shop.example/shopapi/index.php/first/server_time", null, new OkHttpCallBack() {
                @Override
                public void onResponse(String s) {
                    TLog.e("VersionInfo", "onResponse " + s);
                    // The TypeReference keeps the generic Result<SystemTime> type so data is
                    // parsed as SystemTime.
                    Result<SystemTime> result = JSON.parseObject(s, new TypeReference<Result<SystemTime>>() {
                    }.getType());
                    // Only code 200 updates the stored offset; any other code leaves the earlier
                    // value in place.
                    if (result.code == 200) {
                        TLog.e("VersionInfo", "server_time " + result.data.server_time);
                        // Offset in seconds, server minus local: server_time 1000100 and a local
                        // clock of 1000000000 ms (1000000 s) give 100, so the server is 100 s
                        // ahead.
                        long time_diff = result.data.server_time - System.currentTimeMillis()/1000;
                        TLog.e("VersionInfo", "server_time " + time_diff);
                        // Saved through the application context under "time_diffence"; readers
                        // must use that exact key.
                        SharedPreferenceUtil.saveLongData(ShopApplication.getContext(), "time_diffence", time_diff);
                    }
                }

                @Override
                public void onFailure(Request request, ApiException e) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveUseInfo(UserInfo info) {
        // Requires info.user_info to be non-null. Writes four session keys and the grade, then binds
        // the push alias to the user id.
        SharedPreferenceUtil.saveStringData(this, "sesskey", info.user_info.sesskey);
        SharedPreferenceUtil.saveStringData(this, "cookie", info.user_info.cookies);
        SharedPreferenceUtil.saveStringData(this, "user_id", info.user_info.user_id);
        SharedPreferenceUtil.saveStringData(this, "user_name", info.user_info.user_name);
        SharedPreferenceUtil.saveIntData(this, "user_grade", info.user_info.user_grade);
        setJPush(info.user_info.user_id);
    }

    public void delUseInfo() {
        // Logout writes empty strings under the same four keys, grade -1 (ordinary member) and sets
        // an empty push alias.
        SharedPreferenceUtil.saveStringData(this, "sesskey", "");
        SharedPreferenceUtil.saveStringData(this, "cookie", "");
        SharedPreferenceUtil.saveStringData(this, "user_id", "");
        SharedPreferenceUtil.saveStringData(this, "user_name", "");
        SharedPreferenceUtil.saveIntData(this, "user_grade", -1);
        setJPush("");
    }

    /**
     * Logs the push registration id and the alias, then sets the alias; the callback only logs its
     * result code and alias.
     */
    public void setJPush(String alias) {
        TLog.e("JPush", "===setJPush ==");
        TLog.e("JPush", "===setJPush == registrationID: " + JPushInterface.getRegistrationID(this));
        TLog.e("JPush", "===setJPush == alias: " + alias);
        JPushInterface.setAlias(this, alias, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                TLog.e("JPush", "===setJPush == i: " + i + " s: " + s);
            }
        });
    }

    /**
     * Maps a legacy Result code to a message and a follow-up action; a null result or a removed
     * activity does nothing.
     */
    public void errorMsg(Result result) {
        if (mAppManager.contains(this)) {
            if (result != null) {
                switch (result.code) {
                    // 请求无效
                    case 400:
                        // Only this 400 branch also logs, and the server's own message is shown.
                        TLog.e("errorMsg", ":400");
                        showErrorMessage(result.msg);
                        break;
                    // 身份认证错误 - 加密签名错误
                    case 401:
                        showErrorMessage("签名错误");
                        // After a signing error, the server time is fetched again so the stored
                        // offset is refreshed.
                        getSystemTime();
                        break;
                    // 资源受到禁止 - 还未登录
                    case 403:
                        showErrorMessage("登录过期");
                        // An expired login clears the stored session and the push alias through
                        // delUseInfo.
                        delUseInfo();
                        break;
                    // 资源未找到
                    case 404:
                        showErrorMessage("未找到资源");
                        break;
                    // Every other code, including 200, shows the server's msg as an error.
                    default:
                        showErrorMessage(result.msg);
                }
            }
        }
    }

    /**
     * Same mapping for the newer Response type, reading getStatus and getMessage instead of code
     * and msg.
     */
    public void errorMsg(Response result) {
        if (mAppManager.contains(this)) {
            if (result != null) {
                switch (result.getStatus()) {
                    // 请求无效
                    case 400:
                        showErrorMessage(result.getMessage());
                        break;
                    // 身份认证错误 - 加密签名错误
                    case 401:
                        showErrorMessage("签名错误");
                        getSystemTime();
                        break;
                    // 资源受到禁止 - 还未登录
                    case 403:
                        showErrorMessage("登录过期");
                        delUseInfo();
                        break;
                    // 资源未找到
                    case 404:
                        showErrorMessage("未找到资源");
                        break;
                    default:
                        showErrorMessage(result.getMessage());
                }
            }
        }
    }

    /**
     * The layout must contain tv_title_name; without it findViewById returns null and setText
     * throws.
     */
    public void setTitleText(String title) {
        TextView tv_title_name = findViewById(R.id.tv_title_name);
        tv_title_name.setText(title);
    }

    /**
     * The View parameter matches the signature needed by an android:onClick attribute in a layout.
     */
    public void back(View view) {
        finishActivity();
    }

    /**
     * The listener goes on the rl_title_right container, not the image, so the whole right-hand
     * area responds to taps.
     */
    public void titleRightClick(int resource, View.OnClickListener clickListener) {
        ImageView iv_title_right = findViewById(R.id.iv_title_right);
        iv_title_right.setVisibility(View.VISIBLE);
        iv_title_right.setBackgroundResource(resource);
        findViewById(R.id.rl_title_right).setOnClickListener(clickListener);
    }

    /**
     * Unlike the image variant, this sets the listener on the text view itself.
     */
    public void titleRightClick(String title, View.OnClickListener clickListener) {
        TextView tv_title_right = findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText(title);
        findViewById(R.id.tv_title_right).setOnClickListener(clickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only when an Unbinder was stored, then drops the reference.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    // 需要权限 ++++++++++++++++++++++++++++++++++++++++++++++++++++++

    // 开启 定位
    private CheckLocationListener checkLocationListener;
    /**
     * Request codes must stay distinct, because onRequestPermissionsResult chooses the listener by
     * this value alone.
     */
    public final int MY_PERMISSIONS_LOCATION = 115;

    public void locationWithCheck(CheckLocationListener listener) {
        // Stored before asking so the asynchronous answer can reach it; a later call replaces the
        // previous listener.
        checkLocationListener = listener;
        // Before Android 6.0 permissions are granted at install, so the listener is called at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // The answer arrives later in onRequestPermissionsResult under
                // MY_PERMISSIONS_LOCATION.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_LOCATION);
            } else if (checkLocationListener != null) {
                checkLocationListener.openLocation();
            }
        } else if (checkLocationListener != null) {
            checkLocationListener.openLocation();
        }
    }

    /***** 6.0 权限处理 */
    private CheckCameraListener checkCameraListener;
    public final int MY_PERMISSIONS_CAMERA = 111;

    public void cameraWithCheck(CheckCameraListener listener) {
        checkCameraListener = listener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_CAMERA);
            } else if (checkCameraListener != null) {
                checkCameraListener.openCamera();
            }
        } else if (checkCameraListener != null) {
            checkCameraListener.openCamera();
        }
    }

    /***** SD读写 6.0 权限处理 */
    private CheckSDListener checkSDListener;

    public final int MY_PERMISSIONS_SD = 112;
    /**
     * Both storage permissions are requested together, but sdWithCheck only checks whether write
     * access is granted before asking.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * 获取SD卡权限
     */
    public void sdWithCheck(CheckSDListener listener) {
        checkSDListener = listener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, MY_PERMISSIONS_SD);
            } else if (checkSDListener != null) {
                checkSDListener.openSD();
            }
        } else if (checkSDListener != null) {
            checkSDListener.openSD();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Each branch reads only grantResults[0]; for storage that is the read permission, since
        // results follow the order requested.
        switch (requestCode) {
            case MY_PERMISSIONS_LOCATION:
                // An empty grant array, as when the request is interrupted, counts as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (checkLocationListener != null) {
                        checkLocationListener.openLocation();
                    }
                } else {
                    if (checkLocationListener != null) {
                        // A location refusal reports onFail without an error dialog, unlike the
                        // camera and storage branches.
                        checkLocationListener.onFail();
                    }
                }
                break;
            case MY_PERMISSIONS_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (checkCameraListener != null) {
                        checkCameraListener.openCamera();
                    }
                } else {
                    showErrorMessage("摄像头权限被拒！");
                    if (checkCameraListener != null) {
                        checkCameraListener.onFail();
                    }
                }
                break;
            case MY_PERMISSIONS_SD:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (checkSDListener != null) {
                        checkSDListener.openSD();
                    }
                } else {
                    showErrorMessage("读写SD权限被拒！");
                    if (checkSDListener != null) {
                        checkSDListener.onFail();
                    }
                }
                break;
            default:
                // Unknown codes go to the framework and then to PermissionUtils, which handles
                // requests made elsewhere.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                PermissionUtils.onRequestPermissionsResult(BaseActivity.this, requestCode, permissions, grantResults);
                break;
        }

    }

    /**
     * 判断Activity是否正在结束或已经销毁
     */
    public boolean isFinish() {
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        return this.isFinishing() || ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) && isDestroyed());
    }

    /**
     * 列表适配器，数据处理
     */
    public void adapterSetList(boolean isRefresh, BaseQuickAdapter adapter, List list) {
        // A refresh replaces the adapter data; a later page is appended only when it has items.
        if (isRefresh) {
            adapter.setNewData(list);
        } else {
            if (list.size() > 0) {
                adapter.addData(list);
            }
        }
        // Fewer than 10 items marks the end of paging: refreshing with 7 calls setNewData then
        // loadMoreEnd(true), and a later page of 10 calls addData then loadMoreComplete. The list
        // must not be null.
        if (list.size() < 10) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Reloads userKey. When it is empty, opens the login screen and returns false, so the caller
     * should stop its action.
     */
    public boolean isLogin() {
        userKey = UserUtils.getUserKey(context);
        if (TextUtils.isEmpty(userKey)) {
            startNewActivity(UserLoginActivity.class);
            return false;
        }
        return true;
    }


}
