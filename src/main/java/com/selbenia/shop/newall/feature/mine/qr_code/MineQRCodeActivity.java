/*
 * Shows the logged-in user's invite QR screen. On start it requests share data, fills the avatar,
 * name and ID views, copies the share title, intro, link and image into goodsShare for the four
 * share buttons, and draws a QR image of the registration URL into the file at qrFilePath. Two
 * flags pass state between these steps: isCanShare turns true once the QR bitmap is shown, and
 * only then can the download button snapshot mLayoutAll into a JPEG, which sets isDownLoad and
 * adds the image to the gallery.
 */
package com.selbenia.shop.newall.feature.mine.qr_code;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selbenia.shop.R;
import com.selbenia.shop.bale.interf.CheckSDListener;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.newall.base.utils.CatkingUtils;
import com.selbenia.shop.newall.base.utils.LogUtils;
import com.selbenia.shop.newall.base.utils.StatusBarUtils;
import com.selbenia.shop.newall.base.wrappers.ProgressWrapper;
import com.selbenia.shop.newall.network.CatkingClient;
import com.selbenia.shop.newall.network.entity.Response;
import com.selbenia.shop.newall.network.entity.response.GoodsShare;
import com.selbenia.shop.newall.network.entity.response.MineShare;
import com.selbenia.shop.utils.DialogUtils;
import com.selbenia.shop.utils.QRCodeUtil;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.shop.view.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 我的二维码页面
 */

public class MineQRCodeActivity extends BaseActivity {

  /**
   * Shown when the request is subscribed, dismissed in onError or onComplete.
   */
  private ProgressWrapper progress;

  @BindView(R.id.iv_qr_mine_user_head)
  CircleImageView mIvHead;
  @BindView(R.id.tv_qr_mine_user_name)
  TextView mTvName;
  @BindView(R.id.iv_qr_mine_show)
  ImageView mIvQR;
  @BindView(R.id.tv_qr_user_id)
  TextView mTvUserId;
  @BindView(R.id.iv_qr_mine_download_success)
  ImageView mIvSuccess;
  @BindView(R.id.layout_qr_mine_share)
  View mLayoutShare;
  /**
   * getScreenShot captures this view, so the saved image holds whatever it draws at that moment.
   */
  @BindView(R.id.layout_qr_mine)//整个布局最终呈现图片要除去分享和下载等控件
  View mLayoutAll;

  /**
   * Assigned once per initData call and then written by QRCodeUtil and read back by showQRCode.
   */
  private String qrFilePath;//二维码文件的生成位置
  /**
   * 分享参数
   */
  private GoodsShare goodsShare = new GoodsShare();
  /**
   * 是否成功下载到本地标识
   */
  private boolean isDownLoad = false;
  /**
   * 二维码是否已生成，可以分享
   */
  private boolean isCanShare = false;


  @Override
  protected int setContentView() {
    return R.layout.activity_mine_qrcode;
  }

  /**
   * 初始化View
   */
  @Override
  protected void initView() {
    StatusBarUtils.transparencyBar(this);
    progress = new ProgressWrapper();
  }

  /**
   * 初始化数据
   */
  @Override
  protected void initData() {
    // With no login no request is made, so isCanShare stays false and the download button only
    // shows the error message.
    if (isLogin()) {
      getData(userKey);
    }
    // The path is the storage root from getFileRoot, a separator, "qr_catking", the current
    // milliseconds and ".jpg", so each opening of the screen writes a new file.
    qrFilePath = getFileRoot() + File.separator + "qr_catking" + System.currentTimeMillis() + ".jpg";
  }

  /**
   * Starts this screen from any Context.
   */
  public static void start(Context mContext) {
    mContext.startActivity(new Intent(mContext, MineQRCodeActivity.class));
  }

