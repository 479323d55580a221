// Stand-in for the AdMob SDK's interstitial ad (not served; no ad service is rebuilt here): it
// "fills" whenever an ad unit id is given, and showing it is at once shown and dismissed.
package c.c.b.e.a.c0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.c.b.e.a.l;
import c.c.b.e.a.m;

import com.google.android.gms.ads.AdRequest;

public class a_2 {
    private l callback;

    /** Loads an interstitial for the ad unit and answers the callback later. */
    public static void b(Context context, String adUnitId, AdRequest request, b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                loadCallback.onAdFailedToLoad(new m(m.INVALID_REQUEST, "Invalid request: no ad unit id"));
            } else {
                loadCallback.onAdLoaded(new a_2());
            }
        });
    }

    /** Sets the full-screen content callback. */
    public void c(l callback) {
        this.callback = callback;
    }

    /** Shows the ad over the activity. */
    public void e(Activity activity) {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        }
    }
}
