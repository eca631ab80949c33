/*
 * Finds resource ids by name in the app's own package; getIdentifier gives 0 for an unknown name.
 */
package com.ld.sdk.charge.util;

import android.content.Context;
import android.view.View;

public class ResourceUtils {

    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static View findViewByName(Context context, String name, View v) {
        return v.findViewById(getResourceId(context, "id", name));
    }
}
