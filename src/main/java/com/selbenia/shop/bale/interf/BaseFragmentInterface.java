package com.selbenia.shop.bale.interf;

import android.os.Bundle;
import android.view.View;

/** What every BaseFragment does: set up its views, load its data, and release what it holds. */
public interface BaseFragmentInterface {
    void initView(View view);

    void initData(Bundle savedInstanceState);

    void release();
}
