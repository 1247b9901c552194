// Stand-in for the app's shop server: one request to it, with its params and the answer helpers.
package com.selbenia.shop.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Params merged from the query string and a form-encoded body; answers in the {code,msg,data,hasmore} envelope. */
public class Request {

    /** An answer that is not success; thrown (or returned) by a handler. */
    public static class Answer extends RuntimeException {
        final JSONObject envelope;

        Answer(JSONObject envelope) {
            super(envelope.getString("msg"), null, false, false);
            this.envelope = envelope;
        }
    }

    private final ShopServer server;
    private final Map<String, String> params = new LinkedHashMap<>();
    public final String method;

    Request(ShopServer server, HttpExchange ex) throws IOException {
        this.server = server;
        this.method = ex.getRequestMethod();
        parse(ex.getRequestURI().getRawQuery());
        try (InputStream in = ex.getRequestBody()) {
            parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private void parse(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    public Map<String, String> params() {
        return params;
    }

    public State state() {
        return server.state();
    }

    /** The param, or null when absent. */
    public String param(String name) {
        return params.get(name);
    }

    /** The param, or def when absent or empty. */
    public String param(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The logged-in user for the `key` param; otherwise throws the 403 answer. */
    public JSONObject user() {
        JSONObject u = state().userByKey(params.get("key"));
        if (u == null) throw fail(403, "登录过期，请重新登录");
        return u;
    }

    public JSONObject ok(Object data) {
        return ok(data, false);
    }

    public JSONObject ok(Object data, boolean hasmore) {
        return envelope(200, "成功", data, hasmore);
    }

    public JSONObject okMsg(String msg, Object data) {
        return envelope(200, msg, data, false);
    }

    /** A page of items: page counts from first (1 for most callers, 0 for some), hasmore tells if more follow. */
    public JSONObject okPage(List<?> items, int page, int first, int perPage) {
        int from = Math.max(0, (page - first) * perPage);
        List<Object> out = new ArrayList<>(items.subList(Math.min(from, items.size()), Math.min(from + perPage, items.size())));
        return ok(out, from + perPage < items.size());
    }

    /** A failure answer; `return r.fail(..)` or `throw r.fail(..)`. */
    public Answer fail(int code, String msg) {
        return new Answer(envelope(code, msg, null, false));
    }

    static JSONObject envelope(int code, String msg, Object data, boolean hasmore) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("data", data);
        o.put("hasmore", hasmore);
        return o;
    }
}
