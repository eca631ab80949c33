package com.ld.sdk.account.entry.account;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A coupon the login notice reminds the user of. */
public class CouponItem {
    public String name;
    public String amount;
    public String deadline;

    /** The "coupons" array of json; empty when it has none. */
    public static List<CouponItem> getCouponList(JSONObject json) {
        List<CouponItem> list = new ArrayList<>();
        JSONArray array = json.optJSONArray("coupons");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            CouponItem coupon = new CouponItem();
            coupon.name = item.optString("name");
            coupon.amount = item.optString("amount");
            coupon.deadline = item.optString("deadline");
            list.add(coupon);
        }
        return list;
    }
}
