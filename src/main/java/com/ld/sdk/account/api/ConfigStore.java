/*
 * Holds one process-wide configuration: a root directory for the SDK's files, two file names and
 * three server base URLs. getInstance creates the single instance lazily under the class lock. The
 * setters only store values, except setWelfareUrl, which also rebuilds the two static task URLs
 * from its argument. The file getters only build File objects and never touch the disk.
 */
package com.ld.sdk.account.api;

import android.content.Context;

import java.io.File;

/** Where the SDK keeps its files and finds its servers; AccountMgr.init sets it from InitInfo. */
public class ConfigStore {
    /**
     * Only setWelfareUrl writes these, so they stay null until it runs; a null welfare URL makes
     * them strings that begin with "null", such as "null/task/list".
     */
    public static String gameTaskUrl;
    public static String gameTaskDetailUrl;
    private static ConfigStore instance;
    private String rootDir;
    private String channelFile = "ld_channel.txt";
    private String newAccountFile = "ld_accounts.json";
    private String hostUrl;
    private String welfareUrl;
    private String syncUrl;

    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public void setRootDir(String rootDir) {
        this.rootDir = rootDir;
    }

    public void setChannelFile(String channelFile) {
        this.channelFile = channelFile;
    }

    public void setNewAccountFile(String newAccountFile) {
        this.newAccountFile = newAccountFile;
    }

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public void setWelfareUrl(String welfareUrl) {
        this.welfareUrl = welfareUrl;
        gameTaskUrl = welfareUrl + "/task/list";
        gameTaskDetailUrl = welfareUrl + "/task/detail";
    }

    public void setSyncUrl(String syncUrl) {
        this.syncUrl = syncUrl;
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public String getSyncUrl() {
        return syncUrl;
    }

    public String getWelfareUrl() {
        return welfareUrl;
    }

    /** Files live in the root dir, else in the app's own files dir. */
    private File file(Context context, String name) {
        // When no root dir is set, the name is resolved against context.getFilesDir(); for
        // example, a null rootDir and the default account name give <files dir>/ld_accounts.json.
        return new File(rootDir != null ? rootDir : context.getFilesDir().getPath(), name);
    }

    public File getChannelFile(Context context) {
        return file(context, channelFile);
    }

    public File getAccountFile(Context context) {
        return file(context, newAccountFile);
    }
}
