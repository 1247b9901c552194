/*
 * Shows one group-buy team that the user can join. It loads the team and its product from the
 * join_team request, fills the header views, and runs a one-second countdown until the team's end
 * time. Tapping the join button either opens a bottom-sheet dialog for choosing product attributes
 * or goes straight to the pintuan_confirm request, which opens JieSuanPinActivity with the order
 * data. The dialog, the countdown task and both requests share state: goodsAttrArrayList, groupId,
 * goodsId, groupLowPirce, restTime and differ_num. initData builds the dialog before the first
 * load, because the load's response writes into the dialog's views.
 */
package com.selbenia.shop.ui.activity.goods;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.http.Bean.EventBusBody;
import com.selbenia.shop.http.Bean.GoPinTuan;
import com.selbenia.shop.http.Bean.GoodsAttribute;
import com.selbenia.shop.http.Bean.GoodsAttrprice;
import com.selbenia.shop.http.Bean.GoodsConfir;
import com.selbenia.shop.http.Bean.GoodsDetailPinTuan;
import com.selbenia.shop.http.Bean.GoodsParam;
import com.selbenia.shop.http.Bean.OrderConfirm;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.Bean.Shop;
import com.selbenia.shop.http.Bean.TeamBean;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.ui.activity.order.JieSuanPinActivity;
import com.selbenia.shop.ui.adapter.GoodsAttrSelectAdapter;
import com.selbenia.shop.utils.BitmapUtil;
import com.selbenia.shop.utils.TLog;
import com.selbenia.shop.utils.TimeUtils;
import com.selbenia.shop.utils.Utils;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.shop.view.CircleImageView;
import com.selbenia.shop.view.ExpandListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

//去拼单页面
public class PinTuanActivity extends BaseActivity implements View.OnClickListener,DialogInterface.OnCancelListener{
    /**
     * Intent extra key read in initView for the team id; callers should pass the id under this
     * constant rather than its literal text.
     */
    public  static  final String TEAM_ID = "TEAD_ID";

    private ImageView imgGoods;
    private CircleImageView imgHead;
    private TextView btnPindan;
    private TextView tvShopName;
    private TextView tvGoodsName;
    private TextView tvDesc;
    private TextView tvGoodsPrice;
    private TextView tvTuanName;
    private TextView tvTuanTime;

    private PullToRefreshScrollView scollView;
    private Timer timer;
    /**
     * Seconds left in the team's window, set as end_time minus server_time and lowered by one on
     * each timer tick; a negative value means the team has ended.
     */
    private long restTime = 0;
    /**
     * Comma-joined attr_value_id list of the confirmed choices, rebuilt by setGoodsAttrSelect and
     * sent as attrvalue_id; stays "" until a response brings attributes.
     */
    private String goods_attr = "";
    /**
     * groupId and goodsId come from the join_team response and teamId from the intent; an empty
     * groupId means no data has loaded yet, so the join button refuses to act.
     */
    private String groupId,teamId,goodsId;

    private Dialog dialog;
    private int  displayWidth;
    private CircleImageView imageDialogGoods;
    private TextView tv_dialog_select,tv_dialog_kucun,tv_new_price,tvGuiGe1;
    private int differ_num;//拼团差多少人开团
    private EditText tvGoodsNum;
    /**
     * Shared by reference with attrSelectAdatper, so it is cleared and refilled in place, never
     * reassigned. For each entry, selected is the value index picked in the dialog and
     * selectedSure is the index confirmed with the OK button, and both index into attr_value.
     */
    public ArrayList<GoodsAttribute> goodsAttrArrayList = new ArrayList<>();
    public  GoodsAttrSelectAdapter attrSelectAdatper;
    /**
     * Fallback source for the dialog image: its first entry is used when the attrprice response
     * gives no gallery image.
     */
    private ArrayList<String> pictureList = new ArrayList<>();

    private ExpandListView lvGoodsAttr;
    /**
     * Base group price from join_team; both price builders add each chosen value's
     * attr_value_price to it.
     */
    private double groupLowPirce;

    @Override
    protected int setContentView() {
        return R.layout.activity_pindan;
    }

