/*
 * Shows an order confirmation screen built from an OrderConfirm passed in the launching Intent.
 * The user can choose a delivery address, a coupon per supplier and an invoice, and can decide
 * whether to spend a value card and an account balance before a purchase order is submitted.
 * setDate fills the shared fields shopArrayList, payments, rate, valuecard, surplus and money, and
 * payMenoy and afterSelectBouns recompute the amount still due from them whenever a coupon,
 * invoice, switch or shipping fee changes. Results from the address, invoice and password screens
 * arrive as EventBus events in onEventMainThread, which either re-requests shipping through
 * getDate or reruns the amount calculation. On submit, creatOrderBefor asks for a payment password
 * when a checked deduction has is_surplus_open equal to 1, and createOrder posts the order and
 * opens either the payment screen or the order list.
 */
package com.selbenia.shop.ui.activity.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.shop.R;
import com.selbenia.shop.application.AppManager;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.http.Bean.Address;
import com.selbenia.shop.http.Bean.Bonus;
import com.selbenia.shop.http.Bean.CreateOrder;
import com.selbenia.shop.http.Bean.EventBusBody;
import com.selbenia.shop.http.Bean.FaPiao;
import com.selbenia.shop.http.Bean.OrderConfirm;
import com.selbenia.shop.http.Bean.OrderMoney;
import com.selbenia.shop.http.Bean.OrderSurplus;
import com.selbenia.shop.http.Bean.OrderValuecard;
import com.selbenia.shop.http.Bean.Payment;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.Bean.Shop;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.exception.CipherException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.ui.activity.login.UserLoginActivity;
import com.selbenia.shop.ui.activity.login.UserPassWordSetActivity;
import com.selbenia.shop.ui.activity.setting.AddressListActivity;
import com.selbenia.shop.ui.adapter.BonusListAdatper;
import com.selbenia.shop.ui.adapter.ShopJieSuanAdatper;
import com.selbenia.shop.utils.DialogUtils;
import com.selbenia.shop.utils.SharedPreferenceUtil;
import com.selbenia.shop.utils.TLog;
import com.selbenia.shop.view.ExpandListView;
import com.selbenia.shop.view.switchbutton.SwitchButton;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Note：确认订单
 */
