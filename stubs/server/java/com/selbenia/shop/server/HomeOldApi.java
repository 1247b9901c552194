// Stand-in for the shop server's old-home endpoints: business and brand lists, banner redirects.
package com.selbenia.shop.server;

import com.alibaba.fastjson.JSONObject;

/** first/indexThree (shops and brands) and first/home_banner_info (where a banner leads). */
public class HomeOldApi {

    static void register(ShopServer s) {
        s.on("first/indexThree", r -> {
            JSONObject d = new JSONObject();
            d.put("shop", r.state().list("suppliers"));
            d.put("brand_region", r.state().list("brands"));
            return r.ok(d);
        });
        s.on("first/home_banner_info", r -> {
            JSONObject banner = r.state().find("banners", "id", r.param("id"));
            if (banner == null) return r.fail(400, "广告不存在");
            JSONObject d = new JSONObject();
            d.put("redirect_type", banner.getString("redirect_type"));
            d.put("redirect_value", banner.getString("redirect_value"));
            return r.ok(d);
        });
    }
}
