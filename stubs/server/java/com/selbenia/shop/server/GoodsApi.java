// Stand-in for the app's shop server: goods details endpoints (info, parameters, attribute stock, comments, collect,
// buy now, share, chat, supplier page and goods, articles).
package com.selbenia.shop.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Goods live in the state's "goods" list; cart rows {user_id, rec_id, goods_id, goods_attr_id, goods_number} in "cart"
 * (as the cart endpoints keep them); collects {user_id, goods_id, add_time} in "goods_collects".
 */
class GoodsApi {
    static void register(ShopServer s) {
        s.on("Goods/goodsinfo_new", GoodsApi::goodsInfo);
        s.on("Goods/goods_param", r -> r.ok(anyGoods(r).getOrDefault("goods_param", new JSONArray())));
        s.on("Goods/attrprice", GoodsApi::attrPrice);
        s.on("Goods/goods_comment_type", r -> {
            String goodsId = goods(r).getString("goods_id");
            JSONArray types = new JSONArray();
            for (Object o : r.state().list("comment_types")) {
                JSONObject t = (JSONObject) o;
                types.add(new JSONObject(true).fluentPut("type_id", t.get("type_id")).fluentPut("type_name", t.get("type_name"))
                        .fluentPut("type_num", comments(r, goodsId, t.getString("type_id")).size()));
            }
            return r.ok(new JSONObject().fluentPut("type_list", types));
        });
        s.on("Goods/goods_comment", r -> {
            List<JSONObject> list = comments(r, anyGoods(r).getString("goods_id"), r.param("type_id", "all"));
            int perPage = r.intParam("per_page", 10);
            JSONObject page = r.okPage(list, r.intParam("cur_page", 1), 1, perPage);
            JSONArray shown = new JSONArray();
            for (Object c : page.getJSONArray("data")) shown.add(comment((JSONObject) c));
            page.put("data", new JSONObject(true).fluentPut("comment_title", commentTitle(list)).fluentPut("comment_list", shown));
            return page;
        });
        s.on("Collect/goodsCollect", r -> {
            JSONObject u = r.user();
            String goodsId = goods(r).getString("goods_id");
            JSONObject row = collect(r, u, goodsId);
            int type = r.intParam("type", 0);
            if (type == 1) {
                if (row == null) {
                    r.state().list("goods_collects").add(new JSONObject(true).fluentPut("user_id", u.get("user_id"))
                            .fluentPut("goods_id", goodsId).fluentPut("add_time", r.state().now()));
                }
                return r.okMsg("收藏成功", null);
            }
            if (type == 2) {
                r.state().list("goods_collects").remove(row);
                return r.okMsg("已取消收藏", null);
            }
            return r.fail(400, "参数错误");
        });
        s.on("Buy/confirm_purchase_order", GoodsApi::buyNow);
        s.on("goods/share_goods", r -> {
            JSONObject g = anyGoods(r);
            JSONObject u = r.state().userByKey(r.param("key"));
            JSONObject share = new JSONObject(true);
            share.put("goods_name", g.get("goods_name"));
            share.put("goods_brief", g.get("goods_brief"));
            share.put("goods_thumb", g.get("goods_thumb"));
            share.put("goods_url", "http://shop.example/mobile/goods.php?id=" + g.getString("goods_id")
                    + (u == null ? "" : "&u=" + u.getString("user_id")));
            share.put("user_name", u == null ? "" : u.get("user_name"));
            share.put("user_headimg", u == null ? "" : State.path(u.getString("headimg")));
            share.put("shop_price", g.get("shop_price"));
            return r.ok(share);
        });
        s.on("chat/get_chat_url", r -> {
            JSONObject u = r.user();
            return r.ok(new JSONObject().fluentPut("chat_url", "http://shop.example/chat/room.html?user_id=" + u.getString("user_id")
                    + "&id=" + r.param("id", "") + "&supplier_id=" + r.param("supplier_id", "")));
        });
        s.on("supplier/supplier_info", r -> {
            JSONObject sup = r.state().find("suppliers", "supplier_id", r.param("supplier_id", ""));
            if (sup == null) return r.fail(400, "店铺不存在");
            JSONObject out = new JSONObject(true);
            out.putAll(sup);
            int count = supplierGoods(r, sup.getString("supplier_id")).size();
            out.put("product_num", count);
            out.put("goods_number", String.valueOf(count));
            return r.ok(out);
        });
        s.on("Goods_category/supplier_goods_list", GoodsApi::supplierGoodsList);
        s.on("app_news/news_info", r -> {
            JSONObject a = r.state().find("articles", "article_id", r.param("article_id", ""));
            if (a == null) return r.fail(400, "文章不存在");
            return r.ok(new JSONObject(true).fluentPut("title", a.get("title")).fluentPut("content", a.get("content")));
        });
    }

