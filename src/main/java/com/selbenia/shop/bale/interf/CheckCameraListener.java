package com.selbenia.shop.bale.interf;

/** Answer to a request for the the camera permission: granted, or refused. */
public interface CheckCameraListener {
    void openCamera();

    void onFail();
}
