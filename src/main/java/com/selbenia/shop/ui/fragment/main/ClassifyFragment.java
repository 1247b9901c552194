/*
 * Builds a two-pane category browser: a left list of top-level categories and a right list of
 * subcategories for whichever one is selected. initData loads the top-level list, and a successful
 * load selects the first entry and fetches its subcategories. Tapping another left entry moves the
 * selection, updates the channel label and fetches that entry's subcategories. A response for a
 * category that is no longer selected is dropped, so fast taps cannot leave the right pane out of
 * step. The header buttons open search, code scanning, the cart (login first if there is no
 * session key) and the full channel page; the retry area reloads the top-level list.
 */
package com.selbenia.shop.ui.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.base.BaseFragment;
import com.selbenia.shop.http.Bean.Goods;
import com.selbenia.shop.http.Bean.GoodsList;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.Bean.RightClass;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.ui.activity.QRCodeScanActivity;
import com.selbenia.shop.ui.activity.goods.HomeItemGoodsActivity;
import com.selbenia.shop.ui.activity.goods.SearchActivity;
import com.selbenia.shop.ui.activity.goods.ShopCarActivity;
import com.selbenia.shop.ui.activity.login.UserLoginActivity;
import com.selbenia.shop.ui.adapter.ClassifyLiftAdapter;
import com.selbenia.shop.ui.adapter.ClassifyRightAdapter;
import com.selbenia.shop.utils.SharedPreferenceUtil;
import com.selbenia.shop.utils.TLog;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONObject;

/*
 * 分类
 */

