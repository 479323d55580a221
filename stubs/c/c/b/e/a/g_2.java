// Stand-in for the AdMob SDK's ad size (not served; no ad service is rebuilt here).
package c.c.b.e.a;

import android.content.Context;

public class g_2 {
    final int widthDp;
    final int heightDp;

    private g_2(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** An adaptive banner size for the given width: a standard 50 dp high banner. */
    public static g_2 a(Context context, int widthDp) {
        return new g_2(widthDp, 50);
    }
}
