/*
 * Hands the task the application context rather than this activity, because the activity finishes
 * right after starting it.
 */
package com.welrovan.ad;

import android.app.Activity;
import android.os.Bundle;

/**
 * The one-tap boost that a launcher shortcut opens: runs ClearAdTask and closes.
 */
public class OneTapBoostActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ClearAdTask(getApplicationContext()).execute();
        finish();
    }
}
