/*
 * Keeps one shared store that uses Gson to read the saved sessions from the account file, afresh
 * on each call.
 */
package com.ld.sdk.account.store;

import android.content.Context;

import com.google.gson.Gson;
import com.ld.sdk.account.api.ConfigStore;
import com.ld.sdk.account.entry.info.Session;

import java.io.FileReader;
import java.io.Reader;

/** The saved sessions, last saved first, read from the account file ConfigStore names. */
public class SessionStore {
    private static SessionStore instance;
    private Context context;

    /**
     * Synchronized so that only one instance is made. Each non-null context replaces the kept one;
     * a null context keeps the last one.
     */
    public static synchronized SessionStore getInstance(Context context) {
        if (instance == null) {
            instance = new SessionStore();
        }
        if (context != null) {
            instance.context = context;
        }
        return instance;
    }

    /** An empty array when nothing is saved. */
    public Session[] getSessions() {
        try (Reader reader = new FileReader(ConfigStore.getInstance().getAccountFile(context))) {
            Session[] sessions = new Gson().fromJson(reader, Session[].class);
            // A missing or unreadable file, or one holding JSON null, gives an empty array instead
            // of an exception.
            return sessions != null ? sessions : new Session[0];
        } catch (Exception e) {
            return new Session[0];
        }
    }
}
