package com.selbenia.shop.http.Bean;

/**
 * EventBus event asking group-buy lists to reload.
 */
public class EventBusRefresh {
    private boolean isRresh;

    public boolean isRresh() {
        return isRresh;
    }

    public void setIsRresh(boolean isRresh) {
        this.isRresh = isRresh;
    }
}
