/*
 * Makes the media view's height follow its width: when the media content has a positive aspect
 * ratio, onMeasure forces an exact height of width divided by that ratio, then measures as
 * MediaView normally does.
 */
package com.brinerix.mediation.adapters.applovin;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;

/**
 * A MediaView whose height follows its width and its media content's aspect ratio.
 */
public class GoogleAutoMeasuringMediaView extends MediaView {

    public GoogleAutoMeasuringMediaView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MediaContent mediaContent = getMediaContent();
        if (mediaContent != null && mediaContent.getAspectRatio() > 0) {
            // For example, width 320 and ratio 1.6 give an exact height of 200; the cast
            // truncates, so 320 / 1.5 gives 213. Without content, or with a ratio of 0 or less,
            // both specs pass through unchanged.
            int height = (int) (View.MeasureSpec.getSize(widthMeasureSpec) / mediaContent.getAspectRatio());
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
