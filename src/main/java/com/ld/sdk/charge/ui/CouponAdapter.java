/*
 * Fills the coupon list of a ChargeDialog, one row per ChargeInfo.Coupons entry. Each bind writes
 * the value, description and deadline texts into a reused CouponHolder. Unavailable coupons get a
 * disabled click area and a different background, and the select icon follows each coupon's
 * isSelect flag. Row taps go to CouponClickListener with the coupon. listener keeps the callback
 * the dialog passed in.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ld.sdk.charge.callback.ChargeCallback;
import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.util.AmountFormatter;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

	 final ChargeDialog owner;
	 ChargeCallback listener;
	    List<ChargeInfo.Coupons> coupons;
	    private Context context;
	    public CouponAdapter(ChargeDialog owner, Context context,List<ChargeInfo.Coupons> coupons,ChargeCallback listener) {
	        super();
	        this.owner = owner;
	        this.coupons = coupons;
	        this.listener = listener;
	        this.context = context;
	    }

	    @Override
	    public int getCount() {
	        return coupons != null ? coupons.size() : 0;
	    }

	    @Override
	    public Object getItem(int position) {
	        // With no list, the position itself is returned as the item.
	        return coupons == null ? position : coupons.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        CouponHolder holder;
	        // Rows are inflated once and then reused, with their CouponHolder kept in the tag.
	        if (convertView == null) {
	            convertView = LayoutInflater.from(owner.getContext()).inflate(owner.getResources().getIdentifier("ld_account_coupons_item", "layout", context.getPackageName()), null);
	            holder = new CouponHolder(this, convertView, context);
	            convertView.setTag(holder);
	        } else {
	            holder = (CouponHolder) convertView.getTag();
	        }
	        try {
	            // Positions outside the list return the row without binding it.
	            if (coupons == null || position >= coupons.size()) {
	                return convertView;
	            } else {
	                final ChargeInfo.Coupons coupon = coupons.get(position);
	                if (coupon.type == 1) {
	                    holder.typeView.setText("");
	                    holder.conditionView.setText("");
	                } else {
	                    holder.typeView.setText("");
	                    holder.conditionView.setText("" + coupon.condition + "");
	                }
	                // Type 4 rows compare couponRight with remainingAmount turned into text. When
	                // they differ, both the original and the remainder are shown; e.g. couponRight
	                // "1000" and remainingAmount 400 show both values.
	                if (coupon.type == 4) {
	                    holder.conditionView.setText("");
	                    if (!coupon.couponRight.equals("" + coupon.remainingAmount) ) {
	                        // 面值与剩余金额不同时，同时显示面值和剩余金额
	                        holder.originalValueView.setVisibility(View.VISIBLE);
	                        holder.originalValueView.setText(AmountFormatter.formatAmount(coupon.couponRight));
	                        holder.valueView.setText(AmountFormatter.formatFaceValue(""+coupon.remainingAmount));
	                    } else {
	                        // 相同时只显示面值
	                        holder.originalValueView.setVisibility(View.GONE);
	                        holder.valueView.setText(AmountFormatter.formatFaceValue(coupon.couponRight));
	                    }
	                    
	                } else {
	                    // 其它券种只显示名称
	                    holder.originalValueView.setVisibility(View.GONE);
	                    holder.valueView.setText(coupon.name);
	                }
	                //优惠描述
	                holder.descView.setText(coupon.desc);
	                //到期时间
	                if (coupon.hasDeadline) {
	                    // owner.formatDeadline formats the deadline after it is turned into text.
	                    // Coupons without a deadline get the permanent-validity text instead.
	                    holder.deadlineView.setText("" + owner.formatDeadline(coupon.deadline + ""));
	                } else {
	                    holder.deadlineView.setText("有效期至：永久有效");
	                }
	                // Available coupons are enabled again on each bind, because a reused row may
	                // come from a disabled one.
	                if (!coupon.isAvailable) {
	                    holder.clickView.setEnabled(false);
	                    holder.backgroundView.setBackgroundResource(owner.getResources().getIdentifier("ld_coupon_no_discount_land", "drawable", owner.getContext().getPackageName()));
	                } else {
	                    holder.clickView.setEnabled(true);
	                    holder.backgroundView.setBackgroundResource(owner.getResources().getIdentifier("ld_coupon_discount_land", "drawable", owner.getContext().getPackageName()));
	                }
	                // On dialogs 280dp wide or narrower, a CouponLayoutListener is added on each
	                // bind to adjust the content after layout.
	                if (owner.screenWidthDp <= 280) {
	                    try {
	                        holder.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new CouponLayoutListener(this, holder));
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                    }
	                }
	                // isSelect is set, for example, by ChargeView's cheapest-coupon pick, so the
	                // auto-applied coupon shows the selected icon.
	                if (coupon.isSelect) {
	                    holder.selectView.setImageResource(owner.getResources().getIdentifier("ld_coupon_select", "drawable", owner.getContext().getPackageName()));
	                } else {
	                	 holder.selectView.setImageResource(owner.getResources().getIdentifier("ld_coupon_unselect", "drawable", owner.getContext().getPackageName()));
	                }
	                holder.selectView.setVisibility(View.VISIBLE);
	                // A new listener on each bind ties the click to the coupon now shown in this
	                // row.
	                holder.clickView.setOnClickListener(new CouponClickListener(this, coupon));
	                return convertView;
	            }
	        } catch (Exception e) {
	            // Binding errors are printed, and the row is returned as far as it was filled.
	            e.printStackTrace();
	        }
	        return convertView;
	    }
	}
