package com.wellebex.winner.utils;

import android.content.Context;

import com.wellebex.winner.tools.WinnerUtils;

/**
 * Screen-wide notices.
 */
public class UiUtils {

    private static final UiUtils instance = new UiUtils();

    public static UiUtils getInstance() {
        return instance;
    }

    /** Tells the user that the network cannot be reached. */
    public void showNetworkErrorDialog(Context context) {
        WinnerUtils.showWarningDialog(context, "网络连接不可用,请到系统设置中打开网络连接!");
    }
}
