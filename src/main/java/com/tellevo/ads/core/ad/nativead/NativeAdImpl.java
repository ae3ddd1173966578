/*
 * Native ad model whose headline, typed text assets, icon, image, image URLs, click URL and click
 * trackers are filled through public fields. Text getters scan assets for the first entry with a
 * type code: 1 body, 2 advertiser, 3 call to action, 4 star rating, 5 price. registerView creates
 * the ViewTracker, starts an image loader for each imageUrls entry and wires handleClick onto the
 * root and clickable views. A click opens clickUrl, posts click-event and click-complete tasks on
 * the main thread, then sends each click tracker.
 */
package com.tellevo.ads.core.ad.nativead;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.safedk.android.utils.Logger;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.common.task.TaskManager;
import com.tellevo.ads.core.AdsSdkUtils;
import com.tellevo.ads.core.ad.listener.OnNativeAdListener;
import com.tellevo.ads.core.internal.AdAsset;
import com.tellevo.ads.core.internal.ClickCompleteTask;
import com.tellevo.ads.core.internal.ClickEventTask;
import com.tellevo.ads.core.internal.ClickTracker;
import com.tellevo.ads.core.internal.HeadlineAsset;
import com.tellevo.ads.core.internal.ImageLoader;
import com.tellevo.ads.core.internal.ImageReadyTask;
import com.tellevo.ads.core.internal.ViewTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class NativeAdImpl extends CustomNativeAd {

    public final ArrayList<HeadlineAsset> headlines = new ArrayList<>();
    public final ArrayList extraAssets = new ArrayList();
    public final ArrayList<AdAsset> assets = new ArrayList<>();
    public NativeAdImage icon;
    public NativeAdImage image;
    public ArrayList<String> imageUrls;
    public ArrayList<String> clickTrackers;
    public List<ImageLoader> imageLoaders;
    public ViewTracker viewTracker;
    public OnNativeAdListener listener;
    public WeakReference<View> viewRef;
    public String clickUrl;

    @Override
    public String getHeadline() {
        // Only the first headline is used; an empty list gives null.
        return headlines.isEmpty() ? null : headlines.get(0).text;
    }

    @Override
    public String getCallToAction() {
        // Linear scan in list order; the first matching asset wins and later duplicates are
        // ignored. The other type getters work the same way.
        for (AdAsset obj : assets) {
            if (obj.getType() == 3) {
                return obj.value;
            }
        }
        return null;
    }

    @Override
    public String getBody() {
        for (AdAsset obj : assets) {
            if (obj.getType() == 1) {
                return obj.value;
            }
        }
        return null;
    }

    @Override
    public String getAdvertiser() {
        for (AdAsset obj : assets) {
            if (obj.getType() == 2) {
                return obj.value;
            }
        }
        return null;
    }

    @Override
    public Double getStarRating() {
        try {
            // Parses, for example, "4.5" to 4.5. A non-numeric first rating asset is logged and
            // yields null, because the exception ends the scan.
            for (AdAsset obj : assets) {
                if (obj.getType() == 4) {
                    return Double.valueOf(obj.value);
                }
            }
        } catch (NumberFormatException exception) {
            AdsLog.wTag("NativeAd", "StarRating data format to double has error: %s", exception.getMessage());
        }
        return null;
    }

    @Override
    public String getPrice() {
        for (AdAsset obj : assets) {
            if (obj.getType() == 5) {
                return obj.value;
            }
        }
        return null;
    }

    @Override
    public CustomNativeAd.Image getIcon() {
        return icon;
    }

    @Override
    public CustomNativeAd.Image getImage() {
        return image;
    }

    @Override
    public void registerView(View view, List<View> clickableViews) {
        // Needs a non-empty clickableViews list. Otherwise no tracker is made, no images load and
        // no click listeners are set.
        if (view == null || clickableViews == null || clickableViews.isEmpty()) {
            AdsLog.wTag("NativeAd", "registerView not going on next!");
            return;
        }

        // Must come before loadImages, which returns at once while viewTracker is null.
        viewTracker = new ViewTracker(view);
        loadImages(view);
        // Held weakly so the ad object alone does not keep the view alive.
        viewRef = new WeakReference<>(view);

        // The root view and every non-null entry in clickableViews share the same click handler.
        view.setOnClickListener(this::handleClick);
        for (View childView : clickableViews) {
            if (childView != null) {
                childView.setOnClickListener(this::handleClick);
            }
        }
    }

    public void loadImages(View view) {
        // Without imageUrls, nothing loads.
        if (imageUrls == null || viewTracker == null) return;

        // Each call replaces the list, so only loaders from the latest registration are held here.
        imageLoaders = new ArrayList<>();
        for (String imgUrl : imageUrls) {
            // Whenever a loader runs the callback, an ImageReadyTask for this ad is posted to the
            // main thread.
            ImageLoader imageLoader = new ImageLoader(
                    view.getContext(),
                    imgUrl,
                    viewTracker,
                    () -> TaskManager.getInstance().runMainThread(new ImageReadyTask(this)));

            // Loaders that expose an impression tracker add it to the shared view tracker.
            if (imageLoader.impressionTracker != null) viewTracker.impressionTrackers.add(imageLoader.impressionTracker);

            imageLoaders.add(imageLoader);
        }
    }

    public void handleClick(View view) {
        // With no click URL, a click does nothing at all, including trackers.
        if (clickUrl == null || clickUrl.isEmpty()) return;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
        // setFlags replaces any existing flags with NEW_TASK alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            safeDkAdsSdkUtilsStartActivity(view.getContext(), intent);
            TaskManager.getInstance().runMainThread(new ClickEventTask(this));
        } catch (ActivityNotFoundException e) {
            return;
        }
        // Posted after ClickEventTask, so both main-thread tasks are queued in that order.
        TaskManager.getInstance().runMainThread(new ClickCompleteTask(this));

        if (clickTrackers == null) return;

        Context context = view.getContext();
        for (String url : clickTrackers) {
            AdsLog.iTag("NativeAd", "handle click tracker: %s", url);
            // Trackers are sent again on every successful click; nothing limits repeats.
            new ClickTracker(context, url).send();
        }
    }

    // Logs the call through SafeDK before delegating to AdsSdkUtils.
    public static void safeDkAdsSdkUtilsStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/tellevo/ads/core/AdsSdkUtils;->startActivity(Landroid/content/Context;Landroid/content/Intent;)V");
        // A null intent returns after logging; otherwise AdsSdkUtils checks for a null context and
        // adjusts the flags.
        if (intent == null) {
            return;
        }
        AdsSdkUtils.startActivity(context, intent);
    }

}
