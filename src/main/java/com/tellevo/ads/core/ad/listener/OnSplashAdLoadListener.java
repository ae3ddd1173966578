/*
 * Callback for a splash load, receiving either the AppOpenAd to show or a failure message.
 */
package com.tellevo.ads.core.ad.listener;

import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Receives the result of a splash (app open) load.
 */
public interface OnSplashAdLoadListener {
    void onAdLoadSuccess(AppOpenAd ad);

    void onAdLoadFailure(String message);
}
