/*
 * Tests adapter init against the app's meta-data, from a normal init and a repeated init to a
 * missing or empty app id. It also covers reading meta-data values as text, the log level switches
 * in AdsLog, and the PermissionUtil checks against the app's own package.
 */
package com.brinerix.mediation.adapters.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.brinerix.example.Example;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.common.utils.PermissionUtil;
import com.tellevo.ads.core.AdsSdkUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InitTest extends AdsTestBase {

    @Test
    public void maxInitializesTheAdapterAndALaterInitReportsTheCachedStatus() {
        ApplovinAdapter adapter = initializedAdapter();
        // A second initialize with null parameters must not fail; it reports the status from the
        // first init, giving two identical onCompletion calls.
        adapter.initialize(null, activity, example.proxy(MaxAdapter.OnCompletionListener.class, "MAX"));

        assertEquals(Arrays.asList("onCompletion(INITIALIZED_SUCCESS, null)", "onCompletion(INITIALIZED_SUCCESS, null)"), example.calls);
        assertFalse(ApplovinAdapter.isNotInitialized());
    }

    @Test
    public void withoutAnyMetaDataInitFailsAndEveryLaterLoadAndShowIsNotInitialized() {
        // Removing the whole meta-data bundle leaves no app id at all.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = null;
        ApplovinAdapter adapter = initializedAdapter();
        MaxInterstitialAdapterListener interstitial = example.proxy(MaxInterstitialAdapterListener.class, "MAX");
        adapter.loadInterstitialAd(parameters("unit-interstitial"), activity, interstitial);
        adapter.showInterstitialAd(parameters("unit-interstitial"), activity, interstitial);
        adapter.showRewardedAd(parameters("unit-rewarded"), activity, example.proxy(MaxRewardedAdapterListener.class, "MAX"));

        assertEquals(4, example.calls.size());
        // The failure message must name both the missing app id and the meta-data key
        // com.brinerix.sdk.APP_ID.
        assertTrue(example.calls.get(0), example.calls.get(0).matches("onCompletion\\(INITIALIZED_FAILURE, .*app id is missing.*com.brinerix.sdk.APP_ID.*"));
        // After a failed init, the load and both shows all answer with the same code, -5204.
        assertTrue(example.calls.get(1).startsWith("onInterstitialAdLoadFailed(MaxError{code=-5204"));
        assertTrue(example.calls.get(2).startsWith("onInterstitialAdDisplayFailed(MaxError{code=-5204"));
        assertTrue(example.calls.get(3).startsWith("onRewardedAdDisplayFailed(MaxError{code=-5204"));
    }

    @Test
    public void anEmptyAppIdFailsInit() {
        // An empty app id counts as missing, so init fails and isNotInitialized stays true.
        Example.setMetaData(activity, "", server.baseUrl());
        initializedAdapter();

        assertTrue(example.calls.get(0).startsWith("onCompletion(INITIALIZED_FAILURE, "));
        assertTrue(ApplovinAdapter.isNotInitialized());
    }

    @Test
    public void metaDataReadsAsTextAndAnythingMissingAsEmpty() {
        Bundle metaData = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        // Non-string values are added to check that the lookup returns them as text.
        metaData.putInt("number", 42);
        metaData.putBoolean("flag", true);

        assertEquals("test-app", AdsSdkUtils.getMetaDataInApp(activity, "com.brinerix.sdk.APP_ID"));
        assertEquals("42", AdsSdkUtils.getMetaDataInApp(activity, "number"));
        assertEquals("true", AdsSdkUtils.getMetaDataInApp(activity, "flag"));
        // A missing key gives an empty string, not null.
        assertEquals("", AdsSdkUtils.getMetaDataInApp(activity, "absent"));
        // With no meta-data bundle at all, even the app id key reads as an empty string.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = null;
        assertEquals("", AdsSdkUtils.getMetaDataInApp(activity, "com.brinerix.sdk.APP_ID"));
    }

    @Test
    public void debugAndInfoLinesFollowTheirSwitchesWhileWarningsAndErrorsAlwaysPrint() {
        ShadowLog.clear();
        // With both switches off, the debug and info calls below must print nothing.
        AdsLog.debugEnabled = false;
        AdsLog.infoEnabled = false;
        AdsLog.dTag("T", "debug %s", 1);
        AdsLog.iTag("T", "info");
        // The "%" is printed as is because no arguments are given, and warnings print whatever the
        // switches say.
        AdsLog.wTag("T", "100% warned");
        AdsLog.e("error");
        AdsLog.debugEnabled = true;
        AdsLog.infoEnabled = true;
        AdsLog.dTag("T", "debug %s", 2);
        // A format string with no arguments prints unchanged, so "info %d" stays literal.
        AdsLog.i("info %d");

        // Tagged calls log under "T": the warning from before the switches changed and the second
        // debug line.
        assertEquals(Arrays.asList("100% warned", "debug 2"), messages("T"));
        // Untagged calls log under AdsLog.TAG; the error prints even with the switches off.
        assertEquals(Arrays.asList("error", "info %d"), messages(AdsLog.TAG));
    }

    @Test
    public void permissionChecksAnswerForTheAppsOwnPackage() {
        assertTrue(PermissionUtil.hasPermission(activity, Manifest.permission.INTERNET));
        // Several permissions must all be granted, so adding the ungranted CAMERA makes the answer
        // false.
        assertFalse(PermissionUtil.hasPermission(activity, Manifest.permission.INTERNET, Manifest.permission.CAMERA));
        assertFalse(PermissionUtil.isGranted(activity, Manifest.permission.CAMERA));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionUtil.isGranted(activity, Manifest.permission.CAMERA));
        // With no permissions listed, both checks answer true.
        assertTrue(PermissionUtil.hasPermission(activity));
        assertTrue(PermissionUtil.isGranted(activity));
    }

    /**
     * Collects the text of every captured log line for one tag, in logging order.
     */
    private static List<String> messages(String tag) {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            list.add(item.msg);
        }
        return list;
    }
}
