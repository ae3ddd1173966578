// Stand-in for Google Mobile Ads (an ad service this machine cannot reach): binds a native ad to its asset views.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View advertiserView;
    private View callToActionView;
    private View iconView;
    private View imageView;
    private MediaView mediaView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setImageView(View view) {
        imageView = view;
    }

    public View getImageView() {
        return imageView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    /** Binds the ad to the asset views set so far; clicks on them report to the ad's AdListener. */
    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        if (mediaView != null) mediaView.setMediaContent(ad.getMediaContent());
        for (View view : new View[] {headlineView, bodyView, advertiserView, callToActionView, iconView,
                imageView, mediaView}) {
            if (view != null) {
                view.setOnClickListener(v -> {
                    if (nativeAd != null) nativeAd.reportClick();
                });
            }
        }
        if (isAttachedToWindow()) ad.reportImpression();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach while an ad is bound reports another impression, and binding to an already
        // attached view reports one at once; the real SDK records the impression itself when the
        // ad is shown on screen.
        if (nativeAd != null) nativeAd.reportImpression();
    }

    public void destroy() {
        nativeAd = null;
    }
}
