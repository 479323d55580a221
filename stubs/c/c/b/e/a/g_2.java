// Stand-in for the AdMob SDK's ad size (not served; no ad service is rebuilt here).
package c.c.b.e.a;

import android.content.Context;

public class g_2 {
    /** Every banner here is a standard 50 dp high one, whatever the width. */
    final int heightDp = 50;

    /** An adaptive banner size for the given width. */
    public static g_2 a(Context context, int widthDp) {
        return new g_2();
    }
}
