/*
 * Reads the class name under META_KEY from the app's manifest meta-data and, by reflection, checks
 * it and creates an instance. isAvailable is the guard: it is false when the meta-data or key is
 * absent, the class cannot be found, or it does not implement ISdkApi. The singleton keeps no
 * state, so each call asks the package manager again.
 */
package com.ld.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Finds a game's own ISdkApi: the class that the manifest meta-data LD_SDK_IMPL names.
 */
public class ImplLoader {
    public static final String META_KEY = "LD_SDK_IMPL";
    private static ImplLoader instance;

    public static synchronized ImplLoader getInstance() {
        if (instance == null) {
            instance = new ImplLoader();
        }
        return instance;
    }

    private String className(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        return appInfo.metaData == null ? null : appInfo.metaData.getString(META_KEY);
    }

    /** True when the named class exists and is an ISdkApi. */
    public boolean isAvailable(Context context) {
        try {
            String name = className(context);
            return name != null && ISdkApi.class.isAssignableFrom(Class.forName(name));
        } catch (Exception e) {
            return false;
        }
    }

    public Object loadImpl(Context context) throws Exception {
        // Call only after isAvailable: a missing name or class throws, and the class needs a
        // reachable constructor with no arguments.
        return Class.forName(className(context)).getDeclaredConstructor().newInstance();
    }
}
