/*
 * An abstract native ad whose assets come from the SDK instead of a Google NativeAd, and which
 * reaches apps through OnNativeAdListener.onAdLoadSuccess(CustomNativeAd). Text assets and images
 * are read through getters, and registerView hooks impression and click handling onto a view the
 * app has rendered.
 */
package com.tellevo.ads.core.ad.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import java.util.List;

/**
 * A native ad served by the SDK's own config server rather than by Google.
 */
public abstract class CustomNativeAd {

    public abstract String getHeadline();

    public abstract String getCallToAction();

    public abstract String getBody();

    public abstract String getAdvertiser();

    public abstract Double getStarRating();

    public abstract String getPrice();

    public abstract Image getIcon();

    public abstract Image getImage();

    /**
     * Tracks the impression of view and makes it and each clickable view open the ad.
     */
    public abstract void registerView(View view, List<View> clickableViews);

    /**
     * An image asset exposed both as a Drawable and as a Uri, together with a scale.
     */
    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();

        public abstract double getScale();
    }
}
