/*
 * Wraps a SocialService built on the owning activity. It translates the app's numeric platform
 * types into SHARE_MEDIA values and the service's listener into the app's callbacks. Sign-in
 * passes the service's uid, name and icon address to a LoginCallback, and sharing turns complete,
 * error and cancel into progress codes. The hosting activity hands its results back through
 * handleActivityResult or onActivityResult2.
 */
package com.wellebex.winner.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.SocialService;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.wellebex.winner.splash.StartupManager.ProgressCallback;
import com.wellebex.winner.utils.ValueHolder;

/**
 * Third-party sign-in and sharing, handed on to the social service.
 * Platform types: 1 WeChat, 2 WeChat moments, 3 QQ, 4 QZone, 5 Sina Weibo, 6 SMS.
 * Share results go to a ProgressCallback as 0 shared, -1 failed, -2 cancelled.
 */
public class SocialShareManager {

    /** Result of a sign-in. */
    public interface LoginCallback {
        void onSuccess(String openId, String nickName, String userIcon);

        void onError2(String msg);

        void onCancel2();
    }

    /**
     * The activity the service was created with, used by onActivityResult2 when forwarding
     * results.
     */
    private final Activity activity;
    /**
     * One service per manager; Dialogs creates a new manager for each share.
     */
    private final SocialService service;

    public SocialShareManager(Activity activity) {
        this.activity = activity;
        this.service = new SocialService(activity);
    }

    /** Passes a platform screen's result on to the pending share or sign-in. */
    public static void handleActivityResult(Activity activity, int requestCode, int resultCode,
            Intent data) {
        SocialService.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Instance form of handleActivityResult that uses the constructor's activity instead of a
     * passed one.
     */
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        handleActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Package-private mapping of the numeric platform types; for example, type 2 gives
     * WEIXIN_CIRCLE. Any value outside 1 to 6 throws, so login and share2 fail before the service
     * is called.
     */
    static SHARE_MEDIA toMedia(int type) {
        switch (type) {
            case 1:
                return SHARE_MEDIA.WEIXIN;
            case 2:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case 3:
                return SHARE_MEDIA.QQ;
            case 4:
                return SHARE_MEDIA.QZONE;
            case 5:
                return SHARE_MEDIA.SINA;
            case 6:
                return SHARE_MEDIA.SMS;
            default:
                throw new IllegalArgumentException("unknown platform type " + type);
        }
    }

    /**
     * The activity argument, not the constructor's, goes to authorize; the callback must be
     * non-null, since each listener method calls it directly.
     */
    public void login(Activity activity, int type, final LoginCallback callback) {
        service.authorize(activity, toMedia(type), new SocialService.Listener() {
            @Override
            public void onComplete(SHARE_MEDIA media, String uid, String name, String iconUrl) {
                // The service's uid is reported as the openId and its name as the nickname; the
                // media argument is dropped.
                callback.onSuccess(uid, name, iconUrl);
            }

            @Override
            public void onError(SHARE_MEDIA media, String reason) {
                callback.onError2(reason);
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                callback.onCancel2();
            }
        });
    }

    /** Shares title (first), content (second), link (third) and image address (fourth). */
    public void share2(Activity activity, int type, ValueHolder data, ProgressCallback callback) {
        // A null or empty fourth value means no image; otherwise that text is used as the image
        // address.
        UMImage image = TextUtils.isEmpty(data.getFourth()) ? null : new UMImage(activity, data.getFourth());
        // An unknown type throws from toMedia here, before anything is shared.
        share(activity, toMedia(type), data.getFirst(), data.getSecond(), data.getThird(), image, callback);
    }

    public void share(Activity activity, SHARE_MEDIA media, String title, String content, String url,
            UMImage image, final ProgressCallback callback) {
        service.share(activity, media, title, content, url, image, new SocialService.Listener() {
            @Override
            public void onComplete(SHARE_MEDIA media, String uid, String name, String iconUrl) {
                // Only the outcome reaches the callback: uid, name and the error reason are
                // dropped, so every failure becomes -1 whatever its reason.
                callback.onProgress(0);
            }

            @Override
            public void onError(SHARE_MEDIA media, String reason) {
                callback.onProgress(-1);
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                callback.onProgress(-2);
            }
        });
    }
}
