package com.selbenia.shop.http.Bean;

import java.util.List;

/**
 * Parcel-tracking reply, read with Gson: status "200" with the tracking entries, "201" signed for.
 */
public class Logistics {
    public String status;
    public String expressId;
    public List<Delivery.Content> data;
}
