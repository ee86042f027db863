/*
 * Static helpers behind the share panels. Every platform method funnels into the private share
 * method, which creates a fresh SocialShareManager for the activity and turns its progress codes
 * into toasts. The WeChat and moments methods fix the platform, while the QQ, QZone, SMS and Sina
 * methods pass on whatever media the caller gives. copyLink works without the share service.
 */
package com.wellebex.winner.tools;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.wellebex.winner.share.SocialShareManager;
import com.wellebex.winner.splash.StartupManager.ProgressCallback;

/**
 * Share actions of the share panels: each hands the content to a platform and tells the result
 * in a toast.
 */
public class Dialogs {

    /**
     * A new manager on each call, so no service state carries over from one share to the next.
     */
    private static void share(Activity activity, SHARE_MEDIA media, String title, String content,
            String url, UMImage image) {
        new SocialShareManager(activity).share(activity, media, title, content, url, image,
                new ProgressCallback() {
                    @Override
                    public void onProgress(int code) {
                        // Codes other than 0, -1 and -2 show nothing.
                        if (code == 0) {
                            WinnerUtils.showToast("分享成功");
                        } else if (code == -1) {
                            WinnerUtils.showToast("分享失败");
                        } else if (code == -2) {
                            WinnerUtils.showToast("取消分享");
                        }
                    }
                });
    }

    public static void shareToWeChat(Activity activity, String title, String content, String url,
            UMImage image) {
        share(activity, SHARE_MEDIA.WEIXIN, title, content, url, image);
    }

    public static void shareToWeChatTimeline(Activity activity, String title, String content,
            String url, UMImage image) {
        share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, title, content, url, image);
    }

    /**
     * The media argument is not checked against QQ, so a caller that passes another platform
     * shares there; the same holds for the three methods below.
     */
    public static void shareToQQ(Activity activity, SHARE_MEDIA media, String title, String content,
            String url, UMImage image) {
        share(activity, media, title, content, url, image);
    }

    public static void shareToQZone(Activity activity, SHARE_MEDIA media, String title,
            String content, String url, UMImage image) {
        share(activity, media, title, content, url, image);
    }

    public static void shareToSms(Activity activity, SHARE_MEDIA media, String title, String content,
            String url, UMImage image) {
        share(activity, media, title, content, url, image);
    }

    public static void shareToSinaWeibo(Activity activity, SHARE_MEDIA media, String title,
            String content, String url, UMImage image) {
        share(activity, media, title, content, url, image);
    }

    /** Puts the link on the clipboard and shows the message. */
    public static void copyLink(Context context, String url, String message) {
        // The system clipboard service is cast to android.content.ClipboardManager, whose setText
        // puts the link on as plain text.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(url);
        // The message is shown exactly as the caller gives it; this method builds no text of its
        // own.
        WinnerUtils.showToast(message);
    }
}