    /** The goods of the goods_id param; otherwise throws a 400 answer. */
    static JSONObject goods(Request r) {
        JSONObject g = r.state().find("goods", "goods_id", r.param("goods_id", ""));
        if (g == null) throw r.fail(400, "商品不存在");
        return g;
    }

    /** The goods or points goods of the goods_id param; otherwise throws a 400 answer. */
    static JSONObject anyGoods(Request r) {
        JSONObject g = HomeApi.anyGoods(r.state(), r.param("goods_id", ""));
        if (g == null) throw r.fail(400, "商品不存在");
        return g;
    }

    private static Object goodsInfo(Request r) {
        JSONObject g = goods(r);
        String goodsId = g.getString("goods_id");
        JSONObject u = r.state().userByKey(r.param("key"));
        long now = r.state().now();
        JSONObject info = new JSONObject(true);
        int cartNum = 0;
        if (u != null) {
            for (Object o : r.state().list("cart")) {
                if (((JSONObject) o).getString("user_id").equals(u.getString("user_id"))) cartNum++;
            }
        }
        info.put("goods_cart", cartNum);
        for (String k : Arrays.asList("goods_id", "album", "goods_name", "agency_price", "shop_price", "market_price",
                "rebate_ratio", "type", "integral", "bonux_money", "sales", "assure", "goods_number", "attribute", "goods_desc")) {
            info.put(k, g.get(k));
        }
        info.put("price_low", g.getDoubleValue("price_low"));
        info.put("coupon_price", g.getString("coupon_price") == null ? "" : g.getString("coupon_price"));
        info.put("skill_num", g.getIntValue("skill_num"));
        long start = g.getLongValue("goods_promote_start");
        long end = g.getLongValue("goods_promote");
        info.put("not_time", start > now ? "即将开抢" : "");
        info.put("goods_promote_start", Math.max(0, start - now));
        info.put("goods_promote", Math.max(0, end - now));
        info.put("user_grade", u == null ? "0" : u.getString("grade_id"));
        StringBuilder param = new StringBuilder();
        for (Object o : g.getJSONArray("goods_param")) {
            JSONObject p = (JSONObject) o;
            param.append(param.length() == 0 ? "" : " ").append(p.getString("attr_name")).append(":").append(p.getString("attr_value"));
        }
        info.put("product_param", param.toString());
        List<JSONObject> all = comments(r, goodsId, "all");
        JSONArray firstComments = new JSONArray();
        for (JSONObject c : all.subList(0, Math.min(2, all.size()))) firstComments.add(comment(c));
        info.put("comment_info", new JSONObject(true).fluentPut("comment_title", commentTitle(all)).fluentPut("comment_list", firstComments));
        info.put("is_attention", u != null && collect(r, u, goodsId) != null ? 1 : 0);
        JSONObject sup = r.state().find("suppliers", "supplier_id", g.getString("supplier_id"));
        JSONObject shop = new JSONObject(true).fluentPut("supplier_id", 0);
        if (sup != null) {
            for (String k : Arrays.asList("supplier_id", "supplier_logo", "supplier_name", "star", "sale_num",
                    "supplier_address", "short_address")) {
                shop.put(k, sup.get(k));
            }
            shop.put("goods_number", String.valueOf(supplierGoods(r, sup.getString("supplier_id")).size()));
        }
        info.put("supplier_info", shop);
        info.put("detail_goods_ad", advert(r, "detail_goods", goodsId));
        info.put("detail_common_ad", advert(r, "detail_common", goodsId));
        JSONArray recommend = new JSONArray();
        for (Object o : r.state().list("goods")) {
            JSONObject other = (JSONObject) o;
            if (recommend.size() < 4 && !other.getString("goods_id").equals(goodsId)
                    && other.getString("cat_id").substring(0, 1).equals(g.getString("cat_id").substring(0, 1))) {
                recommend.add(new JSONObject(true).fluentPut("goods_id", other.get("goods_id")).fluentPut("goods_name", other.get("goods_name"))
                        .fluentPut("market_price", other.get("market_price")).fluentPut("shop_price", other.get("shop_price"))
                        .fluentPut("goods_thumb", other.get("goods_thumb")));
            }
        }
        info.put("recomend_goods_list", recommend);
        return r.ok(info);
    }

