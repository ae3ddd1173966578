// Stand-in for Google Mobile Ads (an ad service this machine cannot reach): an app open (splash) ad.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.StandInFullScreenAd;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public class AppOpenAd extends StandInFullScreenAd {
    private AppOpenAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
            AppOpenAdLoadCallback callback) {
        startLoad(new AppOpenAd(adUnitId), request, callback);
    }

    public void show(Activity activity) {
        // The activity is unused here; the real ad opens its screen from it.
        showAd(null);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {}
}
