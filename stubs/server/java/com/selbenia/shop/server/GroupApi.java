// Stand-in for the app's shop server: group-buy (拼团) endpoints (list, details, teams, joining, orders, my group-buys).
package com.selbenia.shop.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Group-buys live in the state's "group_buys" list and teams in "teams" (members in user_list). A team is "0" until
 * it is full, "1" when full and "2" once its end_time has passed unfilled. A group-buy order (pintuan_buy) goes into
 * "orders" (with team_id and group_id) and "pay_logs", and makes or joins its team.
 */
class GroupApi {
    /** How long a new team stays open, in seconds. */
    static final long TEAM_SECONDS = 24 * 3600;

    static void register(ShopServer s) {
        s.on("pintuan/pintuan_list", r -> {
            String kw = r.param("keyword", "");
            List<JSONObject> all = new ArrayList<>();
            for (Object o : r.state().list("group_buys")) {
                JSONObject g = (JSONObject) o;
                if (g.getString("group_name").contains(kw) || goods(r, g).getString("goods_name").contains(kw)) all.add(card(r, g));
            }
            JSONObject page = r.okPage(all, r.intParam("cur_page", 1), 1, r.intParam("per_page", 12));
            page.put("data", new JSONObject().fluentPut("list", page.get("data")));
            return page;
        });
        s.on("Pintuan/pintuan_info_new", GroupApi::info);
        s.on("pintuan/team_list", r -> {
            JSONObject g = group(r, r.param("group_id", ""));
            List<JSONObject> open = openTeams(r, g);
            JSONObject page = r.okPage(open, r.intParam("cur_page", 1), 1, r.intParam("per_page", 10));
            page.put("data", new JSONObject().fluentPut("team_list", page.get("data")));
            return page;
        });
        s.on("pintuan/join_team", r -> {
            JSONObject t = team(r, r.param("team_id", ""));
            JSONObject g = group(r, t.getString("group_id"));
            JSONObject goods = goods(r, g);
            JSONObject out = new JSONObject(true);
            if (goods != null) { // a goods taken out of the shop leaves its teams without goods data
                JSONObject card = card(r, g);
                card.put("goods_thumb_url", goods.get("goods_thumb"));
                out.put("goods", card);
            }
            JSONObject team = teamBean(r, t);
            String notice = notice(r, t, r.state().userByKey(r.param("key")));
            team.put("is_join", notice == null ? 1 : 2);
            team.put("notice", notice == null ? "" : notice);
            out.put("team", team);
            out.put("goods_attr", goods == null ? null : goods.get("attribute"));
            return r.ok(out);
        });
        s.on("pintuan/pintuan_confirm", r -> {
            JSONObject u = r.user();
            JSONObject g = group(r, r.param("group_id", ""));
            String teamId = r.param("team_id", "0");
            if (!"0".equals(teamId)) {
                String notice = notice(r, team(r, teamId), u);
                if (notice != null) return r.fail(400, notice);
            }
            return r.ok(confirm(r, u, g, teamId, attrs(r, goods(r, g))));
        });
        s.on("pintuan/pintuan_buy", GroupApi::buy);
        s.on("User_pintuan/info", r -> {
            JSONObject u = r.user();
            JSONObject t = team(r, r.param("team_id", ""));
            if (member(t, u) == null) return r.fail(400, "您不在该团中");
            JSONObject g = group(r, t.getString("group_id"));
            JSONObject group = new JSONObject(true);
            group.put("supplier_id", g.get("supplier_id"));
            group.put("supplier_name", shopName(r, g.getString("supplier_id")));
            group.put("group_name", g.get("group_name"));
            group.put("group_num", g.getIntValue("group_num"));
            group.put("shop_price", goods(r, g).get("shop_price"));
            group.put("group_price", g.get("group_price"));
            group.put("goods_thumb_url", g.get("goods_thumb"));
            return r.ok(new JSONObject(true).fluentPut("group", group).fluentPut("team", teamBean(r, t)));
        });
        s.on("User_pintuan/pintuan_list", r -> {
            JSONObject u = r.user();
            List<JSONObject> out = new ArrayList<>();
            List<Object> orders = r.state().list("orders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                JSONObject o = (JSONObject) orders.get(i);
                if (o.getString("team_id") != null && o.getString("user_id").equals(u.getString("user_id"))) out.add(row(r, o));
            }
            return r.ok(out);
        });
        s.on("User_pintuan/share", r -> {
            JSONObject u = r.user();
            JSONObject t = team(r, r.param("team_id", ""));
            if (member(t, u) == null) return r.fail(400, "您不在该团中");
            if (!"0".equals(status(r, t))) return r.fail(400, "该团已不能邀请好友");
            JSONObject g = group(r, t.getString("group_id"));
            JSONObject out = new JSONObject(true);
            out.put("title", "我在拼「" + g.getString("group_name") + "」，还差" + differ(r, t) + "人");
            out.put("content", g.getString("group_num") + "人团，拼团价¥" + g.getString("group_price"));
            out.put("img_url", g.get("goods_thumb"));
            out.put("share_url", "http://shop.example/mobile/pintuan.php?team_id=" + t.getString("team_id") + "&u=" + u.getString("user_id"));
            return r.ok(out);
        });
    }