    /** Stock and image of the chosen values: the sum over the combinations that hold all of them. */
    private static Object attrPrice(Request r) {
        JSONObject g = goods(r);
        Set<String> chosen = idSet(r.param("goods_attr", ""));
        int stock = 0;
        String img = null;
        JSONArray products = g.getJSONArray("products");
        if (products == null || products.isEmpty()) {
            stock = g.getIntValue("goods_number");
        } else {
            for (Object o : products) {
                JSONObject p = (JSONObject) o;
                if (idSet(p.getString("goods_attr")).containsAll(chosen)) {
                    stock += p.getIntValue("product_num");
                    if (img == null) img = p.getString("img_url");
                }
            }
        }
        JSONArray gallery = new JSONArray();
        if (img != null) gallery.add(new JSONObject().fluentPut("img_url", img));
        return r.ok(new JSONObject(true).fluentPut("goods_gallery", gallery).fluentPut("product_num", stock));
    }

    /** Buy now: checks the choice, the stock and a seckill's start, and computes the order to confirm. */
    private static Object buyNow(Request r) {
        JSONObject u = r.user();
        JSONObject g = goods(r);
        String attrs = attrIds(r, g);
        int num = r.intParam("num", 0);
        if (num < 1) return r.fail(400, "购买数量有误");
        if (num > stock(g, attrs)) return r.fail(400, "库存不足");
        long now = r.state().now();
        boolean seckill = "1".equals(g.getString("type"));
        if (seckill && g.getLongValue("goods_promote_start") > now) return r.fail(400, "秒杀尚未开始");
        BigDecimal price;
        if (seckill && g.getLongValue("goods_promote") > now) {
            price = new BigDecimal(g.getString("coupon_price"));
        } else {
            price = new BigDecimal(g.getString("shop_price"));
            for (String id : idSet(attrs)) price = price.add(new BigDecimal(attrValue(g, id).getString("attr_value_price")));
        }
        StringBuilder attrNames = new StringBuilder();
        for (String id : attrs.isEmpty() ? new String[0] : attrs.split(",")) {
            attrNames.append(attrNames.length() == 0 ? "" : " ").append(attrValue(g, id).getString("attr_value_name"));
        }
        JSONObject item = new JSONObject(true);
        item.put("rec_id", "0");
        item.put("goods_id", g.get("goods_id"));
        item.put("attrvalue_id", attrs);
        item.put("goods_name", g.get("goods_name"));
        item.put("goods_price", price.setScale(2).toPlainString());
        item.put("goods_thumb", g.get("goods_thumb"));
        item.put("goods_number", String.valueOf(num));
        item.put("goods_attr", attrNames.toString());
        BigDecimal total = price.multiply(BigDecimal.valueOf(num)).setScale(2);
        double fee = total.compareTo(new BigDecimal("99")) >= 0 ? 0 : 10;
        JSONObject sup = r.state().find("suppliers", "supplier_id", g.getString("supplier_id"));
        JSONObject shop = new JSONObject(true);
        shop.put("supplier_id", g.get("supplier_id"));
        shop.put("shop_name", sup == null ? "自营" : sup.get("shop_name"));
        shop.put("goods_list", new JSONArray().fluentAdd(item));
        shop.put("shipping", new JSONObject(true).fluentPut("shipping_id", "1").fluentPut("shipping_fee", fee));
        shop.put("shipping_fee", fee);
        shop.put("shipping_tpl_arr", "1");
        shop.put("shipping_freight_arr", String.valueOf(fee));
        shop.put("shipping_area_arr", "");
        shop.put("bonus", new JSONArray());
        JSONObject order = new JSONObject(true);
        JSONObject address = null;
        for (Object o : r.state().list("addresses")) {
            JSONObject a = (JSONObject) o;
            if (a.getString("user_id").equals(u.getString("user_id")) && (address == null || a.getIntValue("is_default") == 1)) address = a;
        }
        order.put("address", address == null ? new JSONObject().fluentPut("address_id", "") : address);
        order.put("cart_list", new JSONArray().fluentAdd(shop));
        order.put("payment", r.state().list("payments"));
        order.put("invoice", new JSONObject(true).fluentPut("rate", "0").fluentPut("content", new JSONArray().fluentAdd("明细")));
        int open = u.getString("pay_password") == null || u.getString("pay_password").isEmpty() ? 0 : 1;
        order.put("valuecard", new JSONObject(true).fluentPut("valuecard_money", u.getDoubleValue("valuecard_money"))
                .fluentPut("is_surplus_open", open).fluentPut("mobile_phone", u.get("mobile_phone")));
        order.put("surplus", new JSONObject(true).fluentPut("user_money", u.getDoubleValue("user_money"))
                .fluentPut("is_surplus_open", open).fluentPut("mobile_phone", u.get("mobile_phone")));
        order.put("money", new JSONObject(true).fluentPut("total_goods_price", total.doubleValue()).fluentPut("total_num", num));
        order.put("error", new JSONArray());
        return r.ok(order);
    }

