/*
 * Handles a tap on a pay-type row: it records the type in the adapter, refreshes the coupons for
 * it and updates the ldbit state.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

public class ChargeItemClickListener implements View.OnClickListener {

    final ChargeAmountAdapter adapter;
    final int payType;

    public ChargeItemClickListener(ChargeAmountAdapter adapter, int position, int payType) {
        this.adapter = adapter;
        this.payType = payType;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedPayType = payType;
        adapter.owner.refreshCoupons(payType, false);
        // The flag is true only for type 5 when there are too few coins, such as 300 coins against
        // an amount of 500.
        adapter.owner.updateLdbitState(payType == 5 && adapter.coins < adapter.amount, adapter.amount, adapter.coins);
    }
}
