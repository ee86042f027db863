/*
 * Defines the callbacks for activity resume and pause, page open and close with arguments, named
 * events and user info. One implementation is installed globally through setInstance; getInstance
 * returns null until then.
 */
package com.wellebex.gmubase.manager;

import android.content.Context;

import java.util.Map;

public abstract class InformationCollection {
    private static InformationCollection instance = null;

    public static void setInstance(InformationCollection instance) {
        InformationCollection.instance = instance;
    }

    public static InformationCollection getInstance() {
        return instance;
    }

    public abstract void onResume(Context context);
    public abstract void onPause(Context context);
    public abstract void openPage(String pageId, Map pageArgs);
    public abstract void closePage(String pageId, Map pageArgs);
    public abstract void sendEvent(String eventName);
    public abstract void sendUserInfo();
}
