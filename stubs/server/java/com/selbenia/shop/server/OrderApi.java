// Stand-in for the app's shop server: cart, checkout, orders, payment, addresses, refunds, reviews and parcel tracking.
package com.selbenia.shop.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * State lists: cart {user_id, rec_id, goods_id, goods_attr_id, goods_number}, orders, pay_logs, addresses,
 * regions, bonuses, backs, parcels. A checkout (confirm_order) is kept on the user as "checkout" until the
 * order is created from it.
 */
class OrderApi {

    static void register(ShopServer s) {
        s.on("Cart/cart_add", r -> {
            JSONObject u = r.user();
            JSONObject g = goods(r, r.param("goods_id"));
            int num = r.intParam("num", 1);
            String attr = attrIds(r.param("attrvalue_id", ""));
            JSONObject row = null;
            for (JSONObject c : rows(r, "cart", u)) {
                if (c.getString("goods_id").equals(g.getString("goods_id")) && c.getString("goods_attr_id").equals(attr)) row = c;
            }
            int total = num + (row == null ? 0 : row.getIntValue("goods_number"));
            if (num < 1) return r.fail(400, "数量不能小于1");
            if (total > g.getIntValue("goods_number")) return r.fail(400, "库存不足");
            if (row == null) {
                row = new JSONObject(true).fluentPut("user_id", u.getString("user_id"))
                        .fluentPut("rec_id", r.state().nextId("cart", "rec_id")).fluentPut("goods_id", g.getString("goods_id"))
                        .fluentPut("goods_attr_id", attr);
                r.state().list("cart").add(row);
            }
            row.put("goods_number", total);
            return r.okMsg("加入购物车成功", row.getString("rec_id"));
        });
        s.on("Cart/cart_list", r -> r.ok(shops(r, rows(r, "cart", r.user()))));
        s.on("Cart/charnum", r -> {
            JSONObject c = cartRow(r, r.user(), r.param("rec_id"));
            int num = r.intParam("num", 0);
            if (num < 1) return r.fail(400, "数量不能小于1");
            if (num > goods(r, c.getString("goods_id")).getIntValue("goods_number")) return r.fail(400, "库存不足");
            c.put("goods_number", num);
            return r.ok(line(r, c));
        });
        s.on("Cart/cart_del", r -> {
            JSONObject u = r.user();
            for (String id : r.param("rec_id", "").split(",")) r.state().list("cart").remove(cartRow(r, u, id));
            return r.okMsg("删除成功", null);
        });
        s.on("buy/confirm_order", r -> {
            JSONObject u = r.user();
            List<JSONObject> rows = new ArrayList<>();
            for (String id : r.param("rec_id", "").split(",")) if (!id.isEmpty()) rows.add(cartRow(r, u, id));
            if (rows.isEmpty()) return r.fail(400, "请选择要结算的商品");
            return r.ok(confirm(r, u, rows));
        });
        s.on("buy/change_address", r -> {
            JSONObject u = r.user();
            JSONObject a = r.state().find("addresses", "address_id", r.param("address_id", ""));
            if (a == null || !u.getString("user_id").equals(a.getString("user_id"))) a = defaultAddress(r, u);
            JSONObject out = new JSONObject(true);
            out.put("address", a == null ? null : address(a));
            JSONArray shops = new JSONArray();
            for (Object o : shops(r, checkout(u))) {
                JSONObject shop = (JSONObject) o;
                quote(r, shop, a);
                shop.remove("goods_list");
                shops.add(shop);
            }
            out.put("cart_list", shops);
            return r.ok(out);
        });
        s.on("Buy/create_purchase_order", OrderApi::createOrder);
        s.on("order/order_list", r -> {
            JSONObject u = r.user();
            int type = r.intParam("type", 0);
            List<String> states = Arrays.asList("", "unpaid", "paid", "shipped", "received");
            List<JSONObject> out = new ArrayList<>();
            List<JSONObject> mine = rows(r, "orders", u);
            for (int i = mine.size() - 1; i >= 0; i--) {
                JSONObject o = mine.get(i);
                if (type == 0 || o.getString("state").equals(states.get(type)) && (type != 4 || o.getIntValue("commented") == 0)) {
                    out.add(order(r, o));
                }
            }
            return r.okPage(out, r.intParam("page", 1), 1, 10);
        });
        s.on("order/order_info", r -> detail(r, userOrder(r, r.user())));
        s.on("order/cancel_order", r -> {
            JSONObject u = r.user();
            JSONObject o = userOrder(r, u);
            if (!"unpaid".equals(o.getString("state"))) return r.fail(400, "该订单不能取消");
            o.put("state", "cancelled");
            u.put("user_money", r2(u.getDoubleValue("user_money") + o.getDoubleValue("surplus")));
            u.put("valuecard_money", r2(u.getDoubleValue("valuecard_money") + o.getDoubleValue("valuecard")));
            return detail(r, o);
        });
        s.on("order/received", r -> {
            JSONObject o = userOrder(r, r.user());
            if (!"shipped".equals(o.getString("state"))) return r.fail(400, "该订单不能确认收货");
            o.put("state", "received");
            for (JSONObject b : rows(r, "backs", r.user())) {
                if (b.getString("order_id").equals(o.getString("order_id")) && b.getIntValue("status") == 0) b.put("status", 3);
            }
            return detail(r, o);
        });
        s.on("order/order_delivery", r -> {
            JSONObject o = userOrder(r, r.user());
            JSONArray list = new JSONArray();
            JSONObject p = r.state().find("parcels", "invoice_no", o.getString("invoice_no"));
            if (p != null) {
                list.add(new JSONObject(true).fluentPut("invoice_no", p.get("invoice_no"))
                        .fluentPut("shipping_name", o.get("shipping_name")).fluentPut("invoice_content", p.get("data")));
            }
            return r.ok(new JSONObject().fluentPut("delivery_list", list));
        });
        s.on("/query", r -> {
            JSONObject p = r.state().find("parcels", "invoice_no", r.param("postid", ""));
            JSONObject out = new JSONObject(true);
            if (p == null || !p.getString("type").equals(r.param("type"))) {
                return out.fluentPut("status", "400").fluentPut("message", "查询无结果");
            }
            return out.fluentPut("status", p.getIntValue("signed") == 1 ? "201" : "200")
                    .fluentPut("expressId", p.get("invoice_no")).fluentPut("data", p.get("data"));
        });
        s.on("payment/get_enable_payment", r -> r.ok(new JSONObject().fluentPut("payment_list", r.state().list("payments"))));
        s.on("payment/pay", r -> {
            JSONObject u = r.user();
            JSONObject log = r.state().find("pay_logs", "log_id", r.param("log_id", ""));
            if (log == null || !u.getString("user_id").equals(log.getString("user_id"))) return r.fail(400, "支付单不存在");
            if (log.getIntValue("paid") == 1) return r.fail(400, "该订单已支付");
            String code = r.param("pay_code", "");
            JSONObject info = new JSONObject(true);
            if ("wxapp".equals(code)) {
                info.fluentPut("appid", "wx0000000000000000").fluentPut("partnerid", "1900000109")
                        .fluentPut("prepayid", "prepay" + log.getString("log_id")).fluentPut("package", "Sign=WXPay")
                        .fluentPut("noncestr", Long.toHexString(r.state().now())).fluentPut("timestamp", String.valueOf(r.state().now()))
                        .fluentPut("sign", "stand-in");
            } else if ("alipay_new".equals(code)) {
                info.put("order_str", "out_trade_no=" + log.getString("log_id") + "&total_amount=" + log.get("order_amount"));
            } else {
                return r.fail(400, "不支持的支付方式");
            }
            return r.ok(new JSONObject(true).fluentPut("pay_code", code).fluentPut("pay_info", info));
        });
        addresses(s);
        backs(s);
        s.on("comment/order_comment_detail", r -> {
            JSONObject o = userOrder(r, r.user());
            return r.ok(o.get("goods"));
        });
        s.on("comment/order_comment_add", r -> {
            JSONObject u = r.user();
            JSONObject o = userOrder(r, u);
            if (!"received".equals(o.getString("state")) || o.getIntValue("commented") == 1) return r.fail(400, "该订单不能评价");
            JSONArray list = JSON.parseArray(r.param("comments", "[]"));
            for (Object x : list) {
                JSONObject c = (JSONObject) x;
                if (c.getString("content") == null || c.getString("content").trim().isEmpty()) return r.fail(400, "请填写评价内容");
            }
            for (Object x : list) {
                JSONObject c = (JSONObject) x;
                String id = r.state().nextId("comments", "comment_id");
                int score = Math.max(1, Math.min(5, c.getIntValue("score")));
                JSONArray imgs = new JSONArray();
                for (int i = 0; i < c.getJSONArray("imgs").size(); i++) imgs.add("http://shop.example/images/comment/" + id + "_" + i + ".png");
                r.state().list("comments").add(new JSONObject(true).fluentPut("comment_id", id).fluentPut("goods_id", c.get("goods_id"))
                        .fluentPut("user_name", u.get("user_name")).fluentPut("headimg_url", u.get("headimg")).fluentPut("content", c.get("content"))
                        .fluentPut("score", score).fluentPut("comment_rank", score >= 4 ? "good" : score >= 2 ? "middle" : "bad")
                        .fluentPut("add_time", String.valueOf(r.state().now())).fluentPut("images", imgs));
            }
            o.put("commented", 1);
            return r.okMsg("评价成功", null);
        });
        s.on("exchange_goods/buy", r -> {
            JSONObject u = r.user();
            JSONObject g = r.state().find("points_goods", "goods_id", r.param("goods_id", ""));
            if (g == null) return r.fail(400, "商品不存在");
            if (g.getIntValue("goods_number") < 1) return r.fail(400, "库存不足");
            if (u.getIntValue("pay_points") < g.getIntValue("exchange_integral")) return r.fail(400, "积分不足");
            String rec = r.state().nextId("exchanges", "rec_id");
            r.state().list("exchanges").add(new JSONObject(true).fluentPut("rec_id", rec).fluentPut("user_id", u.getString("user_id"))
                    .fluentPut("goods_id", g.get("goods_id")));
            JSONObject line = new JSONObject(true).fluentPut("rec_id", rec).fluentPut("goods_id", g.get("goods_id"))
                    .fluentPut("attrvalue_id", "").fluentPut("goods_name", g.get("goods_name")).fluentPut("goods_price", g.get("exchange_integral"))
                    .fluentPut("goods_thumb", g.get("goods_thumb")).fluentPut("goods_number", 1).fluentPut("goods_attr", "");
            JSONObject shop = new JSONObject(true).fluentPut("supplier_id", g.get("supplier_id")).fluentPut("shop_name", shopName(r, g.getString("supplier_id")))
                    .fluentPut("goods_list", new JSONArray(Arrays.asList(line))).fluentPut("shipping_fee", 0);
            JSONObject a = defaultAddress(r, u);
            return r.ok(new JSONObject(true).fluentPut("cart_list", new JSONArray(Arrays.asList(shop))).fluentPut("address", a == null ? null : address(a))
                    .fluentPut("payment", new JSONArray()).fluentPut("money", new JSONObject(true)
                            .fluentPut("total_goods_price", g.getDoubleValue("exchange_integral")).fluentPut("total_num", 1)));
        });
        s.on("exchange_goods/create_order", r -> {
            JSONObject u = r.user();
            JSONObject rec = r.state().find("exchanges", "rec_id", r.param("rec_id", ""));
            if (rec == null || !u.getString("user_id").equals(rec.getString("user_id"))) return r.fail(400, "兑换单不存在");
            JSONObject g = r.state().find("points_goods", "goods_id", rec.getString("goods_id"));
            JSONObject a = r.state().find("addresses", "address_id", r.param("address_id", ""));
            if (a == null || !u.getString("user_id").equals(a.getString("user_id"))) return r.fail(400, "请选择收货地址");
            int points = g.getIntValue("exchange_integral");
            if (u.getIntValue("pay_points") < points) return r.fail(400, "积分不足");
            if (g.getIntValue("goods_number") < 1) return r.fail(400, "库存不足");
            u.put("pay_points", u.getIntValue("pay_points") - points);
            r.state().list("exchanges").remove(rec);
            g.put("goods_number", g.getIntValue("goods_number") - 1);
            JSONObject line = new JSONObject(true).fluentPut("goods_id", g.get("goods_id")).fluentPut("goods_name", g.get("goods_name"))
                    .fluentPut("goods_thumb", g.get("goods_thumb")).fluentPut("goods_price", g.get("exchange_integral"))
                    .fluentPut("goods_number", 1).fluentPut("goods_attr", "").fluentPut("attrvalue_id", "");
            JSONObject o = newOrder(r, u, a, g.getString("supplier_id"), new JSONArray(Arrays.asList(line)), r.state().nextId("pay_logs", "log_id"));
            o.put("state", "paid");
            o.put("pay_time", r.state().now());
            o.put("is_exchange", true);
            o.put("intergral", points);
            o.put("message", r.param("message", ""));
            return r.okMsg("兑换成功", new JSONObject().fluentPut("order_id", o.get("order_id")));
        });
    }

