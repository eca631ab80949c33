package com.ld.sdk.account.utils;

import android.content.Context;

import com.ld.sdk.account.api.ConfigStore;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ChannelReader {

    /** The "channel-subchannel" text of the channel file ConfigStore names; null without one. */
    public static String readChannel(Context context) {
        try {
            return new String(Files.readAllBytes(ConfigStore.getInstance().getChannelFile(context).toPath()), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return null;
        }
    }
}
