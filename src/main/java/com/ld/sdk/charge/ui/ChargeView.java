/*
 * Builds the charge screen from a ChargeInfo by inflating the layout into itself and filling the
 * account, product and amount texts. It attaches a ChargeAmountAdapter for pay types and click
 * listeners for paying, coupons and balance top-up. The constructor runs initView, which copies
 * gameId, productDesc and defaultPayType before bindViews and the adapter read them. Coupon state
 * is shared by selectedCoupon, hasCoupon and couponCount: refreshCoupons counts coupons and
 * auto-picks one, setSelectedCoupon updates the texts and the grid, and getCouponId reports the
 * pick. updateLdbitState toggles the pay button and the notice area.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.charge.callback.ChargeCallback;
import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.util.AmountFormatter;
import com.ld.sdk.charge.util.ResourceUtils;
import com.ld.sdk.charge.util.ScreenFitUtils;
import com.ld.sdk.charge.util.ScreenUtils;

import java.util.List;

public class ChargeView extends BaseChargeView {

    Context context;
    /**
     * Coupon currently applied. setSelectedCoupon keeps it in step with hasCoupon and with the
     * coupon and amount texts.
     */
    public ChargeInfo.Coupons selectedCoupon;
    /**
     * Number of available coupons. It is counted on the first refreshCoupons call and reused for
     * the count text afterwards.
     */
    int couponCount = 0;
    private GridView listView;
    ChargeAmountAdapter adapter;

    private boolean hasCoupon = false;
    /**
     * Order amount after scaling chargeInfo.amount by 0.01; e.g. "1990" gives 19.9.
     */
    float chargeAmount;
   
    private TextView amountView;
    private TextView couponsView;
    private Button payButton;
    ChargeInfo chargeInfo;

    /**
     * Text for amountView when no coupon is applied, e.g. "19.90". It is restored when the coupon
     * is cleared.
     */
    private String amountText;
    private View ldbitLayout;
    private TextView ldbitDesc;
    private TextView ldbitButton;
    View payWayLayout;
    String productDesc;
    /**
     * Pay type the adapter preselects when it is offered. It is read from
     * ScreenUtils.getDefaultPayType in initView.
     */
    int defaultPayType;
    private View couponsClickView;
    String gameId = "";



    public ChargeView(Context context, ChargeInfo chargeInfo,
                      ChargeCallback listener) {
        super(context);
        initView(context, chargeInfo, listener);
       
    }

  
    /**
     * 选出可用优惠券中实付金额最小的一张，并标记为选中
     */
    private static ChargeInfo.Coupons selectCheapestCoupon(float price, List<ChargeInfo.Coupons> couponsList) {
        if (couponsList != null) {
            // Entries are compared on realAmount parsed as an integer. The strict comparison keeps
            // the first of equal minimums; e.g. "500", "300", "300" picks index 1.
            int minPrice = Integer.MAX_VALUE;
            ChargeInfo.Coupons coupon;
            int index = -1;
            for (int i = 0; i < couponsList.size(); i++) {
                try {
                    ChargeInfo.Coupons item = couponsList.get(i);
                    // Null or unavailable entries are skipped. Entries whose realAmount fails to
                    // parse are skipped through the catch below.
                    if (item == null || !item.isAvailable) {
                        continue;
                    }
                    int curAmount = Integer.valueOf(item.realAmount);
                    if (minPrice > curAmount) {
                        minPrice = curAmount;
                        index = i;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (index != -1 && index < couponsList.size()) {
                coupon = couponsList.get(index);
                if (coupon != null) {
                    // Only the winner gets isSelect set, which CouponAdapter uses to draw the
                    // selected icon. Flags on the other entries are left as they were.
                    coupon.isSelect = true;
                    return coupon;
                }
            }
        }
        return null;
    }

    private String formatText(String text) {
        return (text == null || text.equals("")) ? "" : "" + text;
    }

    /**
     * type is the pay type now shown on the screen. isFirst must be true on one call only, because
     * couponCount is added to and never reset.
     */
    void refreshCoupons(int type, boolean isFirst) {
        boolean isLdCoinRecharge = false;
        if (isFirst) {
            try {
                // A value that fails to parse leaves isLdCoinRecharge false, so coupons are still
                // counted.
                isLdCoinRecharge = Integer.valueOf(chargeInfo.isLdCoinRecharge) == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!isLdCoinRecharge) {
                if (chargeInfo.order != null && chargeInfo.order.couponsList != null && !chargeInfo.order.couponsList.isEmpty()) {
                    for (int i = 0; i < chargeInfo.order.couponsList.size(); i++) {
                        if (chargeInfo.order.couponsList.get(i).isAvailable) {
                            couponCount++;
                        }
                    }
                }
            } else {
                couponsClickView.setClickable(false);
            }
        }
        couponsClickView.setClickable(true);
        // Every call first clears any applied coupon, so switching pay types runs the choice again
        // from the start.
        hasCoupon = false;
        setSelectedCoupon(null);
        // For pay type 5 or the fixed gameId, the coupon text is shown in grey and the coupon list
        // cannot be opened.
        if (gameId.equals("10086") || type == 5) {
            couponsView.setTextColor(Color.parseColor("#999999"));
            couponsView.setText("");
            couponsClickView.setClickable(false);
        } else {
            if (couponCount > 0) {
                couponsView.setText(String.valueOf(couponCount) + "张优惠券可用");
                couponsView.setTextColor(Color.parseColor("#FF8A00"));
            } else {
                couponsView.setTextColor(Color.parseColor("#999999"));
                couponsView.setText("无可用优惠券");
                couponsClickView.setClickable(false);
            }
            ChargeInfo.Coupons coupon;
            if (!gameId.equals("10086")) {
                if (chargeInfo.order == null || chargeInfo.order.couponsList == null || chargeInfo.order.couponsList.isEmpty()) {
                    return;
                }
                // Auto-applies the available coupon with the lowest realAmount. Its id is stored
                // in chargeInfo.couponsId as number_couponLogId, the same form getCouponId
                // returns.
                coupon = selectCheapestCoupon(chargeAmount, chargeInfo.order.couponsList);
                if (coupon == null) {
                    return;
                }
                chargeInfo.couponsId = coupon.number + "_" + coupon.couponLogId;
            } else {
                if (selectedCoupon == null) {
                    return;
                }
                coupon = selectedCoupon;
            }
            setSelectedCoupon(coupon);
        }
    }

    /**
     * Looks up child views by resource name through ResourceUtils and fills them. gameId and
     * defaultPayType must already be set, as initView does before calling here.
     */
    private void bindViews(Context context, View v, ChargeInfo chargeInfo,
                           ChargeCallback listener) {
        TextView orderView = (TextView) v.findViewById(ResourceUtils.getResourceId(context, "id", "orderView"));
        amountView = (TextView) v.findViewById(ResourceUtils.getResourceId(context, "id", "amountView"));
        couponsView = (TextView) v.findViewById(ResourceUtils.getResourceId(context, "id", "couponsView"));
        payButton = (Button) v.findViewById(ResourceUtils.getResourceId(context, "id", "cashcoupon_pay"));
        TextView accountView = (TextView) ResourceUtils.findViewByName(context, "charge_account", v);
        TextView productNameView = (TextView) ResourceUtils.findViewByName(context, "commodity_name", v);
        TextView extraView = (TextView) ResourceUtils.findViewByName(context, "assemble_amount", v);
        payWayLayout = ResourceUtils.findViewByName(context, "pay_way_layout", v);
        ldbitLayout = ResourceUtils.findViewByName(context, "ldbit_charge_layout", v);
        ldbitDesc = (TextView) ResourceUtils.findViewByName(context, "ldbit_charge_desc", v);
        ldbitButton = (TextView) ResourceUtils.findViewByName(context, "ldbit_charge_btn", v);
        ldbitButton.setOnClickListener(new LdbitClickListener(this, listener));
        couponsClickView = v.findViewById(ResourceUtils.getResourceId(context, "id", "couponsClickView"));
        accountView.setText(chargeInfo.username);
        productNameView.setText(chargeInfo.productName);
        if (orderView != null && chargeInfo.order != null) {
            orderView.setText(chargeInfo.order.billNo);
        }
        // chargeInfo.amount is divided by 100 for display, so "1990" becomes 19.9 and then
        // "19.90". A null or empty amount gives 0.
        chargeAmount = (chargeInfo.amount == null || chargeInfo.amount.equals("")) ? 0 : Float.valueOf(chargeInfo.amount) * 0.01f;
        if (amountView != null) {
            amountText = String.format("%.2f", chargeAmount);
            amountView.setText(formatText(amountText));
        }
        extraView.setText(formatText(amountText));
        // For the fixed gameId, a nonzero order.realamount lower than the amount replaces the
        // amountView text; e.g. realamount "990" with amount "1990" shows 9.90.
        if (gameId.equals("10086")
                && chargeInfo.order.realamount != null
                && !chargeInfo.order.realamount.equals("0")
                && !chargeInfo.order.realamount.equals("")
                && (Integer.parseInt(chargeInfo.order.realamount) < Integer.parseInt(chargeInfo.amount))) {
            String realAmount = String.format("%.2f", Float.valueOf(chargeInfo.order.realamount) * 0.01f);
            amountView.setText(formatText(realAmount));
        }
        // For the fixed gameId no click listener is attached to the coupon area.
        if (couponsClickView != null && !gameId.equals("10086")) {
            couponsClickView.setOnClickListener(new CouponsViewClickListener(this, listener));
        }
        payButton.setOnClickListener(new PayClickListener(this, listener));
        couponsView.setText("无可用优惠券");
        // In landscape the method returns before refreshCoupons and leaves the rest to
        // PayInfoLayoutListener on pay_info_layout. In portrait, coupons are counted and picked
        // right away.
        if (ScreenFitUtils.isLandscape) {
            LinearLayout payInfoLayout = (LinearLayout) ResourceUtils.findViewByName(context, "pay_info_layout", v);
            payInfoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PayInfoLayoutListener(this, payInfoLayout));
            return;
        }
        refreshCoupons(defaultPayType, true);
    }

    
    private void initView(final Context context, ChargeInfo chargeInfo,
                          final ChargeCallback listener) {
        // With no ChargeInfo or no callback nothing is inflated, and adapter stays null.
        if (chargeInfo == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        this.context = context;
        this.gameId = chargeInfo.gameId;
        productDesc = chargeInfo.productDesc;
        this.chargeInfo = chargeInfo;
        // Read before the adapter is built, because the adapter constructor picks its first
        // selected row from it.
        this.defaultPayType = ScreenUtils.getDefaultPayType(context);
        // The layout is inflated directly into this view. The xhdpi landscape variant is chosen
        // once, here.
        View v = ScreenFitUtils.isXhdpiAndLandscape(context) ? LayoutInflater.from(context).inflate(getResources().getIdentifier("ld_charge_list_xhdpi", "layout", context.getPackageName()), this) : LayoutInflater.from(context).inflate(getResources().getIdentifier("ld_charge_list", "layout", context.getPackageName()), this);
        listView = (GridView) v.findViewById(getResources().getIdentifier("listView", "id", context.getPackageName()));
        bindViews(context, v, chargeInfo, listener);
        int amount; //充值金额
        int coins = 0; //用户当前拥有的游戏币
        // If either parse throws, amount becomes 0. coins keeps any value already parsed, so a bad
        // totalCoins or a null order leaves both at 0.
        try {
            coins = (chargeInfo.order.totalCoins == null || chargeInfo.order.totalCoins.equals("")) ? 0 : Integer.valueOf(chargeInfo.order.totalCoins);
            amount = (chargeInfo.amount == null || chargeInfo.amount.equals("")) ? 0 : Integer.valueOf(AmountFormatter.normalizeAmount(chargeInfo.amount));
        } catch (Exception e) {
            amount = 0;
            e.printStackTrace();
        }
        adapter = new ChargeAmountAdapter(this, context, chargeInfo.chargeList, coins, amount);
        // Landscape uses four columns when more than three pay types are offered and three
        // otherwise. Portrait keeps the layout's own column count.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (chargeInfo.chargeList != null && chargeInfo.chargeList.size() > 3) {
                listView.setNumColumns(4);
            } else {
                listView.setNumColumns(3);
            }
        }
        listView.setAdapter(adapter);
    }



  
    /**
     * Chooses among three states: a shortfall notice with the top-up button, a notice that pay
     * type 1 needs a missing package, or a hidden notice with the pay button enabled.
     */
    void updateLdbitState(boolean ldCoinShort, int amount, int totalCoins) {
        if (ldCoinShort) {
            //虚拟币不足
            this.ldbitLayout.setVisibility(View.VISIBLE);
            payButton.setEnabled(false);
            // The gap is shown divided by 100 and put on ldbitButton's tag undivided. Amount 1000
            // and totalCoins 300 give 7.0 in the text and 700 as the tag.
            amount = amount - totalCoins;
            float shortfall = Math.abs(amount) / 100f;
            ldbitDesc.setText("雷币余额不足，还需充值" + shortfall + "");
            ldbitButton.setVisibility(View.VISIBLE);
            ldbitButton.setTag(Math.abs(amount));
        } else if(adapter.getSelectedPayType() == 1&& !isPackageInstalled(context,"com.tencent.mm")) {
        		this.ldbitLayout.setVisibility(View.VISIBLE);
        		ldbitButton.setVisibility(View.GONE);
        		ldbitDesc.setText("需安装微信客户端才可使用");
        		payButton.setEnabled(false);
        		
        } else {
            this.ldbitLayout.setVisibility(View.GONE);
            payButton.setEnabled(true);
        }
    }

    /**
     * Scans PackageManager.getInstalledPackages(0) one by one for an exact packageName match. A
     * null list counts as not installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if(packages==null){
            return false;
        }
        for(int i=0;i<packages.size();i++){
            if(packageName.equals(packages.get(i).packageName)){
                return true;
            }
        }
        return false;
    }
    @Override
    public String getPayChannel() {
        if (productDesc.contains("")) {
            return "";
        } else if (productDesc.contains("")) {
            return "";
        }
        if (gameId.equals("10086")) {
            return "";
        }
        return "";
    }

    
    /**
     * Updates the state, the texts and payWayLayout for the given coupon, or restores the plain
     * amount for null. It then redraws the pay grid.
     */
    public void setSelectedCoupon(ChargeInfo.Coupons coupon) {
        selectedCoupon = coupon;
        if (coupon != null) {
            hasCoupon = true;
            // Later setText calls on couponsView replace earlier ones, so the text that stays
            // depends on coupon.type.
            couponsView.setText(coupon.desc);  //优惠描述
            couponsView.setTextColor(Color.parseColor("#FF5A00"));
            if (coupon.type == 1) {
                couponsView.setText(coupon.name + "");
            } else {
                couponsView.setText("" + coupon.condition + "");
            }
            if (coupon.type == 4) {
                couponsView.setText("");
            }
            // A realAmount of "0" is shown as it is. Other values go through
            // AmountFormatter.formatAmount.
            String txt =coupon.realAmount;
            if (!coupon.realAmount.equals("0")) {
            	txt=AmountFormatter.formatAmount(coupon.realAmount);
            }
            	amountView.setText(formatText(txt));
            // A type 4 coupon with realAmount "0" hides the pay-method area.
            if (coupon.type == 4 && coupon.realAmount != null && coupon.realAmount.equals("0")) {
                payWayLayout.setVisibility(View.GONE);
            } else {
                payWayLayout.setVisibility(View.VISIBLE);
            }

        } else {
            hasCoupon = false;
            payWayLayout.setVisibility(View.VISIBLE);
            amountView.setText(formatText(amountText));
            // Shows the same count text as refreshCoupons, so clearing a coupon brings back the
            // number of available coupons.
            if (couponCount > 0) {
                couponsView.setText(String.valueOf(couponCount) + "张优惠券可用");
                couponsView.setTextColor(Color.parseColor("#FF8A00"));
            } else {
                couponsView.setTextColor(Color.parseColor("#999999"));
                couponsView.setText("");
            }
        }
        // adapter is still null during the first refreshCoupons call from bindViews, because
        // initView builds it afterwards.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    public String getCouponId() {
        // Returns number_couponLogId for the applied coupon, or "0_0" when none is applied.
        if (hasCoupon && selectedCoupon != null) {
            return selectedCoupon.number + "_" + selectedCoupon.couponLogId;
        }
        return "0_0";
    }
}
