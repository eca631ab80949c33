/*
 * One account message, filled by MessageList from a list entry.
 */
package com.ld.sdk.account.entry.info;

public class AccountMsgInfo {
    public String id;
    public String title;
    public String content;
    public String time;
}
