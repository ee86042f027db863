/*
 * Registers this app's share-callback activity by subclassing a Umeng social library base class
 * unchanged.
 */
package com.wellebex.hsnet.maidanbao;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
