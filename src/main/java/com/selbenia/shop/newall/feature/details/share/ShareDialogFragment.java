/*
 * Bottom sheet with seven share choices and a cancel button. Each choice's index in CHOICE_IDS is
 * its type. Tapping a choice closes the sheet and passes that index to the listener. Cancel and
 * outside taps only close it.
 */
package com.selbenia.shop.newall.feature.details.share;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;

/**
 * Bottom dialog with the seven share choices. A choice is passed to the listener as its type
 * (0 WeChat, 1 Moments, 2 QQ, 3 QZone, 4 Weibo, 5 poster, 6 QR code) and closes the dialog.
 */
public class ShareDialogFragment extends DialogFragment {

    /**
     * Order matters: the listener receives the position in this array, so reordering these ids
     * changes the type each view reports.
     */
    private static final int[] CHOICE_IDS = {R.id.tv_share_to_wechat, R.id.tv_share_to_moments, R.id.tv_share_to_qq,
            R.id.tv_share_to_qzone, R.id.tv_share_to_weibo, R.id.tv_share_to_poster, R.id.tv_share_to_qr};

    private OnClickShareListener shareListener;

    public void setShareListener(OnClickShareListener listener) {
        this.shareListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_share_dialog);
        dialog.setCanceledOnTouchOutside(true);
        for (int i = 0; i < CHOICE_IDS.length; i++) {
            // Copied into a final local so each anonymous listener captures its own index rather
            // than the changing loop counter.
            final int type = i;
            dialog.findViewById(CHOICE_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, the tap still closes the sheet but reports nothing.
                    dismiss();
                    if (shareListener != null) {
                        shareListener.onShareClick(type);
                    }
                }
            });
        }
        dialog.findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        return dialog;
    }

    public void show(@NonNull BaseActivity activity) {
        // Skips show while already added, since adding the same fragment instance twice would be
        // refused by the fragment manager.
        if (isAdded()) {
            return;
        }
        show(activity.getFragmentManager(), "ShareDialogFragment");
    }

    public interface OnClickShareListener {
        void onShareClick(int type);
    }
}
