/*
 * Runnable that turns a finished image step into the native ad's impression callback. It reads
 * nativeAd.listener at run time, so the listener set at that moment is the one called, and a
 * missing listener makes it a no-op.
 */
package com.tellevo.ads.core.internal;

import com.tellevo.ads.core.ad.nativead.NativeAdImpl;

/**
 * Tells the ad's listener, if it has one, that its images are ready (the impression was reported).
 */
public final class ImageReadyTask implements Runnable {
    public final NativeAdImpl nativeAd;

    public ImageReadyTask(NativeAdImpl nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void run() {
        if (nativeAd.listener != null) {
            nativeAd.listener.onAdImpression();
        }
    }
}
