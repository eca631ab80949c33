/*
 * Shrinks a coupon's value text once after layout, when the text is wider than its view.
 */
package com.ld.sdk.charge.ui;

import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class CouponLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CouponHolder holder;

    public CouponLayoutListener(CouponAdapter adapter, CouponHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed first so that it runs only once; it must have been added to this
        // same tree observer.
        holder.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        TextView valueView = holder.valueView;
        if (valueView.getPaint().measureText(valueView.getText().toString()) > valueView.getWidth()) {
            // getTextSize is in pixels, so the new size is also set in pixels; 40 px becomes 32
            // px.
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueView.getTextSize() * 0.8f);
        }
    }
}
