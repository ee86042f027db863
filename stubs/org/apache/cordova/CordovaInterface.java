/*
 * Stand-in for Apache Cordova's CordovaInterface (the hybrid host; no registry serves the
 * framework here): what a plugin gets from the host activity.
 */
package org.apache.cordova;

import android.app.Activity;

public interface CordovaInterface {
    Activity getActivity();
}
