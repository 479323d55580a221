// Stand-in for the AdMob SDK's ad size (not served; no ad service is rebuilt here).
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /** Every banner here is a standard 50 dp high one, whatever the width. */
    final int heightDp = 50;

    /** An adaptive banner size for the given width. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize();
    }
}
