/*
 * Attaches MineQRCodeActivity's annotated fields to the views found under a root view and sends
 * taps on seven views to the activity's onClick, which switches on the view id. The one-argument
 * constructor uses the window's decor view as that root. unbind reverses each step and can run
 * only once per binding.
 */
package com.selbenia.shop.newall.feature.mine.qr_code;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbenia.shop.R;
import com.selbenia.shop.view.CircleImageView;

public class MineQRCodeActivity_ViewBinding implements Unbinder {

  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  private MineQRCodeActivity target;

  /**
   * Each clickable view is kept so that unbind can remove the listener it was given.
   */
  private View view2131296616;
  private View view2131296617;
  private View view2131296621;
  private View view2131296624;
  private View view2131296625;
  private View view2131296619;
  private View view2131296620;

  @UiThread
  public MineQRCodeActivity_ViewBinding(MineQRCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineQRCodeActivity_ViewBinding(final MineQRCodeActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the view is missing or has the wrong type, so the layout must
    // contain every bound id.
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_qr_mine_user_head, "field 'mIvHead'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_qr_mine_user_name, "field 'mTvName'", TextView.class);
    target.mIvQR = Utils.findRequiredViewAsType(source, R.id.iv_qr_mine_show, "field 'mIvQR'", ImageView.class);
    target.mTvUserId = Utils.findRequiredViewAsType(source, R.id.tv_qr_user_id, "field 'mTvUserId'", TextView.class);
    target.mIvSuccess = Utils.findRequiredViewAsType(source, R.id.iv_qr_mine_download_success, "field 'mIvSuccess'", ImageView.class);
    target.mLayoutShare = Utils.findRequiredView(source, R.id.layout_qr_mine_share, "field 'mLayoutShare'");
    target.mLayoutAll = Utils.findRequiredView(source, R.id.layout_qr_mine, "field 'mLayoutAll'");
    // The first argument names the method the view is bound to, for use in that exception.
    view = Utils.findRequiredView(source, R.id.iv_qr_mine_close, "method 'onClick'");
    view2131296616 = view;
    // DebouncingOnClickListener drops quick repeat taps, so a double tap on download triggers only
    // one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qr_mine_download, "method 'onClick'");
    view2131296617 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qr_mine_share, "method 'onClick'");
    view2131296621 = view;
    // The share button only toggles the share panel, while the four buttons after it each share
    // through one platform.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qr_mine_wechat, "method 'onClick'");
    view2131296624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qr_mine_wechat_quan, "method 'onClick'");
    view2131296625 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qr_mine_qq, "method 'onClick'");
    view2131296619 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qr_mine_qq_room, "method 'onClick'");
    view2131296620 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineQRCodeActivity target = this.target;
    // Calling unbind a second time fails here rather than clearing a later binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be freed while the activity object is still referenced.
    target.mIvHead = null;
    target.mTvName = null;
    target.mIvQR = null;
    target.mTvUserId = null;
    target.mIvSuccess = null;
    target.mLayoutShare = null;
    target.mLayoutAll = null;

    // Removing listeners drops the anonymous listeners that hold the activity.
    view2131296616.setOnClickListener(null);
    view2131296616 = null;
    view2131296617.setOnClickListener(null);
    view2131296617 = null;
    view2131296621.setOnClickListener(null);
    view2131296621 = null;
    view2131296624.setOnClickListener(null);
    view2131296624 = null;
    view2131296625.setOnClickListener(null);
    view2131296625 = null;
    view2131296619.setOnClickListener(null);
    view2131296619 = null;
    view2131296620.setOnClickListener(null);
    view2131296620 = null;
  }
}