    /** A shop's goods filtered by keyword and price range (low and high in either order), sorted by `order`, paged. */
    private static Object supplierGoodsList(Request r) {
        String supplierId = r.param("supplier_id", "");
        if (r.state().find("suppliers", "supplier_id", supplierId) == null) return r.fail(400, "店铺不存在");
        String keyword = r.param("keyword", "");
        BigDecimal min = decimal(r.param("price_min", "")), max = decimal(r.param("price_max", ""));
        if (min != null && max != null && min.compareTo(max) > 0) {
            BigDecimal t = min;
            min = max;
            max = t;
        }
        JSONObject u = r.state().userByKey(r.param("key"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : supplierGoods(r, supplierId)) {
            BigDecimal price = new BigDecimal(g.getString("shop_price"));
            if (!g.getString("goods_name").contains(keyword)) continue;
            if (min != null && price.compareTo(min) < 0 || max != null && price.compareTo(max) > 0) continue;
            JSONObject item = new JSONObject(true);
            for (String k : Arrays.asList("goods_id", "goods_name", "goods_thumb", "album", "shop_price", "market_price",
                    "sales", "supplier_id", "type", "add_time")) {
                item.put(k, g.get(k));
            }
            int collected = u != null && collect(r, u, g.getString("goods_id")) != null ? 1 : 0;
            item.put("is_attention", collected);
            item.put("collect", collected);
            list.add(item);
        }
        Comparator<JSONObject> byPrice = Comparator.comparing(g -> new BigDecimal(g.getString("shop_price")));
        switch (r.intParam("order", 2)) {
            case 1: list.sort(Comparator.comparingLong((JSONObject g) -> g.getLongValue("add_time")).reversed()); break;
            case 3: list.sort(byPrice.reversed()); break;
            case 4: list.sort(byPrice); break;
            default: list.sort(Comparator.comparingLong((JSONObject g) -> g.getLongValue("sales")).reversed()); break;
        }
        return r.okPage(list, r.intParam("cur_page", 1), 1, r.intParam("per_page", 12));
    }

    private static List<JSONObject> supplierGoods(Request r, String supplierId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : r.state().list("goods")) {
            if (((JSONObject) o).getString("supplier_id").equals(supplierId)) out.add((JSONObject) o);
        }
        return out;
    }

