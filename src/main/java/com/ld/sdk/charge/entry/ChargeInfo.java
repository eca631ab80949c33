/*
 * Holds one purchase for the charge screen: the product, its amount, chargeList and the order with
 * its coupons.
 */
package com.ld.sdk.charge.entry;

import java.util.ArrayList;
import java.util.List;

public class ChargeInfo {

    public String username;
    public String productName;
    public String productDesc;
    public String amount;
    public String gameId;
    public String isLdCoinRecharge;
    public String couponsId;
    public ArrayList<Integer> chargeList;
    public Order order;

    public static class Order {
        public String billNo;
        public String realamount;
        public String totalCoins;
        /**
         * ChargeDialog lists these through CouponAdapter, so order must be set before the dialog
         * opens.
         */
        public List<Coupons> couponsList;
    }

    public static class Coupons {
        public String number;
        public String couponLogId;
        public String name;
        public String desc;
        public String condition;
        public String realAmount;
        public String couponRight;
        public int remainingAmount;
        public int type;
        public long deadline;
        public boolean hasDeadline;
        public boolean isAvailable;
        /**
         * CouponClickListener sets this true for the tapped coupon and false for every other
         * coupon in the list.
         */
        public boolean isSelect;
    }
}
