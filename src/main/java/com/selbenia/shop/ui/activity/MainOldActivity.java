package com.selbenia.shop.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.ui.fragment.main.ShopFragment;
import com.selbenia.shop.ui.old.HomeOldFragment;

/**
 * Old main screen: hosts the old home (HomeOldFragment), which can switch it to the shops list.
 */
public class MainOldActivity extends BaseActivity {
    public ShopFragment mShopFragment;
    public int click_id;
    private Fragment mCurrentFragment;

    @Override
    protected int setContentView() {
        return R.layout.activity_main_old;
    }

    @Override
    protected void initView() {
        switchFragment(HomeOldFragment.newInstance());
    }

    @Override
    protected void initData() {
    }

    /** Shows the fragment in the container (adding it on first use) and hides the one shown before. */
    public void switchFragment(Fragment fragment) {
        if (fragment == mCurrentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.layout_old_container, fragment);
        }
        transaction.commit();
        mCurrentFragment = fragment;
    }
}
