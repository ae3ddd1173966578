/*
 * Runnable that calls onAdClicked on the NativeAdImpl's listener; the listener is read when run
 * executes, so if it is null at that moment nothing happens.
 */
package com.tellevo.ads.core.internal;

import com.tellevo.ads.core.ad.nativead.NativeAdImpl;

/**
 * Tells the ad's listener, if it has one, that the ad was clicked.
 */
public final class ClickEventTask implements Runnable {
    public final NativeAdImpl nativeAd;

    public ClickEventTask(NativeAdImpl nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void run() {
        if (nativeAd.listener != null) {
            nativeAd.listener.onAdClicked();
        }
    }
}
