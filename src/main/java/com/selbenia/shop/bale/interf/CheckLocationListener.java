package com.selbenia.shop.bale.interf;

/** Answer to a request for the location permission: granted, or refused. */
public interface CheckLocationListener {
    void openLocation();

    void onFail();
}
