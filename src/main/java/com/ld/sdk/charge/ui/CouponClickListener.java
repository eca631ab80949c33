/*
 * Picks the tapped coupon: it marks that coupon alone as selected, passes it to the charge view
 * and closes the coupon dialog.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

import com.ld.sdk.charge.entry.ChargeInfo;

public class CouponClickListener implements View.OnClickListener {

    final CouponAdapter adapter;
    final ChargeInfo.Coupons coupon;

    public CouponClickListener(CouponAdapter adapter, ChargeInfo.Coupons coupon) {
        this.adapter = adapter;
        this.coupon = coupon;
    }

    @Override
    public void onClick(View v) {
        for (ChargeInfo.Coupons item : adapter.coupons) {
            // Coupons are compared by reference, so only the tapped object is selected even when
            // two coupons hold equal values.
            item.isSelect = item == coupon;
        }
        adapter.owner.chargeView.setSelectedCoupon(coupon);
        adapter.owner.dismiss();
    }
}
