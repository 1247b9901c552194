/*
 * Runs with native graphics so the QR image and the saved card are really drawn. The first test
 * logs in, grants storage permissions and waits for the invite id and QR image. It then saves the
 * card once into an unwritable directory and once into real storage, counting media-scanner
 * broadcasts each time, and finally opens the share panel. The second test builds the screen with
 * the server offline, then checks that the error HUD shows and no progress dialog stays open.
 */
package com.selbenia.shop.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.newall.feature.mine.qr_code.MineQRCodeActivity;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** My QR code shows the invite code and its QR, saves the card and shares through the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineQRCodeTest {

    /**
     * Counts every scan-file broadcast sent since the application started, so the count is
     * cumulative: each successful save adds one.
     */
    private static long scans() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).count();
    }

    @Test
    public void showsInviteSavesAndShares() throws Exception {
        ShopTestSupport.server();
        MineTests.login("1");
        // Granted up front so saving is not halted by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final MineQRCodeActivity a = Robolectric.buildActivity(MineQRCodeActivity.class).setup().get();
        final TextView id = a.findViewById(R.id.tv_qr_user_id);
        ShopTestSupport.waitUntil(() -> "ID:SB138000".equals(id.getText().toString()));
        assertEquals("茶友小白", ((TextView) a.findViewById(R.id.tv_qr_mine_user_name)).getText().toString());
        final ImageView qr = a.findViewById(R.id.iv_qr_mine_show);
        ShopTestSupport.waitUntil(() -> {
            // Asks for layout on every poll, so the views are measured while the test waits for
            // the QR drawable to be set.
            a.getWindow().getDecorView().requestLayout();
            return qr.getDrawable() != null;
        });

        // Storage that cannot be written: no success mark, no scan of a missing file, and a later tap saves.
        Path sd = Environment.getExternalStorageDirectory().toPath();
        // The new directory lies under a regular temp file, so nothing can be created there and
        // the save fails; the real directory is restored below.
        ShadowEnvironment.setExternalStorageDirectory(Files.createTempFile("qr", ".file").resolve("sd"));
        MineTests.click(a.findViewById(R.id.iv_qr_mine_download));
        assertEquals("分享参数获取失败！", MineTests.hudText());
        assertEquals(View.GONE, a.findViewById(R.id.iv_qr_mine_download_success).getVisibility());
        // Zero means no broadcast was sent for a file that was never written.
        assertEquals(0, scans());
        ShadowEnvironment.setExternalStorageDirectory(sd);

        MineTests.click(a.findViewById(R.id.iv_qr_mine_download));
        // Still cumulative: the failed attempt added nothing, so the single successful save makes
        // it 1.
        assertEquals(1, scans());
        // The first .jpg in real storage must hold bytes, not just exist.
        assertTrue(Environment.getExternalStorageDirectory().listFiles((d, n) -> n.endsWith(".jpg"))[0].length() > 0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(a.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_qr_mine_download_success).getVisibility());

        View panel = a.findViewById(R.id.layout_qr_mine_share);
        // The panel starts INVISIBLE, keeping its layout space, and the share button makes it
        // VISIBLE.
        assertEquals(View.INVISIBLE, panel.getVisibility());
        MineTests.click(a.findViewById(R.id.iv_qr_mine_share));
        assertEquals(View.VISIBLE, panel.getVisibility());
        MineTests.click(a.findViewById(R.id.iv_qr_mine_wechat));
        MineTests.click(a.findViewById(R.id.iv_qr_mine_qq));
        // Gives the two share clicks time for their queued work; the test only requires that
        // nothing throws.
        ShopTestSupport.waitUntil(() -> true);
    }

    /** The share request fails (no server): the progress dialog closes and the error shows. */
    @Test
    public void failedRequestClosesProgress() {
        MineTests.login("1");
        // Only building the activity runs offline, so its request on start fails.
        ShopTestSupport.offline(() -> Robolectric.buildActivity(MineQRCodeActivity.class).setup());
        ShopTestSupport.waitUntil(() -> "分享参数获取失败！".equals(MineTests.hudText()));
        // A ProgressDialog may still be in the shown list, but none may still be showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        }
    }
}
