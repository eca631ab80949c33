/*
 * Builds the account messages from a wrapped answer or from a bare JSON array, one AccountMsgInfo
 * per entry.
 */
package com.ld.sdk.account.api.result;

import com.ld.sdk.account.entry.info.AccountMsgInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MessageList extends BaseResult {
    public List<AccountMsgInfo> messages = new ArrayList<>();

    /**
     * data is a whole answer whose "msg" object holds the "list" when wrapped, else the bare array.
     * Null when it is neither.
     */
    public static MessageList parse(String data, boolean wrapped) {
        MessageList result = new MessageList();
        try {
            JSONArray array;
            if (wrapped) {
                // read also fills status and msg. An error answer or unreadable text gives no
                // object, so the result is an empty list with status 0 or -1, not null.
                JSONObject json = result.read(data, "msg");
                array = json == null ? new JSONArray() : json.getJSONArray("list");
            } else {
                // A bare array leaves status 0 and msg null.
                array = new JSONArray(data);
            }
            // An entry that is not an object, or a wrapped object without "list", makes the whole
            // result null. [{"id":"7"}] gives one message with an empty title, content and time.
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                AccountMsgInfo info = new AccountMsgInfo();
                info.id = item.optString("id");
                info.title = item.optString("title");
                info.content = item.optString("content");
                info.time = item.optString("time");
                result.messages.add(info);
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
