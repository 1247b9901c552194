// Stand-in for the shop server's old-home endpoint: the business and brand lists.
package com.selbenia.shop.server;

import com.alibaba.fastjson.JSONObject;

/** first/indexThree: shops and brands for the old home (its banner redirects, first/home_banner_info, are HomeApi's). */
public class HomeOldApi {

    static void register(ShopServer s) {
        s.on("first/indexThree", r -> {
            JSONObject d = new JSONObject();
            d.put("shop", r.state().list("suppliers"));
            d.put("brand_region", r.state().list("brands"));
            return r.ok(d);
        });
    }
}
