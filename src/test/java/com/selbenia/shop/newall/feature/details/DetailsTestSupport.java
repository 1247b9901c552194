package com.selbenia.shop.newall.feature.details;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.server.State;
import com.selbenia.shop.utils.SharedPreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Helpers of the goods details tests: open a goods, log in, lay a screen out, read texts. */
final class DetailsTestSupport {
    private DetailsTestSupport() {
    }

    static State state() {
        return ShopTestSupport.server().state();
    }

    /** Opens the details of the goods and waits until its info has arrived. */
    static GoodsDetailsActivity open(String goodsId) {
        ShopTestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class)
                .putExtra(GoodsDetailsActivity.GOODS_ID, goodsId);
        GoodsDetailsActivity activity = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        ShopTestSupport.waitUntil(() -> text(activity, R.id.tv_goods_name).length() > 0);
        layout(activity);
        return activity;
    }

    /** Logs user 1 in as the login screen would: a session on the server, its key saved by the app. */
    static JSONObject login() {
        JSONObject user = state().find("users", "user_id", "1");
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.saveStringData(context, "sesskey", state().login(user));
        return user;
    }

    /** Measures and lays the window out on a 1080x1920 screen, so lists and pagers bind their items. */
    static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
    }

    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShopTestSupport.waitUntil(() -> true);
    }

    /** The dialog fragment shown on the activity's fragment manager under the tag. */
    static DialogFragment dialog(Activity activity, String tag) {
        activity.getFragmentManager().executePendingTransactions();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** Value valueIndex of attribute attrIndex in an attribute dialog's chooser (name and chip row per attribute). */
    static View chip(View dialogView, int attrIndex, int valueIndex) {
        ViewGroup chooser = dialogView.findViewById(R.id.goods_attr_view);
        return ((ViewGroup) chooser.getChildAt(attrIndex * 2 + 1)).getChildAt(valueIndex);
    }

    /** The next activity the app started, or null. */
    static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the app starts an activity of the class, passing over others, and returns its intent. */
    static Intent waitStarted(Class<? extends Activity> activityClass) {
        Intent[] found = new Intent[1];
        ShopTestSupport.waitUntil(() -> {
            for (Intent i = nextStarted(); i != null; i = nextStarted()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(activityClass.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Picks one value per attribute in the shown attribute dialog, waiting for each stock answer. */
    static View pickAttributes(Activity activity, int... valueIndexes) {
        ShopTestSupport.waitUntil(() -> dialog(activity, "AttrDialogFragment") != null);
        View view = dialog(activity, "AttrDialogFragment").getView();
        for (int i = 0; i < valueIndexes.length; i++) {
            chip(view, i, valueIndexes[i]).performClick();
            ShopTestSupport.waitUntil(() -> view.findViewById(R.id.pb_specification).getVisibility() == View.GONE);
        }
        return view;
    }
}
