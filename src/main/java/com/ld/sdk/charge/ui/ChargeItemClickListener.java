package com.ld.sdk.charge.ui;

import android.view.View;

public class ChargeItemClickListener implements View.OnClickListener {

    final ChargeAmountAdapter adapter;
    final int data;

    public ChargeItemClickListener(ChargeAmountAdapter adapter, int position, int data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedAmount = data;
        adapter.owner.refreshCoupons(data, false);
        adapter.owner.updateLdbitState(data == 5 && adapter.coins < adapter.amount, adapter.amount, adapter.coins);
    }
}