    @Override
    protected void initView() {
        setTitleText("去拼单");
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        EventBus.getDefault().register(this);

        teamId = getIntent().getStringExtra(TEAM_ID);
        // createDialog sizes the dialog body from this width, so the width must be read before
        // createDialog runs.
        displayWidth = getWindowManager().getDefaultDisplay().getWidth();//获取屏幕的宽

        tvShopName = findViewById(R.id.tv_shop_name);
        imgGoods = findViewById(R.id.img_goods);
        tvGoodsName = findViewById(R.id.tv_goods_name);
        tvDesc = findViewById(R.id.tv_desc);
        tvGoodsPrice = findViewById(R.id.tv_goods_price);
        imgHead = findViewById(R.id.img_head);
        tvTuanName = findViewById(R.id.tv_tuan_name);
        tvTuanTime = findViewById(R.id.tv_tuan_time);

        btnPindan = findViewById(R.id.btn_pindan);
        btnPindan.setOnClickListener(this);

        scollView = findViewById(R.id.refresh_scroll_view);
        // Only pull-from-top is enabled, so onPullUpToRefresh is never reached and stays empty.
        scollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // When the user is not logged in, the refresh is still completed so the pull
                // indicator does not stay spinning.
                if (isLogin())
                    getGoods(userKey,teamId);
                else
                    scollView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

    }
    @Subscribe
    public void onEventMainThread(EventBusBody event) {
        // Only events whose fromActivity is "Refurbish" reload the team; a null fromActivity would
        // throw a NullPointerException here.
        if (event.fromActivity.equals("Refurbish")) {
            getGoods(userKey,teamId);
        }
    }
    @Override
    protected void initData() {
        // Timer runs its task on a background thread every 1000 ms after a 1000 ms delay; task
        // posts its UI work to the main thread.
        timer = new Timer();
        timer.schedule(task, 1000, 1000);
        // Dialog views must exist before getGoods answers, because the response calls
        // setGoodsAttrByDiaolg, which writes to them.
        createDialog();
        getGoods(userKey,teamId);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_pindan:
                if (isLogin()){//拼团
                    // An empty groupId means join_team has not succeeded yet, so the user is asked
                    // to pull down to refresh instead.
                    if (TextUtils.isEmpty(groupId)){
                        showErrorMessage("请下拉刷新数据");
                        return;
                    }
                    // With attributes, the user picks values in the dialog first; with none,
                    // confirmation is requested at once with attrvalue_id "0".
                    if (goodsAttrArrayList.size() > 0) {
                        dialog.show();
                    }else {
                        GoJieSuan(groupId,"0",userKey,teamId);
                    }
                }
                break;
            case R.id.dialog_close:
                dialog.cancel();
                break;

            // Confirm copies the dialog picks into selectedSure, rebuilds goods_attr and the main
            // price, then requests confirmation; the dialog is not dismissed here.
            case R.id.rl_queding:
                sureGuiGe();
                setGoodsAttrSelect();
                TLog.e("queding","goods_attr :"+goods_attr);
                GoJieSuan(groupId,goods_attr,userKey,teamId);
                break;
        }
    }
    /**
     * Commits the dialog choices: each attribute's selected index becomes its selectedSure index,
     * which setGoodsAttrSelect reads.
     */
    public void sureGuiGe() {
        if (goodsAttrArrayList.size() > 0) {
            for (int i = 0; i < goodsAttrArrayList.size(); i++) {
                goodsAttrArrayList.get(i).selectedSure = goodsAttrArrayList.get(i).selected;
            }
        }
    }
    private void createDialog() {
        // Body height is three quarters of displayHeight, for example 1920 gives 1440, and the
        // width is the full screen width.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(displayWidth, displayHeight * 3 / 4);
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_goodsdetail_pin, null);
        LinearLayout ll_body = view.findViewById(R.id.ll_body);
        tvGuiGe1 = view.findViewById(R.id.tv_guige_dialog0);
        ll_body.setLayoutParams(layoutParams);

        TextView tvMoneySymbol = view.findViewById(R.id.tv_class1);
        tvMoneySymbol.setText("\u00A5");//人民币

        lvGoodsAttr = view.findViewById(R.id.lv_goods_attr);//规格

        tv_dialog_select = view.findViewById(R.id.tv_select_guige);//已选择的规格
        tv_dialog_kucun = view.findViewById(R.id.tv_dialog_kucun);//库存
        tv_new_price = view.findViewById(R.id.tv_newprice);//价格
        imageDialogGoods = view.findViewById(R.id.img_dialog_goods);//商品图片
        imageDialogGoods.setRatio(1.85f);
        imageDialogGoods.setImageRadius(1);//1pix

        tvGoodsNum = view.findViewById(R.id.tv_goods_num);//商品数量


        view.findViewById(R.id.dialog_close).setOnClickListener(this);
        view.findViewById(R.id.rl_queding).setOnClickListener(this);

        // Each value picked in the dialog calls setGoodsAttrByDiaolg, which refreshes the dialog
        // price and summary and re-requests stock and image for the new combination.
        attrSelectAdatper = new GoodsAttrSelectAdapter(context, goodsAttrArrayList) {
            @Override
            public void setSelect(String key, GoodsParam keyVale) {
                setGoodsAttrByDiaolg();
            }
        };
        lvGoodsAttr.setAdapter(attrSelectAdatper);

        dialog = new Dialog(PinTuanActivity.this, R.style.ActionSheetDialogStyle);
        dialog.setOnCancelListener(this);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Removing the decor padding, together with MATCH_PARENT width and bottom gravity, makes
        // the dialog an edge-to-edge bottom sheet.
        dialogWindow.getDecorView().setPadding(0,0,0,0);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Posts the confirmation request and, on code 200, opens JieSuanPinActivity. The response's
     * cart_list is replaced by a list built here: one Shop holding one GoodsConfir taken from
     * group_info. If group_info is null, the cart list is empty and no GROUP_ID or attrvalue_id
     * extras are added.
     */
    private  void  GoJieSuan(String group_id,String attrvalue_id,String key,String team_id){
        try {
            JSONObject param = new JSONObject();
            param.put("group_id", group_id);
            param.put("attrvalue_id", attrvalue_id);
            param.put("key", key);
            param.put("team_id", team_id);
            loadingHud();
            ShopHttpClient.postOnUi("https://store.example/shopapi/index.php/pintuan/pintuan_confirm", param, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    hudDismiss();
                }
                @Override
                public void onResponse(String responseString) {
                    hudDismiss();
                    TLog.e("getGoodsAttrParam", "onResponse " + responseString);
                    Type type = new TypeReference<Result<OrderConfirm>>() {
                    }.getType();
                    Result<OrderConfirm> result = JSON.parseObject(responseString, type);
                    if(result.code  == 200){
                        OrderConfirm orderConfirm = result.data;
                        Intent intent = new Intent(context,JieSuanPinActivity.class);
                        // An empty team_id is sent on as "0", and an empty attrvalue_id is handled
                        // the same way below.
                        intent.putExtra("TEAM_ID", TextUtils.isEmpty(orderConfirm.team_id)?"0":orderConfirm.team_id);//团id
                        orderConfirm.cart_list = new ArrayList<Shop>();
                        if (orderConfirm.group_info!=null){
                            intent.putExtra("GROUP_ID", orderConfirm.group_info.group_id);//拼团id
                            intent.putExtra("attrvalue_id", TextUtils.isEmpty(orderConfirm.group_info.attrvalue_id)?"0":orderConfirm.group_info.attrvalue_id);//属性id
                            Shop shop = new Shop();
                            shop.shop_name = orderConfirm.group_info.supplier_name;
                            shop.supplier_id = orderConfirm.group_info.supplier_id;
                            shop.shipping = orderConfirm.shipping;
                            shop.shipping_fee = orderConfirm.shipping.shipping_fee;
                            ArrayList<GoodsConfir>  goods_list = new ArrayList<>();
                            GoodsConfir goodsConfir = new GoodsConfir();
                            goodsConfir.goods_name = orderConfirm.group_info.group_name;
                            // group_price is a number in the response but a string in GoodsConfir,
                            // so it is converted with String.valueOf.
                            goodsConfir.goods_price = String.valueOf( orderConfirm.group_info. group_price);
                            goodsConfir.goods_thumb = orderConfirm.group_info.goods_thumb_url;
                            goodsConfir.goods_number = orderConfirm.group_info.default_num;
                            goodsConfir.goods_attr = orderConfirm.group_info.goods_attr;
                            goods_list.add(goodsConfir);
                            shop.goods_list = goods_list;
                            orderConfirm.cart_list.add(shop);
                        }
                        intent.putExtra("jiesuan_data", orderConfirm);
                        startActivity(intent);
                    }else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Loads the team page. Both the failure and success paths complete the pull refresh. A
     * code-200 response fills the product section, then the team section, then the attribute list,
     * and any section that is null is skipped.
     */
    private void getGoods(String key,String team_id){
        try {
            JSONObject param = new JSONObject();
            param.put("key",key);
            param.put("team_id",team_id);
            loadingHud();
            ShopHttpClient.getOnUi("https://store.example/shopapi/index.php/pintuan/join_team", param, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    hudDismiss();
                    scollView.onRefreshComplete();
                }
                @Override
                public void onResponse(String responseString) {
                    hudDismiss();
                    TLog.e("getGoodsAttrParam", "onResponse " + responseString);
                    scollView.onRefreshComplete();
                    Type type = new TypeReference<Result<GoPinTuan>>() {
                    }.getType();
                    Result<GoPinTuan> result = JSON.parseObject(responseString, type);
                    if(result.code  == 200){
                        GoodsDetailPinTuan goodsDetail = result.data.goods;
                        if (goodsDetail != null) {//商品的数据
                            tvShopName.setText(goodsDetail.supplier_name);
                            SpannableStringBuilder spannableString = new SpannableStringBuilder();
                            // supplier_id "0" puts an icon span in front of the title.
                            if ("0".equals(goodsDetail.supplier_id)){
                                spannableString.append(BitmapUtil.setImageSpan(context));//图标
                            }
                            spannableString.append(goodsDetail.group_name);
                            tvGoodsName.setText(spannableString);//标题
                            tvGoodsPrice.setText(Utils.getMoenyString(goodsDetail.group_price));
                            groupLowPirce = goodsDetail.group_price;
                            goodsId = goodsDetail.goods_id;
                            groupId = goodsDetail.group_id;
                            ImageLoaderProxy.getInstance().loadImage(goodsDetail.goods_thumb_url,imgGoods);
                        }
                        TeamBean teamBean = result.data.team;
                        if (teamBean != null) {//开团者的数据
                            tvTuanName.setText(teamBean.user_name);
                            // Builds, for example, "3人团· 单买价99元" from group_num 3 and shop_price
                            // 99; without goods only "3人团" is shown.
                            tvDesc.setText(teamBean.group_num+"人团"+(goodsDetail == null ? "" : "·"+" 单买价"+goodsDetail.shop_price+"元"));
                            // Times come in seconds and the formatter takes milliseconds: end 1000
                            // and server 400 give 600 s, passed as 600000.
                            restTime = teamBean.end_time-teamBean.server_time;
                            differ_num = teamBean.differ_num;
                            if (differ_num>0){
                                tvTuanTime.setText("还差"+differ_num+"人,剩余"+ TimeUtils.shouFormatDuringIOne(restTime * 1000));
                            }else{
                                tvTuanTime.setText("剩余"+ TimeUtils.shouFormatDuringIOne(restTime * 1000));
                            }
                            ImageLoaderProxy.getInstance().loadImage(teamBean.headimg_url,imgHead, R.drawable.head);
                            // is_join 1 enables the button, and 2 disables it and shows the
                            // server's notice as its label; any other value leaves the button as
                            // it was.
                            if (1 == teamBean.is_join){//拼团按钮可以使用
                                btnPindan.setEnabled(true);
                                btnPindan.setClickable(true);
                                btnPindan.setBackgroundResource(R.drawable.bg_stroke_green_fill);
                                btnPindan.setText("拼  单");
                            }else  if (2 == teamBean.is_join){//不能使用了
                                btnPindan.setEnabled(false);
                                btnPindan.setClickable(false);
                                btnPindan.setBackgroundResource(R.drawable.bg_stroke_gray_fill_new);
                                btnPindan.setText(teamBean.notice);
                            }

                            
                        }
                        //规格数据
                        goodsAttrArrayList.clear();
                        // Entries are refilled in place so the adapter keeps the same list. Then
                        // the dialog summary and the confirmed price are rebuilt from the new
                        // selections.
                        if(result.data.goods_attr != null){
                            goodsAttrArrayList.addAll(result.data.goods_attr);
                        }
                        setGoodsAttrByDiaolg();//规格

                        setGoodsAttrSelect();

                    }else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ticks once per second on the UI thread. While restTime is at least 0, it shows the remaining
     * time and then lowers it by one. Once restTime is negative, it shows zero and disables the
     * button with "已结束". Before the first load, restTime is 0: the first tick shows zero and sets
     * -1, and the next tick shows the ended state until a response resets restTime. is_join 1 then
     * re-enables the button.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() { // UI thread
                @Override
                public void run() {
                    if (restTime >= 0) {//有倒计时
                        // With people still missing, the text also shows how many are needed,
                        // "还差N人"; otherwise it shows only the remaining time.
                        if (differ_num >0){
                            tvTuanTime.setText("还差"+differ_num+"人,剩余"+ TimeUtils.shouFormatDuringIOne(restTime * 1000));
                        }else{
                            tvTuanTime.setText("剩余"+ TimeUtils.shouFormatDuringIOne(restTime * 1000));
                        }

                        restTime--;

                    } else {
                        if (differ_num> 0){
                            tvTuanTime.setText("还差"+differ_num+"人,剩余"+ TimeUtils.shouFormatDuringIOne(0));
                        }else{
                            tvTuanTime.setText("剩余" + TimeUtils.shouFormatDuringIOne(0));
                        }

                        btnPindan.setEnabled(false);
                        btnPindan.setClickable(false);
                        btnPindan.setBackgroundResource(R.drawable.bg_stroke_gray_fill_new);
                        btnPindan.setText("已结束");
                    }

                }
            });
        }
    };
    @Override
    protected void onDestroy() {
        // Stops the ticks so they no longer post updates to a destroyed activity's views.
        if (timer != null) {
            timer.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Rebuilds the dialog's price and selection text from each attribute's selected index. Value
     * names are joined with "、" and ids with ","; the trailing separator is then cut off. The
     * price is the base plus every parsed attr_value_price: a base of 50 with values "10" and
     * "5.5" gives 65.5. A non-numeric price string would throw NumberFormatException. An empty
     * list does nothing, including no stock request.
     */
    public void setGoodsAttrByDiaolg(){
        StringBuffer goodsAttrNameStringBuffer = new StringBuffer();
        StringBuffer goodsAttrIdStringBuffer = new StringBuffer();
        double price = groupLowPirce;
        TLog.e("价格","1:"+price);
        if (goodsAttrArrayList.size() > 0) {
            for (int i=0;i<goodsAttrArrayList.size();i++){
                // Attributes without values add nothing to the name, id or price.
                if (goodsAttrArrayList.get(i).attr_value == null) continue;
                goodsAttrNameStringBuffer.append(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selected).attr_value_name+"、");
                goodsAttrIdStringBuffer.append(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selected).attr_value_id+",");
                TLog.e("选择的规格",":"+goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selected).attr_value_name+
                        "价格:"+goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selected).attr_value_price);
                TLog.e("价格","2:"+price);
                if(goodsAttrArrayList.get(i).attr_value != null && goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selected).attr_value_price != null ){
                    price =price+Double.parseDouble(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selected).attr_value_price);
                }

            }
            TLog.e("价格","3:"+price);
            tv_new_price.setText(Utils.getMoeny(price));

            // With no names collected, the dialog keeps its previous selection text.
            if (goodsAttrNameStringBuffer.toString().length() > 0){
                setDialogTextView(goodsAttrNameStringBuffer.toString().substring(0, goodsAttrNameStringBuffer.toString().length() - 1));
            }

            TLog.e("selectAttrId", ":" + goodsAttrIdStringBuffer.toString());
            String selectAttrId = "";
            if (goodsAttrIdStringBuffer.length() > 0){
                selectAttrId = goodsAttrIdStringBuffer.substring(0,goodsAttrIdStringBuffer.length() - 1);
            }
            TLog.e("selectAttrId", ":" + selectAttrId);
            // Asks the server for stock and image of the chosen combination; with no ids, an empty
            // goods_attr is sent.
            getGoodsAttrParam(goodsId,selectAttrId);//获取默认属性


        }

    }
    /**
     * Same traversal as setGoodsAttrByDiaolg, but it reads selectedSure and writes to the main
     * page. The price is shown as "¥" plus the raw double, for example "¥65.5", not through the
     * money formatter. goods_attr is replaced only when at least one id was collected, so
     * otherwise it keeps its previous value.
     */
    public void setGoodsAttrSelect(){
        StringBuffer goodsAttrIdStringBuffer = new StringBuffer();
        StringBuffer goodsAttrNameStringBuffer = new StringBuffer();
        double price = groupLowPirce;  //商品的基价
        if (goodsAttrArrayList.size() > 0) {
            for (int i=0;i<goodsAttrArrayList.size();i++){
                if (goodsAttrArrayList.get(i).attr_value == null) continue;
                goodsAttrNameStringBuffer.append(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selectedSure).attr_value_name+"、");
                goodsAttrIdStringBuffer.append(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selectedSure).attr_value_id+",");
                if(goodsAttrArrayList.get(i).attr_value != null && goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selectedSure).attr_value_price != null ){
                    price =price+Double.parseDouble(goodsAttrArrayList.get(i).attr_value.get(goodsAttrArrayList.get(i).selectedSure).attr_value_price);
                }

            }

            tvGoodsPrice.setText("¥"+price);
            if (goodsAttrIdStringBuffer.length() > 0){
                goods_attr = goodsAttrIdStringBuffer.substring(0,goodsAttrIdStringBuffer.length() - 1);
            }
        }

    }
    private void setDialogTextView(String selectString){
        tv_dialog_select.setText(selectString);
    }

    /**
     * Fetches stock and image for one attribute combination. Both paths load an image into the
     * dialog: the first pictureList entry or "" by default. On code 200, the first gallery image
     * overrides that default and the stock label is set to "库存：N件". An error code still loads the
     * default image.
     */
    private void getGoodsAttrParam(String goods_id,String goods_attr){
        try {
            JSONObject param = new JSONObject();
            param.put("goods_id", goods_id);//商品id
            param.put("goods_attr", goods_attr);
            loadingHud();
            ShopHttpClient.getOnUi("http://store.example/shopapi/index.php/Goods/attrprice", param, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    TLog.e("VersionInfo", "onFailure " + e.toString());
                    hudDismiss();
                    String url = "";
                    if (pictureList != null && pictureList.size() > 0){
                        url = pictureList.get(0);
                    }
                    ImageLoaderProxy.getInstance().loadImage(url, imageDialogGoods);
                }
                @Override
                public void onResponse(String responseString) {
                    hudDismiss();
                    TLog.e("getGoodsAttrParam", "onResponse " + responseString);
                    Type type = new TypeReference<Result<GoodsAttrprice>>() {
                    }.getType();
                    Result<GoodsAttrprice>result = JSON.parseObject(responseString, type);
                    String url = "";
                    if (pictureList != null && pictureList.size() > 0){
                        url = pictureList.get(0);
                    }
                    if(result.code  == 200){
                        if (result.data.goods_gallery != null && result.data.goods_gallery.size() >0){
                            url = result.data.goods_gallery.get(0).img_url;
                        }

                        tv_dialog_kucun.setText("库存："+result.data.product_num+"件");
                    }else {
                        errorMsg(result);
                    }
                    ImageLoaderProxy.getInstance().loadImage(url, imageDialogGoods);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Cancelling leaves the selected indexes as picked and does not touch selectedSure, so the
     * next opening shows the last picks while the confirmed price and goods_attr stay unchanged.
     */
    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
