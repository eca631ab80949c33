/*
 * One gift bag, filled by AccountData from a "gifts" entry.
 */
package com.ld.sdk.account.entry.account;

public class GiftBagItem {
    public String packageId;
    public String name;
    public String number;
    public String desc;
}
