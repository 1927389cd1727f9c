/*
 * The target view is ignored; the returned animator changes nothing until the caller adds an
 * update listener.
 */
package com.p.launcher;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Animator factory of the launcher: a value animator for an item whose position its update
 * listener sets.
 */
public class LauncherAnimUtils {
    public static ValueAnimator ofFloat(View target, float... values) {
        return ValueAnimator.ofFloat(values);
    }
}
