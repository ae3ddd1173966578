/*
 * Adapts a Google NativeAd to MAX by binding it through a NativeAdView. When the container is a
 * MaxNativeAdView, MAX's main view is moved inside the NativeAdView and MAX's asset views are
 * registered. Otherwise the clickable views are matched to assets by integer tag, and the
 * NativeAdView takes the media view's place in its parent. setNativeAd is called only after the
 * asset views have been assigned. The method always returns true.
 */
package com.brinerix.mediation.adapters.applovin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.tellevo.ads.common.log.AdsLog;

import java.util.Collections;
import java.util.List;

public class MaxGoogleNativeAd extends MaxNativeAd {
    public final NativeAd nativeAd;
    public final NativeAdView nativeAdView;

    public MaxGoogleNativeAd(MaxNativeAd.Builder builder, NativeAd nativeAd, NativeAdView nativeAdView) {
        super(builder);
        this.nativeAd = nativeAd;
        this.nativeAdView = nativeAdView;
        AdsLog.iTag("Applovin", "MaxGoogleNativeAd");

    }

    @Override
    public void prepareViewForInteraction(MaxNativeAdView maxNativeAdView) {
        // Passes an empty list, because the MaxNativeAdView branch reads its assets from the MAX
        // view and ignores the clickable views.
        prepareForInteraction(Collections.emptyList(), maxNativeAdView);
    }

    @Override
    public boolean prepareForInteraction(List<View> clickableViews, ViewGroup container) {
        if (container instanceof MaxNativeAdView) {
            MaxNativeAdView maxNativeAdView = (MaxNativeAdView) container;
            View maxMainView = maxNativeAdView.getMainView();
            // An Android View can have only one parent, so the main view must be detached before
            // it is added to nativeAdView.
            maxNativeAdView.removeView(maxMainView);

            // Wrap the main view in the native ad view and put that into the MAX view.
            nativeAdView.addView(maxMainView);
            // After this, the MAX view holds nativeAdView, which in turn holds the original main
            // view.
            maxNativeAdView.addView(nativeAdView);

            ImageView maxNativeIconImageView = maxNativeAdView.getIconImageView();
            nativeAdView.setIconView(maxNativeIconImageView);

            TextView maxNativeTitleTextView = maxNativeAdView.getTitleTextView();
            nativeAdView.setHeadlineView(maxNativeTitleTextView);

            TextView maxNativeAdvertiserTextView = maxNativeAdView.getAdvertiserTextView();
            nativeAdView.setAdvertiserView(maxNativeAdvertiserTextView);

            TextView maxNativeBodyTextView = maxNativeAdView.getBodyTextView();
            nativeAdView.setBodyView(maxNativeBodyTextView);

            Button maxNativeCallToActionButton = maxNativeAdView.getCallToActionButton();
            nativeAdView.setCallToActionView(maxNativeCallToActionButton);

            // A MediaView is registered as media and an ImageView as the image asset. Any other
            // view type is left unregistered.
            View mediaView = getMediaView();
            if (mediaView instanceof MediaView) {
                nativeAdView.setMediaView((MediaView) mediaView);
            } else if (mediaView instanceof ImageView) {
                nativeAdView.setImageView(mediaView);
            }

            // Bind the ad after all asset views are set.
            nativeAdView.setNativeAd(nativeAd);
        } else {
            // Assign asset views by their integer tags.
            for (View view : clickableViews) {
                Object tagObj = view.getTag();
                if (tagObj == null) continue;

                // Assumes every non-null tag is an Integer, because any other tag type throws
                // ClassCastException. Tags 1, 3, 4, 5 and 8 map to headline, icon, body, call to
                // action and advertiser. For example, tag 5 registers the view as the call to
                // action, while tag 2 is ignored.
                int tag = (Integer) tagObj;
                if (tag == 1) {
                    nativeAdView.setHeadlineView(view);
                } else if (tag == 3) {
                    nativeAdView.setIconView(view);
                } else if (tag == 4) {
                    nativeAdView.setBodyView(view);
                } else if (tag == 5) {
                    nativeAdView.setCallToActionView(view);
                } else if (tag == 8) {
                    nativeAdView.setAdvertiserView(view);
                }
            }

            // Attach media view if needed
            View mediaView = getMediaView();
            // With no media view, or a media view that has no parent, there is no place to insert
            // nativeAdView, so the method returns with only the tagged assets assigned.
            if (mediaView == null) return true;

            ViewGroup mediaViewParent = ((ViewGroup) mediaView.getParent());
            if (mediaViewParent == null) return true;

            // Detached here so it can be re-added as a child of nativeAdView.
            mediaViewParent.removeView(mediaView);

            // RelativeLayout and FrameLayout let nativeAdView be added with MATCH_PARENT over
            // their area. Other parents take the explicit measure-and-layout path below.
            boolean hasLayeredMediaViewParent =
                    (mediaViewParent instanceof RelativeLayout || mediaViewParent instanceof FrameLayout);

            // Only a MediaView under a non-layered parent with video content is replaced, by a
            // GoogleAutoMeasuringMediaView fed with the ad's media content. In every other case
            // the original view is reused.
            if (!hasLayeredMediaViewParent && mediaView instanceof MediaView) {
                MediaContent mediaContent = ((MediaView) mediaView).getMediaContent();
                // Video content gets an auto-measuring media view.
                if (mediaContent != null && mediaContent.hasVideoContent()) {
                    mediaView = new GoogleAutoMeasuringMediaView(container.getContext());
                    ((MediaView) mediaView).setMediaContent(nativeAd.getMediaContent());
                }
            }

            ViewGroup.LayoutParams mediaViewParamsInNativeView = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            // The media view fills nativeAdView.
            nativeAdView.addView(mediaView, mediaViewParamsInNativeView);

            if (mediaView instanceof MediaView) {
                nativeAdView.setMediaView((MediaView) mediaView);
            } else if (mediaView instanceof ImageView) {
                nativeAdView.setImageView((ImageView) mediaView);
            }

            // Bind the ad after all asset views are set.
            nativeAdView.setNativeAd(nativeAd);

            ViewGroup.LayoutParams mediaViewParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );

            // For a non-layered parent, nativeAdView is measured EXACTLY to the parent's current
            // size and laid out at the origin before it is added. For example, a 320x180 parent
            // gives layout(0, 0, 320, 180). A parent that has not been laid out yet has a size of
            // 0x0.
            if (hasLayeredMediaViewParent) {
                mediaViewParent.addView(nativeAdView, mediaViewParams);
            } else {
                int mediaViewParentWidth = mediaViewParent.getWidth();
                int mediaViewParentHeight = mediaViewParent.getHeight();

                nativeAdView.measure(
                        View.MeasureSpec.makeMeasureSpec(mediaViewParentWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(mediaViewParentHeight, View.MeasureSpec.EXACTLY)
                );
                nativeAdView.layout(0, 0, mediaViewParentWidth, mediaViewParentHeight);

                mediaViewParent.addView(nativeAdView);
            }
        }

        return true;
    }
}
