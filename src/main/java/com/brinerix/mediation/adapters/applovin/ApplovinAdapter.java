/*
 * Bridges AppLovin MAX mediation calls to another ad SDK. Each of the four load methods goes
 * through initializeSdk, which either starts BeesSdk initialization wrapped in an
 * InitStatusListener or, if the static sdkInitialized flag is already set, calls the listener's
 * onInitializeSuccess at once. The actual load work belongs to a per-format task object that is
 * handed this adapter. Loaded ad objects live in public fields that the show methods read and
 * onDestroy releases. The static flag and initStatus hold one initialization state for every
 * adapter instance, and isNotInitialized needs both before a show goes ahead.
 */
package com.brinerix.mediation.adapters.applovin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.sdk.AppLovinSdk;
import com.brinerix.mediation.adapters.applovin.internal.SdkInitCompletionListener;
import com.brinerix.mediation.adapters.applovin.internal.InitStatusListener;
import com.brinerix.mediation.adapters.applovin.internal.NativeAdLoadTask;
import com.brinerix.mediation.adapters.applovin.internal.BannerAdLoadTask;
import com.brinerix.mediation.adapters.applovin.internal.RewardedAdLoadTask;
import com.brinerix.mediation.adapters.applovin.internal.InterstitialAdLoadTask;
import com.brinerix.mediation.adapters.applovin.internal.BannerAdListener;
import com.brinerix.mediation.adapters.applovin.internal.RewardedAdCallback;
import com.brinerix.sdk.BeesSdk;
import com.brinerix.sdk.listener.OnSdkInitializationListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.core.loader.AdsBannerLoader;

import java.util.concurrent.atomic.AtomicBoolean;

public class ApplovinAdapter extends MediationAdapterBase implements MaxRewardedAdapter, MaxAdViewAdapter, MaxInterstitialAdapter {
    /**
     * Static, so one flag covers every instance. initialize, initializeSdk and isNotInitialized
     * read it to decide whether to skip BeesSdk initialization.
     */
    public static final AtomicBoolean sdkInitialized = new AtomicBoolean();
    /**
     * Starts as NOT_INITIALIZED and is moved to INITIALIZING by initializeSdk. Shows are refused
     * by isNotInitialized unless it equals INITIALIZED_SUCCESS.
     */
    public static MaxAdapter.InitializationStatus initStatus = MaxAdapter.InitializationStatus.NOT_INITIALIZED;

    public ApplovinAdapter(final AppLovinSdk sdk) {
        super(sdk);
    }

    /**
     * A static pass-through, so any code holding an adapter reference can read the base class's
     * always-reward setting.
     */
    public static boolean isRewardUserAlways(ApplovinAdapter adapter) {
        return adapter.shouldAlwaysRewardUser();
    }

    /**
     * A static pass-through to the base class's reward, for any code holding an adapter reference.
     */
    public static MaxReward fetchReward(ApplovinAdapter adapter) {
        return adapter.getReward();
    }

    /**
     * When the flag is already set, MAX is completed at once with the current initStatus and a
     * null message. Otherwise the MAX listener is wrapped in an SdkInitCompletionListener and
     * initialization is started. initializeSdk checks the flag a second time.
     */
    @Override
    public void initialize(final MaxAdapterInitializationParameters parameters, final Activity activity, final OnCompletionListener onCompletionListener) {
        if (sdkInitialized.get()) {
            onCompletionListener.onCompletion(initStatus, null);
            return;
        }

        AdsLog.iTag("Applovin", "initialize request is test: " + parameters.isTesting());
        AdsLog.iTag("Applovin", "initialize server parameters: " + parameters.getServerParameters());
        AdsLog.iTag("Applovin", "initialize custom parameters: " + parameters.getCustomParameters());
        AdsLog.iTag("Applovin", "initialize local extra parameters: " + parameters.getLocalExtraParameters());
        AdsLog.iTag("Applovin", "initialize isAgeRestrictedUser: " + parameters.isAgeRestrictedUser());

        // The wrapper turns the BeesSdk-style initialization callback into the MAX
        // OnCompletionListener call.
        this.initializeSdk(activity, new SdkInitCompletionListener(onCompletionListener));
    }

