/*
 * Part of the stand-in for TedPermission 3.x (the library's own helper activity is in its
 * core module, which is not served). A transparent activity, with no view of its own, that
 * requests the permissions it is given from the platform and reports the outcome to the
 * listener TedPermission.check() queued. Register it in the manifest with a translucent
 * theme, e.g. @android:style/Theme.Translucent.NoTitleBar.
 */
package com.gun0912.tedpermission.normal;

import android.app.Activity;
import android.os.Bundle;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;

import java.util.ArrayList;
import java.util.LinkedList;

public class TedPermissionActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "permissions";
    static final LinkedList<PermissionListener> listeners = new LinkedList<PermissionListener>();
    private static final int REQ_CODE_PERMISSION_REQUEST = 10;

    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (savedInstanceState == null) {
            requestPermissions(permissions, REQ_CODE_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
        ArrayList<String> deniedPermissions = new ArrayList<String>();
        for (String permission : permissions) {
            if (!TedPermissionUtil.isGranted(permission)) {
                deniedPermissions.add(permission);
            }
        }
        PermissionListener listener = listeners.poll();
        finish();
        overridePendingTransition(0, 0);
        if (listener != null) {
            if (deniedPermissions.isEmpty()) {
                listener.onPermissionGranted();
            } else {
                listener.onPermissionDenied(deniedPermissions);
            }
        }
    }
}
