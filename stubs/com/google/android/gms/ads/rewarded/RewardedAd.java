// Stand-in for Google Mobile Ads (an ad service this machine cannot reach): a rewarded ad.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInFullScreenAd;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public class RewardedAd extends StandInFullScreenAd {
    private RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
            RewardedAdLoadCallback callback) {
        startLoad(new RewardedAd(adUnitId), request, callback);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // The activity is ignored here, while the real SDK presents the ad over it.
        showAd(listener);
    }
}