    /** GoodsGroupInfo of a group-buy: its goods, prices, open teams, comments, shop and recommendations. */
    private static Object info(Request r) {
        JSONObject g = group(r, r.param("group_id", ""));
        JSONObject goods = goods(r, g);
        String goodsId = goods.getString("goods_id");
        JSONObject u = r.state().userByKey(r.param("key"));
        JSONObject info = new JSONObject(true);
        for (String k : Arrays.asList("goods_id", "album", "goods_name", "sales", "integral", "bonux_money", "assure",
                "goods_number", "attribute", "goods_desc", "rebate_ratio")) {
            info.put(k, goods.get(k));
        }
        info.put("group_id", g.get("group_id"));
        info.put("shop_price", goods.getDoubleValue("shop_price"));
        info.put("group_price", g.getDoubleValue("group_price"));
        info.put("single_buy", g.getIntValue("single_buy"));
        info.put("group_num", g.getIntValue("group_num"));
        info.put("already_num", g.getIntValue("already_num"));
        int cart = 0;
        boolean collected = false;
        if (u != null) {
            for (Object o : r.state().list("cart")) cart += u.getString("user_id").equals(((JSONObject) o).getString("user_id")) ? 1 : 0;
            for (Object o : r.state().list("goods_collects")) {
                JSONObject c = (JSONObject) o;
                collected |= u.getString("user_id").equals(c.getString("user_id")) && goodsId.equals(c.getString("goods_id"));
            }
        }
        info.put("goods_cart", cart);
        info.put("is_attention", collected ? 1 : 0);
        info.put("user_grade", u == null ? "0" : u.getString("grade_id"));
        StringBuilder param = new StringBuilder();
        for (Object o : goods.getJSONArray("goods_param")) {
            JSONObject p = (JSONObject) o;
            param.append(param.length() == 0 ? "" : " ").append(p.getString("attr_name")).append(":").append(p.getString("attr_value"));
        }
        info.put("product_param", param.toString());
        List<JSONObject> open = openTeams(r, g);
        int joined = 0;
        for (JSONObject t : open) joined += t.getIntValue("group_num") - t.getIntValue("differ_num");
        info.put("team_num", joined);
        info.put("team_list", new JSONArray(new ArrayList<>(open.subList(0, Math.min(2, open.size())))));
        JSONArray comments = new JSONArray();
        double score = 0;
        int count = 0;
        for (Object o : r.state().list("comments")) {
            JSONObject c = (JSONObject) o;
            if (!goodsId.equals(c.getString("goods_id"))) continue;
            count++;
            score += c.getDoubleValue("score");
            JSONArray imgs = new JSONArray();
            for (Object url : c.getJSONArray("images")) imgs.add(new JSONObject().fluentPut("img_url", url));
            if (comments.size() < 2) {
                comments.add(new JSONObject(true).fluentPut("headimg_url", c.get("headimg_url")).fluentPut("user_name", c.get("user_name"))
                        .fluentPut("add_time", c.get("add_time")).fluentPut("content", c.get("content")).fluentPut("img_list", imgs));
            }
        }
        JSONObject title = new JSONObject(true).fluentPut("avg_score", count == 0 ? 5 : Math.round(score * 10 / count) / 10.0)
                .fluentPut("comment_num", count);
        info.put("comment_info", new JSONObject(true).fluentPut("comment_title", title).fluentPut("comment_list", comments));
        JSONObject sup = r.state().find("suppliers", "supplier_id", g.getString("supplier_id"));
        JSONObject shop = new JSONObject(true).fluentPut("supplier_id", 0);
        if (sup != null) {
            for (String k : Arrays.asList("supplier_id", "supplier_logo", "supplier_name", "star", "sale_num",
                    "supplier_address", "short_address", "goods_number")) {
                shop.put(k, sup.get(k));
            }
        }
        info.put("supplier_info", shop);
        JSONObject ad = r.state().find("adverts", "position", "detail_common");
        info.put("detail_common_ad", ad == null ? new JSONObject().fluentPut("ad_id", "") : ad);
        JSONArray recommend = new JSONArray();
        for (Object o : r.state().list("goods")) {
            JSONObject other = (JSONObject) o;
            if (recommend.size() < 4 && !goodsId.equals(other.getString("goods_id"))
                    && other.getString("supplier_id").equals(goods.getString("supplier_id"))) {
                recommend.add(new JSONObject(true).fluentPut("goods_id", other.get("goods_id")).fluentPut("goods_name", other.get("goods_name"))
                        .fluentPut("market_price", other.get("market_price")).fluentPut("shop_price", other.get("shop_price"))
                        .fluentPut("goods_thumb", other.get("goods_thumb")));
            }
        }
        info.put("recomend_goods_list", recommend);
        return r.ok(info);
    }

