/*
 * Frees memory in the background and then opens ClearAdDialogActivity with the result.
 * doInBackground measures free memory before and after cleaning and builds the intent.
 * onPostExecute, on the main thread, starts that intent if the context is still alive.
 */
package com.welrovan.ad;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.welrovan.plauncher.R;
import com.welrovan.sidebar.utils.MemoryUtils;

import java.lang.ref.WeakReference;

// 一键加速启动
final class ClearAdTask extends AsyncTask {

    WeakReference<Context> contextRef;
    /**
     * Written by doInBackground and read by onPostExecute; it stays null when the context was
     * already gone.
     */
    Intent resultIntent;

    ClearAdTask(Context context) {
        this.contextRef = new WeakReference(context);
    }

    @Override
    protected Object doInBackground(Object[] arg0) {
        Context ctx = contextRef.get();
        if( ctx != null ) {
            long availMemBeforeMemCleared = MemoryUtils.getAvailMemory(ctx);
            long totalMem = MemoryUtils.getTotalMemory();
            MemoryUtils.cleanMemory(ctx);
            long availMemAfterMemCleared = MemoryUtils.getAvailMemory(ctx);
            long releasedMemSize = availMemAfterMemCleared - availMemBeforeMemCleared;

            resultIntent = new Intent();
            // The share of memory still in use, expressed in degrees of a circle. With a total of
            // 4,000 and 1,000 free after cleaning, it is 3,000/4,000*360 = 270.
            float sweepAngle = (float) (totalMem - availMemAfterMemCleared) / totalMem * 360.0F;
            resultIntent.putExtra("sweepAngle", sweepAngle);

            String message;
            // Shifting right by 20 divides by 1,048,576; for example, 52,428,800 becomes 50.
            int releasedMemSize_mb = (int)(Math.abs(releasedMemSize) >> 20);
            if( releasedMemSize > 0 ) {
                message = ctx.getString(R.string.cleaner_widget_toast_have_release, String.valueOf(releasedMemSize_mb));
            }else {
                message = ctx.getResources().getString(R.string.cleaner_widget_toast_have_nothing_to_release);
            }
            resultIntent.putExtra("message", message);
            resultIntent.setClass(ctx, ClearAdDialogActivity.class);
            resultIntent.putExtra("extra_charging_ad", true);
            // NEW_TASK is needed because the context may not be an Activity.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        Context ctx = contextRef.get();
        if( ctx != null && resultIntent != null ){
            ctx.startActivity(resultIntent);
        }

    }
}
