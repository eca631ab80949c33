/*
 * Holds the views of one coupon row, each looked up by its id name under the row view.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.charge.util.ResourceUtils;

public class CouponHolder {

    View clickView;
    View backgroundView;
    View contentView;
    TextView typeView;
    TextView conditionView;
    TextView valueView;
    TextView originalValueView;
    TextView descView;
    TextView deadlineView;
    ImageView selectView;

    public CouponHolder(CouponAdapter adapter, View v, Context context) {
        // The row view itself takes the clicks and carries the background, so no child view is
        // looked up for either.
        clickView = v;
        backgroundView = v;
        // CouponLayoutListener removes itself from the tree observer of this view after its single
        // run.
        contentView = ResourceUtils.findViewByName(context, "coupon_content", v);
        typeView = (TextView) ResourceUtils.findViewByName(context, "coupon_type", v);
        conditionView = (TextView) ResourceUtils.findViewByName(context, "coupon_condition", v);
        valueView = (TextView) ResourceUtils.findViewByName(context, "coupon_value", v);
        originalValueView = (TextView) ResourceUtils.findViewByName(context, "coupon_original", v);
        descView = (TextView) ResourceUtils.findViewByName(context, "coupon_desc", v);
        deadlineView = (TextView) ResourceUtils.findViewByName(context, "coupon_deadline", v);
        // The casts throw if one of these names belongs to a different kind of view. A name
        // missing from the package resolves to id 0.
        selectView = (ImageView) ResourceUtils.findViewByName(context, "coupon_select", v);
    }
}
