/*
 * Callback for a native load: onAdLoadSuccess is overloaded for a Google NativeAd or a
 * CustomNativeAd, a failure arrives as a message, and click, impression, open and close events
 * follow.
 */
package com.tellevo.ads.core.ad.listener;

import com.google.android.gms.ads.nativead.NativeAd;
import com.tellevo.ads.core.ad.nativead.CustomNativeAd;

/**
 * Receives a native load: a Google NativeAd or the SDK's own CustomNativeAd, then its events.
 */
public interface OnNativeAdListener {
    void onAdLoadSuccess(NativeAd nativeAd);

    void onAdLoadSuccess(CustomNativeAd customNativeAd);

    void onAdLoadFailure(String message);

    void onAdClicked();

    void onAdImpression();

    void onAdOpened();

    void onAdClosed();
}
