/*
 * Places AdMob adaptive banner ads inside a FrameLayout supplied by the caller. Get the lazily
 * created singleton from getInstance, then call initAdvertiseHandler with a Context, because both
 * loaders use that stored context to create the AdView and to compute its size. Each loader
 * inflates ad_banner_view_layout into the container, puts a new AdView in it, shows a loading
 * view, sizes the banner to the screen width in dp and requests an ad. The listener hides the
 * loading view when an ad loads and hides the whole outer container on the four error codes it
 * handles. The two loaders differ only in whether the bottom divider is shown; a separate helper
 * plays a flash animation on an AdView.
 */
package com.jalvodex.videocall.core.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jalvodex.videocall.R;
import com.jalvodex.videocall.core.Constant.Constant;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

/**
 * Singleton whose only state set after construction is the context stored by initAdvertiseHandler.
 */
public class AdvertiseHandler {

    /**
     * The fully qualified class name serves as the tag for every log line here.
     */
    private static final String TAG = AdvertiseHandler.class.getName();
    /**
     * Stays null until the first getInstance call creates the instance.
     */
    private static AdvertiseHandler advertiseHandler = null;
    /**
     * Public, mutable list that the static block below fills once when the class loads.
     */
    public static ArrayList<String> testDeviceList = new ArrayList<String>();

    static {
        testDeviceList.add("794FFAE8B0FDCE37B11FA39A2DFB8958");
        testDeviceList.add("B62453A417381AAD6FD6CA8E055E709B");
        testDeviceList.add("3EEDF63539206F1BE53CCDAB3C2D8FD5");
    }

    private final String CONSENT_INFORMATION_TEST_ID = "3EEDF63539206F1BE53CCDAB3C2D8FD5";
    private final boolean IS_CONSENT_FORCE_TO_SHOW = false;
    /**
     * Null until initAdvertiseHandler runs. Both loaders and getAdSize pass it to the ad library,
     * so initialization has to happen before any banner is loaded.
     */
    private Context context = null;
    private NativeAd nativeAd = null;

    // convert pixel to dp
    private AdSize getAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Metrics come from the activity's default display, but the adaptive size lookup below
        // uses the stored context.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixels to dp by dividing by density and truncating. For example, 1080 px at
        // density 2.75 gives 392.7, which becomes 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * The first call builds the instance and later calls return the same one. No context is set
     * here.
     */
    public static AdvertiseHandler getInstance() {
        if (advertiseHandler == null) {
            advertiseHandler = new AdvertiseHandler();
        }
        return advertiseHandler;
    }

    /**
     * Init AdRequest
     *
     * @return AdRequest Object
     */
    public AdRequest initAdRequest() {

        Log.i(TAG, "initAdRequest: ");

        // The extras bundle is empty, and every call builds a fresh request.
        Bundle extras = new Bundle();

        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
    }

    /**
     * Initialize AdvertiseHandler
     *
     * @param context
     */
    public void initAdvertiseHandler(Context context) {
        // Keeps the given context for all later banners; calling this again replaces it.
        this.context = context;
    }

