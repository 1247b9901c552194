package com.selbenia.shop.bale.interf;

/** Answer to a request for the storage permission: granted, or refused. */
public interface CheckSDListener {
    void openSD();

    void onFail();
}
