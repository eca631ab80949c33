/*
 * A user notice handed to NoticeListener, with its contact fields and the coupons it reminds of.
 */
package com.ld.sdk.account.entry.info;

import com.ld.sdk.account.entry.account.CouponItem;

import java.util.List;

public class UserNoticeInfo {
    public boolean hasVipNotice;
    public String title;
    public String content;
    public String link;
    public String qq;
    public String weChat;
    public List<CouponItem> remindCouponsList;
}
