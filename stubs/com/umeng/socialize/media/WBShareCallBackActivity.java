/*
 * Stand-in for the Umeng social SDK's Weibo share callback screen: with no Weibo client here, it
 * has nothing to receive and closes.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
