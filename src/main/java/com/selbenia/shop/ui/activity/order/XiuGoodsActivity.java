/*
 * Reuses TuiGoodsActivity's screen for repair requests, changing only the event tag and the title.
 */
package com.selbenia.shop.ui.activity.order;

/**
 * 维修申请详情：同售后详情，撤销时以本 Tag 通知。
 */
public class XiuGoodsActivity extends TuiGoodsActivity {
    public static final String Tag = "XiuGoodsActivity";

    @Override
    protected String tag() {
        return Tag;
    }

    @Override
    protected String title() {
        return "维修详情";
    }
}
