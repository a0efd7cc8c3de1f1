/*
 * Stand-in for com.gun0912.tedpermission.normal.TedPermission from TedPermission 3.x.
 * Only the "normal" AAR is served; the core module it needs is not, so this project carries
 * the few types the app uses. check() asks the platform for real: if every permission is
 * already granted it reports granted at once, otherwise it starts TedPermissionActivity,
 * which requests them and reports to the listener.
 */
package com.gun0912.tedpermission.normal;

import android.content.Context;
import android.content.Intent;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;

public class TedPermission {

    public static Builder create() {
        return new Builder();
    }

    public static class Builder {

        private PermissionListener listener;
        private String[] permissions = new String[0];

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public void check() {
            if (TedPermissionUtil.isGranted(permissions)) {
                if (listener != null) {
                    listener.onPermissionGranted();
                }
                return;
            }
            TedPermissionActivity.listeners.add(listener);
            Context context = TedPermissionUtil.getContext();
            Intent intent = new Intent(context, TedPermissionActivity.class);
            intent.putExtra(TedPermissionActivity.EXTRA_PERMISSIONS, permissions);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(intent);
        }
    }
}
