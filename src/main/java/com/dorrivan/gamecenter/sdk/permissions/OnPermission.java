package com.dorrivan.gamecenter.sdk.permissions;

import java.util.List;

/**
 * Result of XXPermissions.request. Both methods may be called for one request when only some of
 * the permissions were granted.
 */
public interface OnPermission {

    /**
     * @param granted the permissions held now
     * @param isAll   true when every requested permission is held
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * @param denied the permissions refused
     * @param quick   true when at least one was refused for good ("don't ask again"), so only the
     *                settings page can grant it
     */
    void noPermission(List<String> denied, boolean quick);
}
