/*
 * Stand-in for the Umeng social SDK's share and sign-in service (sharing and sign-in are not
 * rebuilt): no platform client is reachable here, so every share or authorization request is
 * reported to its listener as failed.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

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
        listener.onError(media, media + " is not available");
    }

    public void authorize(Activity activity, SHARE_MEDIA media, Listener listener) {
        listener.onError(media, media + " is not available");
    }

    /** Hands a platform screen's result back to a pending request; none can be pending here. */
    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }
}