  //点击事件处理
  @OnClick({ R.id.iv_qr_mine_close, R.id.iv_qr_mine_download, R.id.iv_qr_mine_share,
      R.id.iv_qr_mine_wechat, R.id.iv_qr_mine_wechat_quan, R.id.iv_qr_mine_qq,
      R.id.iv_qr_mine_qq_room })
  void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_qr_mine_close://关闭
        finish();
        break;
      case R.id.iv_qr_mine_download://保存到相册
        // A tap after a successful save does not save again; it only shows the success mark. With
        // no QR code, or a save that failed, the error is shown and the mark stays hidden.
        if (!isDownLoad && isCanShare) {
          // The capture can return null, and then nothing is saved and isDownLoad keeps its value.
          Bitmap bitmap = getScreenShot(mLayoutAll);//获取截屏
          if (bitmap != null) {
            saveImageToGallery(bitmap);
          }
        }
        if (!isDownLoad) {
          showErrorMessage("分享参数获取失败！");
          return;
        }
        mIvSuccess.setVisibility(View.VISIBLE);
        break;
      case R.id.iv_qr_mine_wechat:
        // Until a 200 response fills it, goodsShare is the empty instance created with the field.
        CatkingUtils.share(context, Wechat.NAME, goodsShare);//微信分享
        break;
      case R.id.iv_qr_mine_wechat_quan:
        CatkingUtils.share(context, WechatMoments.NAME, goodsShare);//微信朋友圈分享
        break;
      case R.id.iv_qr_mine_qq:
        CatkingUtils.share(context, QQ.NAME, goodsShare);//QQ好友
        break;
      case R.id.iv_qr_mine_qq_room:
        CatkingUtils.share(context, QZone.NAME, goodsShare);//QQ空间
        break;
      case R.id.iv_qr_mine_share://点击分享按钮
        // Toggles the share panel; a panel that is GONE becomes INVISIBLE, not VISIBLE.
        mLayoutShare.setVisibility(mLayoutShare.getVisibility() == View.INVISIBLE ? View.VISIBLE
            : View.INVISIBLE);
        break;
    }
  }

  /**
   * 获取数据
   */
  private void getData(String userKey) {
    // The request runs off the main thread and its results are delivered on the main thread, so
    // onNext can update views directly.
    CatkingClient.getsInstance().getCatkingApi().shareRegister(userKey).
        subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io()).
        subscribe(new Observer<Response<MineShare>>() {
          @Override
          public void onSubscribe(Disposable d) {
            progress.showProgress(MineQRCodeActivity.this);
          }

          @Override
          public void onNext(Response<MineShare> response) {
            // Only status 200 fills the views; any other status goes to errorMsg, and onComplete
            // still dismisses the progress.
            if (response.getStatus() == 200) {
              MineShare mine = response.getData();

              //显示头像和用户名
              ImageLoaderProxy.getInstance()
                  .loadImage(mine.getHeadUrl(), mIvHead);
              mTvName.setText(mine.getUserName());
              // For an invite code of, say, 123, the ID view shows "ID:123".
              mTvUserId.setText(String.format("ID:%s", mine.getInviteCode()));

              //赋值GoodsShare,用于分享
              goodsShare.setGoodsName(mine.getShareTitle());
              goodsShare.setGoodsBrief(mine.getShareIntro());
              // The registration URL serves both as the shared link and as the QR content below.
              goodsShare.setGoodsUrl(mine.getRegistUrl());
              goodsShare.setGoodsThumb(mine.getShareImgUrl());

              showQRCode(mine.getRegistUrl(), mIvQR);
            } else {
              errorMsg(response);
            }
          }

          @Override
          public void onError(Throwable e) {
            LogUtils.error("", e);
            progress.dismissProgress();
            // A network failure shows the same message as a failed download.
            showErrorMessage("分享参数获取失败！");
          }

          @Override
          public void onComplete() {
            progress.dismissProgress();
          }
        });
  }

  /**
   * 生成二维码
   */
  @SuppressLint("WrongConstant")
  private void showQRCode(final String codeUrl, final ImageView imageView) {
    LogUtils.debug("qrFilePath" + qrFilePath);

    // openSD builds the QR image and onFail shows a dialog about missing permissions.
    sdWithCheck(new CheckSDListener() {
      @Override
      public void openSD() {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            //算布局文件确定大小获取长和宽
            imageView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                  @Override
                  public void onGlobalLayout() {
                    // Each side is the measured size plus 10 px, so a 300 by 300 view asks for a
                    // 310 by 310 image.
                    int widthS = imageView.getMeasuredWidth() + 10;
                    int heightS = imageView.getMeasuredHeight() + 10;
                    final boolean isSuccess =
                        QRCodeUtil.createQRImage(codeUrl, widthS, heightS, null, qrFilePath,
                            true);
                    LogUtils.debug("QRCode+success" + isSuccess);

                    // If creation fails, isCanShare stays false and the download button reports an
                    // error.
                    if (isSuccess) {
                      runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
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

      @Override public void onFail() {
        DialogUtils.getAlertDialog(MineQRCodeActivity.this,"当前应用权限不足。\n可点击设置-应用-权限打开所需权限").show();
      }
    });
  }

  /**
   * 截屏
   */
  private Bitmap getScreenShot(View view) {
    // The returned bitmap is the view's own drawing cache and is not copied.
    view.setDrawingCacheEnabled(true);
    view.buildDrawingCache();
    return view.getDrawingCache();
  }

  /**
   * 获得存储二维码文件的根目录
   */
  private String getFileRoot() {
    // Uses the app's external files directory when storage is mounted and that directory exists,
    // and otherwise the internal files directory.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      File external = context.getExternalFilesDir(null);
      if (external != null) {
        return external.getAbsolutePath();
      }
    }
    return context.getFilesDir().getAbsolutePath();
  }

  /**
   * 保存到相册
   */
  public void saveImageToGallery(Bitmap bmp) {
    // 首先保存图片
    String path = Environment.getExternalStorageDirectory().getPath();
    // The picture goes into the root of external storage, named by the current milliseconds plus
    // ".jpg".
    File appDir = new File(path);
    String fileName = System.currentTimeMillis() + ".jpg";
    File file1 = new File(appDir, fileName);

    if (!appDir.exists()) {
      appDir.mkdir();
    }

    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(file1);
      // Quality 100 is the highest JPEG quality.
      bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
      fos.flush();
      fos.close();
      // Set before the MediaStore insert, so the save counts as done even if that insert then
      // throws.
      isDownLoad = true;
      // 其次把文件插入到系统图库
      MediaStore.Images.Media.insertImage(getContentResolver(), file1.getAbsolutePath(), fileName,
          null);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (fos != null) {
        try {
          // The stream was already closed in the try block; this close covers the paths where an
          // exception skipped it.
          fos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // Neither the scan broadcast nor the success mark in onClick follows a write that did not
    // finish.
    if (!isDownLoad) {
      return;
    }

    // 最后通知图库更新
    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    // The scan broadcast is sent only for a written file.
    Uri uri = Uri.fromFile(file1);
    intent.setData(uri);
    // Asks the media scanner to index the written file.
    context.sendBroadcast(intent);
  }
}
