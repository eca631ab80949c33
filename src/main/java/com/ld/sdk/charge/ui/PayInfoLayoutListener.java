/*
 * Once the pay info layout is first laid out, refreshes the coupons for the default pay type,
 * passing true where a row tap passes false.
 */
package com.ld.sdk.charge.ui;

import android.view.View;
import android.view.ViewTreeObserver;

public class PayInfoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ChargeView owner;
    final View payInfoLayout;

    public PayInfoLayoutListener(ChargeView owner, View payInfoLayout) {
        this.owner = owner;
        this.payInfoLayout = payInfoLayout;
    }

    @Override
    public void onGlobalLayout() {
        payInfoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        owner.refreshCoupons(owner.defaultPayType, true);
    }
}
