/*
 * Reads free memory from ActivityManager and total memory from the kernel's meminfo, both in
 * bytes. cleanMemory asks the system to end the background processes of every other package in the
 * running-process list.
 */
package com.welrovan.sidebar.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * Memory figures and cleaning for the one-tap boost.
 */
public final class MemoryUtils {

    /** Free memory in bytes. */
    public static long getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the passed object; availMem is in bytes.
        am.getMemoryInfo(info);
        return info.availMem;
    }

    /** Total memory in bytes, from the "MemTotal: N kB" line of /proc/meminfo; 0 when unreadable. */
    public static long getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            // Expects MemTotal on the first line: "MemTotal: 3869352 kB" splits into three fields,
            // and 3869352 * 1024 gives 3962216448 bytes.
            String[] fields = reader.readLine().split("\\s+");
            // An empty file gives a null line; the resulting NullPointerException is a
            // RuntimeException, so 0 is returned, as for a bad number.
            return Long.parseLong(fields[1]) * 1024;
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /** Ends the background processes of the other running apps. */
    public static void cleanMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On recent Android versions this list holds only the caller's own processes, leaving
        // little or nothing to end.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pkgList == null) {
                continue;
            }
            for (String packageName : process.pkgList) {
                // This package is skipped so the app doesn't end itself. killBackgroundProcesses
                // needs the KILL_BACKGROUND_PROCESSES permission and throws SecurityException
                // without it.
                if (!packageName.equals(context.getPackageName())) {
                    am.killBackgroundProcesses(packageName);
                }
            }
        }
    }
}
