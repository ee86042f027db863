/*
 * A single background thread, started by the static initializer, takes messages from a shared
 * queue and dispatches each to its target Handler. sendMessage enqueues under the lock and
 * notifies that thread, and removeCallbacks edits the queue under the same lock. postDelayed
 * bypasses the queue and uses its own Timer.
 */
package com.wellebex.armo.compatible;

import java.util.Timer;
import java.util.TimerTask;

public class Handler {

    /**
     * Monitor for messageQueue and for the wait/notify handshake; every queue access in this class
     * holds it.
     */
    public static byte[] lock = new byte[0];
    private static Thread handlerThread;
    static MessageQueue messageQueue;

    Callback mCallback;

    public Handler() {
    }

    public Handler(Callback callback) {
        mCallback = callback;
    }

    private static void prepareQueue() {

        if (messageQueue == null) {
            messageQueue = new MessageQueue();
        }

        if (handlerThread == null) {
            // 循环取出消息并分发给目标Handler
            handlerThread = new Thread() {

                public void run() {
                    while (true) {

                        // Dispatch runs while the lock is held, so sendMessage and removeCallbacks
                        // on other threads block until the handler code returns.
                        synchronized (lock) {

                            Message message = messageQueue.deQueue();
                            if (message == null) {
                                try {
                                    // The thread waits only when the queue is empty. Enqueue and
                                    // notify happen under the same lock, so no message can slip in
                                    // between the empty check and the wait.
                                    lock.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Handler handler = message.getTarget();
                                if (handler != null) {
                                    handler.dispatchMessage(message);
                                }
                            }
                        }
                    }
                }
            };
            handlerThread.start();
        }

    }

    static {
        prepareQueue();
    }

    private void handleCallback(Message message) {
        message.callback.run();
    }

    public void dispatchMessage(Message msg) {
        // Dispatch goes ahead only when match returns false for the callback. A message's own
        // Runnable comes first, then mCallback, and a true result from it skips handleMessage.
        if (!messageQueue.match(msg.callback)) {
            if (msg.callback != null) {
                handleCallback(msg);
            } else {
                if (mCallback != null) {
                    if (mCallback.handleMessage(msg)) {
                        return;
                    }
                }
                handleMessage(msg);
            }
        }
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void handleMessage(Message message) {
    }

    public Message obtainMessage() {
        Message message = new Message();
        message.setTarget(this);
        return message;
    }

    /**
     * Each call makes its own Timer and runs the Runnable on that timer's thread after delay ms.
     * The timer is cancelled in finally even if the Runnable throws, and removeCallbacks cannot
     * reach these tasks.
     */
    public void postDelayed(Runnable run, long delay) {
        final Timer timer = new Timer();
        timer.schedule(new DelayTask(run) {
            public void run() {
                try {
                    super.run();
                } finally {
                    timer.cancel();
                }
            }
        }, delay);
    }

    public void removeCallbacks(Runnable r){        
        synchronized (lock) {
            messageQueue.removeRunnable(r);
        }
    }

    public void sendMessage(Message msg) {
        if (msg != null) {
            // A message from obtainMessage already has its target; only untargeted messages are
            // bound to this handler.
            if (msg.getTarget() == null) {
                msg.setTarget(this);
            }
            synchronized (lock) {
                messageQueue.enQueue(msg);
                lock.notify();
            }
        }
    }

    public interface Callback
    {

    	public boolean handleMessage(Message msg);

    }

    class DelayTask extends TimerTask
    {
    	private Runnable r;

    	public DelayTask(Runnable r)
    	{
    		this.r = r;
    	}

    	public void run()
    	{
    		r.run();
    	}

    }
}
