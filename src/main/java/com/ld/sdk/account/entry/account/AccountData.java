/*
 * Parses the account answer: read fills status and message from its "account" object, and each
 * entry of that object's "gifts" array becomes a GiftBagItem.
 */
package com.ld.sdk.account.entry.account;

import android.text.TextUtils;

import com.ld.sdk.account.api.result.BaseResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The account's data as the server keeps it: its gift bags. */
public class AccountData extends BaseResult {
    public List<GiftBagItem> giftBagItemList = new ArrayList<>();

    /** Null when there is no answer (a failed request). */
    public static AccountData parseJson(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        AccountData result = new AccountData();
        JSONObject json = result.read(data, "account");
        // With no object or no "gifts" array the list stays empty, because the loop's null check
        // covers both cases.
        JSONArray gifts = json == null ? null : json.optJSONArray("gifts");
        for (int i = 0; gifts != null && i < gifts.length(); i++) {
            JSONObject item = gifts.optJSONObject(i);
            GiftBagItem gift = new GiftBagItem();
            // Missing keys give empty strings, so {"name":"A"} gives a gift with an empty
            // packageId, number and desc.
            gift.packageId = item.optString("packageid");
            gift.name = item.optString("name");
            gift.number = item.optString("number");
            gift.desc = item.optString("desc");
            result.giftBagItemList.add(gift);
        }
        return result;
    }
}
