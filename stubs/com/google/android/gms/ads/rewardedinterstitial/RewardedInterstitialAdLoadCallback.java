// Stand-in for Google Mobile Ads (an ad service this machine cannot reach): the result of a rewarded interstitial's load.
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedInterstitialAdLoadCallback extends AdLoadCallback<RewardedInterstitialAd> {}
