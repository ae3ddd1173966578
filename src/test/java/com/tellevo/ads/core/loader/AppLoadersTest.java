package com.tellevo.ads.core.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brinerix.example.Example;
import com.brinerix.mediation.adapters.applovin.AdsTestBase;
import com.brinerix.sdk.BeesSdk;
import com.brinerix.sdk.listener.OnSdkInitializationListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.tellevo.ads.core.ad.listener.OnInterstitialAdLoadListener;
import com.tellevo.ads.core.ad.listener.OnRewardedAdLoadListener;
import com.tellevo.ads.core.ad.listener.OnRewardedInterstitialAdLoadListener;
import com.tellevo.ads.core.ad.listener.OnSplashAdLoadListener;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

public class AppLoadersTest extends AdsTestBase {

    @Before
    public void initializeSdk() {
        BeesSdk.initialize(activity, example.proxy(OnSdkInitializationListener.class, "SDK"));
        // Clearing after initialize keeps the SDK's callback out of the exact call lists asserted
        // below.
        example.calls.clear();
    }

    @Test
    public void anAppLoadsASplashAdWithItsListener() {
        new AdsSplashLoader().loadAd(activity, "unit-splash", example.proxy(OnSplashAdLoadListener.class, "app"));
        // Loads answer later on the main looper, so the test waits until the proxy has recorded a
        // loaded ad.
        Example.waitFor(() -> !example.loaded().isEmpty());

        assertTrue(example.loaded().get(0) instanceof AppOpenAd);
        // The first server request is the config lookup and must name this unit and its ad type.
        assertTrue(server.requests().get(0).contains("ad_unit_id=unit-splash&ad_type=2"));
    }

    @Test
    public void anAppLoadsARewardedInterstitialAdWithItsListener() {
        new AdsRewardedInterstitialLoader().loadAd(activity, "unit-rewarded-interstitial", example.proxy(OnRewardedInterstitialAdLoadListener.class, "app"));
        Example.waitFor(() -> !example.loaded().isEmpty());

        assertTrue(example.loaded().get(0) instanceof RewardedInterstitialAd);
        assertTrue(server.requests().get(0).contains("ad_unit_id=unit-rewarded-interstitial&ad_type=6"));
    }

    @Test
    public void everyListenerHearsTheLoadFailureMessage() {
        new AdsSplashLoader().loadAd(activity, "", example.proxy(OnSplashAdLoadListener.class, "app"));
        new AdsInterstitialLoader().loadAd(activity, "", example.proxy(OnInterstitialAdLoadListener.class, "app"));
        new AdsRewardedLoader().loadAd(activity, "", example.proxy(OnRewardedAdLoadListener.class, "app"));
        new AdsRewardedInterstitialLoader().loadAd(activity, "", example.proxy(OnRewardedInterstitialAdLoadListener.class, "app"));
        // All four expected strings are the same, so the order in which the failures arrive does
        // not matter.
        Example.waitFor(() -> example.calls.size() == 4);

        assertEquals(Arrays.asList("onAdLoadFailure(invalid request)", "onAdLoadFailure(invalid request)",
                "onAdLoadFailure(invalid request)", "onAdLoadFailure(invalid request)"), example.calls);
    }
}
