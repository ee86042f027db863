/*
 * Keeps the JPush alias and tag set in step with the server's record for the user's "hs_openid".
 * requestTags queries the server; the shared response handler then stores the returned status,
 * type and comma-separated tags, and pushes the tags to JPush. addTag and removeTag change the
 * shared static set, push it to JPush, then send it to the server through syncTags. JPush calls
 * are wrapped in RetryTask with a callback that re-runs them on failure. openNotificationTarget
 * turns a bundle built by JPushReceiver into a page or browser launch.
 */
package com.wellebex.winner.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.browser.HtmlActivity;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.usercenter.ModifyPushTagPacket;
import com.wellebex.winner.packet.web.usercenter.QueryPushTagPacket;
import com.wellebex.winner.splash.StartupManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 用来管理消息推送的设置与标签等内容
 */
public class PushTagManager {
    /**
     * Local copy of the user's tags, shared by every method and by the response handler; it is
     * filled only by a successful query or by addTag/removeTag.
     */
    private static Set<String> aliasTags = new HashSet<String>();
    private static String lastServerTag;
    private static String lastServerAlias;
    /**
     * Becomes true only after a successful tag query, after which syncTagsIfNeeded stops querying.
     */
    private static boolean tagsSynced = false;
    private static final ResponseListener responseHandler = new ResponseListener() {
        @Override
        public void onHttpResponse(HttpResponse2 rsp) {
            // Option 10 marks tag-query responses and option 20 marks tag-modify responses,
            // matching the setIntOption values used when sending.
            if (rsp.getCode() == 10) {
                QueryPushTagPacket queryPacket = new QueryPushTagPacket(rsp);
                if (queryPacket.getErrorCode() == 0) {
                    tagsSynced = true;
                    lastServerTag = queryPacket.getTagStatus();
                    lastServerAlias = queryPacket.getTagType();
                    String textedTags = queryPacket.getUserTag();
                    // The server list replaces the local set entirely, so local additions not yet
                    // synced are dropped.
                    aliasTags.clear();
                    if (!TextUtils.isEmpty(textedTags)) {
                        // Tags are split on commas as stored; an empty string from a trailing
                        // comma does not occur because String.split drops trailing empty parts.
                        String tags[] = textedTags.split(",");
                        for (String tag : tags) {
                            aliasTags.add(tag);
                        }
                        // The response tag is cast to Context, the object requestTags passes to
                        // onAttach; JPush tags are updated only when the server returned a
                        // non-empty list.
                        if (rsp.getTag() != null)
                            setTags((Context) rsp.getTag(), aliasTags);
                    }
                }
            } else if (rsp.getCode() == 20) {
                // Here the tag is the progress callback passed to onAttach in syncTags; it
                // receives the server's error code, 0 meaning success.
                if (rsp.getTag() != null) {
                    ModifyPushTagPacket modifyPacket = new ModifyPushTagPacket(rsp);
                    ((StartupManager.ProgressCallback) rsp.getTag()).onProgress(modifyPacket.getErrorCode());
                }
            }
        }
    };

    public static void setAliasFromOpenId(final Context context) {
        final String openId = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid");
        if (openId != null) {
            // Push is resumed before the alias is set, so a previously stopped push service
            // delivers again.
            JPushInterface.resumePush(context);
            new RetryTask() {
                @Override
                public void run() {
                    JPushInterface.setAlias(context, openId, new TagAliasRetryCallback(this));
                }
            }.run();
            // The tag query is sent right away, without waiting for the alias result.
            requestTags(openId, context);
        }
    }

    public static void clearAlias(final Context context) {
        new RetryTask() {
            @Override
            public void run() {
                // Replaces the alias with "_100" and clears all tags in a single JPush call.
                JPushInterface.setAliasAndTags(context, "_100", new HashSet<String>(), new TagAliasRetryCallback(this));
            }
        }.run();
    }

    /**
     * Does nothing for a null open id; no query is sent and tagsSynced stays false.
     */
    public static void requestTags(String openId, Context context) {
        if (openId != null) {
            QueryPushTagPacket queryPacket = new QueryPushTagPacket();
            queryPacket.setHsOpenid(openId);
            queryPacket.onAttach(context);
            queryPacket.setIntOption(10);
            ConnectionManager2.getInstance().sendPacket(queryPacket, responseHandler);
        }
    }

    private static void setTags(final Context context, final Set<String> tags) {
        new RetryTask() {
            @Override
            public void run() {
                JPushInterface.setTags(context, tags, new TagAliasRetryCallback(this));
            }
        }.run();
    }

    public static void addTag(Context context, String tag, StartupManager.ProgressCallback loginBusinessResultHandler) {
        // An existing tag is reported as success (0) at once, with no JPush or server call.
        if (aliasTags.contains(tag)) {
            if (loginBusinessResultHandler != null)
                loginBusinessResultHandler.onProgress(0);
        } else {
            // The set is updated first, so setTags and syncTags both send the new full list.
            aliasTags.add(tag);
            setTags(context, aliasTags);
            syncTags(loginBusinessResultHandler);
        }
    }

