/*
 * Runs one daemon thread that feeds queued envelopes to a callback. post pushes onto the front of
 * inbox under queueLock and notifies signal; the loop waits on signal for at most one second,
 * moves inbox into outbox under queueLock, then calls the handler outside the lock for each
 * envelope, oldest first. stop only sets a flag, so the thread ends after its current pass.
 */
package com.wellebex.message.net;

import com.wellebex.message.Envelope;

import java.util.LinkedList;

/*
     * 消息发送队列，消息接收队列 处理的线程
     */
public class MessageWorker {

    interface MessageCallback {
        boolean handle(Envelope msg);
    }

    Thread thread;
    Object signal, queueLock;
    WorkerLoop owner;
    LinkedList<Envelope> inbox, outbox;
    MessageCallback handler;

    private volatile boolean stopped;

    public MessageWorker(String name, MessageCallback cb) {
        thread = new Thread(new WorkerLoop(), name);
        thread.setDaemon(true);
        signal = new Object();
        queueLock = new Object();
        inbox = new LinkedList<Envelope>();
        outbox = new LinkedList<Envelope>();
        handler = cb;
    }

    public synchronized void start() {
        this.thread.start();
    }

    /**
     * The timed wait catches a notify sent while the thread was busy handling, so such a post is
     * picked up within about a second.
     */
    void processOnce() throws InterruptedException {
        synchronized (signal) {
            // 队列为空，等待线程的通知
            signal.wait(1000);
        }
        synchronized (queueLock) {
            // With inbox [C, B, A] (A posted first), A moves first and ends at the back of outbox,
            // so removeLast below handles A, then B, then C.
            while (!inbox.isEmpty()) {   // 转换队列内容
                outbox.addFirst(inbox.removeLast());
            }
        }
        while (!outbox.isEmpty()) {    // 处理队列内容
            Envelope msg = this.outbox.removeLast();
            handler.handle(msg);
        }
    }

    // 队列中新增新的msg
    public void post(Envelope msg) {
        if (msg != null) {
            synchronized (queueLock) {
                inbox.addFirst(msg);
            }
            // 通知发送线程
            synchronized (signal) {
                signal.notify();
            }
        }
    }

    public void stop() {
        stopped = true;
    }

    class WorkerLoop implements Runnable {

        @Override
        public void run() {
            while (!stopped) {
                try {
                    processOnce();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
