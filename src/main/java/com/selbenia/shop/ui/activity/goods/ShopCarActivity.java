/*
 * Puts a new CartFragment into the fl_cart container when the view is set up; the screen itself
 * loads no data.
 */
package com.selbenia.shop.ui.activity.goods;

import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.ui.fragment.main.CartFragment;

/**
 * 购物车页：承载 CartFragment（与主页购物车页签同一实现）。购物车变动时以 Tag 发出 EventBusBody。
 */
public class ShopCarActivity extends BaseActivity {
    public static final String Tag = "ShopCarActivity";

    @Override
    protected int setContentView() {
        return R.layout.activity_shop_car;
    }

    @Override
    protected void initView() {
        // replace drops whatever fragment the container held, so it shows just this cart.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_cart, new CartFragment()).commit();
    }

    @Override
    protected void initData() {
    }
}
