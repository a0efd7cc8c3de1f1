/*
 * Stand-in for com.gun0912.tedpermission.PermissionListener from TedPermission 3.x.
 * Only the "normal" AAR is served; the core module it needs (this type, TedPermissionUtil
 * and the ContentProvider that gives them a Context) is not, so this project carries the
 * few types the app uses.
 */
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
