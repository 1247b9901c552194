package com.selbenia.shop.http.Bean;

/** EventBus message between screens: who sent it, plus what the receiver needs. */
public class EventBusBody {
    public String fromActivity;
    public String name;
    public String search;
    public String addressId;
    public FaPiao faPiao;
    public Order order;
}
