/*
 * Requests the parameters of the goods whose id is in the host activity's intent, and lists each
 * one as a name and value row. Gson parses the body into a Response holding a list of
 * GoodsParameters. Each entry becomes a map that a SimpleAdapter binds to the shared text row. The
 * empty view, labelled in initView, shows when no parameters come back. A failure is only logged.
 */
package com.selbenia.shop.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseFragment;
import com.selbenia.shop.constant.URLs;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.newall.network.entity.Response;
import com.selbenia.shop.newall.network.entity.response.GoodsParameters;
import com.selbenia.shop.ui.activity.goods.GoodsDetailActivity;
import com.selbenia.shop.utils.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Second tab of the old goods details: the parameters (name: value) of the goods in the host's intent.
 */
public class GoodsParamFragment extends BaseFragment {

    private ListView lvList;
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_param;
    }

    @Override
    public void initView(View view) {
        lvList = view.findViewById(R.id.lv_list);
        emptyView = view.findViewById(R.id.rl_empty);
        ((TextView) view.findViewById(R.id.tv_empty_view)).setText("暂无参数");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The request carries only the goods id.
            jsonObject.put("goods_id", getActivity().getIntent().getStringExtra(GoodsDetailActivity.GOODS_ID));
            ShopHttpClient.getOnUi(URLs.GOODS_PARAM, jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    // Nothing is shown to the user, and the list keeps no adapter.
                    TLog.e("GoodsParamFragment", "onFailure " + e.toString());
                }

                @Override
                public void onResponse(String response) {
                    Response<ArrayList<GoodsParameters>> result = new Gson().fromJson(response,
                            new TypeToken<Response<ArrayList<GoodsParameters>>>() {
                            }.getType());
                    // Returns before an adapter is set, so the list stays without rows after
                    // errorMsg.
                    if (result.getStatus() != 200) {
                        errorMsg(result);
                        return;
                    }
                    ArrayList<Map<String, String>> rows = new ArrayList<>();
                    // A null data list gives zero rows, so the empty view shows.
                    if (result.getData() != null) {
                        for (GoodsParameters p : result.getData()) {
                            Map<String, String> row = new HashMap<>();
                            // The parameter type fills the name column and its content fills the
                            // value column.
                            row.put("name", p.getParametersType());
                            row.put("value", p.getParametersContent());
                            rows.add(row);
                        }
                    }
                    // The key array and the id array pair up by index: "name" goes to tv_name and
                    // "value" goes to tv_value.
                    lvList.setAdapter(new SimpleAdapter(getActivity(), rows, R.layout.item_goods_text,
                            new String[]{"name", "value"}, new int[]{R.id.tv_name, R.id.tv_value}));
                    // Attached after the adapter, so the empty view takes over as soon as the list
                    // holds no rows.
                    lvList.setEmptyView(emptyView);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
