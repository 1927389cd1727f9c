/*
 * Error-level logging of a throwable with its stack trace; report accepts a context but never
 * reads it.
 */
package com.crash.report;

import android.content.Context;
import android.util.Log;

/**
 * Crash reporting: writes the throwable to Android's log.
 */
public final class ErrorReporter {
   public static void report(Context context, Throwable throwable) {
      Log.e("ErrorReporter", "reported error", throwable);
   }
}