public class ClassifyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Used as the log tag, and sent as the "action" extra when opening search.
     */
    public static final String Tag = "ClassifyFragment";

    private ListView lvClassifyRight;
    /**
     * The category lists are handed to the adapters in initView and later refilled in place with
     * clear and addAll rather than reassigned, each time followed by a notify call.
     */
    private ArrayList<Goods> goodsLeft = new ArrayList<>();
    private ArrayList<GoodsList> goodsRight = new ArrayList<>();

    private Context context;
    private ClassifyLiftAdapter liftAdapter;
    private ClassifyRightAdapter rightAdapter;
    private RelativeLayout rlClick;
    private TextView mTvChannel;
    private ImageView mIvChannel;
    /**
     * Index of the last tapped left entry, read by the channel buttons. It starts at 0 even before
     * any data exists, so the channel handler checks it against the list size.
     */
    private int clickPosition = 0;

    /**
     * Shown by the right list when it has no rows, but only attached after the first successful
     * subcategory load.
     */
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify;
    }

    @Override
    public void initView(View view) {
        context = getActivity();
        mTvChannel = view.findViewById(R.id.tv_channel);
        mIvChannel = view.findViewById(R.id.iv_channel);
        rlClick = view.findViewById(R.id.rl_click);
        ListView lvClassifyLeft = view.findViewById(R.id.lv_classify_left);

        liftAdapter = new ClassifyLiftAdapter(getActivity(), goodsLeft);
        lvClassifyLeft.setAdapter(liftAdapter);

        lvClassifyRight = view.findViewById(R.id.lv_classify_right);
        rightAdapter = new ClassifyRightAdapter(getActivity(), goodsRight);

        // The shared empty layout is reused here, with its text set to say that this category has
        // no goods.
        emptyView = view.findViewById(R.id.rl_empty);
        TextView tv_empty = view.findViewById(R.id.tv_empty_view);
        tv_empty.setText("暂无分类商品信息");
        lvClassifyRight.setAdapter(rightAdapter);
//             选中阻断
        lvClassifyLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the entry that is already selected does nothing, so no duplicate request
                // is sent. A negative position is ignored as well.
                if (position < 0 || position == liftAdapter.getItemSelected()) {
                    return;
                }
                // Exactly one entry keeps selected set to true, the tapped one. The stale-response
                // check in getRightData depends on this flag through the adapter's selected index.
                for (int i = 0; i < goodsLeft.size(); i++) {
                    goodsLeft.get(i).selected = i == position;
                }
                clickPosition = position;
                // For example, a cat_name of "手机" gives the label "进入手机频道".
                mTvChannel.setText(String.format("进入%s频道", goodsLeft.get(position).cat_name));
                getRightData(goodsLeft.get(position).cat_id);
            }
        });

        mTvChannel.setOnClickListener(this);
        mIvChannel.setOnClickListener(this);

        view.findViewById(R.id.et_search).setOnClickListener(this);
        view.findViewById(R.id.rl_seach).setOnClickListener(this);
        view.findViewById(R.id.rl_shop_car).setOnClickListener(this);
        rlClick.setOnClickListener(this);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getLeftData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_search://头部搜索框
                Intent intentSearch = new Intent(context, SearchActivity.class);
                intentSearch.putExtra("action", Tag);
                intentSearch.putExtra("search", "");
                context.startActivity(intentSearch);
                break;
            case R.id.tv_channel:
            case R.id.iv_channel:
                // categories not loaded yet
                if (clickPosition >= goodsLeft.size()) {
                    break;
                }
                Intent intentChannel = new Intent(context, HomeItemGoodsActivity.class);
                intentChannel.putExtra(HomeItemGoodsActivity.TAG, "classify_goods");
                intentChannel.putExtra("title_name", goodsLeft.get(clickPosition).cat_name);
                intentChannel.putExtra("cat_id", goodsLeft.get(clickPosition).cat_id);
                context.startActivity(intentChannel);
                break;
            case R.id.rl_seach://二维码/条形码
                Intent qrCodeScanIntent = new Intent(context, QRCodeScanActivity.class);
                qrCodeScanIntent.putExtra("tag", "goods_and_shop");
                // Started from the fragment, so the scan result comes back to this fragment.
                startActivityForResult(qrCodeScanIntent, 6334);
                break;
            case R.id.rl_shop_car:
                // An empty or missing session key means the user is not logged in, so the login
                // screen opens instead of the cart.
                if(TextUtils.isEmpty(SharedPreferenceUtil.getStringData(context, "sesskey",""))){
                    startNewActivity(UserLoginActivity.class);

                    return;
                }
                Intent intent = new Intent(getActivity(), ShopCarActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_click:
                // Retry for a failed first load. The area is only visible after a failure.
                getLeftData();
                break;
            default:
                break;
        }
    }

    /**
     * 一级分类
     */
    private void getLeftData() {
        // The try only covers building and sending the request. Exceptions thrown later inside the
        // callbacks are not caught here.
        try {
            ShopHttpClient.getOnUi("http://shop.example/shopapi/index.php/Goods_category/goods_category", null,
                    new OkHttpCallBack() {
                        @Override
                        public void onFailure(Request request, ApiException e) {
                            TLog.e(Tag, "GOODS_SORT=onFailure " + e.toString());

                            // Shows the retry area so the user can reload after a network failure.
                            rlClick.setVisibility(View.VISIBLE);
                            showErrorMessage("请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            TLog.e(Tag, "GOODS_SORT=onResponse " + response);
                            // The TypeReference keeps the generic type, so data comes back as a
                            // list of Goods rather than untyped JSON.
                            Result<ArrayList<Goods>> result = JSON.parseObject(response,
                                    new TypeReference<Result<ArrayList<Goods>>>() {
                                    }.getType());
                            if (result.code == 200) {
                                goodsLeft.clear();
                                goodsLeft.addAll(result.data);

                                if (goodsLeft != null && goodsLeft.size() > 0) {
                                    // Auto-selects the first category, so the right pane has
                                    // content without a tap. clickPosition is left unchanged.
                                    goodsLeft.get(0).selected = true;
                                    mTvChannel.setText(String.format("进入%s频道", goodsLeft.get(0).cat_name));
                                    getRightData(goodsLeft.get(0).cat_id);
                                }
                                // Retry is hidden only on code 200, even when the returned list is
                                // empty.
                                rlClick.setVisibility(View.GONE);
                            } else {
                                ((BaseActivity) context).errorMsg(result);
                                rlClick.setVisibility(View.VISIBLE);
                            }
                            // Redraws the left list on both branches, so the first entry's
                            // highlight appears.
                            liftAdapter.notifyDataSetChanged();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 二级分类
     */
    private void getRightData(String catId) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The selected category id is the only parameter.
            jsonObject.put("cat_id", catId);
            ShopHttpClient.getOnUi("http://shop.example/shopapi/index.php/Goods_category/goods_sub_category?", jsonObject,
                    new OkHttpCallBack() {
                        @Override
                        public void onFailure(Request request, ApiException e) {
                            // Failures are only logged, so the right pane keeps showing the
                            // previous category's rows.
                            TLog.e(Tag, "GOODS_SUB=onFailure " + e.toString());
                        }

                        @Override
                        public void onResponse(String response) {
                            TLog.e(Tag, "GOODS_SUB=onResponse " + response);
                            // catId is captured from the call. For example, tapping A and then B
                            // sends two requests; if A's answer arrives after B is selected, the
                            // ids differ and A's answer is dropped.
                            int selected = liftAdapter.getItemSelected();
                            if (selected < 0 || !catId.equals(goodsLeft.get(selected).cat_id)) {
                                return; // the answer for a category that is no longer selected
                            }
                            Result<RightClass> result = JSON.parseObject(response,
                                    new TypeReference<Result<RightClass>>() {
                                    }.getType());
                            if (result.code == 200) {
                                goodsRight.clear();
                                // The right rows are replaced, not appended, so only the selected
                                // category's subcategories are shown.
                                goodsRight.addAll(result.data.list);
                                // The left list is redrawn here, so a tapped entry's new highlight
                                // appears once its subcategories arrive.
                                liftAdapter.notifyDataSetChanged();
                                lvClassifyRight.setEmptyView(emptyView);
                            } else {
                                ((BaseActivity) context).errorMsg(result);
                            }
                            // Runs on both branches, so the right list redraws even when the
                            // server reports an error.
                            rightAdapter.notifyDataSetInvalidated();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
