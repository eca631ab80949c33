/*
 * Holds the views of one pay-type row, each found by its id name under the row view.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.charge.util.ResourceUtils;

public class ChargeItemHolder {

    View itemLayout;
    ImageView iconView;
    ImageView selectView;
    TextView nameView;
    TextView descView;

    public ChargeItemHolder(ChargeAmountAdapter adapter, View v, Context context) {
        itemLayout = ResourceUtils.findViewByName(context, "charge_item", v);
        // The casts throw if the layout gives one of these names to a different kind of view. A
        // name missing from the package resolves to id 0.
        iconView = (ImageView) ResourceUtils.findViewByName(context, "charge_item_icon", v);
        selectView = (ImageView) ResourceUtils.findViewByName(context, "charge_item_select", v);
        nameView = (TextView) ResourceUtils.findViewByName(context, "charge_item_name", v);
        descView = (TextView) ResourceUtils.findViewByName(context, "charge_item_desc", v);
    }
}
