// Stand-in for the app's shop server: a small in-memory HTTP server on 127.0.0.1 that answers the app's API.
package com.selbenia.shop.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

/** Routes requests by API path (after /shopapi/index.php/, case-insensitive) to the handlers the area files register. */
public class ShopServer {

    /** An endpoint: returns r.ok(..)/r.fail(..) (or any object, sent as JSON as it is). */
    public interface Handler {
        Object handle(Request r);
    }

    static final String API_PREFIX = "/shopapi/index.php/";

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final State state;

    private ShopServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        state = State.load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        SystemApi.register(this);
        UserApi.register(this);
        HomeOldApi.register(this);
        GoodsApi.register(this);
        HomeApi.register(this);
        OrderApi.register(this);
        MineApi.register(this);
        GroupApi.register(this);
    }

    public static ShopServer start(int port) {
        try {
            ShopServer s = new ShopServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("shop server stand-in cannot start", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public State state() {
        return state;
    }

    /** Registers a handler. "user/login" is an API path under /shopapi/index.php/; "/query" is a path from the root. */
    public void on(String path, Handler h) {
        routes.put(key(path.startsWith(API_PREFIX) ? path.substring(API_PREFIX.length()) : path), h);
    }

    static void log(String msg) {
        System.out.println("[shop-server] " + msg);
    }

    private static String key(String path) {
        String p = path.replaceAll("/{2,}", "/").toLowerCase(Locale.ROOT);
        while (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            String lower = path.toLowerCase(Locale.ROOT);
            if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
                send(ex, "image/png", image(path));
                return;
            }
            Handler h = routes.get(key(lower.startsWith(API_PREFIX) ? path.substring(API_PREFIX.length()) : path));
            Object out;
            Request r = new Request(this, ex);
            if (h == null) {
                out = r.fail(404, "未找到资源").envelope;
            } else {
                try {
                    out = h.handle(r);
                } catch (Request.Answer a) {
                    out = a;
                }
                if (out instanceof Request.Answer) out = ((Request.Answer) out).envelope;
            }
            String body = out instanceof String ? (String) out
                    : JSON.toJSONString(out, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
            log(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + r.params() + " -> "
                    + (body.length() > 300 ? body.substring(0, 300) + "..." : body));
            send(ex, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, "text/plain", ("server error: " + e).getBytes(StandardCharsets.UTF_8), 500);
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        send(ex, type, body, 200);
    }

    private static void send(HttpExchange ex, String type, byte[] body, int status) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A small solid-colour PNG whose colour follows from the path, so different images look different. */
    private static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }

    public static void main(String[] args) throws InterruptedException {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }
}
