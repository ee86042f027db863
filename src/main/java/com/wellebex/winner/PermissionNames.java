/*
 * Holds the custom push-message permission string as a nested constant.
 */
package com.wellebex.winner;

public final class PermissionNames {

    public static final class JPushPermission {
        public static final String PERMISSION_JPUSH_MESSAGE="com.wellebex.hsnet.maidanbao.permission.JPUSH_MESSAGE";
    }
}
