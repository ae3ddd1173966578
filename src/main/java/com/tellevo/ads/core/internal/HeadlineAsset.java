/*
 * Holds one headline string; AdsNativeLoader adds one to a NativeAdImpl's headlines when the
 * config has a "headline" key.
 */
package com.tellevo.ads.core.internal;

/**
 * The headline of the SDK's own native ad.
 */
public final class HeadlineAsset {
    public final String text;

    public HeadlineAsset(String text) {
        this.text = text;
    }
}
