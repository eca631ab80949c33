/*
 * Receives the init notice text, a UserNoticeInfo and the account messages in a single call.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.entry.info.UserNoticeInfo;

import java.util.List;

public interface NoticeListener {
    void callback(String initNotice, UserNoticeInfo userNotice, List<AccountMsgInfo> messages);
}
