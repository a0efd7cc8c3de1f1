/*
 * Checks each requested permission, asks the platform for those still missing, and sorts the
 * answers into granted, denied and denied-for-good lists. A static instance links the asynchronous
 * platform reply, delivered through handleResult, back to the manager that made the request. The
 * builder calls must come before ask. When askagain is on and a callback is set, a denial can
 * trigger one further request for just the denied permissions. The outcome reaches the
 * FullCallback through showResult, which also releases the static instance.
 */
package com.zalnotix.gsrecharge.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;

// Asks the platform for a list of permissions and reports the outcome to a FullCallback.
// The Activity passes its onRequestPermissionsResult on to handleResult.
public class PermissionManager {

    private static final int REQUEST_CODE = 1203;

    /**
     * Only the manager from the latest with() call receives results; each with() replaces it.
     */
    private static PermissionManager instance;

    private Activity activity;
    private ArrayList<PermissionEnum> permissions = new ArrayList<>();
    private boolean askagain = false;
    private AskagainCallback askagainCallback;
    private FullCallback fullCallback;

    private ArrayList<PermissionEnum> permissionsGranted = new ArrayList<>();

    private PermissionManager(Activity activity) {
        this.activity = activity;
    }

    public static PermissionManager with(Activity activity) {
        instance = new PermissionManager(activity);
        return instance;
    }

    public PermissionManager permissions(ArrayList<PermissionEnum> permissions) {
        // Copied so later changes to the caller's list do not affect this request.
        this.permissions = new ArrayList<>(permissions);
        return this;
    }

    public PermissionManager askagain(boolean askagain) {
        this.askagain = askagain;
        return this;
    }

    public PermissionManager askagainCallback(AskagainCallback askagainCallback) {
        this.askagainCallback = askagainCallback;
        return this;
    }

    public PermissionManager callback(FullCallback fullCallback) {
        this.fullCallback = fullCallback;
        return this;
    }

    public void ask() {
        // Reset on each ask so repeated calls do not pile up earlier grants.
        permissionsGranted = new ArrayList<>();
        ArrayList<PermissionEnum> toAsk = new ArrayList<>();
        for (PermissionEnum permission : permissions) {
            if (PermissionUtils.isGranted(activity, permission)) {
                permissionsGranted.add(permission);
            } else {
                toAsk.add(permission);
            }
        }
        request(toAsk);
    }

    private void request(ArrayList<PermissionEnum> toAsk) {
        // With everything already granted there is no platform call, and the callback fires at
        // once with empty denied lists.
        if (toAsk.isEmpty()) {
            showResult(new ArrayList<PermissionEnum>(), new ArrayList<PermissionEnum>());
            return;
        }
        String[] names = new String[toAsk.size()];
        for (int i = 0; i < toAsk.size(); i++) {
            names[i] = toAsk.get(i).toString();
        }
        // The platform answers later through the Activity's onRequestPermissionsResult, which must
        // hand the result to handleResult.
        activity.requestPermissions(names, REQUEST_CODE);
    }

    public static void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        // Replies with another request code, or with no request pending, are ignored.
        if (instance == null || requestCode != REQUEST_CODE) {
            return;
        }
        // If the Activity is gone, the pending request is dropped and no callback fires.
        if (instance.activity.isDestroyed()) {
            instance = null;
            return;
        }
        instance.onResult(permissions, grantResults);
    }

    private void onResult(String[] names, int[] grantResults) {
        final ArrayList<PermissionEnum> permissionsDenied = new ArrayList<>();
        final ArrayList<PermissionEnum> permissionsDeniedForever = new ArrayList<>();
        // Bounded by both arrays, so mismatched lengths cannot overrun either.
        for (int i = 0; i < names.length && i < grantResults.length; i++) {
            PermissionEnum permission = PermissionEnum.fromManifestPermission(names[i]);
            if (permission == null) {
                continue;
            }
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                // A permission granted on a second round is not listed twice.
                if (!permissionsGranted.contains(permission)) {
                    permissionsGranted.add(permission);
                }
            } else {
                permissionsDenied.add(permission);
                // After a denial, a false rationale answer is treated as the system no longer
                // prompting, so the permission counts as denied for good.
                if (!activity.shouldShowRequestPermissionRationale(names[i])) {
                    permissionsDeniedForever.add(permission);
                }
            }
        }

        if (permissionsDenied.size() != 0 && askagain && askagainCallback != null) {
            // the user is asked once whether to be asked again
            askagain = false;
            askagainCallback.showRequestPermission(new AskagainCallback.UserResponse() {
                @Override
                public void result(boolean askAgain) {
                    if (askAgain) {
                        // The instance stays set, so the second round's reply comes back through
                        // handleResult and onResult, and earlier grants stay in
                        // permissionsGranted.
                        request(permissionsDenied);
                    } else {
                        showResult(permissionsDenied, permissionsDeniedForever);
                    }
                }
            });
        } else {
            showResult(permissionsDenied, permissionsDeniedForever);
        }
    }

    private void showResult(ArrayList<PermissionEnum> permissionsDenied, ArrayList<PermissionEnum> permissionsDeniedForever) {
        // Only cleared if no newer with() call has replaced it.
        if (instance == this) {
            instance = null;
        }
        if (fullCallback != null) {
            // Example: asking for three with one already held, where the user grants one and
            // denies one with no rationale, gives granted two, denied one, denied forever one and
            // asked three. Granted and asked go out as copies.
            fullCallback.result(new ArrayList<>(permissionsGranted), permissionsDenied,
                    permissionsDeniedForever, new ArrayList<>(permissions));
        }
    }
}
