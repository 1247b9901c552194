// Stand-in for the app's shop server: its in-memory state, loaded from the seed data and changed by the endpoints.
package com.selbenia.shop.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The seed (stubs/server/seed.json, or the file in system property shop.seed) as one JSON object of named lists.
 * A key "x_after": n in the seed becomes "x": load time + n seconds, so times stay ahead of the clock.
 */
public class State {

    public final JSONObject data;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private State(JSONObject data) {
        this.data = data;
        relativeTimes(data, now());
    }

    static State load() throws IOException {
        String path = System.getProperty("shop.seed", "stubs/server/seed.json");
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        return new State(JSON.parseObject(text, Feature.OrderedField));
    }

    private static void relativeTimes(Object node, long now) {
        if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            for (String k : new ArrayList<>(o.keySet())) {
                if (k.endsWith("_after")) {
                    o.put(k.substring(0, k.length() - "_after".length()), now + o.getLongValue(k));
                    o.remove(k);
                } else {
                    relativeTimes(o.get(k), now);
                }
            }
        } else if (node instanceof JSONArray) {
            for (Object x : (JSONArray) node) relativeTimes(x, now);
        }
    }

    /** Now, in epoch seconds. */
    public long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The named top-level list (made empty when the seed has none). */
    public JSONArray list(String name) {
        JSONArray a = data.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            data.put(name, a);
        }
        return a;
    }

    /** The first item of the list whose field equals value (compared as strings), or null. */
    public JSONObject find(String list, String field, Object value) {
        for (Object o : list(list)) {
            JSONObject j = (JSONObject) o;
            if (String.valueOf(value).equals(j.getString(field))) return j;
        }
        return null;
    }

    /** One more than the largest numeric field in the list, as a string id. */
    public String nextId(String list, String field) {
        long max = 0;
        for (Object o : list(list)) max = Math.max(max, ((JSONObject) o).getLongValue(field));
        return String.valueOf(max + 1);
    }

    /** The path of a URL in the seed without its host, for callers that put "http://shop.example/" before it. */
    public static String path(String url) {
        return url == null ? null : url.replaceFirst("^https?://[^/]+/", "");
    }

    /** Opens a session for the user and returns its sesskey. */
    public String login(JSONObject user) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, user.getString("user_id"));
        return key;
    }

    public void logout(String key) {
        sessions.remove(key);
    }

    public JSONObject userByKey(String key) {
        String id = key == null ? null : sessions.get(key);
        return id == null ? null : find("users", "user_id", id);
    }

    /** A new 6-digit SMS code for the phone, written to the log. */
    public String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        ShopServer.log("SMS code for " + phone + ": " + code);
        return code;
    }

    /** The code last sent to the phone and not yet used (null if none), as the log shows it. */
    public String code(String phone) {
        return codes.get(phone);
    }

    /** True if the code is the one last sent to the phone; a right code is used up. */
    public boolean takeCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) return false;
        codes.remove(phone);
        return true;
    }
}
