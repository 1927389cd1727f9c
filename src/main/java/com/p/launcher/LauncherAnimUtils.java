package com.p.launcher;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.View;

/**
 * Animator factory of the launcher.
 */
public class LauncherAnimUtils {
    public static ValueAnimator ofFloat(View target, Property<View, Float> property, float... values) {
        return ObjectAnimator.ofFloat(target, property, values);
    }
}
