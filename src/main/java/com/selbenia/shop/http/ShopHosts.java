package com.selbenia.shop.http;

/**
 * Points the app at another server: when the system property "shop.base_url" is set, URLs on the
 * shop hosts and the parcel-tracking host go to that base with the same path and query.
 */
public class ShopHosts {
    private static final String[] HOSTS = {
            "http://shop.example", "https://shop.example", "http://store.example", "https://store.example", "http://www.kuaidi100.com"};

    public static String rewrite(String url) {
        String base = System.getProperty("shop.base_url");
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        for (String host : HOSTS) {
            if (url.startsWith(host) && (url.length() == host.length() || "/?".indexOf(url.charAt(host.length())) >= 0)) {
                return base.replaceAll("/+$", "") + url.substring(host.length());
            }
        }
        return url;
    }
}
