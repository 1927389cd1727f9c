/*
 * reportError passes the same arguments to ErrorReporter.report, so the throwable ends up in the
 * error log.
 */
package com.report.crash;

import android.content.Context;

import com.crash.report.ErrorReporter;

/**
 * Crash reporting under the name DrawerAdLoader uses; ErrorReporter writes it.
 */
public final class CrashReporter {
    public static void reportError(Context context, Throwable throwable) {
        ErrorReporter.report(context, throwable);
    }
}