    /** Creates the group-buy order: checks team and address again, then opens a new team or joins the given one. */
    private static Object buy(Request r) {
        JSONObject u = r.user();
        JSONObject g = group(r, r.param("group_id", ""));
        JSONObject goods = goods(r, g);
        String teamId = r.param("team_id", "0");
        JSONObject t = "0".equals(teamId) ? null : team(r, teamId);
        if (t != null) {
            String notice = notice(r, t, u);
            if (notice != null) return r.fail(400, notice);
        }
        JSONObject a = r.state().find("addresses", "address_id", r.param("address_id", ""));
        if (a == null || !u.getString("user_id").equals(a.getString("user_id"))) return r.fail(400, "请选择收货地址");
        String attrs = attrs(r, goods);
        JSONObject c = confirm(r, u, g, teamId, attrs);
        JSONObject info = c.getJSONObject("group_info");
        if (goods.getIntValue("goods_number") < 1) return r.fail(400, "库存不足");
        long now = r.state().now();
        JSONObject me = new JSONObject(true).fluentPut("user_id", u.get("user_id")).fluentPut("user_name", u.get("user_name"))
                .fluentPut("headimg_url", u.get("headimg"));
        if (t == null) {
            t = new JSONObject(true);
            t.put("team_id", r.state().nextId("teams", "team_id"));
            t.put("team_sn", String.format("T%d%04d", now, Integer.parseInt(r.state().nextId("teams", "team_id"))));
            t.put("group_id", g.get("group_id"));
            t.put("user_id", u.get("user_id"));
            t.put("user_name", u.get("user_name"));
            t.put("headimg_url", u.get("headimg"));
            t.put("team_status", "0");
            t.put("end_time", now + TEAM_SECONDS);
            t.put("user_list", new JSONArray());
            r.state().list("teams").add(t);
        }
        t.getJSONArray("user_list").add(me);
        status(r, t);
        g.put("already_num", String.valueOf(g.getIntValue("already_num") + 1));
        goods.put("goods_number", goods.getIntValue("goods_number") - 1);
        double fee = c.getJSONObject("shipping").getDoubleValue("shipping_fee");
        double price = Double.parseDouble(info.getString("group_price"));
        String logId = r.state().nextId("pay_logs", "log_id");
        String id = r.state().nextId("orders", "order_id");
        JSONObject line = new JSONObject(true).fluentPut("goods_id", goods.get("goods_id")).fluentPut("goods_name", goods.get("goods_name"))
                .fluentPut("goods_price", price).fluentPut("goods_number", 1).fluentPut("goods_thumb", goods.get("goods_thumb"))
                .fluentPut("goods_attr", info.get("goods_attr")).fluentPut("attrvalue_id", attrs);
        JSONObject o = new JSONObject(true);
        o.put("order_id", id);
        o.put("order_sn", String.format("%d%05d", now, Integer.parseInt(id)));
        o.put("user_id", u.get("user_id"));
        o.put("log_id", logId);
        o.put("supplier_id", g.get("supplier_id"));
        o.put("state", "unpaid");
        o.put("rec_name", a.get("consignee"));
        o.put("rec_mobile", a.get("mobile"));
        o.put("rec_address", a.get("address_detail"));
        o.put("address_id", a.get("address_id"));
        o.put("goods", new JSONArray().fluentAdd(line));
        o.put("goods_amount", price);
        for (String k : new String[]{"bonus", "valuecard", "surplus", "tax", "real_fee"}) o.put(k, 0);
        o.put("shipping_fee", fee);
        o.put("order_amount", round(price + fee));
        o.put("invoice_no", "");
        o.put("shipping_name", "");
        o.put("type", "");
        o.put("add_time", now);
        o.put("commented", 0);
        o.put("message", r.param("message", ""));
        o.put("team_id", t.getString("team_id"));
        o.put("group_id", g.getString("group_id"));
        r.state().list("orders").add(o);
        r.state().list("pay_logs").add(new JSONObject(true).fluentPut("log_id", logId).fluentPut("user_id", u.getString("user_id"))
                .fluentPut("order_amount", o.get("order_amount")).fluentPut("paid", 0));
        return r.okMsg("下单成功", new JSONObject(true).fluentPut("if_pay", true).fluentPut("log_id", logId)
                .fluentPut("order_amount", String.format("%.2f", o.getDoubleValue("order_amount")))
                .fluentPut("order_id", id).fluentPut("team_id", t.getString("team_id")));
    }

