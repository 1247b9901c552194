/*
 * Shows the logged-in user's cart grouped by shop and tracks which lines are checked. Quantity
 * changes, deletions and checkout are sent to the server. getCart refills shops from the server.
 * showCart flattens them into rows, prunes and totals the checked set, and refreshes the adapter;
 * every check box, quantity change and delete ends by calling it. checked holds rec_id strings and
 * outlives reloads, so a line stays ticked while it remains in the cart. The cart is fetched on
 * resume and whenever the fragment is shown again.
 */
package com.selbenia.shop.ui.fragment.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseFragment;
import com.selbenia.shop.constant.URLs;
import com.selbenia.shop.http.Bean.EventBusBody;
import com.selbenia.shop.http.Bean.GoodsConfir;
import com.selbenia.shop.http.Bean.OrderConfirm;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.Bean.Shop;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.newall.base.utils.UserUtils;
import com.selbenia.shop.ui.activity.goods.ShopCarActivity;
import com.selbenia.shop.ui.activity.login.UserLoginActivity;
import com.selbenia.shop.ui.activity.order.ConfirmOrderActivity;
import com.selbenia.shop.utils.DialogUtils;
import com.selbenia.shop.utils.TLog;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Request;

/**
 * 购物车：按店铺列出购物车，改数量、删除、勾选后结算到确认订单。MainActivity 的购物车页签和 ShopCarActivity 共用。
 */
