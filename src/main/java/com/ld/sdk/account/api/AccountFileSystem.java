/*
 * Keeps one saved session per user name in the account file, newest first. The new session goes to
 * the front, and the sessions SessionStore reads follow it, except any with the same name. The
 * whole list is written back as JSON with Gson, replacing the file.
 */
package com.ld.sdk.account.api;

import android.content.Context;

import com.google.gson.Gson;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.store.SessionStore;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/** Writes sessions to the account file that SessionStore reads. */
public class AccountFileSystem {
    private static AccountFileSystem instance;

    public static synchronized AccountFileSystem getInstance() {
        if (instance == null) {
            instance = new AccountFileSystem();
        }
        return instance;
    }

    /** Saves session first, in place of the saved one with its user name. */
    public synchronized void syncSaveUserData(Context context, Session session) {
        List<Session> sessions = new ArrayList<>();
        sessions.add(session);
        for (Session s : SessionStore.getInstance(context).getSessions()) {
            // For example, with [A, B] saved, saving a new B writes [B, A]; saved sessions with no
            // user name are always kept.
            if (s.userName == null || !s.userName.equals(session.userName)) {
                sessions.add(s);
            }
        }
        File file = ConfigStore.getInstance().getAccountFile(context);
        file.getParentFile().mkdirs();
        try (Writer writer = new FileWriter(file)) {
            new Gson().toJson(sessions, writer);
        } catch (Exception e) {
            // Write failures are only printed; the caller is not told.
            e.printStackTrace();
        }
    }
}
