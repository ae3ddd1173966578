// Stand-in for Google Mobile Ads (an ad service this machine cannot reach): a banner view; a click reports clicked, opened, closed.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class AdManagerAdView extends View {
    private String adUnitId;
    private AdSize[] adSizes = {};
    private AdListener adListener;
    private boolean destroyed;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
        requestLayout();
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    // The listener is read before each event, since the app may destroy the view during one.
    public void loadAd(AdManagerAdRequest request) {
        AdManagerAdRequest.standInLoad(adUnitId, request, () -> {
            if (destroyed) return;
            // A click here reports clicked, opened and closed together, while the real SDK reports
            // closed only when the user comes back to the app.
            setOnClickListener(v -> {
                if (adListener != null) adListener.onAdClicked();
                if (adListener != null) adListener.onAdOpened();
                if (adListener != null) adListener.onAdClosed();
            });
            if (adListener != null) adListener.onAdLoaded();
            if (adListener != null) adListener.onAdImpression();
        }, error -> {
            if (adListener != null) adListener.onAdFailedToLoad(error);
        });
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
        setOnClickListener(null);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (adSizes.length == 0) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSizes[0].getWidth() * density),
                Math.round(adSizes[0].getHeight() * density));
    }
}
