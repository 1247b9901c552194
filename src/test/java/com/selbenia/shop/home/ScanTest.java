/*
 * Checks that scanning a goods QR code opens that goods. frame paints a QR code into a camera
 * preview buffer, and the test passes it to the scan screen's camera through Robolectric's preview
 * callback. Then it checks the detail intent that was started and the result intent. Camera
 * permission is granted before the activity is built, and the frame is sized from the preview size
 * the camera reports.
 */
package com.selbenia.shop.home;

import static com.selbenia.shop.ShopTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.shop.ui.activity.QRCodeScanActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/** A preview frame holding a goods QR code opens that goods. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /** An NV21 frame of the size given, white, with the code's modules drawn black in its middle. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code is made square and 20 pixels smaller than the short side; a 640x480 preview
        // gives side 460, left 90 and top 10.
        int side = Math.min(width, height) - 20;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full-size luma plane followed by interleaved chroma at a quarter of the
        // pixels, so 640x480 needs 640*480*3/2 = 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so the colour plane left behind after the loop carries no tint.
        Arrays.fill(nv21, (byte) 128);
        int left = (width - side) / 2, top = (height - side) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean black = x >= left && x < left + side && y >= top && y < top + side && code.get(x - left, y - top);
                // Only the first width*height luma bytes are written, 0 for a dark module and 255
                // for everything else.
                nv21[y * width + x] = (byte) (black ? 0 : 255);
            }
        }
        return nv21;
    }

    @Test
    public void goodsCodeOpensItsDetails() throws Exception {
        ShopTestSupport.server();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QRCodeScanActivity activity = Robolectric.buildActivity(QRCodeScanActivity.class,
                new Intent().setClassName("com.selbenia.shop", QRCodeScanActivity.class.getName())
                        .putExtra("tag", "goods_and_shop")).setup().get();
        // The activity keeps its camera in a private field, read here by reflection so the test
        // can reach its preview callback.
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Invoking the callback runs the scan screen's decoding synchronously, so the started
        // activity can be checked straight after.
        Shadows.shadowOf(camera).invokePreviewCallback(frame("http://shop.example/goods.php?goods_id=5", size.width, size.height));

        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5", intent.getStringExtra("goods_id"));
        // The full scanned text, not only the goods id, is also handed back as the activity
        // result.
        assertEquals("http://shop.example/goods.php?goods_id=5", Shadows.shadowOf(activity).getResultIntent().getStringExtra("result"));
    }
}
