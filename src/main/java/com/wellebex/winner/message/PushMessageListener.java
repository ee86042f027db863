/*
 * Called by JPushReceiver.openPushMessage instead of launching GuideActivity.
 */
package com.wellebex.winner.message;

/**
 *
 * 消息触动监听
 */
public interface PushMessageListener {
    public void onPushMessage();
}