    public static void removeTag(Context context, String tag, StartupManager.ProgressCallback loginBusinessResultHandler) {
        if (!aliasTags.contains(tag)) {
            if (loginBusinessResultHandler != null)
                loginBusinessResultHandler.onProgress(0);
        } else {
            aliasTags.remove(tag);
            setTags(context, aliasTags);
            syncTags(loginBusinessResultHandler);
        }
    }

    /**
     * Joins the tags with commas, e.g. {a, b} gives "a,b" or "b,a", as HashSet order is not fixed.
     */
    private static void syncTags(StartupManager.ProgressCallback loginBusinessResultHandler) {
        String finalTag = "";
        for (String tag : aliasTags) {
            if (finalTag.length() > 0)
                finalTag += ",";
            finalTag += tag;
        }

        ModifyPushTagPacket modifyPacket = new ModifyPushTagPacket();
        modifyPacket.setHsOpenid(WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid"));
        // Status and type come from the last successful query and are null if none has succeeded
        // yet.
        modifyPacket.setTagStatus(lastServerTag);
        modifyPacket.setTagType(lastServerAlias);
        modifyPacket.setUserTag(finalTag);
        modifyPacket.setIntOption(20);
        modifyPacket.onAttach(loginBusinessResultHandler);
        ConnectionManager2.getInstance().sendPacket(modifyPacket, responseHandler);
    }

    public static void syncTagsIfNeeded() {
        // Uses the application object as the context, so it can run without an activity.
        if (!tagsSynced)
            requestTags(WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid"), WinnerApplication.getInstance());
    }

    public static boolean hasTag(String tag) {
        return aliasTags.contains(tag);
    }

    public static void openNotificationTarget(Activity activityContext, Bundle bundle) {
        // A bundle without "push_type" reads as 0 and is handled like a link push.
        int pushType = bundle.getInt("push_type");
        String targetPageId = null;

        Intent pageIntent = new Intent();
        pageIntent.putExtras(bundle);

        // Types below 101 open page "1-86-999" with the built community URL.
        if (pushType < 101 && pageIntent.hasExtra("key_url")) {
            targetPageId = "1-86-999";
        } else if (pushType == 102) {
            // A valid URL opens the built-in browser directly and returns; otherwise an
            // "activity_id" is used as the page id.
            if (pageIntent.hasExtra("key_url") && URLUtil.isValidUrl(pageIntent.getStringExtra("key_url"))) {
                pageIntent.setClass(activityContext, HtmlActivity.class);
                PageRouter.launchIntent(activityContext, pageIntent, -1);
                return;
            }

            if (pageIntent.hasExtra("activity_id"))
                targetPageId = pageIntent.getStringExtra("activity_id");
        } else if (pushType < 201 && pageIntent.hasExtra("key_url")) {
            // Type 101 and types 103 to 200 open page "1-90" with their URL.
            targetPageId = "1-90";
        } else if (pushType < 301 && pageIntent.hasExtra("live_id")) {
            targetPageId = "1-88-1-1";
        }

        // When no branch matched, nothing is opened.
        if (targetPageId != null)
            PageRouter.openPageWithIntent(activityContext, targetPageId, pageIntent);
    }

    /**
     * Re-runs its RetryTask on any result other than 0; the task's attempt count decides when to
     * stop.
     */
    private static class TagAliasRetryCallback implements TagAliasCallback {

        private RetryTask retryTask;

        public TagAliasRetryCallback(RetryTask retryTask) {
            this.retryTask = retryTask;
        }

        @Override
        public void gotResult(int responseCode, String registerId, Set<String> tags) {
            String message = "";

            boolean done = false;
            // 6002 is handled as a timeout and gets the long wait; other non-zero codes get the
            // short one.
            switch (responseCode) {
                case 0:
                    done = true;
                    break;
                case 6002:
                    break;
                default:
                    message = "Failed with errorCode = " + responseCode;
                    break;
            }

            if (!done) {
                // Counting starts at 0 with a limit of 3: the first failure gives 1, the second 2,
                // and each leads to a rerun; the third gives 3 and stops. That makes at most three
                // calls in all.
                retryTask.setAttemptCount(retryTask.getAttemptCount() + 1);

                if (retryTask.getAttemptCount() < retryTask.getMaxAttempts()) {
                    // Waits 60 seconds after code 6002 and 1 second after any other failure,
                    // blocking the thread that delivered the callback.
                    try {
                        // 超时(6002)时等待更久再重试
                        Thread.sleep(responseCode == 6002 ? 60 * 1000 : 1 * 1000);
                    } catch (InterruptedException e) {
                        //sleep was interrupted, doesn't matter
                    }
                    // The rerun passes a new callback that holds this same task, so the attempt
                    // count carries over.
                    retryTask.run();
                }
            }
        }
    }

    /**
     * Each call that starts a JPush operation creates a new task, so every operation has its own
     * attempt count.
     */
    private static abstract class RetryTask implements Runnable {
        private int attemptCount = 0;
        private int maxAttempts = 3;

        public void setAttemptCount(int attemptCount) {
            this.attemptCount = attemptCount;
        }

        public int getAttemptCount() {
            return attemptCount;
        }

        public void setMaxAttempts(int maxAttempts) {
            this.maxAttempts = maxAttempts;
        }

        public int getMaxAttempts() {
            return maxAttempts;
        }
    }
}
