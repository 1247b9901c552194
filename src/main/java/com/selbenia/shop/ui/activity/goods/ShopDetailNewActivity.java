/*
 * Reads the shop id from the Shop_id extra, requests the shop with the user key, and fills the
 * header views from the returned Supplier in showShop. The stored shopId is reused when the
 * all-goods entry is tapped, so the goods list opens for the same shop. A failed request or a
 * non-200 or empty response leaves the views as laid out and shows an error.
 */
package com.selbenia.shop.ui.activity.goods;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.constant.URLs;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.Bean.Supplier;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.exception.CipherException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.newall.base.utils.CatkingUtils;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Request;

/**
 * Shop page of the `Shop_id` extra: the shop from supplier/supplier_info, and an entry to its goods list.
 */
public class ShopDetailNewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The QR scanner puts its shop id under this same key.
     */
    public static final String SHOP_ID = "Shop_id";

    private String shopId;
    private ImageView mIvLogo;
    private TextView mTvName;
    private LinearLayout mLayoutStar;
    private TextView mTvSales;
    private TextView mTvGoodsNum;
    private TextView mTvAddress;

    @Override
    protected int setContentView() {
        return R.layout.activity_shop_detail_new;
    }

    @Override
    protected void initView() {
        mIvLogo = findViewById(R.id.iv_shop_logo);
        mTvName = findViewById(R.id.tv_shop_name);
        mLayoutStar = findViewById(R.id.layout_shop_star);
        mTvSales = findViewById(R.id.tv_shop_sales);
        mTvGoodsNum = findViewById(R.id.tv_shop_goods_num);
        mTvAddress = findViewById(R.id.tv_shop_address);
        findViewById(R.id.tv_shop_goods_all).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A missing extra gives null, and org.json's put with a null value leaves supplier_id out
        // of the request.
        shopId = getIntent().getStringExtra(SHOP_ID);
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException while building is only logged, and the request is still sent with
            // whatever was put.
            jsonObject.put("key", userKey);
            jsonObject.put("supplier_id", shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Dismissed in both callbacks.
        loadingHud();
        try {
            ShopHttpClient.getOnUi(URLs.SHOP_DETAL, jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    Result<Supplier> result = JSON.parseObject(response, new TypeReference<Result<Supplier>>() {
                    }.getType());
                    // A 200 with no data goes to errorMsg like any other failure.
                    if (result.code == 200 && result.data != null) {
                        showShop(result.data);
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CipherException e) {
            e.printStackTrace();
        }
    }

    private void showShop(Supplier shop) {
        // Falls back to supplier_name when shop_name is null or empty; the chosen name is both the
        // title and the header.
        String name = TextUtils.isEmpty(shop.shop_name) ? shop.supplier_name : shop.shop_name;
        setTitleText(name);
        mTvName.setText(name);
        ImageLoaderProxy.getInstance().loadImage(shop.shop_logo, mIvLogo, R.drawable.defalt_shop);
        // Clears earlier stars before adding, so a reload does not stack a second row of stars.
        mLayoutStar.removeAllViews();
        CatkingUtils.addStar(context, shop.star, mLayoutStar, 5);
        // sale_num and goods_number go through %s, so they show in their string form after the
        // labels.
        mTvSales.setText(String.format("销量 %s", shop.sale_num));
        mTvGoodsNum.setText(String.format("商品 %s", shop.goods_number));
        mTvAddress.setText(shop.supplier_address);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_shop_goods_all) {
            Intent intent = new Intent(context, GoodsDetailActivity.GoodsListShopActivity.class);
            intent.putExtra(SHOP_ID, shopId);
            startActivity(intent);
        }
    }
}
