package com.selbenia.shop.newall.feature.details.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.shop.utils.SharedPreferenceUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The share dialog's choices: the poster, the QR page, and the platforms. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareDialogFragmentTest {

    @Test
    public void posterQrPageAndPlatforms() {
        GoodsDetailsActivity activity = details();

        // a platform: the ShareSDK stand-in takes the share; the dialog closes and no page opens
        choose(activity, R.id.tv_share_to_wechat);
        assertNull(shareDialog(activity));
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the poster: name, price, the goods' QR code, and the saved image
        choose(activity, R.id.tv_share_to_poster);
        Intent posterIntent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsShareImgActivity.class.getName(), posterIntent.getComponent().getClassName());
        GoodsShareImgActivity poster = Robolectric.buildActivity(GoodsShareImgActivity.class, posterIntent).setup().get();
        assertEquals("西湖龙井 明前特级 250g", ((TextView) poster.findViewById(R.id.tv_share_goods_name)).getText().toString());
        assertEquals("¥ 298.00", ((TextView) poster.findViewById(R.id.tv_share_goods_price)).getText().toString());
        assertEquals("来自茶友小白的分享", ((TextView) poster.findViewById(R.id.tv_share_user_name)).getText().toString());
        layout(poster);
        poster.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        ImageView qr = poster.findViewById(R.id.iv_share_qr_code);
        ShopTestSupport.waitUntil(() -> qr.getDrawable() != null);
        poster.findViewById(R.id.tv_share_download).performClick();
        ShopTestSupport.waitUntil(() -> true);
        File saved = new File(Environment.getExternalStorageDirectory(), "catking");
        assertTrue(saved.isDirectory() && saved.list().length > 0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                Shadows.shadowOf(poster.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());

        // the QR page of the goods
        choose(activity, R.id.tv_share_to_qr);
        Intent qrIntent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShareScanActivity qrPage = Robolectric.buildActivity(ShareScanActivity.class, qrIntent).setup().get();
        assertEquals("西湖龙井 明前特级 250g", ((TextView) qrPage.findViewById(R.id.tv_share_goods_name)).getText().toString());
        assertNotNull(((ImageView) qrPage.findViewById(R.id.iv_share_qr_code)).getDrawable());
    }

    /** The poster saves only a whole image, says when saving fails, and keeps only what the user saved. */
    @Test
    public void posterSavesWholeImageAndKeepsDownloadsOnly() throws Exception {
        GoodsDetailsActivity activity = details();
        choose(activity, R.id.tv_share_to_poster);
        Intent posterIntent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShadowContentResolver resolver = Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        resolver.setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new RoboCursor());
        File saved = new File(Environment.getExternalStorageDirectory(), "catking");

        // storage is granted while the poster is open; a share tapped before the QR code is drawn saves no image
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<GoodsShareImgActivity> first = Robolectric.buildActivity(GoodsShareImgActivity.class, posterIntent).setup();
        layout(first.get());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        first.get().onRequestPermissionsResult(first.get().MY_PERMISSIONS_SD,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        tap(first.get(), R.id.tv_share_wechat);
        assertFalse(saved.exists());
        ShadowDialog.getLatestDialog().dismiss();

        // the folder cannot be made: no "saved" toast, and no share of a missing file
        assertTrue(saved.createNewFile());
        showQr(first.get());
        tap(first.get(), R.id.tv_share_download);
        assertEquals("分享参数获取失败！", hudText());
        assertNull(ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();
        tap(first.get(), R.id.tv_share_qq);
        assertEquals("分享参数获取失败！", hudText());
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(saved.delete());

        // shared, then downloaded: the image outlives the screen
        ActivityController<GoodsShareImgActivity> second = Robolectric.buildActivity(GoodsShareImgActivity.class, posterIntent).setup();
        layout(second.get());
        showQr(second.get());
        tap(second.get(), R.id.tv_share_wechat_friend);
        tap(second.get(), R.id.tv_share_download);
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        second.pause().stop().destroy();
        assertEquals(1, saved.list().length);
        assertTrue(resolver.getDeletedUris().isEmpty());

        // shared only: the image and its gallery copy go when the screen closes
        tap(first.get(), R.id.tv_share_wechat);
        assertEquals(2, saved.list().length);
        first.pause().stop().destroy();
        assertEquals(1, saved.list().length);
        assertEquals(1, resolver.getDeletedUris().size());
        assertTrue(resolver.getDeletedUris().get(0).toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    /** Opens the details of goods 1 as the seed user, with storage granted. */
    private static GoodsDetailsActivity details() {
        ShopTestSupport.server();
        SharedPreferenceUtil.saveStringData(RuntimeEnvironment.getApplication(), "sesskey",
                ShopTestSupport.server().state().login(ShopTestSupport.server().state().find("users", "user_id", "1")));
        Environment.getExternalStorageDirectory().mkdirs();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class)
                .putExtra(GoodsDetailsActivity.GOODS_ID, "1");
        GoodsDetailsActivity activity = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        ShopTestSupport.waitUntil(() -> ((TextView) activity.findViewById(R.id.tv_goods_name)).length() > 0);
        return activity;
    }

    /** Runs the layout pass that draws the poster's QR code, and waits for it. */
    private static void showQr(Activity poster) {
        poster.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        ImageView qr = poster.findViewById(R.id.iv_share_qr_code);
        ShopTestSupport.waitUntil(() -> qr.getDrawable() != null);
    }

    /** Taps a view of the poster and idles, as the next tap is taken only after a frame. */
    private static void tap(Activity poster, int id) {
        poster.findViewById(id).performClick();
        ShopTestSupport.waitUntil(() -> true);
    }

    private static String hudText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView tv = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_hud_message);
        return tv == null ? "" : tv.getText().toString();
    }

    /** Taps the share icon, waits for the dialog (it opens once the share data arrives), and takes a choice. */
    private static void choose(GoodsDetailsActivity activity, int choiceId) {
        activity.findViewById(R.id.iv_share_general).performClick();
        ShopTestSupport.waitUntil(() -> shareDialog(activity) != null && shareDialog(activity).getDialog() != null);
        Dialog dialog = shareDialog(activity).getDialog();
        dialog.findViewById(choiceId).performClick();
        ShopTestSupport.waitUntil(() -> true);
    }

    private static DialogFragment shareDialog(Activity activity) {
        activity.getFragmentManager().executePendingTransactions();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("ShareDialogFragment");
    }

    /** Lays the window out at the screen's size (a larger view gets no drawing cache, so no saved image). */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }
}
