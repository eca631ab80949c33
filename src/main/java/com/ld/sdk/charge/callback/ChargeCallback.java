/*
 * Called by the pay and recharge click listeners with the user's choice.
 */
package com.ld.sdk.charge.callback;

public interface ChargeCallback {

    void onPay(int payType, String couponId);

    void onRecharge(int amount);
}
