/*
 * A FrameLayout base for charge views; each subclass names its pay channel.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseChargeView extends FrameLayout {

    public BaseChargeView(Context context) {
        super(context);
    }

    public abstract String getPayChannel();
}
