/*
 * The constructor resolves the HOME intent once and stores the answer, so the field is a snapshot
 * taken when the checker is built.
 */
package com.galtanix.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.p.launcher.LauncherApplication;

/**
 * inSelfLauncher tells whether this app is the phone's home screen now, that is whether the HOME
 * intent resolves to this app's package.
 */
final class LauncherChecker {
   boolean inSelfLauncher;

   LauncherChecker() {
      // Relies on the context that LauncherApplication.onCreate stores; before that getContext
      // returns null and the next line would throw.
      Context context = LauncherApplication.getContext();
      Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
      ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
      // A null resolve result or a missing activityInfo reads as false rather than throwing.
      this.inSelfLauncher = info != null && info.activityInfo != null
            && context.getPackageName().equals(info.activityInfo.packageName);
   }
}
