/*
 * Reads the channel file that ConfigStore names as UTF-8 text and trims the whitespace around it.
 */
package com.ld.sdk.account.utils;

import android.content.Context;

import com.ld.sdk.account.api.ConfigStore;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class ChannelReader {

    /** The "channel-subchannel" text of the channel file ConfigStore names; null without one. */
    public static String readChannel(Context context) {
        File file = ConfigStore.getInstance().getChannelFile(context);
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // The buffer is sized to the file's length and readFully fills it; any failure, such
            // as a missing file, gives null.
            byte[] data = new byte[(int) file.length()];
            in.readFully(data);
            return new String(data, "UTF-8").trim();
        } catch (Exception e) {
            return null;
        }
    }
}
