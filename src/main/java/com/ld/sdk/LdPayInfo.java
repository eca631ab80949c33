package com.ld.sdk;

/**
 * A purchase: amount in cents; orderId is the LD order once the charge view created it, couponId the
 * coupon picked there ("number_logid", "0_0" for none), which the payment carries.
 */
public class LdPayInfo {
    public String productName;
    public String productDesc;
    public String amount;
    public String cpOrderId;
    public String extension;
    public String orderId;
    public String couponId;
}
