/*
 * On a tap, sends the charge callback the pay type and coupon id selected in the charge view at
 * that moment.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

import com.ld.sdk.charge.callback.ChargeCallback;

public class PayClickListener implements View.OnClickListener {

    final ChargeView owner;
    final ChargeCallback listener;

    public PayClickListener(ChargeView owner, ChargeCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onPay(owner.adapter.getSelectedPayType(), owner.getCouponId());
    }
}