    private static void addresses(ShopServer s) {
        s.on("User_address/select_area", r -> {
            JSONArray out = new JSONArray();
            for (Object x : r.state().list("regions")) {
                JSONObject g = (JSONObject) x;
                if (g.getString("parent_id").equals(r.param("parent_id", "0"))) out.add(g);
            }
            return r.ok(out);
        });
        s.on("User_address/address", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : rows(r, "addresses", r.user())) out.add(address(a));
            return r.ok(out);
        });
        s.on("User_address/address_insert", r -> {
            JSONObject u = r.user();
            JSONObject a = new JSONObject(true).fluentPut("address_id", r.state().nextId("addresses", "address_id"))
                    .fluentPut("user_id", u.getString("user_id"));
            fill(r, a);
            a.put("is_default", rows(r, "addresses", u).isEmpty() ? 1 : 0);
            r.state().list("addresses").add(a);
            return r.okMsg("添加成功", address(a));
        });
        s.on("User_address/address_update", r -> {
            JSONObject a = userAddress(r, r.user());
            fill(r, a);
            return r.okMsg("修改成功", address(a));
        });
        s.on("User_address/address_del", r -> {
            JSONObject u = r.user();
            JSONObject a = userAddress(r, u);
            r.state().list("addresses").remove(a);
            List<JSONObject> rest = rows(r, "addresses", u);
            if (a.getIntValue("is_default") == 1 && !rest.isEmpty()) rest.get(0).put("is_default", 1);
            return r.okMsg("删除成功", null);
        });
        s.on("User_address/address_default", r -> {
            JSONObject u = r.user();
            JSONObject a = userAddress(r, u);
            for (JSONObject x : rows(r, "addresses", u)) x.put("is_default", x == a ? 1 : 0);
            return r.okMsg("设置成功", address(a));
        });
    }

    private static void backs(ShopServer s) {
        s.on("back/back_order_detail", r -> {
            JSONObject o = userOrder(r, r.user());
            return r.ok(new JSONObject(true).fluentPut("order_id", o.get("order_id")).fluentPut("back_money", o.get("real_fee"))
                    .fluentPut("reasons", r.state().list("back_reasons")));
        });
        s.on("back/back_order_add", r -> {
            JSONObject u = r.user();
            JSONObject o = userOrder(r, u);
            if (!"paid".equals(o.getString("state"))) return r.fail(400, "该订单不能申请退款");
            if (r.param("back_reason", "").isEmpty()) return r.fail(400, "请选择退款原因");
            double money;
            try {
                money = Double.parseDouble(r.param("back_money", ""));
            } catch (NumberFormatException e) {
                return r.fail(400, "请输入退款金额");
            }
            if (money <= 0 || money > o.getDoubleValue("real_fee")) return r.fail(400, "退款金额不能超过实付金额");
            String id = r.state().nextId("backs", "back_id");
            JSONArray imgs = new JSONArray();
            int n = JSON.parseArray(r.param("imgs", "[]")).size();
            for (int i = 0; i < n; i++) imgs.add("http://shop.example/images/back/" + id + "_" + i + ".png");
            JSONObject b = new JSONObject(true).fluentPut("back_id", id).fluentPut("user_id", u.getString("user_id"))
                    .fluentPut("order_id", o.get("order_id")).fluentPut("back_type", "0").fluentPut("back_reason", r.param("back_reason"))
                    .fluentPut("back_money", r2(money)).fluentPut("back_desc", r.param("back_desc", "")).fluentPut("imgs", imgs)
                    .fluentPut("status", 0).fluentPut("add_time", r.state().now());
            r.state().list("backs").add(b);
            o.put("state", "refunding");
            return r.okMsg("退款申请已提交", back(r, b));
        });
        s.on("back/back_list", r -> {
            List<JSONObject> out = new ArrayList<>();
            List<JSONObject> mine = rows(r, "backs", r.user());
            for (int i = mine.size() - 1; i >= 0; i--) out.add(back(r, mine.get(i)));
            return r.okPage(out, r.intParam("page", 1), 1, 10);
        });
        s.on("back/back_info", r -> r.ok(back(r, userBack(r))));
        s.on("back/cancel_back_order", r -> {
            JSONObject b = userBack(r);
            if (b.getIntValue("status") != 0) return r.fail(400, "该申请不能撤销");
            b.put("status", 3);
            JSONObject o = r.state().find("orders", "order_id", b.getString("order_id"));
            if ("refunding".equals(o.getString("state"))) o.put("state", "paid");
            return r.okMsg("已撤销申请", back(r, b));
        });
    }

    // ---- checkout and orders

    /** The OrderConfirm for the rows (cart rows or {goods_id, goods_attr_id, goods_number}); kept as the user's checkout. */
    static JSONObject confirm(Request r, JSONObject u, List<JSONObject> rows) {
        u.put("checkout", new JSONArray(new ArrayList<>(rows)));
        JSONObject a = defaultAddress(r, u);
        JSONObject out = new JSONObject(true);
        JSONArray shops = shops(r, rows);
        double total = 0;
        int num = 0;
        JSONArray errors = new JSONArray();
        for (Object x : shops) {
            JSONObject shop = (JSONObject) x;
            quote(r, shop, a);
            JSONArray bonus = new JSONArray();
            for (JSONObject b : rows(r, "bonuses", u)) {
                if (b.getString("supplier_id").equals(shop.getString("supplier_id")) && b.getIntValue("used") == 0
                        && b.getDoubleValue("min_goods_amount") <= shop.getDoubleValue("goods_amount")) {
                    bonus.add(new JSONObject(true).fluentPut("bonus_id", b.get("bonus_id")).fluentPut("type_money", b.get("type_money"))
                            .fluentPut("type_name", b.get("type_name")));
                }
            }
            shop.put("bonus", bonus);
            total += shop.getDoubleValue("goods_amount");
            for (Object y : shop.getJSONArray("goods_list")) {
                JSONObject line = (JSONObject) y;
                num += line.getIntValue("goods_number");
                if (line.getIntValue("goods_number") > goods(r, line.getString("goods_id")).getIntValue("goods_number")) {
                    errors.add(new JSONObject().fluentPut("error_msg", line.getString("goods_name") + " 库存不足"));
                }
            }
        }
        boolean open = !u.getString("pay_password").isEmpty();
        out.put("cart_list", shops);
        out.put("address", a == null ? null : address(a));
        out.put("payment", r.state().list("payments"));
        out.put("invoice", new JSONObject(true).fluentPut("rate", "6").fluentPut("content", Arrays.asList("明细", "茶叶", "礼品")));
        out.put("valuecard", new JSONObject(true).fluentPut("valuecard_money", u.getDoubleValue("valuecard_money"))
                .fluentPut("is_surplus_open", open ? 1 : 0).fluentPut("mobile_phone", u.get("mobile_phone")));
        out.put("surplus", new JSONObject(true).fluentPut("user_money", u.getDoubleValue("user_money"))
                .fluentPut("is_surplus_open", open ? 1 : 0).fluentPut("mobile_phone", u.get("mobile_phone")));
        out.put("money", new JSONObject(true).fluentPut("total_goods_price", r2(total)).fluentPut("total_num", num));
        out.put("error", errors);
        return out;
    }

    private static Object createOrder(Request r) {
        JSONObject u = r.user();
        JSONObject a = r.state().find("addresses", "address_id", r.param("address_id", ""));
        if (a == null || !u.getString("user_id").equals(a.getString("user_id"))) return r.fail(400, "请选择收货地址");
        List<JSONObject> rows = checkout(u);
        boolean fromCheckout = false;
        for (JSONObject c : rows) fromCheckout |= c.getString("goods_id").equals(r.param("goods_id"));
        if (!fromCheckout) {
            goods(r, r.param("goods_id"));
            rows = new ArrayList<>();
            rows.add(new JSONObject().fluentPut("goods_id", r.param("goods_id")).fluentPut("goods_attr_id", attrIds(r.param("attrvalue_id", "")))
                    .fluentPut("goods_number", r.intParam("num", 1)));
        }
        boolean card = "1".equals(r.param("valuecard")), balance = "1".equals(r.param("surplus"));
        if (card || balance) {
            if (u.getString("pay_password").isEmpty()) return r.fail(400, "请先开启支付密码");
            if (r.param("password", "").isEmpty()) return r.fail(400, "支付密码不能为空");
            if (!u.getString("pay_password").equals(r.param("password"))) return r.fail(400, "支付密码错误");
        }
        Map<String, String> bonusOf = pairs(r.param("bonus", "[]"), "bonus_id");
        JSONArray shops = shops(r, rows);
        for (Object x : shops) {
            JSONObject shop = (JSONObject) x;
            for (Object y : shop.getJSONArray("goods_list")) {
                JSONObject line = (JSONObject) y;
                if (line.getIntValue("goods_number") > goods(r, line.getString("goods_id")).getIntValue("goods_number")) {
                    return r.fail(400, line.getString("goods_name") + " 库存不足");
                }
            }
        }
        JSONObject invoice = JSON.parseObject(r.param("invoice", "null"));
        String logId = r.state().nextId("pay_logs", "log_id");
        double due = 0;
        for (Object x : shops) {
            JSONObject shop = (JSONObject) x;
            quote(r, shop, a);
            JSONObject o = newOrder(r, u, a, shop.getString("supplier_id"), shop.getJSONArray("goods_list"), logId);
            double amount = shop.getDoubleValue("goods_amount");
            JSONObject b = r.state().find("bonuses", "bonus_id", bonusOf.getOrDefault(shop.getString("supplier_id"), ""));
            if (b != null && b.getString("user_id").equals(u.getString("user_id")) && b.getIntValue("used") == 0
                    && b.getString("supplier_id").equals(shop.getString("supplier_id")) && b.getDoubleValue("min_goods_amount") <= amount) {
                b.put("used", 1);
                o.put("bonus", b.getDoubleValue("type_money"));
            }
            o.put("shipping_fee", shop.getDoubleValue("shipping_fee"));
            if (invoice != null) {
                o.put("tax", r2(amount * 6 / 100));
                o.put("invoice", invoice);
            }
            o.put("message", r.param("message", ""));
            double rest = r2(amount - o.getDoubleValue("bonus") + o.getDoubleValue("tax") + o.getDoubleValue("shipping_fee"));
            if (card) {
                double take = Math.min(rest, u.getDoubleValue("valuecard_money"));
                u.put("valuecard_money", r2(u.getDoubleValue("valuecard_money") - take));
                o.put("valuecard", r2(take));
                rest = r2(rest - take);
            }
            if (balance) {
                double take = Math.min(rest, u.getDoubleValue("user_money"));
                u.put("user_money", r2(u.getDoubleValue("user_money") - take));
                o.put("surplus", r2(take));
                rest = r2(rest - take);
            }
            o.put("order_amount", rest);
            o.put("real_fee", r2(o.getDoubleValue("valuecard") + o.getDoubleValue("surplus")));
            if (rest == 0) {
                o.put("state", "paid");
                o.put("pay_time", r.state().now());
            }
            for (Object y : shop.getJSONArray("goods_list")) {
                JSONObject line = (JSONObject) y;
                JSONObject g = goods(r, line.getString("goods_id"));
                g.put("goods_number", g.getIntValue("goods_number") - line.getIntValue("goods_number"));
            }
            due += rest;
        }
        for (JSONObject c : rows) r.state().list("cart").remove(c);
        u.remove("checkout");
        boolean ifPay = due > 0;
        if (ifPay) {
            r.state().list("pay_logs").add(new JSONObject(true).fluentPut("log_id", logId).fluentPut("user_id", u.getString("user_id"))
                    .fluentPut("order_amount", r2(due)).fluentPut("paid", 0));
        }
        return r.okMsg("下单成功", new JSONObject(true).fluentPut("if_pay", ifPay).fluentPut("log_id", logId)
                .fluentPut("order_amount", String.format("%.2f", due)));
    }

    private static JSONObject newOrder(Request r, JSONObject u, JSONObject a, String supplier, JSONArray lines, String logId) {
        JSONObject o = new JSONObject(true);
        String id = r.state().nextId("orders", "order_id");
        o.put("order_id", id);
        o.put("order_sn", String.format("%d%05d", r.state().now(), Integer.parseInt(id)));
        o.put("user_id", u.getString("user_id"));
        o.put("log_id", logId);
        o.put("supplier_id", supplier);
        o.put("state", "unpaid");
        o.put("rec_name", a.get("consignee"));
        o.put("rec_mobile", a.get("mobile"));
        o.put("rec_address", a.get("address_detail"));
        o.put("address_id", a.get("address_id"));
        o.put("goods", lines);
        double amount = 0;
        for (Object y : lines) amount += ((JSONObject) y).getDoubleValue("goods_price") * ((JSONObject) y).getIntValue("goods_number");
        o.put("goods_amount", r2(amount));
        for (String k : new String[]{"shipping_fee", "bonus", "valuecard", "surplus", "tax", "real_fee", "order_amount"}) o.put(k, 0);
        o.put("invoice_no", "");
        o.put("shipping_name", "");
        o.put("type", "");
        o.put("add_time", r.state().now());
        o.put("commented", 0);
        r.state().list("orders").add(o);
        return o;
    }

    /** The order as the app reads it: amounts, times, state name and the action flags. */
    private static JSONObject order(Request r, JSONObject o) {
        String state = o.getString("state");
        JSONObject out = new JSONObject(true);
        for (String k : new String[]{"order_id", "order_sn", "log_id", "supplier_id", "rec_name", "rec_mobile", "rec_address",
                "goods_amount", "bonus", "valuecard", "surplus", "shipping_fee", "tax", "real_fee", "order_amount",
                "invoice_no", "shipping_name", "type", "add_time", "pay_time", "shipping_time"}) {
            out.put(k, o.get(k));
        }
        out.put("supplier_name", shopName(r, o.getString("supplier_id")));
        boolean commented = o.getIntValue("commented") == 1;
        Map<String, String> names = new LinkedHashMap<>();
        names.put("unpaid", "待付款");
        names.put("paid", "待发货");
        names.put("shipped", "待收货");
        names.put("received", commented ? "已完成" : "待评价");
        names.put("cancelled", "已取消");
        names.put("refunding", "退款中");
        out.put("order_state_name", names.get(state));
        out.put("receive_time_left", "shipped".equals(state) ? Math.max(0, o.getLongValue("receive_deadline") - r.state().now()) : 0);
        out.put("delivery_info", o.getString("invoice_no").isEmpty() ? "" : o.getString("shipping_name") + " " + o.getString("invoice_no"));
        out.put("is_exchange", o.getBooleanValue("is_exchange"));
        out.put("intergral", o.getIntValue("intergral"));
        out.put("if_pay", "unpaid".equals(state));
        out.put("if_cancel", "unpaid".equals(state));
        out.put("if_receive", "shipped".equals(state));
        out.put("if_deliver", !o.getString("invoice_no").isEmpty());
        out.put("if_return_money", "paid".equals(state));
        out.put("if_comment", "received".equals(state) && !commented);
        out.put("if_pintuan", o.getString("team_id") != null);
        out.put("team_id", o.getString("team_id"));
        out.put("goods_list", o.get("goods"));
        return out;
    }

    private static Object detail(Request r, JSONObject o) {
        return r.ok(new JSONObject().fluentPut("order_detail", order(r, o)));
    }

    private static JSONObject userOrder(Request r, JSONObject u) {
        JSONObject o = r.state().find("orders", "order_id", r.param("order_id", ""));
        if (o == null || !u.getString("user_id").equals(o.getString("user_id"))) throw r.fail(400, "订单不存在");
        return o;
    }

    private static JSONObject back(Request r, JSONObject b) {
        JSONObject o = r.state().find("orders", "order_id", b.getString("order_id"));
        JSONObject g = o.getJSONArray("goods").getJSONObject(0);
        String[] status = {"待审核", "已同意", "已拒绝", "已撤销"};
        String[] types = {"退款", "退货", "维修"};
        return new JSONObject(true).fluentPut("back_id", b.get("back_id")).fluentPut("order_id", b.get("order_id"))
                .fluentPut("order_sn", o.get("order_sn")).fluentPut("back_type", b.get("back_type"))
                .fluentPut("back_type_name", types[b.getIntValue("back_type")]).fluentPut("back_reason", b.get("back_reason"))
                .fluentPut("back_money", b.get("back_money")).fluentPut("back_desc", b.get("back_desc")).fluentPut("imgs", b.get("imgs"))
                .fluentPut("status", b.get("status")).fluentPut("status_name", status[b.getIntValue("status")])
                .fluentPut("if_cancel", b.getIntValue("status") == 0).fluentPut("add_time", b.get("add_time"))
                .fluentPut("goods_name", g.get("goods_name")).fluentPut("goods_thumb", g.get("goods_thumb"));
    }

    private static JSONObject userBack(Request r) {
        JSONObject u = r.user();
        JSONObject b = r.state().find("backs", "back_id", r.param("back_id", ""));
        if (b == null || !u.getString("user_id").equals(b.getString("user_id"))) throw r.fail(400, "售后单不存在");
        return b;
    }

    // ---- cart lines and shops

    /** Groups the rows by shop: [{supplier_id, shop_name, goods_list, goods_amount}]. */
    private static JSONArray shops(Request r, List<JSONObject> rows) {
        Map<String, JSONObject> bySupplier = new LinkedHashMap<>();
        for (JSONObject c : rows) {
            String supplier = goods(r, c.getString("goods_id")).getString("supplier_id");
            JSONObject shop = bySupplier.get(supplier);
            if (shop == null) {
                shop = new JSONObject(true).fluentPut("supplier_id", supplier).fluentPut("shop_name", shopName(r, supplier))
                        .fluentPut("goods_list", new JSONArray()).fluentPut("goods_amount", 0.0);
                bySupplier.put(supplier, shop);
            }
            JSONObject line = line(r, c);
            shop.getJSONArray("goods_list").add(line);
            shop.put("goods_amount", r2(shop.getDoubleValue("goods_amount") + line.getDoubleValue("goods_price") * line.getIntValue("goods_number")));
        }
        return new JSONArray(new ArrayList<>(bySupplier.values()));
    }

    private static JSONObject line(Request r, JSONObject c) {
        JSONObject g = goods(r, c.getString("goods_id"));
        String attr = c.getString("goods_attr_id");
        String price = g.getString("shop_price");
        JSONArray products = g.getJSONArray("products");
        for (int i = 0; products != null && i < products.size(); i++) {
            if (products.getJSONObject(i).getString("goods_attr").equals(attr)) price = products.getJSONObject(i).getString("product_price");
        }
        StringBuilder text = new StringBuilder();
        JSONArray attrs = g.getJSONArray("attribute");
        for (int i = 0; attrs != null && i < attrs.size(); i++) {
            for (Object v : attrs.getJSONObject(i).getJSONArray("attr_value")) {
                JSONObject val = (JSONObject) v;
                if (Arrays.asList(attr.split(",")).contains(val.getString("attr_value_id"))) {
                    text.append(text.length() > 0 ? " " : "").append(attrs.getJSONObject(i).getString("attr_name")).append(":").append(val.getString("attr_value_name"));
                }
            }
        }
        return new JSONObject(true).fluentPut("rec_id", c.get("rec_id")).fluentPut("goods_id", g.get("goods_id"))
                .fluentPut("attrvalue_id", attr).fluentPut("goods_name", g.get("goods_name")).fluentPut("goods_price", price)
                .fluentPut("goods_thumb", g.get("goods_thumb")).fluentPut("goods_number", c.getIntValue("goods_number"))
                .fluentPut("goods_attr", text.toString());
    }

    /** Sets the shop's shipping: free from 199, 6 within the shop's province, 10 elsewhere. */
    private static void quote(Request r, JSONObject shop, JSONObject address) {
        JSONObject sup = r.state().find("suppliers", "supplier_id", shop.getString("supplier_id"));
        String from = sup == null ? "浙江省" : sup.getString("supplier_address");
        double fee = shop.getDoubleValue("goods_amount") >= 199 ? 0
                : address != null && from.startsWith(address.getString("province")) ? 6 : 10;
        shop.put("shipping", new JSONObject(true).fluentPut("shipping_id", "1").fluentPut("shipping_fee", fee));
        shop.put("shipping_fee", fee);
        shop.put("shipping_tpl_arr", "1");
        shop.put("shipping_freight_arr", String.valueOf(fee));
        shop.put("shipping_area_arr", address == null ? "" : address.getString("province_id"));
    }

    private static String shopName(Request r, String supplier) {
        JSONObject sup = r.state().find("suppliers", "supplier_id", supplier);
        return sup == null ? "平台自营" : sup.getString("shop_name");
    }

    private static JSONObject goods(Request r, String id) {
        JSONObject g = r.state().find("goods", "goods_id", id);
        if (g == null) throw r.fail(400, "商品不存在");
        return g;
    }

    private static JSONObject cartRow(Request r, JSONObject u, String recId) {
        for (JSONObject c : rows(r, "cart", u)) if (c.getString("rec_id").equals(recId)) return c;
        throw r.fail(400, "购物车中没有该商品");
    }

    private static List<JSONObject> checkout(JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = u.getJSONArray("checkout");
        if (a != null) for (Object x : a) out.add((JSONObject) x);
        return out;
    }

    /** The user's rows of a state list, in order. */
    private static List<JSONObject> rows(Request r, String list, JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (Object x : r.state().list(list)) {
            if (u.getString("user_id").equals(((JSONObject) x).getString("user_id"))) out.add((JSONObject) x);
        }
        return out;
    }

    /** Attribute ids as the cart keeps them: sorted, comma-joined ("15,11" and "11|15" both give "11,15"). */
    private static String attrIds(String raw) {
        List<String> ids = new ArrayList<>();
        for (String p : raw.split("[,|]")) if (!p.trim().isEmpty()) ids.add(p.trim());
        ids.sort((x, y) -> Long.compare(Long.parseLong(x), Long.parseLong(y)));
        return String.join(",", ids);
    }

    /** supplier_id → value from a JSON array of {supplier_id, key}. */
    private static Map<String, String> pairs(String json, String key) {
        Map<String, String> out = new LinkedHashMap<>();
        for (Object x : JSON.parseArray(json)) out.put(((JSONObject) x).getString("supplier_id"), ((JSONObject) x).getString(key));
        return out;
    }

    // ---- addresses

    private static JSONObject defaultAddress(Request r, JSONObject u) {
        List<JSONObject> mine = rows(r, "addresses", u);
        for (JSONObject a : mine) if (a.getIntValue("is_default") == 1) return a;
        return mine.isEmpty() ? null : mine.get(0);
    }

    private static JSONObject userAddress(Request r, JSONObject u) {
        JSONObject a = r.state().find("addresses", "address_id", r.param("address_id", ""));
        if (a == null || !u.getString("user_id").equals(a.getString("user_id"))) throw r.fail(400, "地址不存在");
        return a;
    }

    private static void fill(Request r, JSONObject a) {
        String consignee = r.param("consignee", "").trim(), mobile = r.param("mobile", "").trim(), detail = r.param("address", "").trim();
        JSONObject p = r.state().find("regions", "region_id", r.param("province", "")), c = r.state().find("regions", "region_id", r.param("city", "")),
                d = r.state().find("regions", "region_id", r.param("district", ""));
        if (consignee.isEmpty()) throw r.fail(400, "收货人不能为空");
        if (!mobile.matches("1\\d{10}")) throw r.fail(400, "请输入正确的手机号");
        if (p == null || c == null || d == null || !c.getString("parent_id").equals(p.getString("region_id"))
                || !d.getString("parent_id").equals(c.getString("region_id"))) throw r.fail(400, "请选择所在地区");
        if (detail.isEmpty()) throw r.fail(400, "详细地址不能为空");
        a.put("consignee", consignee);
        a.put("mobile", mobile);
        a.put("province", p.get("region_name"));
        a.put("city", c.get("region_name"));
        a.put("district", d.get("region_name"));
        a.put("province_id", p.get("region_id"));
        a.put("city_id", c.get("region_id"));
        a.put("district_id", d.get("region_id"));
        a.put("address", detail);
        a.put("address_detail", p.getString("region_name") + c.getString("region_name") + d.getString("region_name") + detail);
    }

    private static JSONObject address(JSONObject a) {
        JSONObject out = new JSONObject(true);
        for (String k : new String[]{"address_id", "consignee", "mobile", "province_id", "city_id", "district_id", "province", "city",
                "district", "address", "address_detail", "is_default"}) {
            out.put(k, a.get(k));
        }
        return out;
    }

    private static double r2(double x) {
        return Math.round(x * 100) / 100.0;
    }
}
