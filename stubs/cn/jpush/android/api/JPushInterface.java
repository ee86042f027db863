/*
 * Stand-in for the JPush SDK's JPushInterface (a push service is not rebuilt; there is no push
 * server here). It keeps the alias, tags and notification builders set on it and answers each
 * alias/tag request through its callback at once. The action and extra names are the ones the
 * push receiver is registered for.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    private static final Map<Integer, CustomPushNotificationBuilder> BUILDERS = new HashMap<Integer, CustomPushNotificationBuilder>();
    private static String alias;
    private static Set<String> tags = new HashSet<String>();
    private static boolean stopped;

    private JPushInterface() {
    }

    public static void init(Context context) {
        stopped = false;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static synchronized void setPushNotificationBuilder(Integer id, CustomPushNotificationBuilder builder) {
        BUILDERS.put(id, builder);
    }

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        setAliasAndTags(context, newAlias, null, callback);
    }

    public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
        setAliasAndTags(context, null, newTags, callback);
    }

    /** A null alias or null tags leave the current ones. */
    public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags, TagAliasCallback callback) {
        String a;
        Set<String> t;
        synchronized (JPushInterface.class) {
            if (newAlias != null) {
                alias = newAlias;
            }
            if (newTags != null) {
                tags = new HashSet<String>(newTags);
            }
            a = alias;
            t = new HashSet<String>(tags);
        }
        if (callback != null) {
            callback.gotResult(0, a, t);
        }
    }

    public static void reportNotificationOpened(Context context, String msgId) {
    }
}
