package com.selbenia.shop.newall.base.wrappers;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selbenia.shop.R;

/**
 * Drives the title bar of res/layout/layout_toolbar.xml (included by the activity's layout):
 * its centred title and its own back button.
 */
public class ToolbarWrapper {

    private final View back;
    private final TextView title;

    public ToolbarWrapper(Activity activity) {
        back = activity.findViewById(R.id.iv_toolbar_back);
        title = activity.findViewById(R.id.tv_toolbar_title);
    }

    /** Shows or hides the back button (its onClick "back" closes the activity). */
    public ToolbarWrapper setUserDefinedShowBack(boolean show) {
        back.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public ToolbarWrapper setCustomTitle(int stringRes) {
        title.setText(stringRes);
        return this;
    }
}
