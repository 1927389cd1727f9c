/*
 * Each with() call builds a new loader. load must come before into, and into reads the stream on
 * the calling thread, blocking it until the image is read or the read fails.
 */
package com.image.load;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.p.launcher.AppInfo;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads an icon into an AppInfo: into() reads the image at the URL (file: or http:) and sets
 * iconBitmap before it returns; iconBitmap stays null when the image can't be read.
 */
public final class ImageLoader {
    private String url;

    private ImageLoader() {
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public void into(AppInfo info) {
        // A null or malformed URL throws inside the try and is caught. decodeStream returns null
        // for data it can't decode, and that null is assigned.
        try (InputStream in = new URL(url).openStream()) {
            info.iconBitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // unreadable: iconBitmap is left as it was
        }
    }
}
