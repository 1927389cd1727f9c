/*
 * prepareAds must be called before the activity starts, because onCreate reads the static copy.
 * The message, the memory angle and the ad flag come from the intent instead.
 */
package com.welrovan.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galtanix.model.AdItem;
import com.welrovan.plauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The boost result: the message, the share of memory in use and, with extra_charging_ad, the
 * first ad that prepareAds last kept.
 */
public class ClearAdDialogActivity extends Activity {
    private static List<AdItem> preparedAds = new ArrayList<AdItem>();

    public static void prepareAds(List<AdItem> queue) {
        // Copies the queue, so later changes to the caller's list don't reach the dialog; each
        // call replaces the earlier copy.
        preparedAds = new ArrayList<AdItem>(queue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clear_ad_dialog);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.clear_message)).setText(intent.getStringExtra("message"));
        // sweepAngle is a share of a full circle: 270 degrees gives 270 / 360 * 100 = 75 percent,
        // and a missing extra gives 0.
        int percentInUse = Math.round(intent.getFloatExtra("sweepAngle", 0f) / 360f * 100f);
        ((TextView) findViewById(R.id.clear_memory_in_use)).setText(getString(R.string.clear_memory_in_use, percentInUse));
        List<AdItem> ads = preparedAds;
        // The title shows only when the flag is set and a prepared ad exists; otherwise the view
        // keeps the visibility set in its layout.
        if (intent.getBooleanExtra("extra_charging_ad", false) && !ads.isEmpty()) {
            TextView adTitle = (TextView) findViewById(R.id.clear_ad_title);
            adTitle.setText(ads.get(0).title);
            adTitle.setVisibility(View.VISIBLE);
        }
    }
}
