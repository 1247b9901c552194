/*
 * Builds a shareable poster for one product and lets the user save it or share it to WeChat,
 * WeChat Moments or QQ. initView sizes the poster's image and bottom panel after layout. initData
 * fills the poster from the GoodsShare extra and starts QR code generation, which sets isCanShare
 * once the code is drawn. Saving and sharing both capture mLayoutShare as a bitmap and write it
 * once to the catking folder, which sets isDownLoad; sharing needs both flags. onDestroy always
 * tries to remove the QR file, and removes the saved image as well unless the user tapped
 * download.
 */
package com.selbenia.shop.newall.feature.details.share;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selbenia.shop.R;
import com.selbenia.shop.bale.interf.CheckSDListener;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.newall.base.utils.CatkingUtils;
import com.selbenia.shop.newall.base.utils.LogUtils;
import com.selbenia.shop.newall.base.utils.StatusBarUtils;
import com.selbenia.shop.newall.base.widgets.SquareImageView;
import com.selbenia.shop.newall.base.wrappers.ToastWrapper;
import com.selbenia.shop.newall.network.entity.response.GoodsShare;
import com.selbenia.shop.utils.DialogUtils;
import com.selbenia.shop.utils.QRCodeUtil;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.shop.view.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GoodsShareImgActivity extends BaseActivity {
    public static final String GOODS_SHARE = "GOODS_SHARE";
    @BindView(R.id.layout_goods_share)
    View mLayoutShare;
    @BindView(R.id.layout_share_bottom)
    View mLayoutShareBottom;
    @BindView(R.id.iv_share_bg_curve)
    ImageView mIvBgCurve;
    @BindView(R.id.iv_share_goods_img)
    SquareImageView mIvGoodsImg;
    @BindView(R.id.iv_share_user_img)
    CircleImageView mIvUserImg;
    @BindView(R.id.tv_share_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_share_goods_name)
    TextView mTvGoodsName;
    @BindView(R.id.tv_share_goods_price)
    TextView mTvGoodsPrice;
    @BindView(R.id.iv_share_qr_code)
    ImageView mIvQrCode;

    private String qrFilePath;//分享二维码路径
    private String filePath;//保存图片路径
    private String fileName = System.currentTimeMillis() + ".jpg";//保存图片名称
    /**
     * True only after saveImageToGallery has written the JPEG; it gates sharing and prevents a
     * second save.
     */
    private boolean isDownLoad = false;//是否下载
    /**
     * Stays true until a download tap succeeds; onDestroy deletes the saved image only while it is
     * true.
     */
    private boolean isDeleted = true;//是否需要删除图片
    /**
     * Set on the UI thread after the QR bitmap is shown, so a poster is captured only with the
     * code displayed.
     */
    private boolean isCanShare = false;//是否可以分享
    /**
     * The gallery's own copy of the saved image, which onDestroy removes with the file.
     */
    private String galleryUrl;

    public static void start(Context context, GoodsShare bean) {
        Intent intent = new Intent(context, GoodsShareImgActivity.class);
        intent.putExtra(GOODS_SHARE, bean);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        //设置状态栏透明
        StatusBarUtils.transparencyBar(this);

        /**
         * 此方法判断设备是否有虚拟按钮，调好尺寸，确保不会遮住图片
         */
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Posting defers the measurement until after a layout pass, when getHeight and getWidth
        // return real sizes rather than zero.
        mLayoutShare.post(new Runnable() {
            @Override
            public void run() {
                int height = mLayoutShare.getHeight();
                int width = mLayoutShare.getWidth();
                LogUtils.debug("mLayoutShare" + height + "|" + width);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLayoutShareBottom.getLayoutParams();
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mIvGoodsImg.getLayoutParams();
                // On displays taller than 1920 px the bottom panel gets the poster height minus
                // its width, and the product image becomes a square as wide as the poster. For
                // example, a 1080 by 2200 poster gives a 1120 px panel and a 1080 px image.
                if (dm.heightPixels > 1920){
                    /** 高分辨率屏幕不计虚拟按钮高度 */
                    params.height = height - width ;
                    params1.height = width;
                    params1.width = width;
                }else {
                    // Otherwise the navigation bar height, if positive, is added to the panel and
                    // the square shrinks by the same amount. For example, a 1080 by 1776 poster
                    // with a 144 px bar gives an 840 px panel and a 936 px image side.
                    int navigationBarHeight = CatkingUtils.getNavigationBarHeight(context);
                    params.height = height - width + (navigationBarHeight > 0 ? navigationBarHeight : 0);
                    params1.height = height - params.height;
                    params1.width = height - params.height;
                }
                LogUtils.debug("params.height" + params.height);
                params.width = width;
                mLayoutShareBottom.setLayoutParams(params);
                mIvGoodsImg.setLayoutParams(params1);
            }
        });
    }

    @Override
    protected void initData() {
        // A missing extra leaves the poster unfilled and skips QR generation, so isCanShare never
        // becomes true and save and share only show the error.
        GoodsShare bean = (GoodsShare) getIntent().getSerializableExtra(GOODS_SHARE);
        if (bean != null) {
            String USER_HEAD_IMAGE = "http://shop.example" + File.separator;
            // The avatar URL is the bean's relative head image path appended to a fixed host
            // prefix; R.drawable.head is the placeholder.
            String imgUrl = USER_HEAD_IMAGE + bean.getUserHeadImg();
            ImageLoaderProxy.getInstance().loadImage(imgUrl, mIvUserImg, R.drawable.head);

            ImageLoaderProxy.getInstance().loadImage(bean.getGoodsThumb(), mIvGoodsImg);
            if (!TextUtils.isEmpty(bean.getUserName()))
                mTvUserName.setText(String.format("来自%s的分享", bean.getUserName()));
            mTvGoodsName.setText(bean.getGoodsName());
            mTvGoodsPrice.setText(String.format("¥ %s", bean.getGoodsPrice()));
            showQRCode(bean.getGoodsUrl(), mIvQrCode);
        }
        // Named with the current time, so each instance writes its own QR file. showQRCode's
        // layout listener reads this field when it fires, not when showQRCode is called.
        qrFilePath = getFileRoot() + File.separator + "qr_catking" + System.currentTimeMillis() + ".jpg";
        // Saved posters go into a catking folder at the root of external storage, while the QR
        // file goes into the app's own directory.
        filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "catking";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isDownLoad with isDeleted still true means the image was saved only for sharing, so only
        // such images and their gallery copies are removed.
        if (isDownLoad && isDeleted) {
            deletePicture(filePath + File.separator + fileName);//删除保存的图片
            if (galleryUrl != null) {
                getContentResolver().delete(Uri.parse(galleryUrl), null, null);
            }
        }
        // The QR file is removed whether or not anything was saved.
        deletePicture(qrFilePath);//删除二维码
    }

    @OnClick({R.id.iv_close, R.id.tv_share_download,
            R.id.tv_share_wechat, R.id.tv_share_wechat_friend,
            R.id.tv_share_qq}) void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finishActivity();
                break;
            case R.id.tv_share_download:
                // Once saved, for sharing too, another tap only keeps the file and repeats the toast.
                if (!isDownLoad && isCanShare) {
                    Bitmap bitmap = getScreenShot(mLayoutShare);
                    if (bitmap != null) {
                        saveImageToGallery(bitmap);//下载
                    }
                }
                // Reaching here with isDownLoad false means the QR code wasn't ready or the write
                // failed, so the tap shows the error and isDeleted stays true.
                if (!isDownLoad) {
                    showErrorMessage("分享参数获取失败！");//下载失败
                    break;
                }
                // Marks the saved image as the user's, so onDestroy leaves it and its gallery
                // entry in place.
                isDeleted = false;
                ToastWrapper.show("图片保存成功");
                break;
            case R.id.tv_share_wechat://微信
                // Each share button first makes sure the poster file exists through getFilePath;
                // showShare then checks both flags before opening the chosen platform.
                showShare(Wechat.NAME, getFilePath());
                break;
            case R.id.tv_share_wechat_friend://微信朋友圈
                showShare(WechatMoments.NAME, getFilePath());
                break;
            case R.id.tv_share_qq://QQ
                showShare(QQ.NAME, getFilePath());
                break;
        }
    }

    /**==========截屏转成Bitmap==========*/
    private Bitmap getScreenShot(View view) {
        // buildDrawingCache renders the view into its cache, which getDrawingCache returns; the
        // result can be null, and both callers check for that.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    private String getFilePath() {
        // Saves only once the QR code is shown, so no image without it is saved or reused.
        if (!isDownLoad && isCanShare) {
            Bitmap bitmap = getScreenShot(mLayoutShare);
            if (bitmap != null) {
                saveImageToGallery(bitmap);//下载
            }
        }
        // The path is returned even when nothing was saved; showShare relies on isDownLoad, not on
        // this path, to know the file exists.
        return filePath + File.separator + fileName;
    }

    /**==========显示二维码==========*/
    @SuppressLint("WrongConstant")
    private void showQRCode(final String goodsUrl, final ImageView imageView) {
        LogUtils.debug("qrFilePath" + qrFilePath);
        sdWithCheck(new CheckSDListener() {
            @Override
            public void openSD() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The listener waits for a layout pass so the ImageView has a measured
                        // size, and the QR image is rendered at exactly that width and height.
                        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                int width = imageView.getMeasuredWidth();
                                int height = imageView.getMeasuredHeight();
                                boolean isSuccess = QRCodeUtil.createQRImage(goodsUrl, width, height, null, qrFilePath, true);
                                LogUtils.debug("QRCode+success" + isSuccess);
                                if (isSuccess) {
                                    GoodsShareImgActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The bitmap is decoded back from the written file
                                            // rather than kept from generation, and isCanShare is
                                            // set only after the image is shown.
                                            imageView.setImageBitmap(BitmapFactory.decodeFile(qrFilePath));
                                            isCanShare = true;
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
            }
            @Override
            public void onFail() {
                // When this branch runs, isCanShare stays false, so later save and share taps only
                // show the error.
                DialogUtils.getAlertDialog(GoodsShareImgActivity.this
                        , "当前应用权限不足。\n可点击设置-应用-权限打开所需权限").show();
            }
        });
    }

    /**==========onekeyshare分享==========*/
    public void showShare(String platform, String imagePath) {
        if (isCanShare && isDownLoad) {
            OnekeyShare oks = new OnekeyShare();
            // The path must point to a file that exists, which isDownLoad says getFilePath has
            // written.
            oks.setImagePath(imagePath);//确保SD卡下面存在此图片
            oks.setPlatform(platform);
            oks.show(this);
        } else {
            showErrorMessage("分享参数获取失败！");
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_goods_share_img;
    }

    private String getFileRoot() {
        // App-specific external storage is used only when storage is mounted and the directory is
        // available; getExternalFilesDir can still return null, and then the internal files
        // directory is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /**==========保存bitmap到sd卡==========*/
    public void saveImageToGallery(Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(filePath);
        // mkdir creates only the last directory, so its parent must already exist; a failed mkdir
        // shows up as the FileNotFoundException below.
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        File file = new File(filePath, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Written as JPEG at quality 100; callers save only while isDownLoad is false, so the
            // fixed fileName is written once per instance.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // Set before insertImage, so a written file counts as saved even if the gallery insert
            // then fails.
            isDownLoad = true;
            //把文件插入到系统图库
            galleryUrl = MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!isDownLoad) {
            return;
        }

        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan broadcast is sent only for a written file.
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**==========删除以filePath为路径的文件==========*/
    private void deletePicture(String filePath) {
        ContentResolver cr = getContentResolver();
        String url = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
        // Looks up the media store row whose DATA column equals the exact path; only the first
        // match is deleted.
        Cursor cur = MediaStore.Images.Media.query(cr, Uri.parse(url), new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{filePath}, null);
        if (cur.moveToFirst()) {
            long _id = cur.getLong(0);
            cr.delete(ContentUris.withAppendedId(Uri.parse(url), _id), null, null);
        } else {
            File file = new File(filePath);
            file.delete();
        }
        cur.close();
    }
}
