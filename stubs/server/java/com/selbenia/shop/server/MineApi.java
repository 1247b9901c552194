// Stand-in for the app's shop server: the Mine area (user centre, invite QR, my shop and margin, coin recharge
// orders, team, permissions, run profit and dividends, messages, coupons).
package com.selbenia.shop.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State lists: users (parent_id makes the team; grade_id 0 member, 1 VIP, 2 agency), suppliers (user_id owns the
 * shop, margin/margin_min), bond_logs, pay_logs, grants (VIP/agency opened by a user), dividend_logs,
 * dividend_sources, messages, bonuses, orders.
 */
class MineApi {
    static final int PER_PAGE = 10;
    static final int TEAM_PER_PAGE = 5;
    static final Map<String, String> STATES = new HashMap<>();

    static {
        STATES.put("unpaid", "待付款");
        STATES.put("paid", "待发货");
        STATES.put("shipped", "待收货");
        STATES.put("received", "已完成");
        STATES.put("cancelled", "已取消");
        STATES.put("refunding", "退款中");
    }

    static void register(ShopServer s) {
        s.on("user/user_center", r -> {
            JSONObject u = r.user();
            int unread = 0;
            for (JSONObject m : rows(r, "messages", u)) if (m.getIntValue("is_read") == 0) unread++;
            return r.ok(new JSONObject(true).fluentPut("user_id", u.get("user_id")).fluentPut("user_name", u.get("user_name"))
                    .fluentPut("headimg", u.get("headimg")).fluentPut("grade_name", gradeName(r, u))
                    .fluentPut("user_money", money(u.get("user_money"))).fluentPut("pay_points", u.getIntValue("pay_points"))
                    .fluentPut("valuecard_money", money(u.get("valuecard_money"))).fluentPut("unread", unread));
        });
        s.on("user/share_register", r -> {
            JSONObject u = r.user();
            return r.ok(new JSONObject(true).fluentPut("headimg", u.get("headimg")).fluentPut("user_name", u.get("user_name"))
                    .fluentPut("invite_code", u.get("invite_code")).fluentPut("share_title", "邀请您加入臻有源商城")
                    .fluentPut("share_intro", "好茶好物，注册即享新人礼")
                    .fluentPut("regist_url", "http://shop.example/register?invite_code=" + u.getString("invite_code"))
                    .fluentPut("share_img", "http://shop.example/images/share/register.png"));
        });
        shop(s);
        s.on("user_money_log/creat_order", r -> {
            JSONObject u = r.user();
            BigDecimal amount = amount(r, "supplier_bond");
            if (r.state().find("payments", "pay_id", r.param("payment", "")) == null) return r.fail(400, "请选择支付方式");
            String logId = r.state().nextId("pay_logs", "log_id");
            r.state().list("pay_logs").add(new JSONObject(true).fluentPut("log_id", logId).fluentPut("user_id", u.getString("user_id"))
                    .fluentPut("order_amount", amount).fluentPut("paid", 0).fluentPut("kind", "coin"));
            return r.ok(new JSONObject().fluentPut("log_id", logId));
        });
        team(s);
        permissions(s);
        profit(s);
        messages(s);
        s.on("Bonus/getBonusList", r -> {
            JSONObject u = r.user();
            long now = r.state().now();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject b : rows(r, "bonuses", u)) {
                long start = b.containsKey("use_start_date") ? b.getLongValue("use_start_date") : now - 86400;
                long end = b.containsKey("use_end_date") ? b.getLongValue("use_end_date") : now + 30 * 86400;
                JSONObject sup = r.state().find("suppliers", "supplier_id", b.getString("supplier_id"));
                out.add(new JSONObject(true).fluentPut("bonus_id", b.get("bonus_id"))
                        .fluentPut("supplier_name", sup == null ? "全场通用" : sup.get("supplier_name"))
                        .fluentPut("use_start_date", start).fluentPut("use_end_date", end)
                        .fluentPut("type_money", b.getString("type_money")).fluentPut("min_goods_amount", b.getString("min_goods_amount"))
                        .fluentPut("bonus_num", "1")
                        .fluentPut("is_use", b.getIntValue("used") == 1 ? "已使用" : end < now ? "已过期" : "未使用"));
            }
            return r.okPage(out, r.intParam("cur_page", 1), 1, PER_PAGE);
        });
    }

    private static void shop(ShopServer s) {
        s.on("user_shop/shop_info", r -> {
            JSONObject sup = ownShop(r, r.user());
            return r.ok(new JSONObject(true).fluentPut("supplier_bond", sup.getString("margin"))
                    .fluentPut("balance_hint", new BigDecimal(sup.getString("margin")).compareTo(new BigDecimal(sup.getString("margin_min"))) < 0 ? 1 : 0));
        });
        s.on("user_shop/shop_detail_info", r -> {
            JSONObject u = r.user();
            JSONObject sup = ownShop(r, u);
            List<JSONObject> logs = rows(r, "bond_logs", u);
            logs.sort(Comparator.comparing((JSONObject o) -> o.getLongValue("log_id")).reversed());
            int page = r.intParam("cur_page", 1);
            int from = Math.min((page - 1) * PER_PAGE, logs.size());
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject o : logs.subList(Math.max(0, from), Math.min(from + PER_PAGE, logs.size()))) {
                list.add(new JSONObject(true).fluentPut("biaoshi", o.get("biaoshi")).fluentPut("change_desc", o.get("change_desc"))
                        .fluentPut("add_time", Instant.ofEpochSecond(o.getLongValue("add_time")).atZone(ZoneId.systemDefault())
                                .toLocalDateTime().toString().replace('T', ' ').substring(0, 16))
                        .fluentPut("supplier_bond", o.get("supplier_bond")));
            }
            return r.ok(new JSONObject(true).fluentPut("is_open_pay", u.getString("pay_password").isEmpty() ? "0" : "1")
                    .fluentPut("user_phone", u.get("mobile_phone")).fluentPut("supplier_id", sup.get("supplier_id"))
                    .fluentPut("user_money", money(u.get("user_money"))).fluentPut("bond_list", list)
                    .fluentPut("has_more", from + PER_PAGE < logs.size()));
        });
        s.on("user_shop/supplier_bond_insert", r -> {
            JSONObject u = r.user();
            JSONObject sup = ownShop(r, u);
            if (!sup.getString("supplier_id").equals(r.param("supplier_id"))) return r.fail(400, "店铺不存在");
            if (u.getString("pay_password").isEmpty()) return r.fail(400, "请先设置支付密码");
            if (!u.getString("pay_password").equals(r.param("password"))) return r.fail(400, "支付密码错误");
            BigDecimal amount = amount(r, "supplier_bond");
            BigDecimal balance = new BigDecimal(u.getString("user_money"));
            if (balance.compareTo(amount) < 0) return r.fail(600, "余额不足，请先充值");
            u.put("user_money", balance.subtract(amount));
            sup.put("margin", money(new BigDecimal(sup.getString("margin")).add(amount)));
            r.state().list("bond_logs").add(new JSONObject(true).fluentPut("log_id", r.state().nextId("bond_logs", "log_id"))
                    .fluentPut("user_id", u.get("user_id")).fluentPut("biaoshi", 0).fluentPut("change_desc", "缴纳保证金")
                    .fluentPut("add_time", r.state().now()).fluentPut("supplier_bond", money(amount)));
            return r.okMsg("缴纳成功", null);
        });
    }

    private static void team(ShopServer s) {
        s.on("User_team/my_team_detail", r -> teamPage(r, true));
        s.on("User_team/my_team_details", r -> teamPage(r, false));
        s.on("user_team/user_grders", r -> r.ok(r.state().list("grades")));
        s.on("order/order_detail", r -> {
            JSONObject u = r.user();
            JSONObject m = r.state().find("users", "user_id", r.param("user_id", ""));
            if (m == null || level(r, u, m) == 0) return r.fail(400, "非您的团队成员");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : rows(r, "orders", m)) {
                JSONArray goods = o.getJSONArray("goods");
                out.add(new JSONObject(true).fluentPut("order_sn", o.get("order_sn")).fluentPut("add_time", o.getLongValue("add_time"))
                        .fluentPut("goods_name", goods == null || goods.isEmpty() ? "" : goods.getJSONObject(0).get("goods_name"))
                        .fluentPut("goods_amount", money(o.get("goods_amount"))).fluentPut("state", STATES.getOrDefault(o.getString("state"), "")));
            }
            return r.okPage(out, r.intParam("cur_page", 1), 1, PER_PAGE);
        });
    }

    /** Agencies (grade 2) or clients (the rest) of the user's team, by level 1-3 (4 all), grade, join time and order. */
    private static JSONObject teamPage(Request r, boolean agencies) {
        JSONObject u = r.user();
        int type = r.intParam("type", 4);
        String grade = r.param("grade_id", "");
        String date = r.param("data", "");
        LocalDate today = LocalDate.now();
        List<JSONObject> members = new ArrayList<>();
        for (Object x : r.state().list("users")) {
            JSONObject m = (JSONObject) x;
            int level = level(r, u, m);
            if (level == 0 || (type != 4 && level != type) || agencies != "2".equals(m.getString("grade_id"))) continue;
            if (!grade.isEmpty() && !grade.equals(m.getString("grade_id"))) continue;
            LocalDate joined = Instant.ofEpochSecond(m.getLongValue("reg_time")).atZone(ZoneId.systemDefault()).toLocalDate();
            if ("today".equals(date) && !joined.equals(today)) continue;
            if ("month".equals(date) && !(joined.getYear() == today.getYear() && joined.getMonth() == today.getMonth())) continue;
            members.add(m);
        }
        Comparator<JSONObject> byTime = Comparator.comparing((JSONObject m) -> m.getLongValue("reg_time"));
        members.sort("asc".equals(r.param("order")) ? byTime : byTime.reversed());
        int page = r.intParam("cur_page", 1);
        int from = Math.min(Math.max(0, (page - 1) * TEAM_PER_PAGE), members.size());
        JSONArray list = new JSONArray();
        for (JSONObject m : members.subList(from, Math.min(from + TEAM_PER_PAGE, members.size()))) {
            list.add(new JSONObject(true).fluentPut("user_id", m.get("user_id")).fluentPut("user_name", m.get("user_name"))
                    .fluentPut("headimg", m.get("headimg")).fluentPut("mobile_phone", m.get("mobile_phone"))
                    .fluentPut("grade_name", gradeName(r, m)).fluentPut("level", level(r, u, m)).fluentPut("reg_time", m.get("reg_time")));
        }
        return r.ok(new JSONObject().fluentPut("list", list), from + TEAM_PER_PAGE < members.size());
    }

    private static void permissions(ShopServer s) {
        s.on("User_team/set_urisdiction", r -> {
            JSONObject u = r.user();
            int type = r.intParam("type", 1);
            String phone = r.param("phone", "");
            int page = r.intParam("per_page", 1);
            List<JSONObject> users = new ArrayList<>();
            if (type == 3 || type == 4) {
                for (JSONObject g : grants(r, u, type == 3 ? 2 : 3)) {
                    users.add(row(r, r.state().find("users", "user_id", g.getString("user_id")), g.getString("time"), 0));
                }
            } else {
                for (Object x : r.state().list("users")) {
                    JSONObject m = (JSONObject) x;
                    if (phone.isEmpty() ? level(r, u, m) == 0 : !phone.equals(m.getString("mobile_phone")) || m == u) continue;
                    int gradeNow = m.getIntValue("grade_id");
                    int status = !u.getString("user_id").equals(m.getString("parent_id")) ? 1 : gradeNow >= type ? 2 : type == 1 ? 3 : 4;
                    users.add(row(r, m, "", status));
                }
            }
            int from = Math.min(Math.max(0, (page - 1) * PER_PAGE), users.size());
            String quota = type == 1 || type == 3 ? "vip_quota" : "agency_quota";
            JSONObject sum = new JSONObject(true).fluentPut("use_sum", grants(r, u, type == 1 || type == 3 ? 2 : 3).size())
                    .fluentPut("total_quantity", u.getIntValue(quota));
            return r.ok(new JSONObject(true).fluentPut("users", users.subList(from, Math.min(from + PER_PAGE, users.size())))
                    .fluentPut("sum", sum));
        });
        s.on("User_team/endow_grade", r -> {
            JSONObject u = r.user();
            int type = r.intParam("type", 0);
            if (type != 2 && type != 3) return r.fail(400, "开通类型错误");
            JSONObject m = r.state().find("users", "user_id", r.param("user_id", ""));
            if (m == null || !u.getString("user_id").equals(m.getString("parent_id"))) return r.fail(400, "非您直系下级");
            int grade = type == 2 ? 1 : 2;
            if (m.getIntValue("grade_id") >= grade) return r.fail(400, "已拥有身份或更高身份");
            if (grants(r, u, type).size() >= u.getIntValue(type == 2 ? "vip_quota" : "agency_quota")) return r.fail(400, "开通名额已用完");
            m.put("grade_id", String.valueOf(grade));
            r.state().list("grants").add(new JSONObject(true).fluentPut("from_user", u.get("user_id")).fluentPut("user_id", m.get("user_id"))
                    .fluentPut("type", type).fluentPut("time", String.valueOf(r.state().now())));
            return r.okMsg(type == 2 ? "VIP权限开通成功" : "代理权限开通成功", null);
        });
    }

    private static void profit(ShopServer s) {
        s.on("user_team/Operation_rebate", r -> {
            JSONObject u = r.user();
            BigDecimal total = BigDecimal.ZERO, paid = BigDecimal.ZERO;
            for (JSONObject d : rows(r, "dividend_sources", u)) {
                total = total.add(new BigDecimal(d.getString("user_dividend_amount")));
                paid = paid.add(new BigDecimal(d.getString("user_already_dividend")));
            }
            return r.ok(new JSONObject(true).fluentPut("total_dividend", money(total)).fluentPut("already_dividend", money(paid))
                    .fluentPut("wait_dividend", money(total.subtract(paid))));
        });
        s.on("dividend/dividend_log_list", r -> r.okPage(rows(r, "dividend_logs", r.user()), r.intParam("cur_page", 1), 1, PER_PAGE));
        s.on("dividend/dividend_from_list", r -> r.okPage(rows(r, "dividend_sources", r.user()), r.intParam("cur_page", 1), 1, PER_PAGE));
        s.on("User_team/business_reward", r -> {
            JSONObject a = r.state().find("articles", "type", "business_reward");
            return r.ok(new JSONObject(true).fluentPut("title", a.get("title")).fluentPut("content", a.get("content")));
        });
    }

    private static void messages(ShopServer s) {
        s.on("message/system_message_list", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : rows(r, "messages", r.user())) {
                out.add(new JSONObject(true).fluentPut("message_id", m.get("message_id")).fluentPut("title", m.get("title"))
                        .fluentPut("add_time", m.get("add_time")).fluentPut("is_read", m.get("is_read")));
            }
            out.sort(Comparator.comparing((JSONObject m) -> m.getLongValue("add_time")).reversed());
            return r.okPage(out, r.intParam("cur_page", 1), 1, PER_PAGE);
        });
        s.on("message/system_message_info", r -> {
            JSONObject m = message(r);
            m.put("is_read", 1);
            return r.ok(new JSONObject(true).fluentPut("message_id", m.get("message_id")).fluentPut("title", m.get("title"))
                    .fluentPut("content", m.get("content")).fluentPut("add_time", m.get("add_time")));
        });
        s.on("message/del_system_message", r -> {
            r.state().list("messages").remove(message(r));
            return r.okMsg("删除成功", null);
        });
    }

    private static JSONObject message(Request r) {
        JSONObject u = r.user();
        JSONObject m = r.state().find("messages", "message_id", r.param("message_id", ""));
        if (m == null || !u.getString("user_id").equals(m.getString("user_id"))) throw r.fail(400, "消息不存在");
        return m;
    }

    /** The rows of a list that belong to the user. */
    private static List<JSONObject> rows(Request r, String list, JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (Object x : r.state().list(list)) {
            if (u.getString("user_id").equals(((JSONObject) x).getString("user_id"))) out.add((JSONObject) x);
        }
        return out;
    }

    /** Grants the user made of a kind (2 VIP, 3 agency). */
    private static List<JSONObject> grants(Request r, JSONObject u, int type) {
        List<JSONObject> out = new ArrayList<>();
        for (Object x : r.state().list("grants")) {
            JSONObject g = (JSONObject) x;
            if (u.getString("user_id").equals(g.getString("from_user")) && g.getIntValue("type") == type) out.add(g);
        }
        return out;
    }

    /** How many steps below the user the member is (1-3), or 0 when the member is not in the user's team. */
    private static int level(Request r, JSONObject u, JSONObject m) {
        JSONObject p = m;
        for (int level = 1; level <= 3; level++) {
            String parent = p.getString("parent_id");
            if (u.getString("user_id").equals(parent)) return level;
            p = r.state().find("users", "user_id", parent);
            if (p == null) return 0;
        }
        return 0;
    }

    private static JSONObject row(Request r, JSONObject m, String times, int status) {
        return new JSONObject(true).fluentPut("user_id", m.getIntValue("user_id")).fluentPut("headimg", State.path(m.getString("headimg")))
                .fluentPut("user_name", m.get("user_name")).fluentPut("mobile_phone", m.get("mobile_phone"))
                .fluentPut("times", times).fluentPut("status", status);
    }

    private static JSONObject ownShop(Request r, JSONObject u) {
        JSONObject sup = r.state().find("suppliers", "user_id", u.getString("user_id"));
        if (sup == null) throw r.fail(400, "您还没有店铺");
        return sup;
    }

    private static String gradeName(Request r, JSONObject u) {
        JSONObject g = r.state().find("grades", "grade_id", u.getString("grade_id"));
        return g == null ? "" : g.getString("grade_name");
    }

    /** A positive amount with at most two decimals, or the 400 answer. */
    private static BigDecimal amount(Request r, String name) {
        try {
            BigDecimal a = new BigDecimal(r.param(name, ""));
            if (a.signum() > 0 && a.scale() <= 2) return a;
        } catch (NumberFormatException e) {
            // answered below
        }
        throw r.fail(400, "请输入正确的金额");
    }

    private static String money(Object v) {
        return new BigDecimal(String.valueOf(v)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
