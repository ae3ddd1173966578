// Stand-in for Google Mobile Ads (an ad service this machine cannot reach): a native ad's main media.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent {
    float getAspectRatio();

    Drawable getMainImage();

    boolean hasVideoContent();
}