    /**
     * Load Adaptive Banner Advertisement
     *
     * @param activity
     * @param adViewContainerOut
     */
    public void loadAdaptiveBannerAds(Activity activity, FrameLayout adViewContainerOut) {
        // A null container, or IS_SHOW_ADMOB_ADS being false, makes the call do nothing, and the
        // container's visibility is left as it was.
        if (adViewContainerOut != null) {
            if (Constant.IS_SHOW_ADMOB_ADS) {
                LayoutInflater inflater = activity.getLayoutInflater();
                if (inflater != null) {
                    // Inflated without a parent and then appended to the outer container. Nothing
                    // is removed first, so calling this twice on the same container adds two
                    // banner layouts.
                    View rootView = inflater.inflate(R.layout.ad_banner_view_layout, null);
                    if (rootView != null) {
                        adViewContainerOut.addView(rootView);

                        // Built from the stored context, not from the activity argument.
                        final AdView adView = new AdView(context);
                        adView.setAdUnitId(Constant.ADMOB_BANNER_ADS);

                        FrameLayout adViewContainer = rootView.findViewById(R.id.adViewContainer);
                        final View dividerTop = rootView.findViewById(R.id.dividerTop);
                        final View dividerBottom = rootView.findViewById(R.id.dividerBottom);
                        final LinearLayout layLoadingView = rootView.findViewById(R.id.layLoadingView);
                        // Clears the inner container so that it holds only this AdView.
                        adViewContainer.removeAllViews();
                        adViewContainer.addView(adView);

                        // In this variant only the top divider shows, and the loading view stays
                        // visible until onAdLoaded fires.
                        dividerTop.setVisibility(View.VISIBLE);
                        dividerBottom.setVisibility(View.GONE);
                        layLoadingView.setVisibility(View.VISIBLE);

                        // Set the adaptive ad size on the ad view.
                        AdSize adSize = getAdSize(activity);
                        // If there is no size, no ad is requested and the outer container is
                        // hidden.
                        if (adSize != null) {
                            adView.setAdSize(adSize);
                            AdRequest adRequest = initAdRequest();
                            adView.loadAd(adRequest);
                            adView.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    Log.i(TAG, "onAdClosed()");
                                }

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    Log.i(TAG, "onAdLoaded()");
                                    // Success only hides the loading view; the dividers and the
                                    // outer container keep their current state.
                                    layLoadingView.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError adError) {
                                    super.onAdFailedToLoad(adError);
                                    // Only codes 0 to 3 are handled, each by logging and hiding
                                    // the outer container. Any other code leaves the container
                                    // visible, with the loading view still showing.
                                    switch (adError.getCode()) {
                                        case 0: // internal error
                                            Log.i(TAG, "onAdFailedToLoad()-> ERROR_CODE_INTERNAL_ERROR");
                                            adViewContainerOut.setVisibility(View.GONE);
                                            break;
                                        case 1: // invalid request
                                            Log.i(TAG, "onAdFailedToLoad()-> ERROR_CODE_INVALID_REQUEST");
                                            adViewContainerOut.setVisibility(View.GONE);
                                            break;
                                        case 2: // network error
                                            Log.i(TAG, "onAdFailedToLoad()-> ERROR_CODE_NETWORK_ERROR");
                                            adViewContainerOut.setVisibility(View.GONE);
                                            break;
                                        case 3: // no fill
                                            Log.i(TAG, "onAdFailedToLoad()-> ERROR_CODE_NO_FILL");
                                            adViewContainerOut.setVisibility(View.GONE);
                                            break;
                                    }
                                }

                                @Override
                                public void onAdOpened() {
                                    super.onAdOpened();
                                    Log.i(TAG, "onAdOpened()");
                                }
                            });
                        } else {
                            adViewContainerOut.setVisibility(View.GONE);
                        }
                    } else {
                        adViewContainerOut.setVisibility(View.GONE);
                    }
                } else {
                    // A null inflater also hides the outer container, so each failure before the
                    // request ends the same way.
                    adViewContainerOut.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Load Ad Animation
     *
     * @param adView
     */
    public void loadAnimation(AdView adView) {
        try {
            // Flashes the view for 700 ms and repeats once. Any Throwable from the animation
            // library is caught and its stack trace printed, so callers never get an exception.
            YoYo.with(Techniques.Flash)
                    .duration(700)
                    .repeat(1)
                    .playOn(adView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Load Adaptive Top Banner Advertisement
     *
     * @param activity
     * @param adViewContainerOut
     */
    public void loadAdaptiveTopBannerAds(Activity activity, FrameLayout adViewContainerOut) {
        // Same flow as loadAdaptiveBannerAds, with the same null and IS_SHOW_ADMOB_ADS guards.
        if (adViewContainerOut != null) {
            if (Constant.IS_SHOW_ADMOB_ADS) {
                LayoutInflater inflater = activity.getLayoutInflater();
                if (inflater != null) {
                    View rootView = inflater.inflate(R.layout.ad_banner_view_layout, null);
                    if (rootView != null) {
                        adViewContainerOut.addView(rootView);

                        final AdView adView = new AdView(context);
                        adView.setAdUnitId(Constant.ADMOB_BANNER_ADS);

                        FrameLayout adViewContainer = rootView.findViewById(R.id.adViewContainer);
                        final View dividerTop = rootView.findViewById(R.id.dividerTop);
                        final View dividerBottom = rootView.findViewById(R.id.dividerBottom);
                        final LinearLayout layLoadingView = rootView.findViewById(R.id.layLoadingView);
                        adViewContainer.removeAllViews();
                        adViewContainer.addView(adView);

                        dividerTop.setVisibility(View.VISIBLE);
                        // This is the only difference from the other loader: the bottom divider is
                        // shown too, so the banner sits between two dividers.
                        dividerBottom.setVisibility(View.VISIBLE);
                        layLoadingView.setVisibility(View.VISIBLE);

                        // Set the adaptive ad size on the ad view.
                        AdSize adSize = getAdSize(activity);
                        if (adSize != null) {
                            adView.setAdSize(adSize);
                            AdRequest adRequest = initAdRequest();
                            adView.loadAd(adRequest);
                            adView.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    Log.i(TAG, "onAdClosed()");
                                }

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    Log.i(TAG, "onAdLoaded()");
                                    layLoadingView.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError adError) {
                                    super.onAdFailedToLoad(adError);
                                    // The error handling matches the other loader: codes 0 to 3
                                    // hide the container, and any other code leaves it visible.
                                    switch (adError.getCode()) {
                                        case 0: // internal error
                                            Log.i(TAG, "onAdFailedToLoad()-> ERROR_CODE_INTERNAL_ERROR");
                                            adViewContainerOut.setVisibility(View.GONE);
                                            break;
                                        case 1: // invalid request
                                            Log.i(TAG, "onAdFailedToLoad()-> ERROR_CODE_INVALID_REQUEST");
                                            adViewContainerOut.setVisibility(View.GONE);
                                            break;
                                        case 2: // network error
                                            Log.i(TAG, "onAdFailedToLoad()-> ERROR_CODE_NETWORK_ERROR");
                                            adViewContainerOut.setVisibility(View.GONE);
                                            break;
                                        case 3: // no fill
                                            Log.i(TAG, "onAdFailedToLoad()-> ERROR_CODE_NO_FILL");
                                            adViewContainerOut.setVisibility(View.GONE);
                                            break;
                                    }
                                }

                                @Override
                                public void onAdOpened() {
                                    super.onAdOpened();
                                    Log.i(TAG, "onAdOpened()");
                                }
                            });
                        } else {
                            adViewContainerOut.setVisibility(View.GONE);
                        }
                    } else {
                        adViewContainerOut.setVisibility(View.GONE);
                    }
                } else {
                    adViewContainerOut.setVisibility(View.GONE);
                }
            }
        }
    }

}
