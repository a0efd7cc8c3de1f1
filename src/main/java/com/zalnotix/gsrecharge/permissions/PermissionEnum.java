/*
 * Maps the three permissions the app asks for to their manifest strings, and back.
 */
package com.zalnotix.gsrecharge.permissions;

import android.Manifest;

public enum PermissionEnum {

    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
    READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE);

    private final String permission;

    PermissionEnum(String permission) {
        this.permission = permission;
    }

    /**
     * Returns null for a string that matches none of the constants, and callers skip those.
     */
    public static PermissionEnum fromManifestPermission(String value) {
        for (PermissionEnum permissionEnum : PermissionEnum.values()) {
            if (permissionEnum.permission.equals(value)) {
                return permissionEnum;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return permission;
    }
}
