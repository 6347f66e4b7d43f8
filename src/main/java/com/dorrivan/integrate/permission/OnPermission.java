package com.dorrivan.integrate.permission;

/**
 * Told when PermissionFragment's request has finished, whatever was granted.
 */
public interface OnPermission {
    void onPermissionResult();
}
