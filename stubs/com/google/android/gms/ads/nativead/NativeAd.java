// Stand-in for Google Mobile Ads (an ad service this machine cannot reach): a filled native ad.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.ResponseInfo;

import java.util.Collections;
import java.util.List;

public class NativeAd {
    private final Image icon = image(0xFF3F51B5, 64, 64);
    private final Image mainImage = image(0xFF4CAF50, 1200, 628);
    private final ResponseInfo responseInfo = new ResponseInfo();
    private final MediaContent mediaContent = new MediaContent() {
        @Override
        public float getAspectRatio() {
            return 1.91f;
        }

        @Override
        public Drawable getMainImage() {
            return mainImage.getDrawable();
        }

        @Override
        public boolean hasVideoContent() {
            return false;
        }
    };
    private AdListener adListener;
    private boolean impressed;

    /** Stand-in plumbing: AdLoader makes the ad with its AdListener (may be null). */
    public NativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Text, rating and images are fixed in this stub, while the real ad returns the assets it was
     * served, and any of them may be null.
     */
    public String getHeadline() {
        return "Headline";
    }

    public String getBody() {
        return "Body";
    }

    public String getAdvertiser() {
        return "Advertiser";
    }

    public String getCallToAction() {
        return "Install";
    }

    public Double getStarRating() {
        return 4.5;
    }

    public Image getIcon() {
        return icon;
    }

    public List<Image> getImages() {
        return Collections.singletonList(mainImage);
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /**
     * This stub only drops the listener, while the real destroy also frees the ad's resources.
     */
    public void destroy() {
        adListener = null;
    }

    void reportImpression() {
        if (!impressed && adListener != null) {
            impressed = true;
            adListener.onAdImpression();
        }
    }

    // The listener is read before each event, since the app may destroy the ad during one.
    void reportClick() {
        if (adListener != null) adListener.onAdClicked();
        if (adListener != null) adListener.onAdOpened();
    }

    private static Image image(int color, int width, int height) {
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.getPaint().setColor(color);
        drawable.setIntrinsicWidth(width);
        drawable.setIntrinsicHeight(height);
        return new Image() {
            @Override
            public Drawable getDrawable() {
                return drawable;
            }

            @Override
            public Uri getUri() {
                // This is always null here, while the real image gives the URI it was loaded from.
                return null;
            }
        };
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
