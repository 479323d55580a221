// Stand-in for the AdMob SDK's show error (not served; no ad service is rebuilt here). The
// stand-in's interstitial always shows, so none is ever made.
package com.google.android.gms.ads;

public class AdError {
}
