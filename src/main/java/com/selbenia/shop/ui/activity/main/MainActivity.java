/*
 * Serves as the main shell with five bottom-bar tabs, each hosting a fragment. afterContentView
 * makes the status bar transparent, and initView builds the tabs. initData requests the system
 * time and the daily login points, and it opens the message screen when launched with the
 * "MyReceiver" action while a session key is stored. JPush is told about resume and pause, and the
 * back key needs two presses within a second to exit.
 */
package com.selbenia.shop.ui.activity.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.ui.activity.mine.MineMessageActivity;
import com.selbenia.shop.ui.fragment.main.CartFragment;
import com.selbenia.shop.ui.fragment.main.ClassifyFragment;
import com.selbenia.shop.ui.fragment.main.HomeFragment;
import com.selbenia.shop.ui.fragment.main.MineFragment;
import com.selbenia.shop.ui.fragment.main.ShopFragment;
import com.selbenia.shop.utils.SharedPreferenceUtil;
import com.selbenia.shop.utils.TLog;
import com.selbenia.shop.view.BottomBar;

import java.lang.reflect.Field;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * ButterKnife does not allow injected fields to be private, which is why this one is public.
     */
    @BindView(R.id.bottombar)
    public BottomBar mBottomBar;

    public static final int REQUEST_STUDY = 6334;

    @Override
    public void afterContentView() {
        super.afterContentView();
        // On Android N and later, reflection writes transparent into DecorView's private
        // semi-transparent status bar colour. If the class or field is absent, the exception is
        // only printed and the default tint remains.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Class windows = Class.forName("com.android.internal.policy.DecorView");
                Field field = windows.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);  //改为透明
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//取消状态栏透明
            //关键代码，需要加上Flag FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Before Lollipop, the translucent-status flag is the only way to draw under the
            // status bar.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_main;
    }

    /**
     * Not calling super also skips the framework's saving of view and fragment state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Instance state is deliberately not saved
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initView() {
        // The addItem order sets the tab positions: 0 Home, 1 Classify, 2 Cart, 3 Shop, 4 Mine.
        // build must come after every addItem.
        mBottomBar
                .setContainer(R.id.layout_container)
                .setTitleBeforeAndAfterColor("#9b9b9b", "#4a4a4a")
                .addItem(HomeFragment.class,
                        getResources().getString(R.string.main_home),
                        R.drawable.item1_down,
                        R.drawable.item1_up)
                .addItem(ClassifyFragment.class,
                        getResources().getString(R.string.main_classify),
                        R.drawable.item2_down,
                        R.drawable.item2_up)
                .addItem(CartFragment.class,
                        getResources().getString(R.string.main_cart),
                        R.drawable.item3_down,
                        R.drawable.item3_up)
                .addItem(ShopFragment.class,
                        getResources().getString(R.string.main_business),
                        R.drawable.item4_down,
                        R.drawable.item4_up)
                .addItem(MineFragment.class,
                        getResources().getString(R.string.main_mine),
                        R.drawable.item5_down,
                        R.drawable.item5_up)
                .build();
        //        底部导航点击监听
        mBottomBar.setOnClickListener(new BottomBar.ClickInterface() {
            @Override
            public void click(int position) {
                // Positions 0 to 3 switch at once. Position 4 switches only when isLogin() returns
                // true; otherwise the current tab stays selected.
                switch (position) {
                    case 0:
                        mBottomBar.switchClick(position);
                        break;
                    case 1:
                        mBottomBar.switchClick(position);
                        break;
                    case 2:
                        mBottomBar.switchClick(position);
                        break;
                    case 3:
                        mBottomBar.switchClick(position);
                        break;
                    case 4:
                        if (isLogin()) {
                            mBottomBar.switchClick(position);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        //获取系统当前时间
        getSystemTime();
        //赠送积分
        getPoint();
        //跳转消息界面
        Intent intent = getIntent();
        // The message screen opens only if the action is "MyReceiver" and a non-empty "sesskey" is
        // stored; a null intent or a null action skips it.
        if (intent != null) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals("MyReceiver")) {
                    if (!TextUtils.isEmpty(SharedPreferenceUtil.getStringData(context, "sesskey", ""))) {
                        startNewActivity(MineMessageActivity.class);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush's onResume and onPause calls are kept paired with the activity's own lifecycle.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds the time of the last back press that showed the toast. Its starting value of 0 makes
     * the first press always show the toast.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at t=10000 ms shows the toast and sets exitTime. A press at 10600
            // ms (600 < 1000) finishes and ends the process, while a press at 11500 ms (1500 ms)
            // shows the toast again. Returning true consumes the key, so the default back action
            // never runs.
            if (System.currentTimeMillis() - exitTime >= 1 * 1000) {
                Toast.makeText(MainActivity.this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //获取每天的积分
    protected void getPoint() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key", SharedPreferenceUtil.getStringData(context, "sesskey", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            ShopHttpClient.postOnUi("https://shop.example/shopapi/index.php/user/login_present_point", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("Point", "onFailure " + e.toString());
                }

                @Override
                public void onResponse(String response) {
                    TLog.e("Point", "onResponse " + response);
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
