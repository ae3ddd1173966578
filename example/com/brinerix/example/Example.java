/*
 * Drives the ad adapter end to end under Robolectric, acting as both the MAX mediation layer and
 * the host app. run reads system properties, starts the AdConfigServer and writes its URL into the
 * app's meta-data, then hands off to play. play goes either through BeesSdk and the SDK's own
 * loaders (splash, rewarded_interstitial) or through ApplovinAdapter's initialize, load, show and
 * destroy. Every listener is a dynamic proxy from proxy, which records each callback into calls
 * and each loaded object into loadedObjects. waitFor polls those records through called while
 * advancing the main looper, so posted main-thread callbacks run during the waits.
 */
package com.brinerix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdk;
import com.brinerix.mediation.adapters.applovin.ApplovinAdapter;
import com.brinerix.sdk.BeesSdk;
import com.brinerix.sdk.listener.OnSdkInitializationListener;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.tellevo.ads.common.task.TaskManager;
import com.tellevo.ads.core.ad.listener.OnRewardedInterstitialAdLoadListener;
import com.tellevo.ads.core.ad.listener.OnSplashAdLoadListener;
import com.tellevo.ads.core.loader.AdsRewardedInterstitialLoader;
import com.tellevo.ads.core.loader.AdsSplashLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import adconfigserver.AdConfigServer;

