/*
 * Gives MineFragment a BaseActivity of its own. It supplies the layout, adds the fragment to the
 * window's content view in initView, and loads nothing in initData.
 */
package com.selbenia.shop.mine;

import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.ui.fragment.main.MineFragment;

/** Hosts the Mine tab alone, as MainActivity's bottom bar does. */
public class MineHostActivity extends BaseActivity {
    @Override
    protected int setContentView() {
        return R.layout.include_mine_empty;
    }

    @Override
    protected void initView() {
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commit();
    }

    @Override
    protected void initData() {
    }
}