    @Override
    public void loadAdViewAd(final MaxAdapterResponseParameters parameters, final MaxAdFormat adFormat, final Activity activity, final MaxAdViewAdapterListener listener) {
        AdsLog.dTag("Applovin", "Adapter loadAdViewAd");
        // The format task is passed as the initialization listener. If the flag is already set,
        // its onInitializeSuccess runs straight away on the calling thread. The interstitial,
        // native and rewarded loaders below work the same way.
        this.initializeSdk(activity, new BannerAdLoadTask(this, listener, parameters, activity));
    }

    @Override
    public void loadInterstitialAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxInterstitialAdapterListener listener) {
        AdsLog.dTag("Applovin", "Adapter loadInterstitialAd");
        this.initializeSdk(activity, new InterstitialAdLoadTask(this, listener, parameters, activity));
    }

    @Override
    public void loadNativeAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxNativeAdAdapterListener listener) {
        AdsLog.dTag("Applovin", "Adapter loadNativeAd");
        this.initializeSdk(activity, new NativeAdLoadTask(this, listener, parameters, activity));
    }

    @Override
    public void loadRewardedAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxRewardedAdapterListener listener) {
        AdsLog.dTag("Applovin", "Adapter loadRewardedAd");
        this.initializeSdk(activity, new RewardedAdLoadTask(this, listener, parameters, activity));
    }

    /**
     * Each resource is released only when it is non-null, and its field is set to null, so calling
     * this twice does nothing the second time. bannerListener is cleared only when a bannerLoader
     * exists. rewardStateListener is cleared only alongside rewardedAd.
     */
    @Override
    public void onDestroy() {
        AdsLog.iTag("Applovin", "Destroy called for adapter " + this);
        if (this.bannerLoader != null) {
            this.bannerLoader.destroy();
            this.bannerListener = null;
            this.bannerLoader = null;
        }

        if (this.interstitialAd != null) {
            // The full-screen content callback is detached before the reference is dropped, so the
            // ad object no longer points at it.
            this.interstitialAd.setFullScreenContentCallback(null);
            this.interstitialAd = null;
        }

        if (this.rewardedAd != null) {
            this.rewardedAd.setFullScreenContentCallback(null);
            this.rewardedAd = null;
            this.rewardStateListener = null;
        }

        if (this.nativeAd != null) {
            this.nativeAd.destroy();
            this.nativeAd = null;
        }

        if (this.nativeAdView != null) {
            this.nativeAdView.destroy();
            this.nativeAdView = null;
        }

    }

    /**
     * Sets INITIALIZING before calling BeesSdk.initialize. This method does not set the
     * sdkInitialized flag.
     */
    public final void initializeSdk(final Activity activity, final OnSdkInitializationListener listener) {
        if (!sdkInitialized.get()) {
            initStatus = MaxAdapter.InitializationStatus.INITIALIZING;
            // resolveContext supplies an application context, so initialization never holds the
            // Activity itself.
            BeesSdk.initialize(this.resolveContext(activity), new InitStatusListener(listener));
        } else {
            listener.onInitializeSuccess();
        }

    }

    @Override
    public String getAdapterVersion() {
        return "1.0.5";
    }

    @Override
    public String getSdkVersion() {
        return "1.1.2";
    }

    /**
     * Checks run in a fixed order: initialization, non-empty placement id, loaded ad, activity.
     * The first one that fails is reported, and nothing is shown. For example, an initialized
     * adapter with an empty id reports INVALID_CONFIGURATION even when no ad is loaded. A
     * successful show sends no callback from here.
     */
    @Override
    public void showInterstitialAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxInterstitialAdapterListener listener) {
        AdsLog.dTag("Applovin", "Adapter showInterstitialAd");
        if (isNotInitialized()) {
            AdsLog.eTag("Applovin", "Interstitial Ad Show Failed: " + MaxAdapterError.NOT_INITIALIZED);
            listener.onInterstitialAdDisplayFailed(MaxAdapterError.NOT_INITIALIZED);
        } else {
            String adUnitId = parameters.getThirdPartyAdPlacementId();
            if (TextUtils.isEmpty(adUnitId)) {
                AdsLog.eTag("Applovin", "Interstitial Ad Show Failed: " + MaxAdapterError.INVALID_CONFIGURATION);
                listener.onInterstitialAdDisplayFailed(MaxAdapterError.INVALID_CONFIGURATION);
            } else if (this.interstitialAd == null) {
                AdsLog.eTag("Applovin", "Interstitial Ad Show Failed: " + MaxAdapterError.AD_DISPLAY_FAILED);
                listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
            } else if (activity == null) {
                AdsLog.eTag("Applovin", "Interstitial Ad Show Failed: " + MaxAdapterError.MISSING_ACTIVITY);
                listener.onInterstitialAdDisplayFailed(MaxAdapterError.MISSING_ACTIVITY);
            } else {
                AdsLog.dTag("Applovin", "Interstitial Ad (%s) Showing...", adUnitId);
                this.interstitialAd.show(activity);
            }
        }

    }

    /**
     * Uses the same order of checks as showInterstitialAd. On success the reward is configured
     * from these parameters before the ad is shown.
     */
    @Override
    public void showRewardedAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxRewardedAdapterListener listener) {
        AdsLog.dTag("Applovin", "Adapter showRewardedAd");
        if (isNotInitialized()) {
            AdsLog.eTag("Applovin", "Rewarded Ad Show Failed: " + MaxAdapterError.NOT_INITIALIZED);
            listener.onRewardedAdDisplayFailed(MaxAdapterError.NOT_INITIALIZED);
        } else {
            final String adUnitId = parameters.getThirdPartyAdPlacementId();
            if (TextUtils.isEmpty(adUnitId)) {
                AdsLog.eTag("Applovin", "Rewarded Ad Show Failed: " + MaxAdapterError.INVALID_CONFIGURATION);
                listener.onRewardedAdDisplayFailed(MaxAdapterError.INVALID_CONFIGURATION);
            } else if (this.rewardedAd == null) {
                AdsLog.eTag("Applovin", "Rewarded Ad Show Failed: " + MaxAdapterError.AD_DISPLAY_FAILED);
                listener.onRewardedAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
            } else if (activity == null) {
                AdsLog.eTag("Applovin", "Rewarded Ad Show Failed: " + MaxAdapterError.MISSING_ACTIVITY);
                listener.onRewardedAdDisplayFailed(MaxAdapterError.MISSING_ACTIVITY);
            } else {
                AdsLog.dTag("Applovin", "Rewarded Ad (%s) Showing...", adUnitId);
                // Runs before show, so the reward that fetchReward and isRewardUserAlways return
                // matches this placement's parameters.
                this.configureReward(parameters);
                this.rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        AdsLog.dTag("Applovin", "Rewarded Ad (%s) onUserEarnedReward.", adUnitId);
                        // The grant is only recorded on rewardStateListener. If onDestroy has
                        // already cleared that field, the earned reward is ignored.
                        if (rewardStateListener != null) {
                            rewardStateListener.rewardGranted = true;
                        }

                    }
                });
            }
        }

    }

    /**
     * Uses the activity's application context when one is given. Otherwise it falls back to the
     * base class's application context.
     */
    public final Context resolveContext(final Activity activity) {
        return activity != null ? activity.getApplicationContext() : this.getApplicationContext();
    }

    /**
     * True if the flag is unset or the status is anything other than success. For example, the
     * flag set with the status still INITIALIZING gives true.
     */
    public static boolean isNotInitialized() {
        return !sdkInitialized.get() || initStatus != InitializationStatus.INITIALIZED_SUCCESS;
    }

    /**
     * Every log line uses the fixed Applovin tag, and the message is logged exactly as given.
     */
    public static void log(ApplovinAdapter adapter, String message) {
        AdsLog.iTag("Applovin", message);
    }

    public static void logError(ApplovinAdapter adapter, String message) {
        AdsLog.eTag("Applovin", message);
    }

    /**
     * Cleared together with bannerLoader in onDestroy.
     */
    public BannerAdListener bannerListener;
    /**
     * Its rewardGranted flag is set to true when the user earns the reward during showRewardedAd.
     */
    public RewardedAdCallback rewardStateListener;

    /**
     * showInterstitialAd fails with AD_DISPLAY_FAILED while this is null, and showRewardedAd does
     * the same for rewardedAd.
     */
    public AdManagerInterstitialAd interstitialAd;
    public RewardedAd rewardedAd;
    public AdsBannerLoader bannerLoader;
    public NativeAd nativeAd;
    public NativeAdView nativeAdView;
}
