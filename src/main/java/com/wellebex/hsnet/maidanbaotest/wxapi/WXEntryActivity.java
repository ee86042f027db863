/*
 * Receives WeChat callbacks for the test package by subclassing Umeng's WXCallbackActivity with no
 * changes.
 */
package com.wellebex.hsnet.maidanbaotest.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
