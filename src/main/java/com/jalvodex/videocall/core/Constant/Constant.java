/*
 * App-wide static values that any class can read and reassign at runtime. They cover string keys
 * for ad settings, "1"/"0" flag strings, timer numbers, a shared counter, and the AdMob switch and
 * banner unit id that AdvertiseHandler reads when it builds banners.
 */
package com.jalvodex.videocall.core.Constant;

public class Constant {
    /**
     * Each key's text equals its own field name.
     */
    public static String IS_FACEBOOK = "IS_FACEBOOK";
    public static String IS_GOOGLE = "IS_GOOGLE";
    public static String FACEBOOK_BANNER_ID = "FACEBOOK_BANNER_ID";
    public static String FACEBOOK_INTERITIAL_ID = "FACEBOOK_INTERITIAL_ID";
    public static String FACEBOOK_REWARDED_ID = "FACEBOOK_REWARDED_ID";
    public static String GOOGLE_BANNER_ID = "GOOGLE_BANNER_ID";
    public static String GOOGLE_INTERITIAL_ID = "GOOGLE_INTERITIAL_ID";
    public static String GOOGLE_REWARDED_ID = "GOOGLE_REWARDED_ID";
    public static String GOOGLE_APP_OPEN = "GOOGLE_APP_OPEN";

    /**
     * Booleans written as strings, so compare them with equals, not ==.
     */
    public static String TRUE = "1";
    public static String FALSE = "0";


    public static int TIMER_1 = 10;
    public static int TIMER_2 = 30;
    public static int TIMER_3 = 60;
    public static int TIMER_4 = 300;


    /**
     * Mutable shared counter that starts at zero.
     */
    public static int COUNT = 0;

    public static boolean IS_SHOW_FACEBOOK_ADS = false;
    /**
     * None of these fields are final, so code can turn ads on at runtime. While this stays false,
     * both banner loaders in AdvertiseHandler return without doing anything.
     */
    public static boolean IS_SHOW_ADMOB_ADS = false;
    /**
     * Both banner loaders in AdvertiseHandler pass this to setAdUnitId.
     */
    public static String ADMOB_BANNER_ADS = "ca-app-pub-3940256099942544/6300978111";
    public static String ADMOB_INTER_ADS = "ca-app-pub-3940256099942544/8691691433";

    public static String ADMOB_APP_OPEN_ADS = "";
    public static String ADMOB_REWARDED_ADS = "";
    public static String FACEBOOK_BANNER_ADS = "";
    public static String FACEBOOK_INTER_ADS = "";
    public static String FACEBOOK_REWARDED_ADS = "";

}
