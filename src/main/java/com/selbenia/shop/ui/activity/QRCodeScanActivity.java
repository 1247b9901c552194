/*
 * Opens the camera once the base class's camera check passes, streams preview frames to
 * onPreviewFrame, and decodes each with zxing until one yields text. The first decoded text
 * becomes the activity result and is parsed by param for a goods id or shop id, which picks the
 * screen to open; the activity then finishes. The camera field is created in startCamera and
 * released in onDestroy, and the decoded flag keeps later frames from being handled once a code is
 * found.
 */
package com.selbenia.shop.ui.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selbenia.shop.R;
import com.selbenia.shop.bale.interf.CheckCameraListener;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.shop.ui.activity.goods.ShopDetailNewActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * QR code scan: decodes the camera's preview frames with zxing and opens the goods (goods_id=...) or the shop
 * (supplier_id=... or Shop_id=...) that the code names. The decoded text is also the activity's result.
 */
public class QRCodeScanActivity extends BaseActivity implements Camera.PreviewCallback {

    /**
     * Opened in startCamera; it is null until then or if opening fails, which onDestroy checks
     * before releasing.
     */
    private Camera camera;
    /**
     * Frames keep arriving until finish takes effect, so this flag stops a second decode from
     * opening another screen.
     */
    private boolean decoded;

    @Override
    protected int setContentView() {
        return R.layout.activity_qrcode_scan;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // When the check fails the screen closes at once, as it has nothing to show without the
        // camera.
        cameraWithCheck(new CheckCameraListener() {
            @Override
            public void openCamera() {
                startCamera();
            }

            @Override
            public void onFail() {
                finish();
            }
        });
    }

    private void startCamera() {
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            if (sizes != null && !sizes.isEmpty()) {
                // Takes the first supported size the device lists; when the list is null or empty
                // the camera's default size stays.
                parameters.setPreviewSize(sizes.get(0).width, sizes.get(0).height);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(((SurfaceView) findViewById(R.id.surface_view)).getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // Any failure in opening or configuring the camera lands here; the screen stays open
            // with the message.
            showErrorMessage("无法打开摄像头");
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (decoded) {
            return;
        }
        // Reads the size from the camera on each frame so decode gets the dimensions the data was
        // captured with.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) {
            decoded = true;
            onDecoded(text);
        }
    }

    /** The text of a QR code in the frame's luminance (NV21 preview data), or null when none is found. */
    static String decode(byte[] data, int width, int height) {
        try {
            // Crops nothing: the window is the whole frame, and only the luminance plane at the
            // start of the NV21 data is read; false means no horizontal flip.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private void onDecoded(String text) {
        // Set before any branch, so a caller that started this for a result gets the raw text even
        // when no goods or shop id is found.
        setResult(RESULT_OK, new Intent().putExtra("result", text));
        String goodsId = param(text, "goods_id");
        // supplier_id wins over Shop_id, and below goods_id wins over both, so for
        // "a?goods_id=12&supplier_id=3" goods 12 opens.
        String shopId = param(text, "supplier_id") != null ? param(text, "supplier_id") : param(text, "Shop_id");
        if (goodsId != null) {
            GoodsDetailsActivity.start(context, goodsId);
        } else if (shopId != null) {
            Intent intent = new Intent(context, ShopDetailNewActivity.class);
            intent.putExtra("Shop_id", shopId);
            startActivity(intent);
        } else {
            showErrorMessage("无法识别的二维码");
        }
        // Runs on every branch, so an unrecognised code also closes the scanner after its message.
        finish();
    }

    /** The value of name=value in a URL or query text. */
    private static String param(String text, String name) {
        // The name must follow the start of the text or one of ? & # /, so "xgoods_id=5" does not
        // match; the value stops at & or #, so "page/goods_id=42&x=1" gives "42". The match is
        // case-sensitive.
        Matcher m = Pattern.compile("(?:^|[?&#/])" + name + "=([^&#]+)").matcher(text);
        return m.find() ? m.group(1) : null;
    }

    @Override
    protected void onDestroy() {
        if (camera != null) {
            // The callback is cleared first so no frame reaches onPreviewFrame while the camera is
            // being stopped and released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onDestroy();
    }
}
