/*
 * Supplies the rows of the pay-method grid in ChargeView, one row per integer pay type in
 * chargeList. The owning ChargeView provides defaultPayType, gameId, productDesc and its
 * resources. The adapter keeps the chosen type in selectedPayType and marks that row with the
 * selected drawable. Row clicks go to ChargeItemClickListener with the row's position and pay
 * type. ChargeView reads the choice back through getSelectedPayType, for example in
 * updateLdbitState.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ld.sdk.charge.util.ResourceUtils;
import com.ld.sdk.charge.util.ScreenFitUtils;

import java.util.ArrayList;

public class ChargeAmountAdapter extends BaseAdapter {

    final ChargeView owner;
    ArrayList<Integer> chargeList; //充值列表
    /**
     * Pay type of the highlighted row. It stays 0 when chargeList is null or empty, so no row
     * matches it.
     */
    int selectedPayType = 0;
    /**
     * Balance written into the description of pay type 5 rows.
     */
    int coins;
    int amount;
    private Context context;
    public ChargeAmountAdapter(ChargeView owner, Context context,ArrayList<Integer> chargeList, int coins,
                               int amount) {
        super();
        this.owner = owner;
        this.chargeList = chargeList;
        this.coins = coins;
        this.amount = amount;
        this.context=context;
        // Keeps the owner's default when it is one of the offered types and otherwise falls back
        // to the first entry; e.g. list [3, 5] with default 1 selects 3. The owner's
        // defaultPayType must already be set here, which initView does before building the
        // adapter.
        if (chargeList != null && !chargeList.isEmpty()) {
            this.selectedPayType = chargeList.contains(owner.defaultPayType) ? owner.defaultPayType : chargeList.get(0);
        }
    }
    public int getSelectedPayType() {
        return selectedPayType;
    }

    @Override
    public int getCount() {
        return chargeList != null ? chargeList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With no list, the position itself is returned as the item.
        return chargeList != null ? chargeList.get(position) : position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChargeItemHolder holder;
        // Rows are inflated once and then reused, with the ChargeItemHolder kept in the tag. The
        // xhdpi landscape layout is chosen only when a row is first inflated.
        if (convertView == null) {
            convertView = ScreenFitUtils.isXhdpiAndLandscape(owner.context) ? LayoutInflater.from(owner.getContext()).inflate(owner.getResources().getIdentifier("ld_charge_list_item_xhdpi", "layout", context.getPackageName()), null) : LayoutInflater.from(owner.getContext()).inflate(owner.getResources().getIdentifier("ld_charge_list_item", "layout", context.getPackageName()), null);
            holder = new ChargeItemHolder(this, convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (ChargeItemHolder) convertView.getTag();
        }
        // Positions past the end of the list return the row without binding it.
        if (chargeList == null || position >= chargeList.size()) {
            return convertView;
        }
        try {
          final int  payType = chargeList.get(position);
            // A new listener on each bind ties the click to this row's current position and pay
            // type.
            convertView.setOnClickListener(new ChargeItemClickListener(this, position, payType));
            // Only the row whose type equals selectedPayType gets ld_charge_selected. The owner's
            // notifyDataSetChanged calls redraw these marks.
            holder.selectView.setImageResource(ResourceUtils.getResourceId(context, "drawable", selectedPayType == payType ? "ld_charge_selected" : "ld_charge_select_default"));
            // Enabled state, visibility and the description are reset on every bind, because a
            // reused row may still carry the hidden or described look of another pay type.
            holder.itemLayout.setEnabled(true);
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.descView.setVisibility(View.GONE);
            // Types 1, 3, 5 and 7 each get their own icon. Any other value keeps whatever icon the
            // reused row had.
            switch (payType) {
                case 1:
                    holder.nameView.setText(""); 
                    holder.iconView.setImageResource(ResourceUtils.getResourceId(context, "drawable", "ld_charge_wechat_icon"));
                    break;
                case 3:
                    holder.nameView.setText("");
                    holder.iconView.setImageResource(ResourceUtils.getResourceId(context, "drawable", "ld_charge_aliplay_icon"));
                    break;
                case 5:
                	if(owner.gameId.equals("10086") ||owner.productDesc.contains("")){
                		holder.itemLayout.setVisibility(View.GONE);
                		break;
                	}
                    holder.nameView.setText(""); 
                    holder.descView.setVisibility(View.VISIBLE);
                    holder.iconView.setImageResource(ResourceUtils.getResourceId(context, "drawable", "ld_charge_ldbit_icon"));
                    holder.descView.setText("" + coins + "");
                    break;
                case 7:
                    holder.nameView.setText(""); 
                    holder.iconView.setImageResource(ResourceUtils.getResourceId(context, "drawable", "ld_charge_qrcode_icon"));
                    holder.descView.setVisibility(View.VISIBLE);
                    holder.descView.setText("");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
