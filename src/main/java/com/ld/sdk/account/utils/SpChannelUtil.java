package com.ld.sdk.account.utils;

import android.content.Context;

public class SpChannelUtil {
    public static final String PREFS_NAME = "ld_sp_channel";

    /** The "channel-subchannel" saved for packageName in SharedPreferences; "" without one. */
    public static String getSpChannel(Context context, String packageName) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(packageName, "");
    }
}
