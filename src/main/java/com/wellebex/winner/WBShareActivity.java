/*
 * Empty subclass giving the Umeng share library's WBShareCallBackActivity a class in this package.
 */
package com.wellebex.winner;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
