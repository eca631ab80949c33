/*
 * Shows the order's coupons in a list, with the layout and view ids looked up by name, through a
 * CouponAdapter that gets this dialog, the coupons and the charge callback.
 */
package com.ld.sdk.charge.ui;

import android.app.Dialog;
import android.content.res.Resources;
import android.widget.ListView;

import com.ld.sdk.charge.callback.ChargeCallback;
import com.ld.sdk.charge.util.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChargeDialog extends Dialog {

    final ChargeView chargeView;
    int screenWidthDp;

    public ChargeDialog(ChargeView chargeView, ChargeCallback listener) {
        super(chargeView.getContext());
        this.chargeView = chargeView;
        // The width in dp is read once, when the dialog is built.
        screenWidthDp = getResources().getConfiguration().screenWidthDp;
        setContentView(ResourceUtils.getResourceId(getContext(), "layout", "ld_charge_coupons"));
        ListView listView = (ListView) findViewById(ResourceUtils.getResourceId(getContext(), "id", "couponsList"));
        listView.setAdapter(new CouponAdapter(this, getContext(), chargeView.chargeInfo.order.couponsList, listener));
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    /**
     * deadline is in seconds since the epoch; it is scaled to milliseconds and shown as
     * year-month-day in the default time zone. Text that is not a number throws.
     */
    String formatDeadline(String deadline) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(deadline) * 1000));
    }
}
