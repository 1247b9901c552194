package com.selbenia.shop.http.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * The parcels of an order, shown in the tracking dialog.
 */
public class WuLiu implements Serializable {
    public List<Delivery> delivery_list;
}
