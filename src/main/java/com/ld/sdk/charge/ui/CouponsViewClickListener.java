/*
 * On each tap, opens a new coupon dialog for the charge view and passes the charge callback on to
 * its list.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

import com.ld.sdk.charge.callback.ChargeCallback;

public class CouponsViewClickListener implements View.OnClickListener {

    final ChargeView owner;
    final ChargeCallback listener;

    public CouponsViewClickListener(ChargeView owner, ChargeCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        new ChargeDialog(owner, listener).show();
    }
}
