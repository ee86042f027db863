/*
 * Pool task that wraps a response packet in a Message and calls the Handler's handleMessage
 * directly. The handling therefore runs on the executor thread rather than on the Handler's
 * looper, and nothing happens when the handler is null.
 */
package com.wellebex.armo.sdk.common.util;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;

/**
 * 把数据包交给Handler处理的任务<br>
 *
 * <p>
 */
class CallbackRunnable implements Runnable {
    final TaskExecutor owner;

    private Handler handler;
    private ResponseMessage packet;

    public CallbackRunnable(TaskExecutor executor, Handler handler, ResponseMessage packet){
        this.owner = executor;
        this.handler = handler;
        this.packet = packet;
    }

    @Override
    public void run() {
        if(handler != null){
            Message msg = new Message();
            msg.obj = packet;
            handler.handleMessage(msg);
        }
    }
}
