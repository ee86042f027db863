/*
 * Stand-in for the JPush SDK's TagAliasCallback (no registry serves the Android SDK): the answer to
 * an alias or tag request; responseCode 0 means done.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
