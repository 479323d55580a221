// Stand-in for the AdMob SDK's full-screen content callback (not served; no ad service is
// rebuilt here).
package c.c.b.e.a;

public abstract class l {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(a_2 error) {
    }
}
