/*
 * Covers interstitial and rewarded ads through the adapter: load then show, a second show of the
 * same interstitial, the reward taken from show-time server parameters, config targeting copied
 * into the request, loading with no usable config, load and show errors, and the Google-to-MAX
 * error code mapping.
 */
package com.brinerix.mediation.adapters.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.brinerix.example.Example;
import com.brinerix.mediation.adapters.applovin.internal.AdErrorMapper;
import com.brinerix.mediation.adapters.applovin.internal.InterstitialAdLoadCallback;
import com.brinerix.mediation.adapters.applovin.internal.InterstitialAdLoadTask;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.tellevo.ads.core.internal.AdConfigFetcher;
import com.tellevo.ads.core.loader.AdsInterstitialLoader;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

public class FullScreenTest extends AdsTestBase {

    @Test
    public void maxLoadsAndShowsAnInterstitial() {
        ApplovinAdapter adapter = initializedAdapter();
        MaxInterstitialAdapterListener listener = example.proxy(MaxInterstitialAdapterListener.class, "MAX");
        adapter.loadInterstitialAd(parameters("unit-interstitial"), activity, listener);
        Example.waitFor(() -> example.called("Loaded"));
        adapter.showInterstitialAd(parameters("unit-interstitial"), activity, listener);
        // The first show consumes the loaded ad, so this second show is answered with
        // AD_DISPLAY_FAILED.
        adapter.showInterstitialAd(parameters("unit-interstitial"), activity, listener);

        // The expected order shows Displayed then Hidden for the first show before the second
        // show's failure.
        assertEquals(Arrays.asList("onCompletion(INITIALIZED_SUCCESS, null)", "onInterstitialAdLoaded()", "onInterstitialAdDisplayed()",
                "onInterstitialAdHidden()", "onInterstitialAdDisplayFailed(" + MaxAdapterError.AD_DISPLAY_FAILED + ")"), example.calls);
        // The interstitial fetch sends ad_type 3 and a 320 by 470 size, and only one request is
        // made for both shows.
        assertEquals(Arrays.asList("/config?app_id=test-app&ad_unit_id=unit-interstitial&ad_type=3&width=320&height=470"), server.requests());
    }

    @Test
    public void maxLoadsAndShowsARewardedAdAndRewardsWithItsServerParameters() {
        ApplovinAdapter adapter = initializedAdapter();
        MaxRewardedAdapterListener listener = example.proxy(MaxRewardedAdapterListener.class, "MAX");
        adapter.loadRewardedAd(parameters("unit-rewarded"), activity, listener);
        Example.waitFor(() -> example.called("Loaded"));
        // The reward comes from the show call's server parameters, not the load's, so "amount=5"
        // and "currency=coins" produce "reward 5 coins".
        adapter.showRewardedAd(parameters("unit-rewarded", "amount=5", "currency=coins"), activity, listener);

        // The reward is reported between Displayed and Hidden.
        assertEquals(Arrays.asList("onCompletion(INITIALIZED_SUCCESS, null)", "onRewardedAdLoaded()", "onRewardedAdDisplayed()",
                "onUserRewarded(reward 5 coins)", "onRewardedAdHidden()"), example.calls);
        assertTrue(server.requests().get(0).contains("ad_unit_id=unit-rewarded&ad_type=4"));
    }

    @Test
    public void theConfigsTargetingGoesIntoTheRequest() throws Exception {
        initializedAdapter();
        AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
        AtomicReference<JSONObject> config = new AtomicReference<>();
        // Calls the fetcher directly with ad type 3 and size 1 by 2; config::set captures the
        // parsed config when it arrives.
        AdConfigFetcher.fetchAdConfig("unit-interstitial", 3, 1, 2, request, config::set);
        Example.waitFor(() -> config.get() != null);

        // toString of the targeting Bundle is stripped of "Bundle[" and "]" so only the key-value
        // pairs are compared.
        assertEquals("{slot=level_end, tier=gold}", request.getCustomTargeting().toString().replaceAll("Bundle\\[|]", ""));
        assertTrue(config.get().has("targeting"));
    }

