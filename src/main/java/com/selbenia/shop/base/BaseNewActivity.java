/*
 * Provides a shared base for screens. onCreate registers the activity with AppManager, runs the
 * afterContentView hook, inflates the layout from setContentView(), binds ButterKnife views, and
 * then calls initView and initData in that order. Later helpers show HUD messages only while
 * AppManager still lists this activity, store or clear login fields in shared preferences, and
 * turn server error codes into messages. The runtime permission helpers save the caller's listener
 * in a field so that onRequestPermissionsResult can call it back after the system dialog closes.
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
import com.selbenia.shop.newall.network.entity.Response;
import com.selbenia.shop.ui.bean.SimpleHUD;
import com.selbenia.shop.utils.NetworkUtils;
import com.selbenia.shop.utils.PermissionUtils;
import com.selbenia.shop.utils.SharedPreferenceUtil;
import com.selbenia.shop.utils.TLog;
import com.selbenia.shop.utils.ToastUtils;

import java.util.List;
import java.util.Set;

import okhttp3.Request;

public abstract class BaseNewActivity extends AppCompatActivity {

    /**
     * Activity管理器
     */
    protected AppManager mAppManager;
    public Context context;
    private Unbinder mUnbinder;
    /**
     * Request codes 115, 111 and 112 must stay distinct because onRequestPermissionsResult
     * switches on them. Each listener field holds only the most recent listener, so a second
     * request made before the result arrives replaces the first listener.
     */
    public final int MY_PERMISSIONS_LOCATION = 115;
    private CheckLocationListener checkLocationListener;
    public final int MY_PERMISSIONS_CAMERA = 111;
    private CheckCameraListener checkCameraListener;
    public final int MY_PERMISSIONS_SD = 112;
    private CheckSDListener checkSDListener;

    protected abstract void initData();

    protected abstract void initView();

    /**
     * The returned id goes to the framework's setContentView(int) in onCreate. This no-argument
     * method shares only the name with the framework method.
     */
    @LayoutRes
    protected abstract int setContentView();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mAppManager = AppManager.getAppManager();
        mAppManager.addActivity(this);
        // Runs before the layout is set, despite its name. A subclass overrides it for setup that
        // must happen before inflation.
        afterContentView();
        setContentView(setContentView());
        // Binding must come after setContentView so the views already exist. The Unbinder is kept
        // for onDestroy.
        mUnbinder = ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and closes through AppManager instead of the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void afterContentView() {

    }


    public void finishActivity() {
        // Calls AppManager's no-argument finishActivity, so AppManager decides which activity is
        // closed.
        mAppManager.finishActivity();
    }

    public void loadingHud() {
        loadingHud("正在加载...");
    }

    public void loadingHud(String message) {
        // Shows the HUD only while AppManager still contains this activity. An activity that has
        // been removed from the manager shows nothing.
        if (mAppManager.contains(this)) {
            SimpleHUD.showLoadingMessage(this, message, true);
        }
    }

    public void showErrorMessage(String message) {
        TLog.e("showErrorMessage", "showErrorMessage=================================");
        if (mAppManager.contains(this)) {
            SimpleHUD.showErrorMessage(this, message);
        }
    }

    public void showSuccessMessage(String message) {
        if (mAppManager.contains(this)) {
            SimpleHUD.showSuccessMessage(this, message);
        }
    }

    public void hudDismiss() {
        SimpleHUD.dismiss();
    }

    public void showShortToast(Object content) {
        // Concatenating with "" turns any object into text. A null argument becomes the string
        // "null".
        ToastUtils.show(this, content + "");
    }

    public boolean hasNetWork() {
        return NetworkUtils.isNetworkConnected(this);
    }

    public void startNewActivity(Class<? extends Activity> cls) {
        startNewActivityWithAction(cls, null);
    }

    public void startNewActivityWithAction(Class<? extends Activity> cls, String action) {
        Intent intent = new Intent(this, cls);
        // A null or empty action leaves the intent without an action, which is the case
        // startNewActivity relies on.
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        startActivity(intent);
    }

    public void getSystemTime() {
        try {
            ShopHttpClient.getOnUi("http://shop.example/shopapi/index.php/first/server_time", null, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                }

                @Override
                public void onResponse(String json) {
                    TLog.e("VersionInfo", "onResponse " + json);
                    Result<SystemTime> result = JSON.parseObject(json, new TypeReference<Result<SystemTime>>() {
                    }.getType());
                    // Only code 200 updates the stored offset. Any other code, or a failure,
                    // leaves the previous value in place.
                    if (result.code == 200) {
                        TLog.e("VersionInfo", "server_time " + result.data.server_time);
                        // Gives the server clock's lead over the local clock in whole seconds.
                        // Integer division drops the local milliseconds. For example, server_time
                        // 1000 and a local 990700 ms gives 990, so 10 is stored under
                        // "time_diffence".
                        long diffence_time = result.data.server_time - System.currentTimeMillis() / 1000;
                        TLog.e("VersionInfo", "server_time " + diffence_time);
                        SharedPreferenceUtil.saveLongData(ShopApplication.getContext(), "time_diffence", diffence_time);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveUseInfo(UserInfo userInfo) {
        // Writes the four login fields first, then binds the push alias to the same user id.
        SharedPreferenceUtil.saveStringData(this, "sesskey", userInfo.user_info.sesskey);
        SharedPreferenceUtil.saveStringData(this, "cookie", userInfo.user_info.cookies);
        SharedPreferenceUtil.saveStringData(this, "user_id", userInfo.user_info.user_id);
        SharedPreferenceUtil.saveStringData(this, "user_name", userInfo.user_info.user_name);
        setJPush(userInfo.user_info.user_id);
    }

    public void delUseInfo() {
        // Logging out overwrites the keys with empty strings rather than removing them.
        // setJPush("") then resets the push alias.
        SharedPreferenceUtil.saveStringData(this, "sesskey", "");
        SharedPreferenceUtil.saveStringData(this, "cookie", "");
        SharedPreferenceUtil.saveStringData(this, "user_id", "");
        SharedPreferenceUtil.saveStringData(this, "user_name", "");
        setJPush("");
    }

    public void setJPush(String userId) {
        TLog.e("JPush", "===setJPush ==");
        TLog.e("JPush", "===setJPush == registrationID: " + JPushInterface.getRegistrationID(this));
        TLog.e("JPush", "===setJPush == alias: " + userId);
        // Binds this device's push alias to the given id. The callback only logs the result code
        // and message.
        JPushInterface.setAlias(this, userId, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                TLog.e("JPush", "===setJPush == i: " + i + " s: " + s);
            }
        });
    }

    /**
     * Does nothing when the activity is no longer in AppManager or the result is null. 403 also
     * clears the stored login. 401 also refreshes the stored clock offset through getSystemTime.
     * 400 and any unlisted code show the server's msg.
     */
    public void errorMsg(Result result) {
        if (mAppManager.contains(this)) {
            if (result != null) {
                switch (result.code) {
                    case 400:
                        TLog.e("errorMsg", ":400");
                        showErrorMessage(result.msg);
                        break;
                    case 404:
                        showErrorMessage("未找到资源");
                        break;
                    case 403:
                        showErrorMessage("登录过期");
                        delUseInfo();
                        break;
                    case 401:
                        showErrorMessage("签名错误");
                        getSystemTime();
                        break;
                    default:
                        showErrorMessage(result.msg);
                        break;
                }
            }
        }
    }

    /**
     * Applies the same code-to-action mapping as the Result overload, reading the status and
     * message through getters.
     */
    public void errorMsg(Response result) {
        if (mAppManager.contains(this)) {
            if (result != null) {
                switch (result.getStatus()) {
                    case 400:
                        showErrorMessage(result.getMessage());
                        break;
                    case 404:
                        showErrorMessage("未找到资源");
                        break;
                    case 403:
                        showErrorMessage("登录过期");
                        delUseInfo();
                        break;
                    case 401:
                        showErrorMessage("签名错误");
                        getSystemTime();
                        break;
                    default:
                        showErrorMessage(result.getMessage());
                        break;
                }
            }
        }
    }

    public void setTitleText(String title) {
        // The layout must contain tv_title_name. Otherwise findViewById returns null and setText
        // throws a NullPointerException.
        TextView titleNameText = findViewById(R.id.tv_title_name);
        titleNameText.setText(title);
    }

    public void back(View view) {
        finishActivity();
    }

    public void titleRightClick(int resId, View.OnClickListener listener) {
        ImageView right_image = findViewById(R.id.iv_title_right);
        right_image.setVisibility(View.VISIBLE);
        // Sets the icon as the image's background. The click listener goes on the surrounding
        // rl_title_right view, so the whole area responds.
        right_image.setBackgroundResource(resId);
        findViewById(R.id.rl_title_right).setOnClickListener(listener);
    }

    public void titleRightClick(String rightName, View.OnClickListener listener) {
        TextView tv_title_right = findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText(rightName);
        // Unlike the icon version, this one attaches the listener to the text view itself.
        findViewById(R.id.tv_title_right).setOnClickListener(listener);
    }

    public void locationWithCheck(final CheckLocationListener listener) {
        // Stores the listener before checking, so the permission callback can still reach it after
        // the system dialog returns.
        checkLocationListener = listener;
        // Below API 23, permissions are granted at install time, so the listener runs straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查该权限是否已经获取
            int i = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            // 权限是否已经 授权 GRANTED---授权 DENIED---拒绝
            if (i != PackageManager.PERMISSION_GRANTED) {
                // 如果没有授予该权限，就去提示用户请求
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_LOCATION);
            } else {
                if (checkLocationListener != null) {
                    checkLocationListener.openLocation();
                }
            }
        } else {
            if (checkLocationListener != null) {
                checkLocationListener.openLocation();
            }
        }
    }

    public void cameraWithCheck(final CheckCameraListener listener) {
        checkCameraListener = listener;
        // Same flow as locationWithCheck, applied to the CAMERA permission and its own request
        // code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查该权限是否已经获取
            int i = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
            // 权限是否已经 授权 GRANTED---授权 DENIED---拒绝
            if (i != PackageManager.PERMISSION_GRANTED) {
                // 如果没有授予该权限，就去提示用户请求
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_CAMERA);
            } else {
                if (checkCameraListener != null) {
                    checkCameraListener.openCamera();
                }
            }
        } else {
            if (checkCameraListener != null) {
                checkCameraListener.openCamera();
            }
        }
    }

    public void sdWithCheck(final CheckSDListener listener) {
        checkSDListener = listener;
        // Checks only WRITE_EXTERNAL_STORAGE. When that is missing, it requests both entries of
        // PERMISSIONS_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查该权限是否已经获取
            int i = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // 权限是否已经 授权 GRANTED---授权 DENIED---拒绝
            if (i != PackageManager.PERMISSION_GRANTED) {
                // 如果没有授予该权限，就去提示用户请求
                ActivityCompat.requestPermissions((Activity) context, PERMISSIONS_STORAGE, MY_PERMISSIONS_SD);
            } else {
                if (checkSDListener != null) {
                    checkSDListener.openSD();
                }
            }
        } else {
            if (checkSDListener != null) {
                checkSDListener.openSD();
            }
        }
    }

    // 设备的存储权限
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    // 接收申请权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first grant result is examined. An empty array, as when a request is cancelled,
        // is treated as a denial.
        switch (requestCode) {
            case MY_PERMISSIONS_LOCATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (checkLocationListener != null) {
                        checkLocationListener.openLocation();
                    }
                } else {
                    // A location denial only calls onFail. Camera and storage denials also show an
                    // error HUD first.
                    if (checkLocationListener != null) {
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
                    // This HUD goes through showErrorMessage, so it appears only while AppManager
                    // still lists this activity.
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
            // Codes not issued by this class go to the superclass and to PermissionUtils.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
                break;

        }
    }

    public boolean isFinish() {
        boolean isFinish;
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isFinish = isFinishing() || isDestroyed();
        } else {
            isFinish = isFinishing();
        }
        return isFinish;
    }

    /**
     * Treats 10 items as a full page. A refresh replaces the adapter's data, while load-more
     * appends only a non-empty page.
     */
    public void adapterSetList(boolean isRefreshData, BaseQuickAdapter adapter, List list) {
        if (isRefreshData) {
            adapter.setNewData(list);
        } else {
            if (list.size() > 0) {
                adapter.addData(list);
            }
        }
        // A short page ends paging. For example, 7 items calls loadMoreEnd(isRefreshData), while
        // 10 or more calls loadMoreComplete so another page can load.
        if (list.size() < 10) {
            adapter.loadMoreEnd(isRefreshData);
        } else {
            adapter.loadMoreComplete();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding releases the bound view references. Nulling the field prevents a second
        // unbind.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
