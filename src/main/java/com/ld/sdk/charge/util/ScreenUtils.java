/*
 * Picks pay type 1 when the package com.tencent.mm is installed, and 3 otherwise.
 */
package com.ld.sdk.charge.util;

import android.content.Context;

import com.ld.sdk.charge.ui.ChargeView;

public class ScreenUtils {

    public static int getDefaultPayType(Context context) {
        return ChargeView.isPackageInstalled(context, "com.tencent.mm") ? 1 : 3;
    }
}
