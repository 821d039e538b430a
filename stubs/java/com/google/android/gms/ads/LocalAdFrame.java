// Stand-in for the Google Mobile Ads SDK (ad service, not served here): plain local ads, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * What the banner and native ad frames share: each time the frame may have come on screen
 * (attached, or its window shown) it checks whether its ad's impression is due.
 */
public abstract class LocalAdFrame extends FrameLayout {
    protected LocalAdFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract void checkImpression();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        checkImpression();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            checkImpression();
        }
    }
}
