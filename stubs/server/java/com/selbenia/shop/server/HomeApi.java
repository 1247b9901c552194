// Stand-in for the app's shop server: home feed, sign-in, categories, goods lists, shops and the points mall.
package com.selbenia.shop.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/** Endpoints of the home, classify, goods-list, shops and points-mall screens, answered from the seed lists. */
class HomeApi {
    /** Recommend goods per page of first/indexTwo. */
    static final int RECOMMEND_PAGE = 4;

    static void register(ShopServer s) {
        s.on("first/indexOne", r -> {
            State st = r.state();
            JSONObject seckill = st.data.getJSONObject("seckill");
            JSONArray seckillGoods = new JSONArray();
            for (Object id : seckill.getJSONArray("goods_ids")) seckillGoods.add(card(st.find("goods", "goods_id", id)));
            JSONArray groups = new JSONArray();
            for (Object o : st.list("group_buys")) {
                JSONObject g = (JSONObject) o;
                JSONObject goods = st.find("goods", "goods_id", g.getString("goods_id"));
                groups.add(new JSONObject(true).fluentPut("group_id", g.get("group_id")).fluentPut("goods_id", g.get("goods_id"))
                        .fluentPut("goods_name", g.get("group_name")).fluentPut("group_price", g.get("group_price"))
                        .fluentPut("shop_price", goods.get("shop_price")).fluentPut("group_num", g.get("group_num"))
                        .fluentPut("goods_thumb", g.get("goods_thumb")));
            }
            JSONObject info = new JSONObject(true).fluentPut("title", seckill.get("title"))
                    .fluentPut("end_time", Math.max(0, seckill.getLongValue("end_time") - st.now()));
            JSONObject data = new JSONObject(true);
            data.put("ad_list", st.list("banners"));
            data.put("menu_bottom_ad", advert(st, "menu_bottom"));
            data.put("app_bottom_ad", advert(st, "app_bottom"));
            data.put("promote_goods", new JSONObject(true).fluentPut("info", info).fluentPut("goods_list", seckillGoods));
            data.put("pintuan", new JSONObject(true).fluentPut("group_list", groups));
            // 店主特惠: the top category of the shop-owner deals (type 3 goods, as Goods_promote/freebuy lists them)
            JSONObject deal = st.find("goods", "type", "3");
            data.put("category_id", deal == null ? "" : st.find("categories", "cat_id", deal.getString("cat_id")).getString("parent_id"));
            return r.ok(data);
        });
        s.on("first/indexTwo", r -> {
            List<Object> all = r.state().list("goods");
            int page = Math.max(0, r.intParam("cur_page", 0));
            int from = Math.min(page * RECOMMEND_PAGE, all.size()), to = Math.min(from + RECOMMEND_PAGE, all.size());
            JSONArray list = new JSONArray();
            for (Object g : all.subList(from, to)) list.add(card((JSONObject) g));
            JSONObject data = new JSONObject(true);
            data.put("recommend_title", "为你推荐");
            data.put("recommend_ad", advert(r.state(), "recommend"));
            data.put("goods_list", list);
            data.put("has_more", to < all.size() ? 1 : 0);
            return r.ok(data);
        });
        s.on("first/home_banner_info", r -> {
            JSONObject b = r.state().find("banners", "id", r.param("id", ""));
            if (b == null) return r.fail(400, "没有这个广告");
            return r.ok(new JSONObject(true).fluentPut("redirect_type", b.get("redirect_type")).fluentPut("redirect_value", b.get("redirect_value")));
        });

        s.on("user_sign/checkUserSign", r -> {
            if (r.param("user_id", "").isEmpty()) return r.fail(400, "请先登录");
            JSONObject u = r.state().find("users", "user_id", r.param("user_id"));
            int code = signState(u);
            return Request.envelope(code, signMsg(code), null, false);
        });
        s.on("user_sign/createUserSign", r -> {
            if (r.param("user_id", "").isEmpty()) return r.fail(400, "请先登录");
            JSONObject u = r.state().find("users", "user_id", r.param("user_id"));
            int code = signState(u);
            if (code != 100) return Request.envelope(code, signMsg(code), null, false);
            int points = r.state().data.getJSONObject("sign_in").getIntValue("points");
            u.put("sign_day", LocalDate.now().toString());
            u.put("pay_points", u.getIntValue("pay_points") + points);
            return Request.envelope(100, "签到成功", new JSONObject().fluentPut("points", points), false);
        });

        s.on("Goods_category/goods_category", r -> {
            JSONArray out = new JSONArray();
            for (Object o : r.state().list("categories")) {
                JSONObject c = (JSONObject) o;
                if ("0".equals(c.getString("parent_id"))) out.add(c);
            }
            return r.ok(out);
        });
        s.on("Goods_category/goods_sub_category", r -> {
            String cat = r.param("cat_id", "");
            if (r.state().find("categories", "cat_id", cat) == null) return r.fail(400, "分类不存在");
            JSONArray out = new JSONArray();
            for (Object o : r.state().list("categories")) {
                JSONObject c = (JSONObject) o;
                if (cat.equals(c.getString("parent_id"))) out.add(c);
            }
            return r.ok(new JSONObject().fluentPut("list", out));
        });
        s.on("Goods_category/search", r -> goods(r, g -> true));
        s.on("Goods_category/goods_list", r -> goods(r, g -> "0".equals(g.getString("supplier_id"))));
        s.on("Goods_promote/goods_brand", r -> goods(r, g -> g.getString("brand_id") != null));
        s.on("Goods_promote/freebuy", r -> goods(r, g -> "3".equals(g.getString("type"))));
        s.on("Goods_promote/goods_promote", r -> goods(r, g -> "1".equals(g.getString("type"))));
        s.on("proxy/proxy", r -> goods(r, g -> "2".equals(g.getString("type"))));
        s.on("Goods/goods_desc", r -> {
            JSONObject g = anyGoods(r.state(), r.param("goods_id", ""));
            if (g == null) return r.fail(400, "商品不存在");
            return r.ok(g.getString("goods_desc"));
        });

        s.on("Supplier/supplier_list", r -> {
            String kw = r.param("keyword", "");
            List<Object> out = new ArrayList<>();
            for (Object o : r.state().list("suppliers")) {
                if (((JSONObject) o).getString("supplier_name").contains(kw)) out.add(o);
            }
            return r.okPage(out, r.intParam("cur_page", 1), 1, r.intParam("per_page", 10));
        });

        s.on("Exchange_goods/exchange_goodsList", r ->
                r.okPage(r.state().list("points_goods"), r.intParam("cur_page", 1), 1, r.intParam("per_page", 10)));
        s.on("Exchange_goods/exchange_goodsDetail", r -> {
            JSONObject g = r.state().find("points_goods", "goods_id", r.param("goods_id", ""));
            if (g == null) return r.fail(400, "商品不存在");
            JSONObject out = (JSONObject) g.clone();
            out.put("price_low", "0");
            out.put("is_attention", 0);
            return r.ok(out);
        });
    }

