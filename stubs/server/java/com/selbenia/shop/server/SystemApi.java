// Stand-in for the app's shop server: system endpoints (server time).
package com.selbenia.shop.server;

import com.alibaba.fastjson.JSONObject;

/** first/server_time: {server_time: epoch seconds}. */
class SystemApi {
    static void register(ShopServer s) {
        s.on("first/server_time", r -> r.ok(new JSONObject().fluentPut("server_time", r.state().now())));
    }
}
