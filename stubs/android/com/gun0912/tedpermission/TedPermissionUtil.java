/*
 * Stand-in for com.gun0912.tedpermission.TedPermissionUtil from TedPermission 3.x.
 * Only the "normal" AAR is served; the core module it needs (this type, PermissionListener
 * and the ContentProvider that gives them a Context) is not, so this project carries the
 * few types the app uses. Asks the platform for real. The library takes its Context from a
 * ContentProvider declared in its own manifest; this stand-in takes the running application
 * from android.app.ActivityThread instead, so nothing has to be declared for it.
 */
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class TedPermissionUtil {

    public static boolean isGranted(String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        Context context = getContext();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
