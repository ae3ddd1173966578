/*
 * Receives native-ad events from the ad loader and relays them to a MAX native listener. Clicks
 * and impressions are forwarded, closes and opens are only logged, and every load failure is
 * reported as no fill. On a successful load, either a Google NativeAd or a CustomNativeAd is first
 * checked for a headline when the server parameters name a template. It is then converted into a
 * MAX native ad on the UI thread and handed to the listener with a creative_id extra. Only the
 * Google path records the loaded ad on the adapter.
 */
package com.brinerix.mediation.adapters.applovin.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.applovin.impl.sdk.utils.BundleUtils;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.brinerix.mediation.adapters.applovin.ApplovinAdapter;
import com.brinerix.mediation.adapters.applovin.MaxBeesNativeAd;
import com.brinerix.mediation.adapters.applovin.MaxGoogleNativeAd;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.core.ad.listener.OnNativeAdListener;
import com.tellevo.ads.core.ad.nativead.CustomNativeAd;

import java.util.List;

public final class GoogleNativeAdListener
		implements OnNativeAdListener
{
	/**
	 * All six fields are fixed at construction; adView is used only when wrapping a Google ad.
	 */
	public final String                          adUnitId;
	public final Bundle                          serverParameters;
	public final Context                         context;
	public final MaxNativeAdAdapterListener      listener;
	public final ApplovinAdapter                 adapter;
	public final NativeAdView adView;

	public GoogleNativeAdListener(final ApplovinAdapter adapter,
			final Context context,
			final NativeAdView adView,
			final Bundle serverParameters,
			final String adUnitId,
			final MaxNativeAdAdapterListener listener)
	{
		this.adapter = adapter;
		this.context = context;
		this.listener = listener;
		this.adUnitId = adUnitId;
		this.serverParameters = serverParameters;
		this.adView = adView;
	}

	@Override
	public final void onAdClicked()
	{
		AdsLog.dTag("Applovin", "Native Ad (%s) onAdClicked.", this.adUnitId);
		this.listener.onNativeAdClicked();
	}

	@Override
	public final void onAdClosed()
	{
		AdsLog.dTag("Applovin", "Native Ad (%s) onAdClosed.", this.adUnitId);
	}

	@Override
	public final void onAdImpression()
	{
		AdsLog.dTag("Applovin", "Native Ad (%s) onAdImpression.", this.adUnitId);
		// MAX gets the impression with a null extra-info bundle.
		this.listener.onNativeAdDisplayed(null);
	}

	@Override
	public final void onAdLoadFailure(String message)
	{
		AdsLog.dTag("Applovin", "Native Ad (%s) onAdLoadFailure: %s", this.adUnitId, message);
		// The failure message is kept, but the code is always no fill, whatever caused the
		// failure.
		this.listener.onNativeAdLoadFailed(new MaxAdapterError(MaxAdapterError.ERROR_CODE_NO_FILL, message));
	}

	@Override
	public final void onAdOpened()
	{
		AdsLog.dTag("Applovin", "Native Ad (%s) onAdOpened.", this.adUnitId);
	}

	/**
	 * Creates views, and onAdLoadSuccess posts it to the UI thread. Media content wins over the
	 * image list, which wins over no media. The chosen media view, main image and aspect ratio
	 * feed the builder, and the result is delivered through onNativeAdLoaded.
	 */
	public final void buildGoogleNativeAd(final NativeAd googleNativeAd)
	{
		final MediaContent mediaContent       = googleNativeAd.getMediaContent();
		final List<NativeAd.Image> images     = googleNativeAd.getImages();
		View                    mediaView             = null;
		float                   mediaContentAspectRatio;
		Drawable                mainImageDrawable     = null;
		if (mediaContent != null)
		{
			mediaView = new MediaView(this.context);
			((MediaView) mediaView).setMediaContent(mediaContent);
			mainImageDrawable = mediaContent.getMainImage();
			mediaContentAspectRatio = mediaContent.getAspectRatio();
		}
		else if (!images.isEmpty())
		{
			// Only the first image is used; its drawable's intrinsic size gives the ratio, so 1200
			// by 600 gives 2.0.
			NativeAd.Image image = images.get(0);
			mediaView = new ImageView(this.context);
			Drawable d  = image.getDrawable();
			if (d != null)
			{
				((ImageView) mediaView).setImageDrawable(d);
				mainImageDrawable = d;
				mediaContentAspectRatio = ((float) d.getIntrinsicWidth()) / d.getIntrinsicHeight();
			}
			else
			{
				// An image without a drawable drops the ImageView just created, leaving the ad
				// with no media view and ratio 0.
				mediaView = null;
				mediaContentAspectRatio = 0.0f;
			}
		}
		else
		{
			mediaContentAspectRatio = 0.0f;
		}
		// The icon prefers a drawable and falls back to its URI; with no icon the MAX icon stays
		// null.
		NativeAd.Image icon     = googleNativeAd.getIcon();
		MaxNativeAd.MaxNativeAdImage iconImage     = null;
		if (icon != null)
		{
			if (icon.getDrawable() != null)
			{
				iconImage = new MaxNativeAd.MaxNativeAdImage(icon.getDrawable());
			}
			else
			{
				iconImage = new MaxNativeAd.MaxNativeAdImage(icon.getUri());
			}
		}
		MaxNativeAd.Builder builder = new MaxNativeAd.Builder()
				.setAdFormat(MaxAdFormat.NATIVE)
				.setTitle(googleNativeAd.getHeadline())
				.setAdvertiser(googleNativeAd.getAdvertiser())
				.setBody(googleNativeAd.getBody())
				.setCallToAction(googleNativeAd.getCallToAction())
				.setIcon(iconImage)
				.setMediaView(mediaView);

		// These builder setters are only available in newer AppLovin SDK versions
		if (AppLovinSdk.VERSION_CODE >= 11040399 )
		{
			// mainImageDrawable comes from the media content, else from the first image; with
			// neither it is null.
			builder.setMainImage(new MaxNativeAd.MaxNativeAdImage(mainImageDrawable));
		}

		if (AppLovinSdk.VERSION_CODE >= 11040000 )
		{
			// The ratio is 0 when no media was found.
			builder.setMediaContentAspectRatio(mediaContentAspectRatio);
		}

		if (AppLovinSdk.VERSION_CODE >= 11070000 )
		{
			builder.setStarRating(googleNativeAd.getStarRating());
		}

		final MaxGoogleNativeAd maxGoogleNativeAd = new MaxGoogleNativeAd(builder, googleNativeAd, this.adView);

		// The creative_id extra is the response ID, or null when the ad carries no response info.
		ResponseInfo info       = googleNativeAd.getResponseInfo();
		String       creativeId = (info != null) ? info.getResponseId() : null;
		Bundle       extraInfo  = new Bundle(1);
		extraInfo.putString("creative_id", creativeId);
		AdsLog.dTag("Applovin", "Native Ad (%s) google call max onNativeAdLoaded.", this.adUnitId);
		this.listener.onNativeAdLoaded(maxGoogleNativeAd, extraInfo);
	}

	/**
	 * Custom ads get no media view or aspect ratio, only icon and main image drawables, and report
	 * a fixed creative_id; onAdLoadSuccess posts this to the UI thread too.
	 */
	public final void buildCustomNativeAd(final CustomNativeAd customNativeAd)
	{
		final CustomNativeAd.Image icon = customNativeAd.getIcon();
		final CustomNativeAd.Image image = customNativeAd.getImage();
		// A null icon or image becomes a null MAX image rather than failing.
		final MaxNativeAd.MaxNativeAdImage iconImage = icon != null
				? new MaxNativeAd.MaxNativeAdImage(icon.getDrawable())
				: null;
		final MaxNativeAd.MaxNativeAdImage mainImage = image != null
				? new MaxNativeAd.MaxNativeAdImage(image.getDrawable())
				: null;
		MaxNativeAd.Builder builder = new MaxNativeAd.Builder()
				.setAdFormat(MaxAdFormat.NATIVE)
				.setTitle(customNativeAd.getHeadline())
				.setBody(customNativeAd.getBody())
				.setAdvertiser(customNativeAd.getAdvertiser())
				.setCallToAction(customNativeAd.getCallToAction())
				.setIcon(iconImage);
		if (AppLovinSdk.VERSION_CODE >= 11040399)
		{
			builder.setMainImage(mainImage);
		}
		if (AppLovinSdk.VERSION_CODE >= 11070000)
		{
			builder.setStarRating(customNativeAd.getStarRating());
		}
		final MaxBeesNativeAd maxCustomNativeAd = new MaxBeesNativeAd(builder, customNativeAd);
		Bundle       extraInfo  = new Bundle(1);
		extraInfo.putString("creative_id", "bees_ad_id");
		AdsLog.dTag("Applovin", "Native Ad (%s) custom call max onNativeAdLoaded.", this.adUnitId);
		this.listener.onNativeAdLoaded(maxCustomNativeAd, extraInfo);
	}

	@Override
	public final void onAdLoadSuccess(final NativeAd googleNativeAd)
	{
		AdsLog.dTag("Applovin", "Native Ad (%s) onAdLoadSuccess google.", this.adUnitId);

		// The ad is stored on the adapter before validation, so it stays there even when the
		// headline check rejects it.
		adapter.nativeAd = googleNativeAd;

		// A non-empty template parameter makes the headline mandatory. With a template set and an
		// empty headline, the load fails with missing assets and nothing is built; with no
		// template, the check is skipped.
		String template = BundleUtils.getString("template", "", serverParameters);
		if ( AppLovinSdkUtils.isValidString( template ) && TextUtils.isEmpty( googleNativeAd.getHeadline() ) )
		{
			ApplovinAdapter.logError( adapter, "Native Ad (" + googleNativeAd + ") does not have required assets." );
			listener.onNativeAdLoadFailed( MaxAdapterError.MISSING_REQUIRED_NATIVE_AD_ASSETS );
			return;
		}
		// Building creates Android views, so it is posted to the UI thread, and the loaded
		// callback fires from there.
		AppLovinSdkUtils.runOnUiThread( () -> buildGoogleNativeAd(googleNativeAd) );
	}

	@Override
	public final void onAdLoadSuccess(final CustomNativeAd customNativeAd)
	{
		AdsLog.dTag("Applovin", "Native Ad (%s) onAdLoadSuccess custom.", this.adUnitId);
		// Same template check as the Google path, but the custom ad is not stored on the adapter.
		String template = BundleUtils.getString("template", "", serverParameters);
		if ( AppLovinSdkUtils.isValidString( template ) && TextUtils.isEmpty( customNativeAd.getHeadline() ) )
		{
			ApplovinAdapter.logError( adapter, "Native Ad (" + customNativeAd + ") does not have required assets." );
			listener.onNativeAdLoadFailed( MaxAdapterError.MISSING_REQUIRED_NATIVE_AD_ASSETS );
			return;
		}
		AppLovinSdkUtils.runOnUiThread( () -> buildCustomNativeAd(customNativeAd));
	}
}
