/*
 * Started through start with a GoodsShare extra, the screen fills in the goods' image, name and
 * price. It then renders the goods URL as a QR code into a temporary cache file, shows the decoded
 * bitmap and deletes the file. With no extra, nothing beyond the title is filled in.
 */
package com.selbenia.shop.newall.feature.details.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.newall.network.entity.response.GoodsShare;
import com.selbenia.shop.utils.QRCodeUtil;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;

import java.io.File;

/**
 * Shows the QR code of the shared goods' link, with the goods' image, name and price.
 */
public class ShareScanActivity extends BaseActivity {
    public static final String GOODS_SHARE = "GOODS_SHARE";

    private ImageView mIvQrCode;
    private GoodsShare goodsShare;

    public static void start(Context context, GoodsShare goodsShare) {
        Intent intent = new Intent(context, ShareScanActivity.class);
        intent.putExtra(GOODS_SHARE, goodsShare);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_share_scan;
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.details_share_qr));
        mIvQrCode = findViewById(R.id.iv_share_qr_code);
    }

    @Override
    protected void initData() {
        goodsShare = (GoodsShare) getIntent().getSerializableExtra(GOODS_SHARE);
        if (goodsShare == null) {
            return;
        }
        ImageLoaderProxy.getInstance().loadImage(goodsShare.getGoodsThumb(), findViewById(R.id.iv_share_goods_img));
        ((TextView) findViewById(R.id.tv_share_goods_name)).setText(goodsShare.getGoodsName());
        ((TextView) findViewById(R.id.tv_share_goods_price)).setText(String.format("¥ %s", goodsShare.getGoodsPrice()));
        // Converts 220 dp to pixels; for example, density 3.0 gives a 660 by 660 pixel code.
        int size = (int) (220 * getResources().getDisplayMetrics().density);
        // A millisecond timestamp in the name keeps each run's file apart inside the cache
        // directory.
        String qrPath = new File(getCacheDir(), "share_qr_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        // The file is decoded only when creation reports success; otherwise the QR view stays
        // empty.
        if (QRCodeUtil.createQRImage(goodsShare.getGoodsUrl(), size, size, null, qrPath, true)) {
            mIvQrCode.setImageBitmap(BitmapFactory.decodeFile(qrPath));
            // The bitmap is already decoded into memory, so the cache file is no longer needed.
            new File(qrPath).delete();
        }
    }
}
