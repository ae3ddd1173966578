// Stand-in for Google Mobile Ads (an ad service this machine cannot reach): the reward a rewarded ad grants.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
