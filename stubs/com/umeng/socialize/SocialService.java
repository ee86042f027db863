/*
 * Stand-in for the Umeng social SDK's share and sign-in service (sharing and sign-in are not
 * rebuilt): no platform client is reachable here, so every share or authorization request is
 * reported to its listener as failed, on the main thread once the call has returned, as a
 * platform's answer comes.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class SocialService {

    /** Result of a share or an authorization. */
    public interface Listener {
        /** uid, name and iconUrl are the signed-in user's (null for a share). */
        void onComplete(SHARE_MEDIA media, String uid, String name, String iconUrl);

        void onError(SHARE_MEDIA media, String reason);

        void onCancel(SHARE_MEDIA media);
    }

    public SocialService(Context context) {
    }

    public void share(Activity activity, SHARE_MEDIA media, String title, String text, String url,
            UMImage image, Listener listener) {
        fail(media, listener);
    }

    public void authorize(Activity activity, SHARE_MEDIA media, Listener listener) {
        fail(media, listener);
    }

    private static void fail(final SHARE_MEDIA media, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(media, media + " is not available");
            }
        });
    }

    /** Hands a platform screen's result back to a pending request; none can be pending here. */
    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }
}