    /** The goods' comments of a type: all, good, middle, bad, or img (those with images). */
    private static List<JSONObject> comments(Request r, String goodsId, String type) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : r.state().list("comments")) {
            JSONObject c = (JSONObject) o;
            if (!c.getString("goods_id").equals(goodsId)) continue;
            if ("all".equals(type) || type.equals(c.getString("comment_rank"))
                    || "img".equals(type) && !c.getJSONArray("images").isEmpty()) out.add(c);
        }
        return out;
    }

    private static JSONObject comment(JSONObject c) {
        JSONArray imgs = new JSONArray();
        for (Object url : c.getJSONArray("images")) imgs.add(new JSONObject().fluentPut("img_url", url));
        return new JSONObject(true).fluentPut("headimg_url", c.get("headimg_url")).fluentPut("user_name", c.get("user_name"))
                .fluentPut("add_time", c.get("add_time")).fluentPut("content", c.get("content")).fluentPut("img_list", imgs);
    }

    private static JSONObject commentTitle(List<JSONObject> list) {
        double sum = 0;
        for (JSONObject c : list) sum += c.getDoubleValue("score");
        double avg = list.isEmpty() ? 5 : Math.round(sum * 10 / list.size()) / 10.0;
        return new JSONObject(true).fluentPut("avg_score", avg).fluentPut("comment_num", list.size());
    }

    private static JSONObject collect(Request r, JSONObject u, String goodsId) {
        for (Object o : r.state().list("goods_collects")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("user_id").equals(u.getString("user_id")) && c.getString("goods_id").equals(goodsId)) return c;
        }
        return null;
    }

    /** The ad at the position for this goods, else the one for all goods (no goods_id), else an empty ad. */
    private static JSONObject advert(Request r, String position, String goodsId) {
        JSONObject common = null;
        for (Object o : r.state().list("adverts")) {
            JSONObject ad = (JSONObject) o;
            if (!position.equals(ad.getString("position"))) continue;
            if (goodsId.equals(ad.getString("goods_id"))) return ad;
            if (common == null && ad.getString("goods_id") == null) common = ad;
        }
        return common != null ? common : new JSONObject().fluentPut("ad_id", "");
    }

    /**
     * The attrvalue_id param as "id1,id2" in attribute order; throws a 400 answer unless it picks one known value of
     * every attribute of the goods.
     */
    private static String attrIds(Request r, JSONObject g) {
        Set<String> chosen = idSet(r.param("attrvalue_id", ""));
        List<String> ids = new ArrayList<>();
        for (Object a : g.getJSONArray("attribute")) {
            String pick = null;
            for (Object v : ((JSONObject) a).getJSONArray("attr_value")) {
                String id = ((JSONObject) v).getString("attr_value_id");
                if (chosen.contains(id)) pick = id;
            }
            if (pick == null) throw r.fail(400, "请选择商品属性");
            ids.add(pick);
        }
        if (ids.size() != chosen.size()) throw r.fail(400, "请选择商品属性");
        return String.join(",", ids);
    }

    /** Stock of the combination "id1,id2" (the goods' stock when it has no combinations). */
    private static int stock(JSONObject g, String attrs) {
        JSONArray products = g.getJSONArray("products");
        if (products == null || products.isEmpty()) return g.getIntValue("goods_number");
        for (Object o : products) {
            JSONObject p = (JSONObject) o;
            if (idSet(p.getString("goods_attr")).equals(idSet(attrs))) return p.getIntValue("product_num");
        }
        return 0;
    }

    private static JSONObject attrValue(JSONObject g, String id) {
        for (Object a : g.getJSONArray("attribute")) {
            for (Object v : ((JSONObject) a).getJSONArray("attr_value")) {
                if (((JSONObject) v).getString("attr_value_id").equals(id)) return (JSONObject) v;
            }
        }
        return null;
    }

    /** Ids in "12,34," or "12|34" form as a set. */
    private static Set<String> idSet(String ids) {
        Set<String> out = new HashSet<>();
        for (String id : ids.split("[,|]")) {
            if (!id.trim().isEmpty()) out.add(id.trim());
        }
        return out;
    }

    private static BigDecimal decimal(String s) {
        try {
            return s.isEmpty() ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