public class CartFragment extends BaseFragment implements View.OnClickListener {
    public static final String Tag = "CartFragment";
    /**
     * The shops from the last server answer; they are emptied when logged out or when a reply is
     * not 200.
     */
    private final ArrayList<Shop> shops = new ArrayList<>();
    /** Rows of the list: a Shop header, then its GoodsConfir lines. */
    private final List<Object> rows = new ArrayList<>();
    /**
     * The rec_ids of the ticked lines. Being a set, adding an id twice is harmless. It is read by
     * showCart, settle and the adapter.
     */
    private final Set<String> checked = new HashSet<>();
    private CartAdapter adapter;
    private TextView tvEmpty, tvTotal;
    private CheckBox cbAll;
    private View llBottom;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cart;
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_title_name)).setText("购物车");
        // The back arrow shows only when the host is ShopCarActivity; inside any other host it is
        // hidden.
        view.findViewById(R.id.tv_title_back).setVisibility(getActivity() instanceof ShopCarActivity ? View.VISIBLE : View.GONE);
        ListView lvCart = view.findViewById(R.id.lv_cart);
        tvEmpty = view.findViewById(R.id.tv_cart_empty);
        tvTotal = view.findViewById(R.id.tv_cart_total);
        cbAll = view.findViewById(R.id.cb_cart_all);
        llBottom = view.findViewById(R.id.ll_cart_bottom);
        adapter = new CartAdapter();
        lvCart.setAdapter(adapter);
        // The empty view also acts as a login prompt; its click is handled in onClick.
        lvCart.setEmptyView(tvEmpty);
        tvEmpty.setOnClickListener(this);
        cbAll.setOnClickListener(this);
        view.findViewById(R.id.btn_cart_settle).setOnClickListener(this);
    }

    /**
     * Empty on purpose: onResume and onHiddenChanged fetch the cart each time it becomes visible,
     * not only on creation.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment skips the fetch; onHiddenChanged loads the cart once it is shown.
        if (!isHidden()) {
            getCart();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getCart();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cart_empty:
                // With a user key present, tapping the empty view does nothing.
                if (TextUtils.isEmpty(UserUtils.getUserKey(mActivity))) {
                    startNewActivity(UserLoginActivity.class);
                }
                break;
            case R.id.cb_cart_all:
                // The set is rebuilt: cleared first, then filled with every line only if the box
                // is now ticked, so unticking it clears all lines.
                checked.clear();
                if (cbAll.isChecked()) {
                    for (Shop shop : shops) {
                        for (GoodsConfir g : shop.goods_list) {
                            checked.add(g.rec_id);
                        }
                    }
                }
                showCart();
                break;
            case R.id.btn_cart_settle:
                settle();
                break;
        }
    }

    private void getCart() {
        String key = UserUtils.getUserKey(mActivity);
        // Without a key no request is sent: the list empties and the empty view asks the user to
        // log in.
        if (TextUtils.isEmpty(key)) {
            shops.clear();
            tvEmpty.setText("登录后查看购物车");
            showCart();
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("key", key);
            ShopHttpClient.getOnUi(URLs.CAR_LIST, json, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    // Only logged: shops and rows keep their previous contents.
                    TLog.e(Tag, "CAR_LIST onFailure " + e);
                }

                @Override
                public void onResponse(String response) {
                    Result<ArrayList<Shop>> result = JSON.parseObject(response, new TypeReference<Result<ArrayList<Shop>>>() {
                    });
                    // Cleared before the code is checked, so a reply that is not 200 leaves an
                    // empty cart on screen.
                    shops.clear();
                    if (result.code == 200) {
                        shops.addAll(result.data);
                    } else {
                        errorMsg(result);
                    }
                    // Replaces the login prompt once a reply has arrived.
                    tvEmpty.setText("购物车是空的，去逛逛吧");
                    showCart();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Rebuilds the rows from the shops, keeping the checks of lines that are still there. */
    private void showCart() {
        rows.clear();
        Set<String> present = new HashSet<>();
        double total = 0;
        int count = 0;
        for (Shop shop : shops) {
            rows.add(shop);
            // Each shop's lines follow its header directly, which is the order settle later sends
            // them in.
            for (GoodsConfir g : shop.goods_list) {
                rows.add(g);
                present.add(g.rec_id);
                if (checked.contains(g.rec_id)) {
                    // goods_price must parse as a double and goods_number as an int. A ticked line
                    // at "12.50" × "2" adds 25.0 to total and 2 to count.
                    total += Double.parseDouble(g.goods_price) * Integer.parseInt(g.goods_number);
                    count += Integer.parseInt(g.goods_number);
                }
            }
        }
        // Drops the ids of lines that are no longer in the cart, so the set matches what is on
        // screen before the select-all state is worked out.
        checked.retainAll(present);
        // Ticked only when there is at least one line and every line is ticked; an empty cart
        // leaves it unticked.
        cbAll.setChecked(!present.isEmpty() && checked.size() == present.size());
        llBottom.setVisibility(present.isEmpty() ? View.GONE : View.VISIBLE);
        // A total of 25.0 over 2 items reads "合计：¥25.00（2件）".
        tvTotal.setText(String.format("合计：¥%.2f（%d件）", total, count));
        adapter.notifyDataSetChanged();
    }

    private void changeNum(final GoodsConfir goods, final int num) {
        // Minus at quantity 1 asks for 0 and stops here without a request; removing a line goes
        // through delete instead.
        if (num < 1) {
            return;
        }
        // The local number changes only after the server accepts; showCart then recomputes the
        // totals without a reload.
        post(URLs.CHANG_NUM, goods.rec_id, num, new Runnable() {
            @Override
            public void run() {
                goods.goods_number = String.valueOf(num);
                showCart();
            }
        });
    }

    private void delete(final GoodsConfir goods) {
        DialogUtils.getAlertDialog(mActivity, "确定删除该商品吗？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // num 0 makes post leave out the num field, so a delete sends only key and
                        // rec_id.
                        post(URLs.CAR_DEL, goods.rec_id, 0, new Runnable() {
                            @Override
                            public void run() {
                                // The cart is reloaded rather than edited locally; removing the id
                                // first keeps it out of the set even before the reload returns.
                                checked.remove(goods.rec_id);
                                getCart();
                            }
                        });
                    }
                }).setNegativeButton("取消", null).show();
    }

    /** A cart change (quantity or delete); on success runs done and tells the goods screens. */
    private void post(String url, String recId, int num, final Runnable done) {
        try {
            JSONObject json = new JSONObject();
            json.put("key", UserUtils.getUserKey(mActivity));
            json.put("rec_id", recId);
            // A num of 0 or less means no quantity is sent.
            if (num > 0) {
                json.put("num", num);
            }
            // The HUD is dismissed in both callbacks before anything else happens.
            loadingHud();
            ShopHttpClient.postOnUi(url, json, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    Result<Object> result = JSON.parseObject(response, new TypeReference<Result<Object>>() {
                    });
                    if (result.code == 200) {
                        done.run();
                        // Tells subscribers, tagged with ShopCarActivity.Tag, that the cart
                        // changed; this screen itself is updated by done.
                        EventBusBody body = new EventBusBody();
                        body.fromActivity = ShopCarActivity.Tag;
                        EventBus.getDefault().post(body);
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Confirms the checked lines (in list order) and opens the confirm-order screen with the answer. */
    private void settle() {
        StringBuilder ids = new StringBuilder();
        // Walks rows rather than the set, so ids go out in display order: ticked lines shown as 7
        // then 3 send "7,3".
        for (Object row : rows) {
            if (row instanceof GoodsConfir && checked.contains(((GoodsConfir) row).rec_id)) {
                ids.append(ids.length() > 0 ? "," : "").append(((GoodsConfir) row).rec_id);
            }
        }
        // With nothing ticked, a message is shown and no request is made.
        if (ids.length() == 0) {
            showErrorMessage("请选择要结算的商品");
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("key", UserUtils.getUserKey(mActivity));
            json.put("rec_id", ids.toString());
            loadingHud();
            ShopHttpClient.postOnUi(URLs.ORDER_CONFIRM, json, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    Result<OrderConfirm> result = JSON.parseObject(response, new TypeReference<Result<OrderConfirm>>() {
                    });
                    if (result.code == 200) {
                        Intent intent = new Intent(mActivity, ConfirmOrderActivity.class);
                        // The server's confirmation object is passed whole as an extra, so it has
                        // to be Serializable or Parcelable.
                        intent.putExtra(ConfirmOrderActivity.CONFIRM, result.data);
                        startActivity(intent);
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A shop counts as ticked when every one of its lines is; a shop with no lines counts as
     * ticked because the loop never runs.
     */
    private boolean shopChecked(Shop shop) {
        for (GoodsConfir g : shop.goods_list) {
            if (!checked.contains(g.rec_id)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Lists shop headers and goods lines in one ListView. Declaring two view types makes recycling
     * hand back only a view of the matching layout, so getView can reuse it without checking.
     */
    private class CartAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // 0 marks a shop header and 1 a goods line, which matches the count of 2 above.
            return rows.get(position) instanceof Shop ? 0 : 1;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            Object row = rows.get(position);
            if (row instanceof Shop) {
                final Shop shop = (Shop) row;
                if (view == null) {
                    view = LayoutInflater.from(mActivity).inflate(R.layout.item_cart_shop, parent, false);
                }
                ((TextView) view.findViewById(R.id.tv_shop_name)).setText(shop.shop_name);
                final CheckBox cb = view.findViewById(R.id.cb_shop);
                // Worked out from checked on every bind instead of being stored, so it follows any
                // change made to single lines.
                cb.setChecked(shopChecked(shop));
                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The box has already toggled when the click arrives, and its new state is
                        // applied to every line of the shop.
                        for (GoodsConfir g : shop.goods_list) {
                            if (cb.isChecked()) {
                                checked.add(g.rec_id);
                            } else {
                                checked.remove(g.rec_id);
                            }
                        }
                        showCart();
                    }
                });
                return view;
            }
            final GoodsConfir goods = (GoodsConfir) row;
            if (view == null) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.item_cart_goods, parent, false);
            }
            ImageLoaderProxy.getInstance().loadImage(goods.goods_thumb, view.findViewById(R.id.iv_goods));
            ((TextView) view.findViewById(R.id.tv_goods_name)).setText(goods.goods_name);
            ((TextView) view.findViewById(R.id.tv_goods_attr)).setText(goods.goods_attr);
            ((TextView) view.findViewById(R.id.tv_goods_price)).setText("¥" + goods.goods_price);
            ((TextView) view.findViewById(R.id.tv_num)).setText(goods.goods_number);
            final CheckBox cb = view.findViewById(R.id.cb_goods);
            // State and listener are both set on every bind, because a recycled row may have
            // belonged to another line.
            cb.setChecked(checked.contains(goods.rec_id));
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cb.isChecked()) {
                        checked.add(goods.rec_id);
                    } else {
                        checked.remove(goods.rec_id);
                    }
                    showCart();
                }
            });
            view.findViewById(R.id.tv_minus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the number currently stored: "3" asks for 2, and "1" asks for 0, which
                    // changeNum rejects.
                    changeNum(goods, Integer.parseInt(goods.goods_number) - 1);
                }
            });
            view.findViewById(R.id.tv_plus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeNum(goods, Integer.parseInt(goods.goods_number) + 1);
                }
            });
            view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(goods);
                }
            });
            return view;
        }
    }
}
