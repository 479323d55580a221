// Stand-in for the AdMob SDK's mediation adapter (not served): the app names it only by its class,
// as the key of a request's network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
