/*
 * Connects a GoodsShareImgActivity to its views. The constructor fills nine view fields from the
 * source and attaches debounced listeners to five clickable views. Each listener passes the
 * clicked view to the activity's onClick, so its switch on the view id can pick the action. unbind
 * may run once; it clears every field it set and detaches every listener, and the stored view
 * references exist so that unbind can reach those views.
 */
package com.selbenia.shop.newall.feature.details.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.shop.R;
import com.selbenia.shop.newall.base.widgets.SquareImageView;
import com.selbenia.shop.view.CircleImageView;

public class GoodsShareImgActivity_ViewBinding implements Unbinder {
  private GoodsShareImgActivity target;

  private View ivCloseView;

  private View tvShareDownloadView;

  private View tvShareWechatView;

  private View tvShareWechatFriendView;

  private View tvShareQqView;

  @UiThread
  public GoodsShareImgActivity_ViewBinding(GoodsShareImgActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsShareImgActivity_ViewBinding(final GoodsShareImgActivity target, View source) {
    this.target = target;

    View view;
    // Plain findRequiredView returns a View, which matches the type of these two fields; it throws
    // when the id isn't in the layout.
    target.mLayoutShare = Utils.findRequiredView(source, R.id.layout_goods_share, "field 'mLayoutShare'");
    target.mLayoutShareBottom = Utils.findRequiredView(source, R.id.layout_share_bottom, "field 'mLayoutShareBottom'");
    // The typed lookups also check the class and throw when the view found isn't an instance of
    // it.
    target.mIvBgCurve = Utils.findRequiredViewAsType(source, R.id.iv_share_bg_curve, "field 'mIvBgCurve'", ImageView.class);
    target.mIvGoodsImg = Utils.findRequiredViewAsType(source, R.id.iv_share_goods_img, "field 'mIvGoodsImg'", SquareImageView.class);
    target.mIvUserImg = Utils.findRequiredViewAsType(source, R.id.iv_share_user_img, "field 'mIvUserImg'", CircleImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_share_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_share_goods_name, "field 'mTvGoodsName'", TextView.class);
    target.mTvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_share_goods_price, "field 'mTvGoodsPrice'", TextView.class);
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_share_qr_code, "field 'mIvQrCode'", ImageView.class);
    // Each lookup below names method 'onClick', so a missing id reports the handler that needed
    // it.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, and onClick needs it to tell the five buttons apart by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_download, "method 'onClick'");
    tvShareDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_wechat, "method 'onClick'");
    tvShareWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_wechat_friend, "method 'onClick'");
    tvShareWechatFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_qq, "method 'onClick'");
    tvShareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsShareImgActivity target = this.target;
    // A cleared target means unbind already ran, so a second call throws instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutShare = null;
    target.mLayoutShareBottom = null;
    target.mIvBgCurve = null;
    target.mIvGoodsImg = null;
    target.mIvUserImg = null;
    target.mTvUserName = null;
    target.mTvGoodsName = null;
    target.mTvGoodsPrice = null;
    target.mIvQrCode = null;

    // Removing each listener drops the anonymous class's captured reference to the activity.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvShareDownloadView.setOnClickListener(null);
    tvShareDownloadView = null;
    tvShareWechatView.setOnClickListener(null);
    tvShareWechatView = null;
    tvShareWechatFriendView.setOnClickListener(null);
    tvShareWechatFriendView = null;
    tvShareQqView.setOnClickListener(null);
    tvShareQqView = null;
  }
}
