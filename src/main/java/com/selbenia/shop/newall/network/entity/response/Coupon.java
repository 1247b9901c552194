/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.selbenia.shop.newall.network.entity.response;

public class Coupon {
}
