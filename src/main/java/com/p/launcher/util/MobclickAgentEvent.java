/*
 * Passes every event straight to EventStats.logEvent, so it appears as one key=value line in the
 * log.
 */
package com.p.launcher.util;

import android.content.Context;

import com.galtanix.util.EventStats;

/**
 * Event recording under the name the MobVista listeners use; EventStats records it.
 */
public final class MobclickAgentEvent {
    public static void onEvent(Context context, String key, String value) {
        EventStats.logEvent(context, key, value);
    }
}
