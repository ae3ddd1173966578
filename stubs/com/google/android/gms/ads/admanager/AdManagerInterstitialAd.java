// Stand-in for Google Mobile Ads (an ad service this machine cannot reach): an Ad Manager interstitial.
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.StandInFullScreenAd;

public class AdManagerInterstitialAd extends StandInFullScreenAd {
    private AdManagerInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
            AdManagerInterstitialAdLoadCallback callback) {
        startLoad(new AdManagerInterstitialAd(adUnitId), request, callback);
    }

    public void show(Activity activity) {
        // The activity is unused here; the real ad opens its screen from it.
        showAd(null);
    }
}