    @Test
    public void withTheServerDownOrAnErrorAnswerTheAdStillLoadsWithAnEmptyConfig() {
        // Three failing setups: a path on the server that does not answer with a config, the base
        // URL with the server stopped, and no URL at all.
        for (String serverUrl : new String[] {server.baseUrl() + "/files", server.baseUrl(), ""}) {
            Example.setMetaData(activity, "test-app", serverUrl);
            // Reset so each pass re-runs init and reads the meta-data just written.
            ApplovinAdapter.sdkInitialized.set(false);
            // Stopped only for the base URL pass; @After stops it again at the end.
            if (serverUrl.equals(server.baseUrl())) server.stop();
            ApplovinAdapter adapter = initializedAdapter();
            // Cleared after init so the assertion sees the load's callbacks without the
            // onCompletion line.
            example.calls.clear();
            adapter.loadInterstitialAd(parameters("unit-interstitial"), activity, example.proxy(MaxInterstitialAdapterListener.class, "MAX"));
            Example.waitFor(() -> example.called("Loaded"));
            // The URL is the assertion message, naming which of the three cases failed.
            assertEquals(serverUrl, Arrays.asList("onInterstitialAdLoaded()"), example.calls);
        }
    }

    @Test
    public void loadAndShowErrorsReachMax() {
        ApplovinAdapter adapter = initializedAdapter();
        MaxInterstitialAdapterListener interstitial = example.proxy(MaxInterstitialAdapterListener.class, "MAX");
        MaxRewardedAdapterListener rewarded = example.proxy(MaxRewardedAdapterListener.class, "MAX");
        adapter.loadInterstitialAd(parameters(""), activity, interstitial);
        // A null placement is rejected like the empty one, with INVALID_CONFIGURATION.
        adapter.loadRewardedAd(parameters(null), activity, rewarded);
        // Nothing is loaded for these shows, so both fail with AD_DISPLAY_FAILED.
        adapter.showInterstitialAd(parameters("unit-interstitial"), activity, interstitial);
        adapter.showRewardedAd(parameters("unit-rewarded"), activity, rewarded);
        InterstitialAdLoadTask task = new InterstitialAdLoadTask(adapter, interstitial, parameters(""), activity);
        // A direct loader call with an empty unit id reaches Google and fails as BAD_REQUEST with
        // mediated code 1.
        new AdsInterstitialLoader().loadAd(activity, "", new InterstitialAdLoadCallback(task, ""));
        // Six calls are the init completion, the two load failures, the two show failures and the
        // direct load failure.
        Example.waitFor(() -> example.calls.size() == 6);

        assertEquals(Arrays.asList("onCompletion(INITIALIZED_SUCCESS, null)",
                "onInterstitialAdLoadFailed(" + MaxAdapterError.INVALID_CONFIGURATION + ")",
                "onRewardedAdLoadFailed(" + MaxAdapterError.INVALID_CONFIGURATION + ")",
                "onInterstitialAdDisplayFailed(" + MaxAdapterError.AD_DISPLAY_FAILED + ")",
                "onRewardedAdDisplayFailed(" + MaxAdapterError.AD_DISPLAY_FAILED + ")",
                "onInterstitialAdLoadFailed(" + new MaxAdapterError(MaxAdapterError.BAD_REQUEST.getErrorCode(),
                        MaxAdapterError.BAD_REQUEST.getErrorMessage(), 1, "invalid request") + ")"), example.calls);
    }

    @Test
    public void googleErrorCodesMapToMaxErrorsKeepingTheGoogleCodeAndMessage() {
        // Pairs of Google code and expected MAX code: 0 internal, 1 and 10 bad request, 2 no
        // connection, 3 and 9 no fill, 8 and 11 invalid configuration, and 5 unspecified.
        int[][] codes = {{0, MaxAdapterError.ERROR_CODE_INTERNAL_ERROR}, {1, MaxAdapterError.ERROR_CODE_BAD_REQUEST},
                {10, MaxAdapterError.ERROR_CODE_BAD_REQUEST}, {2, MaxAdapterError.ERROR_CODE_NO_CONNECTION},
                {3, MaxAdapterError.ERROR_CODE_NO_FILL}, {9, MaxAdapterError.ERROR_CODE_NO_FILL},
                {8, MaxAdapterError.ERROR_CODE_INVALID_CONFIGURATION}, {11, MaxAdapterError.ERROR_CODE_INVALID_CONFIGURATION},
                {5, MaxAdapterError.ERROR_CODE_UNSPECIFIED}};
        for (int[] code : codes) {
            MaxAdapterError error = AdErrorMapper.toMaxAdapterError(new AdError(code[0], "google " + code[0], "d"));
            assertEquals("google code " + code[0], code[1], error.getErrorCode());
            // The Google code and message must survive the mapping as the mediated network code
            // and message.
            assertEquals(code[0], error.getMediatedNetworkErrorCode());
            assertEquals("google " + code[0], error.getMediatedNetworkErrorMessage());
        }
    }
}
