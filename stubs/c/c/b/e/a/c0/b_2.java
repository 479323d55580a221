// Stand-in for the AdMob SDK's interstitial load callback (not served; no ad service is rebuilt
// here).
package c.c.b.e.a.c0;

import c.c.b.e.a.m;

public abstract class b_2 {
    public void onAdLoaded(a_2 interstitialAd) {
    }

    public void onAdFailedToLoad(m error) {
    }
}
