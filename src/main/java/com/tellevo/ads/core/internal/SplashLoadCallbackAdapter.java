/*
 * Forwards an app open (splash) ad load result from Google's AppOpenAdLoadCallback to the
 * OnSplashAdLoadListener. Each result is logged under the "Splash" tag with the unit id first. A
 * success hands over the AppOpenAd itself; a failure passes only the error message.
 */
package com.tellevo.ads.core.internal;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.core.ad.listener.OnSplashAdLoadListener;
import com.tellevo.ads.core.loader.AdsSplashLoader;

/**
 * Hands a splash load result to the app's OnSplashAdLoadListener.
 */
public final class SplashLoadCallbackAdapter extends AppOpenAd.AppOpenAdLoadCallback {
    public final AdsSplashLoader loader;
    public final String adUnitId;
    public final OnSplashAdLoadListener listener;

    public SplashLoadCallbackAdapter(AdsSplashLoader loader, String adUnitId, OnSplashAdLoadListener listener) {
        this.loader = loader;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(AppOpenAd ad) {
        // The parent callback is invoked before the SDK's own handling.
        super.onAdLoaded(ad);
        AdsLog.dTag("Splash", "Ad (%s) onAdLoaded.", adUnitId);
        // The listener is used without a null check and must be set at construction.
        listener.onAdLoadSuccess(ad);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AdsLog.dTag("Splash", "Ad (%s) onAdFailedToLoad: %s", adUnitId, loadAdError.getMessage());
        // Only getMessage() is forwarded, so listeners cannot tell failures apart by error code.
        listener.onAdLoadFailure(loadAdError.getMessage());
    }
}
