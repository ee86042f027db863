/*
 * Turns push broadcasts into app behavior: pass-through messages become local notifications, and
 * notification taps open the pushed content. A tapped notification broadcasts NOTIFICATION_ACTION
 * back to this receiver. Both paths parse the "extras" JSON with parsePushInfo, then build a
 * routing bundle with buildPushBundle and hand it to openPushMessage. openPushMessage stores the
 * bundle in the settings store under "message", then either notifies the static listener or
 * launches GuideActivity. A separate update action installs a downloaded APK after checking that
 * its package name matches this app.
 */
package com.wellebex.winner.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.guide.GuideActivity;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.UrlParser;
import com.wellebex.winner.tools.PushStringHelper;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.update.AppUpgradeService;

import java.io.File;

/**
 * 消息推送统一处理类.
 */
public class JPushReceiver extends BroadcastReceiver {

    /**
     * Action of the broadcast carried by each local notification's PendingIntent; the broadcast
     * comes back to this receiver and reaches openPushMessage.
     */
    private static final String NOTIFICATION_ACTION = "com.wellebex.hsnet.maidanbao.app.NOTIFICATION";
    /**
     * Static, so one listener is shared by every receiver instance; while it is set, opened pushes
     * go to it instead of starting GuideActivity.
     */
    private static PushMessageListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Only pass-through messages, notification opens, the local notification action and the
        // update action are handled; the other push actions are ignored.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            //注册极光ID成功的回调

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            //建议将所有推送根据自己业务发送通知
            handlePushMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            //通知到达时不做处理

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            //打开长连接的消息推送
            JSONObject extraJson = null;
            // If the extras fail to parse, extraJson stays null and the open is dropped silently.
            try {
                extraJson = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (extraJson != null) {
                // Fields are read without normalizing on this path, while handlePushMessage
                // normalizes them.
                PushInfo pushInfo = parsePushInfo(extraJson, false);
                if (pushInfo != null) {
                    Bundle pushBundle = buildPushBundle(bundle.getString(JPushInterface.EXTRA_MSG_ID), pushInfo, extraJson, false);
                    if (pushBundle != null) {
                        openPushMessage(context, pushBundle);
                    }
                }
            }

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            //富媒体推送的回调不做处理
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            //极光长连接的状态变化

        } else if (NOTIFICATION_ACTION.equals(intent.getAction())) {
            // A missing "push_type" reads as -1, so a notification broadcast without it opens
            // nothing.
            if (intent.getIntExtra("push_type", -1) != -1) {
                Bundle pendingBundle = intent.getBundleExtra("push_message");
                openPushMessage(context, pendingBundle);
            }
        } else if ("com.wellebex.hsnet.maidanbao.app.update".equals(intent.getAction())) {
            // Closes system dialogs such as the notification shade so the installer screen is not
            // hidden behind them.
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            File apkFile = (File) intent.getSerializableExtra("file");
            // The APK is installed only when it exists and its package name equals this app's; the
            // upgrade service is stopped either way.
            if (isOwnPackageArchive(context, apkFile)) {
                WinnerUtils.installApk(context, apkFile);
            }
            context.stopService(new Intent(context, AppUpgradeService.class));
        }
    }

    private static boolean isOwnPackageArchive(Context context, File apkFile) {
        if (apkFile == null || !apkFile.isFile()) return false;
        // Returns null when the file cannot be parsed as an APK, which counts as not our package.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);
        return info != null && context.getPackageName().equals(info.packageName);
    }

    private void handlePushMessage(Context context, Bundle bundle) {
        // A bundle that already carries "push_type" is one of this app's own routing bundles, so
        // it is not turned into a notification again.
        if (bundle == null || bundle.containsKey("push_type")) return;
        // 把透传的推送消息转化为通知显示
        int notifyId = (int) (WinnerUtils.parseLongOrDefault(bundle.getString(JPushInterface.EXTRA_MSG_ID), 0) % Integer.MAX_VALUE);
        JSONObject extraJson = null;
        try {
            extraJson = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
        } catch (JSONException e) {

        }
        if (extraJson == null) return;
        PushInfo pushInfo = parsePushInfo(extraJson, true);
        if (pushInfo != null) {
            // Explicit package, so only this app receives the tap broadcast.
            Intent pendingIntent = new Intent(NOTIFICATION_ACTION);
            pendingIntent.setPackage(context.getPackageName());
            pendingIntent.putExtra("push_type", pushInfo.pushType);
            // The same bundle later reaches openPushMessage unchanged when the notification is
            // tapped.
            Bundle pendingBundle = buildPushBundle(bundle.getString(JPushInterface.EXTRA_MSG_ID), pushInfo, extraJson, true);
            if (pendingBundle != null) {
                pendingIntent.putExtra("push_message", pendingBundle);
                showNotification(context, notifyId, pushInfo.content, pushInfo.title, pushInfo.time, pendingIntent);
            }
        }
    }

    /**
     * Returns null when the JSON or key is null, or when the key is missing or not readable as a
     * string; callers treat null as "field absent".
     */
    private String getStringField(JSONObject json, String fieldKey, boolean normalize) {
        String ret = null;
        if (json == null || fieldKey == null) return ret;

        try {
            ret = json.getString(fieldKey);
            if (normalize) ret = PushStringHelper.normalize(ret);
        } catch (JSONException e) {
            e.printStackTrace();
            ret = null;
        }

        return ret;
    }


    /**
     * 显示通知
     *
     * @param context  上下文
     * @param notifyId 通知标记id
     * @param content  通知内容
     * @param title    通知标题
     * @param time     通知时间
     * @param pendingIntent pendingIntent
     */
    private void showNotification(Context context, int notifyId, String content, String title, long time, Intent pendingIntent) {
        // The request code is notifyId, so each message gets its own PendingIntent;
        // FLAG_UPDATE_CURRENT replaces the extras when the same id repeats.
        PendingIntent notifyPendingIntent = PendingIntent.getBroadcast(context, notifyId, pendingIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        Notification notification = notificationBuilder
                .setLargeIcon(bitmap)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(notifyPendingIntent)
                .setWhen(time)
                .setTicker(content)
                .build();
        // The notification is removed from the shade once tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Reusing notifyId replaces an existing notification with the same id rather than adding a
        // second one.
        manager.notify(notifyId, notification);
    }

    /**
     * 打开推送的消息
     *
     * @param context 上下文
     * @param extras  推送消息数据
     */
    private void openPushMessage(Context context, Bundle extras) {
        // Reports the open using the message id that buildPushBundle stored as "push_id".
        JPushInterface.reportNotificationOpened(context, extras.getString("push_id"));
        // Persists the routing bundle first, so whatever handles the open can read it from the
        // settings store.
        WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("message", extras);

        if (listener != null) {
            listener.onPushMessage();
            return;
        }

        Intent splashActivity = new Intent(context, GuideActivity.class);
        // Starting an activity from a receiver's context requires a new task.
        splashActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(splashActivity);
    }


    /**
     * 在activity中绑定监听
     *
     * @param imessage 消息监听
     */
    public static void setPushMessageListener(PushMessageListener imessage) {
        listener = imessage;
    }

    /**
     * Returns null when "msg_type" is missing or unparseable (-1), is greater than 200, or the
     * title is empty. A missing digest becomes "", and an unparseable creation time falls back to
     * the current time.
     */
    private PushInfo parsePushInfo(JSONObject extraJson, boolean normalize) {
        PushInfo mInfo = null;
        int pushType = WinnerUtils.parseIntOrDefault(getStringField(extraJson, "msg_type", normalize), -1);
        String pushTitle = getStringField(extraJson, "title", normalize);

        if (pushType == -1 || pushType > 200 || TextUtils.isEmpty(pushTitle)) return mInfo;

        String digest = getStringField(extraJson, "digest", normalize);
        String createTime = getStringField(extraJson, "create_datetime", normalize);

        mInfo = new PushInfo();
        mInfo.pushType = pushType;
        mInfo.title = pushTitle;
        mInfo.content = digest == null ? "" : digest;
        mInfo.time = WinnerUtils.parseLongOrDefault(createTime, System.currentTimeMillis());

        return mInfo;
    }

    /**
     * Builds the routing bundle read by PushTagManager.openNotificationTarget: "push_type", a
     * target key chosen by type, and "push_id". Returns null when the field the type needs is
     * absent.
     */
    private Bundle buildPushBundle(String msgId, PushInfo pushInfo, JSONObject extraJson, boolean normalize) {
        if (pushInfo == null || extraJson == null || pushInfo.pushType > 200) return null;

        Bundle ret = new Bundle();
        ret.putInt("push_type", pushInfo.pushType);

        String parsedField;
        // Types up to 100 carry a relative "link". With link "a/b" the URL becomes the secured
        // site_community URL, then "/" + web_community + "/a/b?isfirst=true&hsOpenId=" + the
        // stored open id.
        if (pushInfo.pushType <= 100) {
            parsedField = getStringField(extraJson, "link", normalize);
            if (parsedField == null) return null;

            String community = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("site_community");
            UrlParser communityParser = new UrlParser(community);
            community = communityParser.buildSecureUrl();
            String comName = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("web_community");
            ret.putString("key_url", community + "/" + comName + "/" + parsedField + "?isfirst=true&hsOpenId=" + WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid"));
        } else if (pushInfo.pushType == 102) {
            String urlField = getStringField(extraJson, "url", normalize);
            String pageIdField = getStringField(extraJson, "page", normalize);

            if (urlField == null && pageIdField == null) return null;

            if (urlField != null) ret.putString("key_url", urlField);
            if (pageIdField != null) ret.putString("activity_id", pageIdField);
        } else if (pushInfo.pushType <= 200) {
            parsedField = getStringField(extraJson, "url", normalize);
            if (parsedField == null) return null;

            ret.putString("key_url", parsedField);
        } else {
            parsedField = getStringField(extraJson, "live_id", normalize);
            if (parsedField == null) return null;

            ret.putString("live_id", parsedField);
        }
        // The message id may be null when the push carries none.
        ret.putString("push_id", msgId);

        return ret;
    }

    /**
     * Fields parsed from a push's extras; content is never null and time is in the units of
     * "create_datetime".
     */
    class PushInfo {
        int pushType;
        String title;
        String content;
        long time;
    }
}
