// Stand-in for the AdMob SDK's banner view (not served; no ad service is rebuilt here): a plain
// grey box of the ad size that "fills" whenever an ad unit id is set.
package c.c.b.e.a;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdRequest;

public class i_2 extends View {
    private String adUnitId;
    private d_2 adListener;

    public i_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(g_2 adSize) {
        setMinimumHeight((int) (adSize.heightDp * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(d_2 adListener) {
        this.adListener = adListener;
    }

    /** Loads an ad; the listener set by then hears the outcome. */
    public void b(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (adListener != null) adListener.onAdFailedToLoad(new m(m.INVALID_REQUEST, "Invalid request: no ad unit id"));
            } else {
                setBackgroundColor(Color.LTGRAY);
                if (adListener != null) adListener.onAdLoaded();
            }
        });
    }
}