public class ConfirmOrderActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Used as the log tag and set as the action of the Intent that opens OrderPayActivity.
	 */
	public static final String Tag = "ConfirmOrderActivity";
	/**
	 * Extra key under which initData reads the Serializable OrderConfirm from the launching
	 * Intent.
	 */
	public static final String CONFIRM = "jiesuan_data";
	private ScrollView scrollView;
	private LinearLayout llAddressHave;
	private RelativeLayout llAddressNo;
	private TextView tvAddressName, tvAddressPhone, tvAddress;
	private Intent intent;
	private ExpandListView expandListView;
	private ShopJieSuanAdatper adatper;
	/**
	 * address_id is what createOrder sends and is reset from each server response;
	 * selectaddress_id is the address getDate asks shipping for, set from the initial data or from
	 * an AddressListActivity event.
	 */
	private String address_id = "", selectaddress_id = "";
	/**
	 * createOrder refuses to submit when this is -1; it starts at 0.
	 */
	private int goodsclass = 0;
	/**
	 * Supplier groups shown by adatper; each entry's bonusSelect, shipping and shipping_fee feed
	 * both payMenoy and the order request.
	 */
	private ArrayList<Shop> shopArrayList = new ArrayList<Shop>();
	/**
	 * Filled from orderConfirm.payment in setDate; here its size picks the payment label, and
	 * orderConfirm.payment itself is handed to the payment screen.
	 */
	public ArrayList<Payment> payments = new ArrayList<Payment>();
	private ExpandListView lvPayments;
	private TextView tvMoneyDai, tvGoodsNum, tvGoodsTotalPrice;
	private ExpandListView lvBonus;
	private BonusListAdatper bonusListAdatper;
	private Dialog dialogBonus;
	public int displayHeight, displayWidth;
	private RelativeLayout rlFaPiao;
	private TextView tvFaPiao;
	private boolean have = false;// 发票
	/**
	 * Held as a percentage: with rate 6 and a goods total of 100.00, payMenoy adds 6.00 while an
	 * invoice is wanted.
	 */
	private double rate = 0;// 发票税率
	private int leixing = 0;// 发票头类型（0 个人 1 单位）
	private String name_fapiao = "";// 发票抬头
	private ArrayList<String> contents_fapiao = new ArrayList<String>();// 发票内容列表
	private String contents_select = "";// 选中发票内容
	/**
	 * Set in setDate; total_goods_price is the base of every due-amount calculation in this class.
	 */
	private OrderMoney money;// 订单金额
	private TextView tvPay;// 支付方式
	private EditText edLiuYan;// 留言
	private LinearLayout llPay;// 抵扣布局
	/**
	 * Value card and account balance deduction toggles; their checked states drive both the
	 * on-screen split and the "valuecard" and "surplus" flags sent with the order.
	 */
	private SwitchButton switchButtonValueCard, switchButtonSurplus;
	private RelativeLayout rlValueCard;// 优卡通布局
	private RelativeLayout rlValueCardSwitch;// 优卡通使用抵扣布局
	private OrderValuecard valuecard;// 优卡通用户信息
	private TextView tvCanUseValue;// 优卡通可用
	private OrderSurplus surplus;// 余额
	private RelativeLayout rlSurplus;// 余额布局
	private RelativeLayout rlSurplusSwitch;// 余额使用抵扣布局
	private TextView tvCanUseSurplus;// 余额可用
	private TextView tvPayValue;// 支付抵款
	private TextView tvPaySurplus;// 支付抵款

	/**
	 * Layout resource id handed to BaseActivity for this screen.
	 */
	@Override
	protected int setContentView() {
		return R.layout.activity_accoun;
	}

	/**
	 * Looks up all views, registers for EventBus events, and wires the two deduction switches, the
	 * coupon dialog and the click targets. setDate, reached from initData, writes to these views
	 * and uses adatper, so they must exist before it runs.
	 */
	@Override
	protected void initView() {
		setTitleText("确认订单");
		// Screen size is captured before createBonusDialog runs, because that method sizes the
		// dialog body from these two fields.
		displayHeight = getWindowManager().getDefaultDisplay().getHeight();
		displayWidth = getWindowManager().getDefaultDisplay().getWidth();
		// Registered here and unregistered in onDestroy, so address, invoice and password events
		// reach onEventMainThread while this screen lives.
		EventBus.getDefault().register(this);
		intent = getIntent();
		scrollView = findViewById(R.id.scroll_view);
		llAddressHave = findViewById(R.id.ll_address_have);
		llAddressNo = findViewById(R.id.ll_address_no);
		tvAddressName = findViewById(R.id.tv_address_name);
		tvAddressPhone = findViewById(R.id.tv_address_phone);
		tvAddress = findViewById(R.id.tv_address);
		tvPay = findViewById(R.id.tv_pay);
		tvFaPiao = findViewById(R.id.tv_fapiao);
		tvMoneyDai = findViewById(R.id.tv_dai_money);
		tvGoodsNum = findViewById(R.id.tv_goods_num);
		tvGoodsTotalPrice = findViewById(R.id.tv_goods_total_price);
		edLiuYan = findViewById(R.id.ed_liuyan);
		llPay = findViewById(R.id.ll_pay);
		rlValueCard = findViewById(R.id.rl_valuecard);
		switchButtonValueCard = findViewById(R.id.button_valuecard_switch);
		rlValueCardSwitch = findViewById(R.id.rl_valuecard_switch);
		tvCanUseValue = findViewById(R.id.tv_can_use_valuecard);
		tvPayValue = findViewById(R.id.tv_can_use_pay);
		llOpen0 = findViewById(R.id.ll_open0);
		rlSurplus = findViewById(R.id.rl_surplus);
		switchButtonSurplus = findViewById(R.id.button_surplus_switch);
		rlSurplusSwitch = findViewById(R.id.rl_surplus_switch);
		tvCanUseSurplus = findViewById(R.id.tv_can_use_surplus);
		tvPaySurplus = findViewById(R.id.tv_pay_surplus);
		llOpen1 = findViewById(R.id.ll_open1);
		llOpen0.setOnClickListener(this);
		llOpen1.setOnClickListener(this);
		// The value card is applied before the balance. With 120.00 due and a card holding 50.00,
		// the card shows 50.00 used and ¥70.00 remains; if the balance switch is also on, the
		// balance then covers what the card left.
		switchButtonValueCard
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// With no value card loaded, the switch is pushed back to unchecked, so it
						// cannot stay on without data behind it.
						if (valuecard != null) {
							if (isChecked) {
								rlValueCardSwitch.setVisibility(View.VISIBLE);
								tvCanUseValue.setText(""
										+ valuecard.valuecard_money);
								if (money != null) {
									// The card covers the whole due amount, so the used value
									// equals the due amount and nothing remains to pay.
									if (valuecard.valuecard_money >= payMenoy(money.total_goods_price)) {
										tvPayValue
												.setText(""
														+ String.format(
																"%.2f",
																payMenoy(money.total_goods_price)));
										tvMoneyDai.setText("¥0.00");
									} else {
										tvPayValue.setText(""
												+ valuecard.valuecard_money);
										tvMoneyDai
												.setText("¥"
														+ String
																.format("%.2f",
																		payMenoy(money.total_goods_price)
																				- valuecard.valuecard_money));
									}
									// Balance after card, for example 120.00 due, card 50.00,
									// balance 100.00: the balance pays 70.00 and ¥0.00 remains.
									if (switchButtonSurplus.isChecked()) {//被点
										tvCanUseSurplus
												.setText(""
														+ surplus.user_money);
										if (valuecard.valuecard_money >= payMenoy(money.total_goods_price)) {
											tvPaySurplus.setText("0.00");
											tvMoneyDai.setText("¥0.00");
										} else {//不够
											if (surplus.user_money >= payMenoy(money.total_goods_price)
													- valuecard.valuecard_money) {
												tvPaySurplus
														.setText(""
																+ String
																		.format("%.2f",
																				payMenoy(money.total_goods_price)
																						- valuecard.valuecard_money));
												tvMoneyDai.setText("¥0.00");
											} else {
												tvPaySurplus.setText(""
														+ surplus.user_money);
												tvMoneyDai
														.setText("¥"
																+ String
																		.format("%.2f",
																				payMenoy(money.total_goods_price)
																						- valuecard.valuecard_money
																						- surplus.user_money));
											}
										}
									}
								}
								// is_surplus_open 0 shows the llOpen0 row, whose click in onClick
								// leads to setting a payment password.
								if (valuecard.is_surplus_open == 0) {
									llOpen0.setVisibility(View.VISIBLE);
								} else {
									llOpen0.setVisibility(View.GONE);
								}
							} else {
								// The card was switched off, so the due amount is recomputed from
								// the balance alone, or shown in full when the balance is off too.
								if (switchButtonSurplus.isChecked()) {
									if (surplus.user_money >= payMenoy(money.total_goods_price)) {
										tvPaySurplus
												.setText(""
														+ String.format(
																"%.2f",
																payMenoy(money.total_goods_price)));
										tvMoneyDai.setText("¥0.00");
									} else {
										tvPaySurplus.setText(""
												+ surplus.user_money);
										tvMoneyDai
												.setText("¥"
														+ String
																.format("%.2f",
																		payMenoy(money.total_goods_price)
																				- surplus.user_money));
									}
								} else {
									tvMoneyDai
											.setText("¥"
													+ String.format(
															"%.2f",
															payMenoy(money.total_goods_price)));
								}
								// Both card rows are hidden once the card is no longer used.
								rlValueCardSwitch.setVisibility(View.GONE);
								llOpen0.setVisibility(View.GONE);
							}
						} else {
							switchButtonValueCard.setChecked(false);
						}
					}
				});
		// Balance toggle, following the same order: the card is used first and the balance pays
		// only what the card leaves.
		switchButtonSurplus
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Without loaded balance data the switch is forced back off.
						if (surplus != null) {
							if (isChecked) {
								rlSurplusSwitch.setVisibility(View.VISIBLE);
								tvCanUseSurplus
										.setText("" + surplus.user_money);
								if (switchButtonValueCard.isChecked()) {//被点
									// When the card already covers everything, the balance shows
									// 0.00 used.
									if (valuecard.valuecard_money >= payMenoy(money.total_goods_price)) {
										tvPayValue
												.setText(""
														+ String.format(
																"%.2f",
																payMenoy(money.total_goods_price)));
										tvPaySurplus.setText("0.00");
										tvMoneyDai.setText("¥0.00");
									} else {//不够
										tvPayValue.setText(""
												+ valuecard.valuecard_money);
										// For example 80.00 due, card 30.00, balance 20.00: the
										// card pays 30.00, the balance 20.00, and ¥30.00 remains.
										if (surplus.user_money >= payMenoy(money.total_goods_price)
												- valuecard.valuecard_money) {
											tvPaySurplus
													.setText(""
															+ String.format(
																	"%.2f",
																	payMenoy(money.total_goods_price)
																			- valuecard.valuecard_money));
											tvMoneyDai.setText("¥0.00");
										} else {
											tvPaySurplus.setText(""
													+ surplus.user_money);
											tvMoneyDai
													.setText("¥"
															+ String.format(
																	"%.2f",
																	payMenoy(money.total_goods_price)
																			- valuecard.valuecard_money
																			- surplus.user_money));
										}
									}
								} else {
									if (surplus.user_money >= payMenoy(money.total_goods_price)) {
										tvPaySurplus
												.setText(""
														+ String.format(
																"%.2f",
																payMenoy(money.total_goods_price)));
										tvMoneyDai.setText("¥0.00");
									} else {
										tvPaySurplus.setText(""
												+ surplus.user_money);
										tvMoneyDai
												.setText("¥"
														+ String
																.format("%.2f",
																		payMenoy(money.total_goods_price)
																				- surplus.user_money));
									}
								}
								// is_surplus_open 0 shows the llOpen1 password-setup row for the
								// balance.
								if (surplus.is_surplus_open == 0) {
									llOpen1.setVisibility(View.VISIBLE);
								} else {
									llOpen1.setVisibility(View.GONE);
								}
							} else {
								// 余额关闭后按优卡通是否仍在使用重新计算待付金额
								afterSelectBouns();
								rlSurplusSwitch.setVisibility(View.GONE);
								llOpen1.setVisibility(View.GONE);
							}
						} else {
							switchButtonSurplus.setChecked(false);
						}
					}
				});
		expandListView = findViewById(R.id.lv_shop);
		// Must run before adatper can call selectBonus, because it creates lvBonus and
		// dialogBonus.
		createBonusDialog("选择优惠券");
		// The adapter subclass answers a coupon tap by marking the chosen coupon, filling the
		// dialog list for that shop and showing the dialog.
		adatper = new ShopJieSuanAdatper(context, shopArrayList, 0) {
			@Override
			public void selectBonus(final Shop shop, String number) {
				// Marks as checked each coupon whose bonus_id equals number and clears the rest,
				// so the dialog shows the current choice; number must not be null.
				if (shop.bonus != null) {
					for (int i = 0; i < shop.bonus.size(); i++) {
						if (number.equals(shop.bonus.get(i).bonus_id)) {
							shop.bonus.get(i).isCheck = true;
						} else {
							shop.bonus.get(i).isCheck = false;
						}
					}
				}
				// A new adapter is built each time the dialog opens, bound to the tapped shop.
				bonusListAdatper = new BonusListAdatper(ConfirmOrderActivity.this.context, shop) {
					@Override
					public void setSelect(Shop shop,
							Bonus select) {
						// Matched by supplier_id, so every entry sharing that id gets the
						// selection, and afterSelectBouns runs once for each match.
						for (int i = 0; i < shopArrayList.size(); i++) {
							if (shop.supplier_id
									.equals(shopArrayList.get(i).supplier_id)) {
								shopArrayList.get(i).bonusSelect = select;
								afterSelectBouns();
							}
						}
						// Redraws the shop list so the newly chosen coupon is shown.
						adatper.notifyDataSetChanged();
					}
				};
				lvBonus.setAdapter(bonusListAdatper);
				dialogBonus.show();
			}
		};
		expandListView.setAdapter(adatper);
		findViewById(R.id.rl_address_click).setOnClickListener(this);
		rlFaPiao = findViewById(R.id.rl_fa_piao);
		rlFaPiao.setOnClickListener(this);
		findViewById(R.id.rl_commite).setOnClickListener(this);
	}

	/**
	 * Keeps the OrderConfirm from the Intent in orderConfirm, which createOrder and onResume read
	 * later, and renders it.
	 */
	@Override
	protected void initData() {
		orderConfirm = (OrderConfirm) intent
				.getSerializableExtra(ConfirmOrderActivity.CONFIRM);
		setDate(orderConfirm);
	}

	/**
	 * Recomputes the deductions and the remaining due amount from the current switch states, card
	 * first and balance second. It reads money.total_goods_price on every path, so money must
	 * already be set by setDate; valuecard and surplus are read only on branches whose switch is
	 * checked. Example with only the card on: 120.00 due and a 50.00 card leaves ¥70.00. It runs
	 * after a coupon choice, an invoice change, the balance switch going off and each shipping
	 * response.
	 */
	private void afterSelectBouns() {
		if (switchButtonValueCard.isChecked()) {//被点
			if (valuecard.valuecard_money >= payMenoy(money.total_goods_price)) {
				tvPayValue.setText(""
						+ String
								.format("%.2f", payMenoy(money.total_goods_price)));
				tvPaySurplus.setText("0.00");
				tvMoneyDai.setText("¥0.00");
			} else {//不够
				tvPayValue.setText("" + valuecard.valuecard_money);
				if (switchButtonSurplus.isChecked()) {
					if (surplus.user_money >= payMenoy(money.total_goods_price)
							- valuecard.valuecard_money) {
						tvPaySurplus
								.setText(""
										+ String
												.format("%.2f",
														payMenoy(money.total_goods_price)
																- valuecard.valuecard_money));
						tvMoneyDai.setText("¥0.00");
					} else {
						tvPaySurplus.setText("" + surplus.user_money);
						tvMoneyDai
								.setText("¥"
										+ String
												.format("%.2f",
														payMenoy(money.total_goods_price)
																- valuecard.valuecard_money
																- surplus.user_money));
					}
				} else {
					tvMoneyDai
							.setText("¥"
									+ String.format("%.2f",
											payMenoy(money.total_goods_price)
													- valuecard.valuecard_money));
				}
			}
		} else {
			if (switchButtonSurplus.isChecked()) {
				if (surplus.user_money >= payMenoy(money.total_goods_price)) {
					tvPaySurplus.setText(""
							+ String.format("%.2f",
									payMenoy(money.total_goods_price)));
					tvMoneyDai.setText("¥0.00");
				} else {
					tvPaySurplus.setText("" + surplus.user_money);
					tvMoneyDai
							.setText("¥"
									+ String.format("%.2f",
											payMenoy(money.total_goods_price)
													- surplus.user_money));
				}
			} else {
				tvMoneyDai
						.setText("¥"
								+ String.format("%.2f",
										payMenoy(money.total_goods_price)));
			}
		}
	}

	/**
	 * Turns a goods total into the amount due. It subtracts each selected coupon's type_money,
	 * adds each shop's shipping_fee, and, when have is true, adds money.total_goods_price * rate /
	 * 100. Example: goods 200.00, one coupon of 20, shipping 10 and 5, rate 6 gives 200 - 20 + 12
	 * + 15 = 207.00. type_money goes through Double.parseDouble, so a non-numeric value throws
	 * NumberFormatException.
	 */
	private double payMenoy(double total_goods_price) {
		double bonusPrice = 0;
		double fee = 0;
		for (int i = 0; i < shopArrayList.size(); i++) {
			if (shopArrayList.get(i).bonusSelect != null) {
				bonusPrice = bonusPrice
						+ Double.parseDouble(shopArrayList.get(i).bonusSelect.type_money);
			}
			fee = fee + shopArrayList.get(i).shipping_fee;
		}
		double feepiao = 0;
		if (have) {
			feepiao = money.total_goods_price * rate / 100;
		}
		TLog.e("bonusPrice", "bonusPrice:" + bonusPrice);
		return total_goods_price - bonusPrice + feepiao + fee;
	}

	/**
	 * Set in initData; the source of cart_list, payment and error, all read after the first
	 * render.
	 */
	private OrderConfirm orderConfirm;

	/**
	 * Asks the server to recompute shipping for selectaddress_id. It sends the session key and
	 * each supplier's shipping template, freight and area arrays, then copies shipping and
	 * shipping_fee from matching cart_list entries back into shopArrayList and recomputes the due
	 * amount. Without a stored session key it opens the login screen and sends nothing.
	 */
	private void getDate() {
		String sess = SharedPreferenceUtil.getStringData(context,
				"sesskey", "");
		if (TextUtils.isEmpty(sess)) {
			startNewActivity(UserLoginActivity.class);
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("key", sess);
			JSONArray suList = new JSONArray();
			for (int i = 0; i < shopArrayList.size(); i++) {
				JSONObject obj = new JSONObject();
				obj.put("supplier_id", shopArrayList.get(i).supplier_id);
				obj.put("shipping_tpl_arr",
						shopArrayList.get(i).shipping_tpl_arr);
				obj.put("shipping_freight_arr",
						shopArrayList.get(i).shipping_freight_arr);
				obj.put("shipping_area_arr",
						shopArrayList.get(i).shipping_area_arr);
				suList.put(obj);
			}
			jsonObject.put("supplier_list", suList);
			jsonObject.put("address_id", selectaddress_id);
			// The loading indicator is dismissed in both the failure and the response callbacks.
			loadingHud();
			ShopHttpClient.postOnUi("https://shop.example/shopapi/index.php/buy/change_address", jsonObject,
					new OkHttpCallBack() {

						@Override
						public void onFailure(Request request, ApiException e) {
							TLog.e(Tag, "ORDER_CONFIRM_ADDRESS+onFailure="
									+ e.toString());
							hudDismiss();
						}

						@Override
						public void onResponse(String data) {
							TLog.e(Tag, "ORDER_CONFIRM_ADDRESS+onResponse="
									+ data);
							hudDismiss();
							Result<OrderConfirm> result = JSON.parseObject(
									data, new TypeReference<Result<OrderConfirm>>() {
									}.getType());
							// Only code 200 is treated as success; any other code shows the
							// no-address row and clears address_id, so a later order carries an
							// empty address.
							if (result.code == 200) {
								OrderConfirm confirm = result.data;
								Address address = confirm.address;
								// address_id takes the server's address only when its id is
								// non-empty; otherwise it becomes "".
								if (address != null
										&& !TextUtils.isEmpty(address.address_id)) {
									llAddressNo.setVisibility(View.GONE);
									llAddressHave.setVisibility(View.VISIBLE);
									tvAddressName.setText(address.consignee);
									tvAddressPhone.setText(address.mobile);
									tvAddress.setText("收货地址:"
											+ address.address_detail);
									address_id = address.address_id;
								} else {
									llAddressNo.setVisibility(View.VISIBLE);
									llAddressHave.setVisibility(View.GONE);
									address_id = "";
								}
								// Nested match on supplier_id; a shop with no matching cart_list
								// entry keeps its previous shipping and fee.
								for (int i = 0; i < shopArrayList.size(); i++) {
									if (confirm.cart_list != null) {
										for (int j = 0; j < confirm.cart_list
												.size(); j++) {
											if (shopArrayList
													.get(i).supplier_id
													.equals(confirm.cart_list
															.get(j).supplier_id)) {
												shopArrayList
														.get(i).shipping = confirm.cart_list
														.get(j).shipping;
												shopArrayList
														.get(i).shipping_fee = confirm.cart_list
														.get(j).shipping_fee;
											}
										}
									}
								}
								adatper.notifyDataSetChanged();
								// Needed because shipping_fee feeds payMenoy; without it the due
								// amount would still reflect the old freight.
								afterSelectBouns();
							} else {
								llAddressNo.setVisibility(View.VISIBLE);
								llAddressHave.setVisibility(View.GONE);
								address_id = "";
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renders an OrderConfirm: address, shop list with default coupons, payment label, invoice
	 * rate, the value card and balance rows, and the initial totals.
	 */
	private void setDate(OrderConfirm orderConfirm) {
		Address address = orderConfirm.address;
		if (address != null && !TextUtils.isEmpty(address.address_id)) {
			llAddressNo.setVisibility(View.GONE);
			llAddressHave.setVisibility(View.VISIBLE);
			tvAddressName.setText("收货人:" + address.consignee);
			tvAddressPhone.setText(address.mobile);
			tvAddress.setText("收货地址:" + address.address_detail);
			address_id = address.address_id;
			selectaddress_id = address.address_id;
		} else {
			llAddressNo.setVisibility(View.VISIBLE);
			llAddressHave.setVisibility(View.GONE);
		}
		// Cleared before refilling so repeated calls do not duplicate shops.
		shopArrayList.clear();
		if (orderConfirm.cart_list != null && orderConfirm.cart_list.size() > 0) {
			for (int i = 0; i < orderConfirm.cart_list.size(); i++) {
				// Each shop with coupons starts with its first coupon selected, so payMenoy
				// subtracts it from the initial total.
				if (orderConfirm.cart_list.get(i).bonus != null
						&& orderConfirm.cart_list.get(i).bonus.size() > 0) {
					orderConfirm.cart_list.get(i).bonusSelect = orderConfirm.cart_list
							.get(i).bonus.get(0);
				}
			}
		}
		if (orderConfirm.cart_list != null) {
			shopArrayList.addAll(orderConfirm.cart_list);
		}
		adatper.notifyDataSetChanged();
		payments.clear();
		// orderConfirm.payment is added without a null check, so it must not be null.
		payments.addAll(orderConfirm.payment);
		if (payments.size() > 0) {
			tvPay.setText("在线支付");
		} else {
			tvPay.setText("暂不支持在线支付");
		}
		if (orderConfirm.invoice != null
				&& !TextUtils.isEmpty(orderConfirm.invoice.rate)) {
			rlFaPiao.setVisibility(View.VISIBLE);
			// The rate arrives as text; "6" becomes 6.0 and is read as a percent by payMenoy.
			// invoice.content must be non-null for the addAll below.
			rate = Double.parseDouble(orderConfirm.invoice.rate);
			contents_fapiao.clear();
			contents_fapiao.addAll(orderConfirm.invoice.content);
			if (contents_fapiao.size() > 0) {
				// The first content entry is the default invoice content until FaPiaoActivity
				// sends another.
				contents_select = contents_fapiao.get(0);
			}
		} else {
			rlFaPiao.setVisibility(View.GONE);
		}
		// The card row appears only with a positive balance; otherwise valuecard stays null and
		// its switch listener forces the switch off.
		if (orderConfirm.valuecard != null
				&& orderConfirm.valuecard.valuecard_money > 0) {
			rlValueCard.setVisibility(View.VISIBLE);
			llPay.setVisibility(View.VISIBLE);
			valuecard = orderConfirm.valuecard;
			if (valuecard == null) {
				TLog.e("setDate", "valuecard is null");
			} else {
				TLog.e("setDate", "valuecard is NOT null");
			}
		}
		// Same rule for the account balance: surplus is kept only when user_money is above zero.
		if (orderConfirm.surplus != null && orderConfirm.surplus.user_money > 0) {
			llPay.setVisibility(View.VISIBLE);
			rlSurplus.setVisibility(View.VISIBLE);
			llPay.setVisibility(View.VISIBLE);
			surplus = orderConfirm.surplus;
			if (surplus == null) {
				TLog.e("setDate", "surplus is null");
			} else {
				TLog.e("setDate", "surplus is NOT null");
			}
		}
		money = orderConfirm.money;
		if (money != null) {
			toPayMoney = money.total_goods_price;
			// The initial due amount already includes preselected coupons and shipping, because it
			// goes through payMenoy.
			tvMoneyDai.setText("" + String.format("%.2f", payMenoy(money.total_goods_price)));
			tvGoodsNum.setText("共" + money.total_num + "件商品");
			tvGoodsTotalPrice.setText("¥"
					+ String.format("%.2f", money.total_goods_price));
		}
		// Returns the scroll position to the top after the content is refilled.
		scrollView.smoothScrollTo(0, 0);
	}

	/**
	 * Password-setup prompt rows for the card and the balance, shown while the matching
	 * is_surplus_open is 0.
	 */
	private LinearLayout llOpen0;
	private LinearLayout llOpen1;

	/**
	 * Builds the coupon bottom sheet once. Its body takes the full screen width and three quarters
	 * of the height (1920 px tall gives 1440 px). The list and dialog are stored in lvBonus and
	 * dialogBonus for selectBonus, and the close button is routed to onClick.
	 */
	private void createBonusDialog(String title) {
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(displayWidth, displayHeight * 3 / 4);
		View scrollView = LayoutInflater.from(context).inflate(
				R.layout.view_dialog_bonus, null);
		LinearLayout linearLayout = scrollView
				.findViewById(R.id.ll_body);
		linearLayout.setLayoutParams(p);
		lvBonus = scrollView
				.findViewById(R.id.lv_bonus);
		TextView tvTitle = scrollView.findViewById(R.id.tv_title);
		tvTitle.setText(title);
		dialogBonus = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialogBonus.setContentView(scrollView);
		Window dialogWindow = dialogBonus.getWindow();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		// The window is pinned to the bottom and stretched to full width, so the sheet rises from
		// the bottom edge.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		scrollView.findViewById(R.id.rl_close).setOnClickListener(this);
	}

	/**
	 * Dispatches on fromActivity, which must be non-null because it is compared with equals.
	 * Address and refresh events re-request shipping, invoice events update the invoice state and
	 * total, and password events enable the password prompt.
	 */
	@Subscribe
	public void onEventMainThread(EventBusBody messge) {
		if (messge.fromActivity.equals(AddressListActivity.Tag)) {
			// The chosen address becomes the one getDate asks shipping for; address_id changes
			// only when the server answers.
			selectaddress_id = messge.addressId;
			getDate();
		} else if (messge.fromActivity.equals("Refurbish")) {
			getDate();
		} else if (messge.fromActivity.equals(FaPiaoActivity.Tag)) {
			FaPiao faPiao = messge.faPiao;
			if (faPiao != null) {
				have = faPiao.have;
				if (have) {
					// A zero rate shows the plain label; otherwise the percentage is appended, for
					// example rate 6.0 shows "税额:6.0%".
					if (rate == 0) {
						tvFaPiao.setText("普通发票");
					} else {
						tvFaPiao.setText("普通发票（税额:" + rate + "%）");
					}
				} else {
					tvFaPiao.setText("不开发票");
				}
				leixing = faPiao.leixing;
				name_fapiao = faPiao.name_fapiao;
				contents_select = faPiao.contents_select;
				// Recomputed because have turns the invoice fee in payMenoy on or off.
				afterSelectBouns();
			}
		}else if (messge.fromActivity.equals(UserPassWordSetActivity.Tag)) {
			// After a password is set, both deductions are marked open, so creatOrderBefor asks
			// for the password on the next submit and the prompt rows are hidden.
			if ("ZF_PWD_OPEN".equals(messge.name)) {
				if (surplus != null) {
					surplus.is_surplus_open = 1;
				}
				if (valuecard != null) {
					valuecard.is_surplus_open = 1;
				}
				llOpen0.setVisibility(View.GONE);
				llOpen1.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Routes clicks for the address row, the dialog close button, submit, the invoice row and the
	 * two password-setup rows.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_address_click:
			Intent addressIntent = new Intent(context, AddressListActivity.class);
			// The address list is opened with this flag; a chosen address is expected back as an
			// event tagged AddressListActivity.Tag.
			addressIntent.putExtra("isFromJieSuan", true);
			startActivity(addressIntent);
			break;
		case R.id.rl_close:
			dialogBonus.dismiss();
			break;
		case R.id.rl_commite:
			creatOrderBefor();
			break;
		case R.id.rl_fa_piao:
			// Passes the current invoice type, title, content list and selection; the result
			// returns through onEventMainThread as a FaPiaoActivity.Tag event.
			Intent intent = new Intent(context, FaPiaoActivity.class);
			intent.putExtra("LEI_XING", leixing);
			intent.putExtra("NAME", name_fapiao);
			intent.putExtra("CONTENTS", contents_fapiao);
			intent.putExtra("SELECT_CONTENTS", contents_select);
			startActivity(intent);
			break;
		case R.id.ll_open0:
			// Password setup needs the phone number that came with the card data; without one only
			// an error is shown.
			if (valuecard != null
					&& !TextUtils.isEmpty(valuecard.mobile_phone)) {
				Intent in = new Intent(context, UserPassWordSetActivity.class);
				in.putExtra("phone_num", valuecard.mobile_phone);
				startActivity(in);
			} else {
				showErrorMessage("无法设置支付密码");
			}
			break;
		case R.id.ll_open1:
			if (surplus != null && !TextUtils.isEmpty(surplus.mobile_phone)) {
				Intent in = new Intent(context, UserPassWordSetActivity.class);
				in.putExtra("phone_num", surplus.mobile_phone);
				startActivity(in);
			} else {
				showErrorMessage("无法设置支付密码");
			}
			break;
		}
	}

	private double toPayMoney = 0;

	/**
	 * Decides whether a payment password is needed. With the balance switch on and
	 * surplus.is_surplus_open 1, a password dialog opens and its submit button calls createOrder
	 * with the text; with no open deduction checked, createOrder("") runs at once.
	 */
	private void creatOrderBefor() {
		if (surplus == null) {
			TLog.e("creatOrderBefor", "surplus is null");
		}
		if (valuecard == null) {
			TLog.e("creatOrderBefor", "valuecard is null");
		}
		if ((switchButtonValueCard.isChecked() && valuecard != null
				&& valuecard.is_surplus_open == 1)
				|| (switchButtonSurplus.isChecked() && surplus != null && surplus.is_surplus_open == 1)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			View view = LayoutInflater.from(context).inflate(
					R.layout.dialog_edit_pwd, null);
			TextView tvShow = view.findViewById(R.id.tv_dialog_title);
			tvShow.setText("请输入支付密码");
			final EditText editText = view.findViewById(R.id.et_dialog_edit);
			editText.setFilters(DialogUtils.emojiFilters);
			builder.setView(view);
			builder.setPositiveButton("提交", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String content = editText.getText()
									.toString();
							// An empty entry shows an error, and the dialog still closes because
							// AlertDialog buttons dismiss it, so the user must tap submit again.
							if (!TextUtils.isEmpty(content)) {
								createOrder(content);
							} else {
								showErrorMessage("支付密码不能为空");
							}
						}
					});
			builder.setNegativeButton("取消", null);
			// Not cancelable, so only the two buttons close the dialog.
			builder.setCancelable(false).show();
		} else {
			createOrder("");
		}
	}

	/**
	 * Builds and posts the purchase order. Goods id, attribute and quantity come from the first
	 * goods of the first supplier, per-supplier coupons and shipping are added, and the invoice,
	 * both deduction flags, the buyer's message and any password follow. It stops early without a
	 * session key, for goodsclass -1, or with no cart list.
	 */
	private void createOrder(String accountPass) {
		String sess = SharedPreferenceUtil.getStringData(context,
				"sesskey", "");
		if (TextUtils.isEmpty(sess)) {
			startNewActivity(UserLoginActivity.class);
			return;
		}
		if (goodsclass == -1) {
			showErrorMessage("商品类型错误");
			return;
		}
		if (orderConfirm.cart_list == null) {
			showErrorMessage("请选择要结算的商品");
			return;
		}
		// cart_list and the first entry's goods_list must be non-empty, because index 0 is read
		// directly.
		String goodsid = orderConfirm.cart_list.get(0).goods_list.get(0).goods_id;
		String attrid = orderConfirm.cart_list.get(0).goods_list.get(0).attrvalue_id;
		String num = orderConfirm.cart_list.get(0).goods_list.get(0).goods_number;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("key", sess);
			jsonObject.put("goods_id", goodsid);
			jsonObject.put("address_id", address_id);
			jsonObject.put("num", num);
			jsonObject.put("attrvalue_id", attrid);
			JSONArray bonusArray = new JSONArray();
			JSONArray shippingArray = new JSONArray();
			// 优惠券信息
			for (int i = 0; i < shopArrayList.size(); i++) {
				// A coupon whose bonus_id is the "不使用优惠券" entry is left out, so only real coupons
				// are sent.
				if (shopArrayList.get(i).bonusSelect != null
						&& !shopArrayList.get(i).bonusSelect.bonus_id
								.equals("不使用优惠券")) {
					JSONObject object = new JSONObject();
					object.put("supplier_id", shopArrayList.get(i).supplier_id);
					object.put("bonus_id",
							shopArrayList.get(i).bonusSelect.bonus_id);
					bonusArray.put(object);
				}
				if (shopArrayList.get(i).shipping != null
						&& !TextUtils
								.isEmpty(shopArrayList.get(i).shipping.shipping_id)) {
					JSONObject object = new JSONObject();
					object.put("supplier_id", shopArrayList.get(i).supplier_id);
					object.put("shipping_id",
							shopArrayList.get(i).shipping.shipping_id);
					shippingArray.put(object);
				}
			}
			// The bonus key is sent only when at least one coupon applies.
			if (bonusArray.length() > 0) {
				jsonObject.put("bonus", bonusArray);
			}
			// Every shop needs a shipping_id: with 3 shops and only 2 shipping entries, submission
			// stops with an error.
			if (shippingArray.length() < shopArrayList.size()) {
				showErrorMessage("存在不支持配送的商品！");
				return;
			}
			jsonObject.put("shipping", shippingArray);
			// 发票信息
			if (have) {
				JSONObject object = new JSONObject();
				// leixing 0 maps to "individual" and any other value to "unit".
				object.put("inv_payee_type", leixing == 0 ? "individual"
						: "unit");
				object.put("inv_payee", name_fapiao);
				object.put("inv_content", contents_select);
				jsonObject.put("invoice", object);
			}

			// Switch states go to the server as the strings "1" and "0".
			jsonObject.put("valuecard", switchButtonValueCard.isChecked() ? "1"
					: "0");
			jsonObject.put("surplus", switchButtonSurplus.isChecked() ? "1" : "0");

			jsonObject.put("message", edLiuYan.getText().toString());

			if (!TextUtils.isEmpty(accountPass)) {
				jsonObject.put("password", accountPass);
			}
			// 日志中不输出会话密钥和支付密码
			JSONObject logObject = new JSONObject(jsonObject.toString());
			logObject.remove("key");
			logObject.remove("password");
			TLog.e(Tag, "jsonObject=" + logObject.toString());
			loadingHud();
			ShopHttpClient.postOnUi("https://shop.example/shopapi/index.php/Buy/create_purchase_order", jsonObject,
					new OkHttpCallBack() {

						@Override
						public void onFailure(Request request, ApiException e) {
							hudDismiss();
							showErrorMessage("请检查网络");
						}

						@Override
						public void onResponse(String data) {
							hudDismiss();
							TLog.e(Tag, "ACCOUN_ORDER+onResponse=" + data);
							Result<CreateOrder> result = JSON.parseObject(
									data, new TypeReference<Result<CreateOrder>>() {
									}.getType());
							// On success, if_pay opens the payment screen with the log id, the
							// amount and the payment list; otherwise the order list opens. Either
							// way this screen is then finished through AppManager by its simple
							// class name.
							if (200 == result.code) {
								CreateOrder createOrder = result.data;
								if (createOrder != null) {
									if (createOrder.if_pay) {
										Intent intent = new Intent(context,
												OrderPayActivity.class);
										intent.setAction(Tag);
										intent.putExtra("LOG_ID",
												createOrder.log_id);
										intent.putExtra("MONEY",
												createOrder.order_amount);
										intent.putExtra("PAY_WAY",
												orderConfirm.payment);
										startActivity(intent);
									} else {
										Intent intent = new Intent(context,
												OrderListActivity.class);
										startActivity(intent);
									}
									AppManager.getAppManager().finishActivity(
											ConfirmOrderActivity.class
													.getSimpleName());
								}
							} else {
								// Non-200 codes are passed to errorMsg with the whole result.
								errorMsg(result);
							}
						}
					});
		} catch (IOException e) {
			e.printStackTrace();
		} catch (CipherException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unregistering pairs with the registration in initView, so events stop reaching this screen
	 * once it is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Ensures the first server error in orderConfirm is shown once per screen instance, not on
	 * every resume.
	 */
	private boolean showError = true;

	/**
	 * Re-requests shipping on every resume, including returns from the address, invoice and
	 * password screens, then shows the first server error if one exists and has not been shown
	 * yet.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getDate();
		if (showError && orderConfirm != null
				&& orderConfirm.error != null && orderConfirm.error.size() > 0) {
			showErrorMessage(orderConfirm.error.get(0).error_msg + "");
			showError = false;
		}
	}
}