    /** The OrderConfirm of one piece of the group goods (with the chosen values) for the user. */
    private static JSONObject confirm(Request r, JSONObject u, JSONObject g, String teamId, String attrs) {
        JSONObject goods = goods(r, g);
        BigDecimal price = new BigDecimal(g.getString("group_price"));
        StringBuilder names = new StringBuilder();
        for (String id : attrs.isEmpty() ? new String[0] : attrs.split(",")) {
            JSONObject v = attrValue(goods, id);
            price = price.add(new BigDecimal(v.getString("attr_value_price")));
            names.append(names.length() == 0 ? "" : " ").append(v.getString("attr_value_name"));
        }
        JSONObject info = new JSONObject(true);
        info.put("group_id", g.get("group_id"));
        info.put("attrvalue_id", attrs.isEmpty() ? "0" : attrs);
        info.put("supplier_id", g.get("supplier_id"));
        info.put("supplier_name", shopName(r, g.getString("supplier_id")));
        info.put("group_name", g.get("group_name"));
        info.put("group_price", price.setScale(2).toPlainString());
        info.put("goods_thumb_url", g.get("goods_thumb"));
        info.put("default_num", "1");
        info.put("goods_attr", names.toString());
        double fee = price.compareTo(new BigDecimal("99")) >= 0 ? 0 : 10;
        JSONObject address = null;
        for (Object o : r.state().list("addresses")) {
            JSONObject a = (JSONObject) o;
            if (a.getString("user_id").equals(u.getString("user_id")) && (address == null || a.getIntValue("is_default") == 1)) address = a;
        }
        JSONObject c = new JSONObject(true);
        c.put("team_id", teamId);
        c.put("group_info", info);
        c.put("shipping", new JSONObject(true).fluentPut("shipping_id", "1").fluentPut("shipping_fee", fee));
        c.put("address", address == null ? new JSONObject().fluentPut("address_id", "") : address);
        c.put("payment", r.state().list("payments"));
        c.put("money", new JSONObject(true).fluentPut("total_goods_price", price.doubleValue()).fluentPut("total_num", 1));
        c.put("error", goods.getIntValue("goods_number") < 1
                ? new JSONArray().fluentAdd(new JSONObject().fluentPut("error_msg", "库存不足")) : new JSONArray());
        return c;
    }