/**
 * The start: plays MAX's part and the app's part under Robolectric. Run it with
 * mvn -q test -Dtest=Example -Dformat=... -Dplacement=... -Dparams=k=v,... -Dapp_id=... -Ddata=...
 * It starts the config server stand-in, sets the app's meta-data, then initializes the real
 * ApplovinAdapter, loads, shows or renders and clicks the ad, and destroys the adapter (for splash
 * and rewarded_interstitial it calls the SDK's loaders as an app does). It prints every callback
 * and every hit the config server saw.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /** Every callback the proxies heard, as name(args). */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /** What each load callback handed on (an ad or a view), or null for other calls. */
    private final List<Object> loadedObjects = Collections.synchronizedList(new ArrayList<>());

    /**
     * Runs one scenario chosen by system properties and prints what happened; it asserts nothing,
     * so it fails only if an exception escapes, such as the one for an unknown format.
     */
    @Test
    public void run() throws Exception {
        String format = System.getProperty("format", "interstitial");
        // With no properties set, format is interstitial and placement is unit-interstitial;
        // -Dformat=rewarded_interstitial gives the default placement unit-rewarded-interstitial,
        // since underscores turn into dashes.
        String placement = System.getProperty("placement", "unit-" + format.replace('_', '-'));
        // The server is started before the activity so that its baseUrl can go into the meta-data,
        // and the finally below stops it whatever play throws.
        AdConfigServer server = AdConfigServer.start(new File(System.getProperty("data", "stubs/ads.json")));
        try {
            // setup takes the activity through create, start and resume, so content views set on
            // it later are attached and can report isShown.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // The meta-data must be in place before play, because BeesSdk.initialize reads the app
            // id and server URL from it.
            setMetaData(activity, System.getProperty("app_id", "example-app"), server.baseUrl());
            System.out.println("format " + format + ", placement " + placement + ", config server " + server.baseUrl());
            // An empty params property becomes an empty Bundle, because bundle skips every piece
            // without an equals sign.
            play(activity, format, placement, bundle(System.getProperty("params", "")));
            // The background thread runs in order: once this marker runs, the trackers were sent.
            CountDownLatch sent = new CountDownLatch(1);
            TaskManager.getInstance().runBackground(sent::countDown);
            // The await result is ignored: if the marker has not run after 10 s, the output below
            // is printed anyway.
            sent.await(10, TimeUnit.SECONDS);
            // Echoes the Log lines written under the tag Ads, which come in addition to the
            // callbacks the proxies recorded.
            for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("Ads")) {
                System.out.println("Google stand-in: " + log.msg);
            }
            // Lists every request the config server received during the run, so fetches can be
            // matched against the printed callbacks.
            System.out.println("config server hits: " + server.requests());
        } finally {
            server.stop();
        }
    }

    /**
     * Plays one format on the activity. Every wait goes through waitFor, so a step that never
     * completes costs 10 s and the method carries on rather than failing.
     */
    public void play(Activity activity, String format, String placement, Bundle serverParameters) {
        MaxAdapterResponseParameters parameters = parameters(MaxAdapterResponseParameters.class, placement, serverParameters);
        // Splash and rewarded_interstitial skip ApplovinAdapter and call BeesSdk and the SDK
        // loaders directly, as an app would.
        if (format.equals("splash") || format.equals("rewarded_interstitial")) {
            // initialize reports synchronously to the proxy labelled SDK, and it configures the
            // config fetcher that the loaders use.
            BeesSdk.initialize(activity, proxy(OnSdkInitializationListener.class, "SDK"));
            if (format.equals("splash")) {
                new AdsSplashLoader().loadAd(activity, placement, proxy(OnSplashAdLoadListener.class, "app"));
            } else {
                new AdsRewardedInterstitialLoader().loadAd(activity, placement, proxy(OnRewardedInterstitialAdLoadListener.class, "app"));
            }
            // onAdLoad matches both onAdLoadSuccess and onAdLoadFailure, so the wait ends on
            // either result; after a failure loaded() is empty and nothing is shown.
            waitFor(() -> called("onAdLoad"));
            // Each ad gets a printing FullScreenContentCallback before show, so its showed,
            // impression and dismissed events appear in the output.
            for (Object ad : loaded()) {
                if (ad instanceof AppOpenAd) {
                    ((AppOpenAd) ad).setFullScreenContentCallback(fullScreenCallback());
                    ((AppOpenAd) ad).show(activity);
                } else if (ad instanceof RewardedInterstitialAd) {
                    ((RewardedInterstitialAd) ad).setFullScreenContentCallback(fullScreenCallback());
                    ((RewardedInterstitialAd) ad).show(activity, proxy(OnUserEarnedRewardListener.class, "app"));
                }
            }
            // This path returns without idling or destroying anything, because no adapter was
            // created.
            return;
        }

        ApplovinAdapter adapter = new ApplovinAdapter(AppLovinSdk.getInstance(activity));
        // The initialization parameters carry no placement, only the server parameters; the
        // completion goes to the proxy labelled MAX.
        adapter.initialize(parameters(MaxAdapterInitializationParameters.class, null, serverParameters), activity,
                proxy(MaxAdapter.OnCompletionListener.class, "MAX"));
        switch (format) {
            case "banner":
                adapter.loadAdViewAd(parameters, MaxAdFormat.BANNER, activity, proxy(MaxAdViewAdapterListener.class, "MAX"));
                // A banner is waited for until it is displayed, not only loaded; any recorded call
                // containing Failed also ends the wait.
                waitFor(() -> called("onAdViewAdDisplayed") || called("Failed"));
                for (Object view : loaded()) {
                    // Setting the view as content attaches it to the window, which both isShown
                    // and the click rely on.
                    activity.setContentView((View) view);
                    System.out.println("banner on screen: " + ((View) view).isShown() + "; clicking it");
                    ((View) view).performClick();
                }
                break;
            case "interstitial":
                // One listener serves both load and show, so the show callbacks land in the same
                // record as the load callbacks.
                MaxInterstitialAdapterListener interstitialListener = proxy(MaxInterstitialAdapterListener.class, "MAX");
                adapter.loadInterstitialAd(parameters, activity, interstitialListener);
                // Loaded matches onInterstitialAdLoaded; show is called next whether the wait
                // ended on a load, a failure or the 10 s timeout.
                waitFor(() -> called("Loaded") || called("Failed"));
                adapter.showInterstitialAd(parameters, activity, interstitialListener);
                break;
            case "rewarded":
                MaxRewardedAdapterListener rewardedListener = proxy(MaxRewardedAdapterListener.class, "MAX");
                adapter.loadRewardedAd(parameters, activity, rewardedListener);
                waitFor(() -> called("Loaded") || called("Failed"));
                adapter.showRewardedAd(parameters, activity, rewardedListener);
                break;
            case "native":
                adapter.loadNativeAd(parameters, activity, proxy(MaxNativeAdAdapterListener.class, "MAX"));
                waitFor(() -> called("onNativeAdLoaded") || called("Failed"));
                for (Object ad : loaded()) {
                    // render puts the ad on screen before the wait, so the displayed callback has
                    // a view that is attached.
                    MaxNativeAdView view = render(activity, (MaxNativeAd) ad);
                    waitFor(() -> called("onNativeAdDisplayed"));
                    System.out.println("native ad on screen: " + view.isShown() + "; clicking its call to action");
                    // The click goes to the call-to-action button that the binder found by id, and
                    // the wait after it lets the click callbacks run on the main looper.
                    view.getCallToActionButton().performClick();
                    waitFor(() -> called("onNativeAdClicked"));
                    // Robolectric records activities started from the application; null here means
                    // the click started nothing.
                    Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
                    if (opened != null) System.out.println("opened: " + opened.getData());
                }
                break;
            default:
                // Reached only for an unknown format, after the adapter was initialized; the
                // exception ends run, whose finally still stops the server.
                throw new IllegalArgumentException("unknown format " + format);
        }
        // One more second of main-looper time lets callbacks still pending run before the adapter
        // is destroyed.
        idle(Duration.ofSeconds(1));
        adapter.onDestroy();
        System.out.println("adapter destroyed");
    }

    /** Renders the ad as MAX does: into a MaxNativeAdView bound to a plain view, on screen. */
    public static MaxNativeAdView render(Activity activity, MaxNativeAd ad) {
        LinearLayout main = new LinearLayout(activity);
        main.setOrientation(LinearLayout.VERTICAL);
        MaxNativeAdViewBinder.Builder binder = new MaxNativeAdViewBinder.Builder(main);
        // The array order is the binding order below: icon, title, advertiser, body, media, call
        // to action. Changing one without the other binds the wrong view.
        View[] views = {new ImageView(activity), new TextView(activity), new TextView(activity),
                new TextView(activity), new FrameLayout(activity), new Button(activity)};
        for (View view : views) {
            // Fresh ids keep the six views apart, so the binder finds each one by id inside main.
            view.setId(View.generateViewId());
            main.addView(view);
        }
        binder.setIconImageViewId(views[0].getId()).setTitleTextViewId(views[1].getId())
                .setAdvertiserTextViewId(views[2].getId()).setBodyTextViewId(views[3].getId())
                .setMediaContentViewGroupId(views[4].getId()).setCallToActionButtonId(views[5].getId());
        MaxNativeAdView view = new MaxNativeAdView(binder.build(), activity);
        view.renderCustomNativeAdView(ad);
        activity.setContentView(view);
        // The ad view is set as content before prepareForInteraction, so the clickable views
        // handed over are already attached.
        ad.prepareForInteraction(view.getClickableViews(), view);
        return view;
    }

    /** Sets the app's meta-data: the app id (none when null) and the config server's URL. */
    public static void setMetaData(Context context, String appId, String serverUrl) {
        // Robolectric's shadow package manager hands out the package's mutable PackageInfo, so the
        // meta-data written here is what the app reads later.
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        // A fresh Bundle replaces any earlier meta-data, and a null argument leaves its key out
        // entirely.
        Bundle metaData = new Bundle();
        if (appId != null) metaData.putString(BeesSdk.META_APP_ID, appId);
        if (serverUrl != null) metaData.putString(BeesSdk.META_SERVER_URL, serverUrl);
        info.applicationInfo.metaData = metaData;
    }

    /** MAX's parameters: the placement id and the server parameters; nothing else set. */
    public static <T> T parameters(Class<T> type, String placement, Bundle serverParameters) {
        // The dynamic proxy answers the four getters named below; any other method gets
        // defaultValue, for example false for a boolean getter and null for an object getter.
        return type.cast(Proxy.newProxyInstance(Example.class.getClassLoader(),
                new Class<?>[] {type}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getThirdPartyAdPlacementId": return placement;
                        case "getServerParameters": return serverParameters;
                        case "getCustomParameters": return new Bundle();
                        case "getLocalExtraParameters": return Collections.emptyMap();
                        default: return defaultValue(method);
                    }
                }));
    }

    /** k=v,k=v as a Bundle of strings. */
    public static Bundle bundle(String pairs) {
        Bundle bundle = new Bundle();
        // For example, "a=1, b = x=y,c" gives a→1 and b→x=y: the limit of 2 keeps later equals
        // signs in the value, and c, with no equals sign, is dropped.
        for (String pair : pairs.split(",")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) bundle.putString(parts[0].trim(), parts[1].trim());
        }
        return bundle;
    }

    /** A listener that prints and records each call as name(args). */
    public <T> T proxy(Class<T> type, String who) {
        return type.cast(Proxy.newProxyInstance(Example.class.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // Object's own methods are answered without being recorded: equals compares identity,
            // hashCode is the identity hash, and toString returns the label who.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? (Object) (proxy == args[0])
                        : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : who;
            }
            String call = method.getName() + "(" + describe(args) + ")";
            calls.add(call);
            // One entry is added for every recorded call, null unless it is a load callback with
            // an argument, so loadedObjects stays in step with calls; loaded() drops the nulls.
            loadedObjects.add(args != null && args.length > 0 && method.getName().matches("onAdLoadSuccess|onAdViewAdLoaded|onNativeAdLoaded") ? args[0] : null);
            System.out.println(who + " <- " + call);
            // A listener method that returns boolean therefore answers false.
            return defaultValue(method);
        }));
    }

    /** The ads or views that the load callbacks handed on so far. */
    public List<Object> loaded() {
        // The copy lets the caller iterate while callbacks keep appending to the shared list.
        List<Object> list = new ArrayList<>(loadedObjects);
        list.removeIf(o -> o == null);
        return list;
    }

    /**
     * Matches part anywhere in name(args). For example, called("Failed") is true after
     * onInterstitialAdLoadFailed or any display failure, and also when an argument's text contains
     * Failed.
     */
    public boolean called(String part) {
        // Iterating a synchronized list needs its lock held, because callbacks may append from
        // other threads at the same time.
        synchronized (calls) {
            for (String call : calls) {
                if (call.contains(part)) return true;
            }
        }
        return false;
    }

    /**
     * Prints Google's full-screen events for splash and rewarded interstitial ads; these are not
     * added to calls, so called cannot wait on them.
     */
    private FullScreenContentCallback fullScreenCallback() {
        return new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                System.out.println("app <- onAdShowedFullScreenContent()");
            }

            @Override
            public void onAdImpression() {
                System.out.println("app <- onAdImpression()");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                System.out.println("app <- onAdDismissedFullScreenContent()");
            }
        };
    }

    /**
     * Rewards print as amount plus label or type, native ads with their text assets, and views by
     * class name; anything else goes through String.valueOf, so null prints as null.
     */
    private static String describe(Object[] args) {
        List<String> parts = new ArrayList<>();
        // A call with no arguments arrives with args null and yields an empty string, giving for
        // example onAdClicked().
        for (Object arg : args == null ? new Object[0] : args) {
            if (arg instanceof MaxReward) {
                parts.add("reward " + ((MaxReward) arg).getAmount() + " " + ((MaxReward) arg).getLabel());
            } else if (arg instanceof MaxNativeAd) {
                MaxNativeAd ad = (MaxNativeAd) arg;
                parts.add(arg.getClass().getSimpleName() + " title=" + ad.getTitle() + " advertiser=" + ad.getAdvertiser()
                        + " body=" + ad.getBody() + " cta=" + ad.getCallToAction() + " stars=" + ad.getStarRating());
            } else if (arg instanceof View) {
                parts.add(arg.getClass().getSimpleName());
            } else if (arg instanceof RewardItem) {
                parts.add("reward " + ((RewardItem) arg).getAmount() + " " + ((RewardItem) arg).getType());
            } else {
                parts.add(String.valueOf(arg));
            }
        }
        return String.join(", ", parts);
    }

    /**
     * Gives the zero value for boolean, long and int return types and null for any other type,
     * which also serves void methods.
     */
    private static Object defaultValue(Method method) {
        Class<?> type = method.getReturnType();
        if (type == boolean.class) return false;
        if (type == long.class) return 0L;
        return type == int.class ? (Object) 0 : null;
    }

    /** Runs the main looper (and the fake clock) until the condition holds, for 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, while each round advances the looper's clock by 10 ms,
        // so about 1000 rounds run before giving up.
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked first, so a condition that already holds returns at once
        // without touching the looper.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and ends the wait early, without checking the
                // condition again.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Advances the Robolectric main looper's clock by duration and runs every task that falls due,
     * delayed posts included.
     */
    public static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
