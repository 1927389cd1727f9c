/*
 * Forwards to Log.i with the caller's tag and message unchanged.
 */
package com.p.launcher.util;

import android.util.Log;

/**
 * Launcher log helper.
 */
public final class Slog {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