    /** A row of my group-buys: the order with its group and team. */
    private static JSONObject row(Request r, JSONObject o) {
        JSONObject t = team(r, o.getString("team_id"));
        JSONObject g = group(r, o.getString("group_id"));
        JSONObject line = o.getJSONArray("goods").getJSONObject(0);
        JSONObject out = new JSONObject(true);
        for (String k : Arrays.asList("order_id", "order_sn", "log_id", "supplier_id", "team_id", "group_id", "order_amount")) out.put(k, o.get(k));
        out.put("supplier_name", shopName(r, o.getString("supplier_id")));
        out.put("group_name", g.get("group_name"));
        out.put("goods_attr", line.get("goods_attr"));
        out.put("goods_thumb_url", line.get("goods_thumb"));
        out.put("pintuan_price", String.format("%.2f", line.getDoubleValue("goods_price")));
        out.put("group_price", String.format("%.2f", o.getDoubleValue("order_amount")));
        out.put("default_num", line.getIntValue("goods_number"));
        out.put("team_status", status(r, t));
        out.put("differ_num", differ(r, t));
        out.put("if_pintuan", true);
        out.put("goods_list", new JSONArray().fluentAdd(new JSONObject().fluentPut("goods_id", line.get("goods_id"))));
        return out;
    }

    /** A group-buy card of the list (GoodsDetailPinTuan). */
    private static JSONObject card(Request r, JSONObject g) {
        JSONObject goods = goods(r, g);
        JSONObject out = new JSONObject(true);
        for (String k : Arrays.asList("goods_id", "group_id", "group_name", "supplier_id")) out.put(k, g.get(k));
        out.put("group_price", g.getDoubleValue("group_price"));
        out.put("group_num", g.getIntValue("group_num"));
        out.put("shop_price", goods.get("shop_price"));
        out.put("supplier_name", shopName(r, g.getString("supplier_id")));
        out.put("goods_thumb", State.path(g.getString("goods_thumb")));
        out.put("goods_thumb_url", g.get("goods_thumb"));
        JSONArray heads = new JSONArray();
        for (Object o : r.state().list("teams")) {
            JSONObject t = (JSONObject) o;
            if (t.getString("group_id").equals(g.getString("group_id")) && "1".equals(status(r, t))) heads.add(t.get("headimg_url"));
        }
        out.put("team_num", heads.size());
        out.put("pintuan_team_headimg", heads);
        out.put("collect", 0);
        return out;
    }

