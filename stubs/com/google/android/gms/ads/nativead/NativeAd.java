// Stand-in for the AdMob SDK's native ad (not served): the app names it only as a field's type.
package com.google.android.gms.ads.nativead;

public class NativeAd {
}
