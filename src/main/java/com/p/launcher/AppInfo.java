/*
 * A plain holder; ImageLoader.into fills iconBitmap, which may stay null.
 */
package com.p.launcher;

import android.graphics.Bitmap;

/**
 * An entry of the app drawer.
 */
public class AppInfo {
    public String title;
    public Bitmap iconBitmap;
}
