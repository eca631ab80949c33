/*
 * Sends the tag of the tapped view as the recharge amount.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

import com.ld.sdk.charge.callback.ChargeCallback;

public class LdbitClickListener implements View.OnClickListener {

    final ChargeCallback listener;

    public LdbitClickListener(ChargeView owner, ChargeCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer; a null tag or any other type throws.
        listener.onRecharge((Integer) v.getTag());
    }
}