    /** The open teams of a group-buy (GroupTeam), those ending first first. */
    private static List<JSONObject> openTeams(Request r, JSONObject g) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : r.state().list("teams")) {
            JSONObject t = (JSONObject) o;
            if (t.getString("group_id").equals(g.getString("group_id")) && "0".equals(status(r, t))) out.add(teamBean(r, t));
        }
        out.sort((a, b) -> Long.compare(a.getLongValue("end_time"), b.getLongValue("end_time")));
        return out;
    }

    /** The team as TeamBean / GroupTeam read it. */
    private static JSONObject teamBean(Request r, JSONObject t) {
        JSONObject out = new JSONObject(true);
        for (String k : Arrays.asList("team_id", "team_sn", "user_name", "headimg_url", "end_time", "user_list")) out.put(k, t.get(k));
        out.put("group_num", group(r, t.getString("group_id")).getIntValue("group_num"));
        out.put("differ_num", differ(r, t));
        out.put("server_time", r.state().now());
        out.put("team_status", status(r, t));
        return out;
    }

    /** "0" until full, "1" when full, "2" after its time runs out unfilled; kept on the team. */
    static String status(Request r, JSONObject t) {
        String s = differ(r, t) == 0 ? "1" : r.state().now() >= t.getLongValue("end_time") ? "2" : "0";
        t.put("team_status", s);
        return s;
    }

    private static int differ(Request r, JSONObject t) {
        return Math.max(0, group(r, t.getString("group_id")).getIntValue("group_num") - t.getJSONArray("user_list").size());
    }

    /** Why the user cannot join the team, or null when they can (an unknown user may look, and logs in to join). */
    private static String notice(Request r, JSONObject t, JSONObject u) {
        String s = status(r, t);
        if ("1".equals(s)) return "该团已满员";
        if ("2".equals(s)) return "该团已结束";
        if (u != null && member(t, u) != null) return "您已参加该团";
        return null;
    }

    private static JSONObject member(JSONObject t, JSONObject u) {
        for (Object o : t.getJSONArray("user_list")) {
            if (((JSONObject) o).getString("user_id").equals(u.getString("user_id"))) return (JSONObject) o;
        }
        return null;
    }

    /** attrvalue_id ("0" or empty for none) as "id1,id2" in attribute order; each attribute needs one known value. */
    private static String attrs(Request r, JSONObject goods) {
        List<String> chosen = new ArrayList<>();
        for (String id : r.param("attrvalue_id", "0").split("[,|]")) {
            if (!id.trim().isEmpty() && !"0".equals(id.trim())) chosen.add(id.trim());
        }
        List<String> ids = new ArrayList<>();
        for (Object a : goods.getJSONArray("attribute")) {
            for (Object v : ((JSONObject) a).getJSONArray("attr_value")) {
                String id = ((JSONObject) v).getString("attr_value_id");
                if (chosen.contains(id)) {
                    ids.add(id);
                    break;
                }
            }
        }
        if (ids.size() != goods.getJSONArray("attribute").size() || ids.size() != chosen.size()) throw r.fail(400, "请选择商品属性");
        return String.join(",", ids);
    }

    private static JSONObject attrValue(JSONObject goods, String id) {
        for (Object a : goods.getJSONArray("attribute")) {
            for (Object v : ((JSONObject) a).getJSONArray("attr_value")) {
                if (((JSONObject) v).getString("attr_value_id").equals(id)) return (JSONObject) v;
            }
        }
        return null;
    }

    private static JSONObject group(Request r, String id) {
        JSONObject g = r.state().find("group_buys", "group_id", id);
        if (g == null) throw r.fail(400, "拼团不存在");
        return g;
    }

    private static JSONObject team(Request r, String id) {
        JSONObject t = r.state().find("teams", "team_id", id);
        if (t == null) throw r.fail(400, "该团不存在");
        return t;
    }

    private static JSONObject goods(Request r, JSONObject g) {
        return r.state().find("goods", "goods_id", g.getString("goods_id"));
    }

    private static String shopName(Request r, String supplierId) {
        JSONObject sup = r.state().find("suppliers", "supplier_id", supplierId);
        return sup == null ? "自营" : sup.getString("shop_name");
    }

    private static double round(double x) {
        return Math.round(x * 100) / 100.0;
    }
}
