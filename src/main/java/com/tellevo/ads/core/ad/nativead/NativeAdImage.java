/*
 * Downloads an image synchronously in the constructor and keeps it as a drawable, together with
 * its URL and the screen density. The whole response body is read into memory, decoded with
 * BitmapFactory and wrapped in a BitmapDrawable. Any exception, including a failed read, installs
 * a 100 by 100 gray rectangle instead. Android rejects network calls on the main thread, so
 * building this object there ends up with the placeholder.
 */
package com.tellevo.ads.core.ad.nativead;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;

import com.tellevo.ads.common.log.AdsLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class NativeAdImage extends CustomNativeAd.Image {

    public final String url;
    public final double scale;
    public final Drawable drawable;

    public NativeAdImage(Context context, String url) {
        this.url = url;
        AdsLog.iTag("NativeAd", "NativeImage url: " + url);
        // The density is dots per inch divided by 160, so a 480 dpi screen gives 3.0. A null
        // context gives 0.
        scale = context != null ? context.getResources().getDisplayMetrics().density : 0;

        Drawable drawable = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setUseCaches(false);
            connection.setDoInput(true);
            // Redirects are followed, so the image is read from where it moved.
            connection.setInstanceFollowRedirects(true);
            connection.connect();

            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = null;
            if (in != null) {
                try {
                    out = new ByteArrayOutputStream();
                    // Copies the body in 8 KB chunks until read returns -1 at the end of the
                    // stream.
                    byte[] buffer = new byte[0x2000];
                    int len;
                    while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } catch (IOException e) {
                    // Discarding the partial bytes makes the check below throw, which routes a
                    // read failure to the placeholder.
                    out = null;
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }

            // No readable content: fall back to the placeholder below
            if (out == null) {
                throw new IOException();
            }
            byte[] bytes = out.toByteArray();

            Bitmap bitmap = null;
            if (bytes != null && bytes.length != 0) {
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
            // A body that BitmapFactory cannot decode throws nothing, so drawable stays null and
            // there is no placeholder.
            if (bitmap != null) {
                // Uses system resources rather than the app's, so the drawable takes its density
                // from the system display metrics.
                drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
            }
        } catch (Exception e) {
            ShapeDrawable placeholder = new ShapeDrawable(new RectShape());
            drawable = placeholder;
            placeholder.getPaint().setColor(Color.GRAY);
            placeholder.setIntrinsicWidth(100);
            placeholder.setIntrinsicHeight(100);
        } finally {
            // Disconnects on success and on failure alike.
            if (connection != null) {
                connection.disconnect();
            }
        }

        this.drawable = drawable;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public Uri getUri() {
        // The stored URL is parsed again on every call and is not validated.
        return Uri.parse(url);
    }

    @Override
    public double getScale() {
        return scale;
    }

}
