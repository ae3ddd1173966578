/*
 * Checks the adapter's banner path through MAX's own calls: that a loaded banner reaches MAX and
 * reports a click, that onDestroy drops the loader and listener, and that each kind of load
 * failure arrives as the expected MaxAdapterError.
 */
package com.brinerix.mediation.adapters.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.brinerix.example.Example;
import com.brinerix.mediation.adapters.applovin.internal.BannerAdListener;
import com.google.android.gms.ads.AdSize;
import com.tellevo.ads.core.loader.AdsBannerLoader;

import org.junit.Test;

import java.util.Arrays;

public class BannerTest extends AdsTestBase {

    @Test
    public void maxLoadsABannerThatCountsOneClickOnce() {
        ApplovinAdapter adapter = initializedAdapter();
        // MAX's listener is a recording proxy, so every callback lands in example.calls in order.
        adapter.loadAdViewAd(parameters("unit-banner"), MaxAdFormat.BANNER, activity, example.proxy(MaxAdViewAdapterListener.class, "MAX"));
        Example.waitFor(() -> example.called("Displayed"));
        // The first loaded object is the view handed to onAdViewAdLoaded, which the next lines
        // attach and click.
        View view = (View) example.loaded().get(0);
        activity.setContentView(view);
        view.performClick();

        // The view MAX received is the same object the loader's getView returns, not a copy.
        assertSame(adapter.bannerLoader.getView(), view);
        assertTrue(view.isShown());
        // One click yields exactly one Clicked, followed by Collapsed, and no second click event.
        assertEquals(Arrays.asList("onCompletion(INITIALIZED_SUCCESS, null)", "onAdViewAdLoaded(AdManagerAdView)", "onAdViewAdDisplayed()",
                "onAdViewAdClicked()", "onAdViewAdCollapsed()"), example.calls);
        // Exactly one config request is made, with ad_type 1 and the banner's 320x50 size in the
        // query.
        assertEquals(Arrays.asList("/config?app_id=test-app&ad_unit_id=unit-banner&ad_type=1&width=320&height=50"), server.requests());
    }

    @Test
    public void onDestroyReleasesTheBanner() {
        ApplovinAdapter adapter = initializedAdapter();
        adapter.loadAdViewAd(parameters("unit-banner"), MaxAdFormat.BANNER, activity, example.proxy(MaxAdViewAdapterListener.class, "MAX"));
        Example.waitFor(() -> example.called("Displayed"));
        View view = adapter.bannerLoader.getView();
        // After destroy, a click on the old view must not reach MAX, as the final assertion
        // checks.
        adapter.onDestroy();
        view.performClick();

        assertNull(adapter.bannerLoader);
        assertNull(adapter.bannerListener);
        assertFalse(example.called("Clicked"));
    }

    @Test
    public void bannerLoadErrorsReachMax() {
        MaxAdViewAdapterListener listener = example.proxy(MaxAdViewAdapterListener.class, "MAX");
        // With no app id or server URL in the meta-data, the following init fails and the first
        // load is answered NOT_INITIALIZED.
        Example.setMetaData(activity, null, null);
        ApplovinAdapter adapter = initializedAdapter();
        adapter.loadAdViewAd(parameters("unit-banner"), MaxAdFormat.BANNER, activity, listener);
        Example.setMetaData(activity, "test-app", server.baseUrl());
        // The meta-data is restored first, and the expected list shows the empty placement
        // answered INVALID_CONFIGURATION.
        adapter.loadAdViewAd(parameters(""), MaxAdFormat.BANNER, activity, listener);
        AdsBannerLoader loader = new AdsBannerLoader(activity);
        // Calling the loader directly with an empty unit id sends the request to Google, whose
        // failure arrives as BAD_REQUEST carrying mediated code 1 and "invalid request".
        loader.loadAd("", AdSize.BANNER, new BannerAdListener(adapter, "", listener));
        // Four calls are the init completion plus the three failures; subList(1, 4) skips the
        // completion.
        Example.waitFor(() -> example.calls.size() == 4);

        assertEquals(Arrays.asList("onAdViewAdLoadFailed(" + MaxAdapterError.NOT_INITIALIZED + ")",
                "onAdViewAdLoadFailed(" + MaxAdapterError.INVALID_CONFIGURATION + ")",
                "onAdViewAdLoadFailed(" + new MaxAdapterError(MaxAdapterError.BAD_REQUEST.getErrorCode(),
                        MaxAdapterError.BAD_REQUEST.getErrorMessage(), 1, "invalid request") + ")"),
                example.calls.subList(1, 4));
    }
}
