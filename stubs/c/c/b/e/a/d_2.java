// Stand-in for the AdMob SDK's banner listener (not served; no ad service is rebuilt here).
package c.c.b.e.a;

public abstract class d_2 {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(m error) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