    /** (An empty user_id is answered 400.) 105: no such user (no sign-in); 102: an ordinary member (grade 0) who signed once; 101: signed today; 100: may sign. */
    static int signState(JSONObject u) {
        if (u == null) return 105;
        if ("0".equals(u.getString("grade_id")) && u.getString("sign_day") != null) return 102;
        if (LocalDate.now().toString().equals(u.getString("sign_day"))) return 101;
        return 100;
    }

    static String signMsg(int code) {
        switch (code) {
            case 100: return "可以签到";
            case 101: return "今天已签到，明天再来哦";
            case 102: return "已签到，普通会员只可签到一次";
            default: return "无签到资格";
        }
    }

    static JSONObject advert(State st, String position) {
        JSONObject a = st.find("adverts", "position", position);
        return a != null ? a : new JSONObject().fluentPut("ad_id", "");
    }

    static JSONObject anyGoods(State st, String id) {
        JSONObject g = st.find("goods", "goods_id", id);
        return g != null ? g : st.find("points_goods", "goods_id", id);
    }

    /** The few fields a goods card shows (album: the thumb); goods_promote becomes the seconds left of the promotion. */
    static JSONObject card(JSONObject g) {
        JSONObject c = new JSONObject(true);
        for (String k : new String[]{"goods_id", "goods_name", "goods_thumb", "shop_price", "market_price", "sales", "supplier_id", "type"}) {
            c.put(k, g.get(k));
        }
        c.put("album", new JSONArray().fluentAdd(g.get("goods_thumb")));
        c.put("collect", 0);
        if (g.containsKey("goods_promote")) {
            c.put("goods_promote", Math.max(0, g.getLongValue("goods_promote") - System.currentTimeMillis() / 1000));
        }
        return c;
    }

    /**
     * A goods list page: keyword (in the name), cat_id (the category or its sub-categories), price_min/price_max,
     * order (1 newest, 2 sales, 3 price up, 4 price down), cur_page from 1 and per_page.
     */
    static JSONObject goods(Request r, Predicate<JSONObject> kind) {
        State st = r.state();
        String kw = r.param("keyword", ""), cat = r.param("cat_id", "");
        double min = number(r.param("price_min", ""), Double.NEGATIVE_INFINITY);
        double max = number(r.param("price_max", ""), Double.POSITIVE_INFINITY);
        List<JSONObject> out = new ArrayList<>();
        for (Object o : st.list("goods")) {
            JSONObject g = (JSONObject) o;
            double price = g.getDoubleValue("shop_price");
            if (!kind.test(g) || !g.getString("goods_name").contains(kw) || price < min || price > max) continue;
            if (!cat.isEmpty() && !cat.equals(g.getString("cat_id"))) {
                JSONObject c = st.find("categories", "cat_id", g.getString("cat_id"));
                if (c == null || !cat.equals(c.getString("parent_id"))) continue;
            }
            out.add(card(g));
        }
        Comparator<JSONObject> by;
        switch (r.intParam("order", 2)) {
            case 1: by = Comparator.comparingLong((JSONObject g) -> st.find("goods", "goods_id", g.get("goods_id")).getLongValue("add_time")).reversed(); break;
            case 3: by = Comparator.comparingDouble(g -> g.getDoubleValue("shop_price")); break;
            case 4: by = Comparator.comparingDouble((JSONObject g) -> g.getDoubleValue("shop_price")).reversed(); break;
            default: by = Comparator.comparingLong((JSONObject g) -> g.getLongValue("sales")).reversed(); break;
        }
        out.sort(by);
        return r.okPage(out, r.intParam("cur_page", 1), 1, r.intParam("per_page", 12));
    }

    static double number(String s, double def) {
        try {
            return s.isEmpty() ? def : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
