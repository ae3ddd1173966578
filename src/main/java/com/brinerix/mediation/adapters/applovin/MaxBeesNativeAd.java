/*
 * Wraps a CustomNativeAd in MAX's native ad type. When MAX prepares the ad for interaction, the
 * container and clickable views go to the custom ad's registerView, and success is always
 * reported.
 */
package com.brinerix.mediation.adapters.applovin;

import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.core.ad.nativead.CustomNativeAd;

import java.util.List;

public class MaxBeesNativeAd extends MaxNativeAd {
    public final CustomNativeAd customNativeAd;

    public MaxBeesNativeAd(final Builder builder, final CustomNativeAd customNativeAd) {
        super(builder);
        this.customNativeAd = customNativeAd;
        AdsLog.iTag("Applovin", "MaxBeesNativeAd");
    }

    @Override
    public boolean prepareForInteraction(final List<View> clickableViews, final ViewGroup container) {
        AdsLog.iTag("Applovin", "prepareForInteraction");
        // Note the argument order: the container comes first, then the clickable views.
        this.customNativeAd.registerView(container, clickableViews);
        return true;
    }
}
