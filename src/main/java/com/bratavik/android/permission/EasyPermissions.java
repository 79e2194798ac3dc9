package com.bratavik.android.permission;

/**
 * The permission requests under the name the web pages use; see {@link PermissionChecker}.
 */
public class EasyPermissions extends PermissionChecker {

    protected EasyPermissions() {
    }
}
