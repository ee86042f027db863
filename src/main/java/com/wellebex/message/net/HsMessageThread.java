/*
 * Runs one daemon worker thread that collects HsSdkMessage objects from other threads and hands
 * them in batches to a Callback. Producers append to mMessagesQueue under mSyncLock. Each cycle
 * the worker waits up to one second on mLock, moves the batch to mMessagesProcessingQueue, and
 * calls the callback for each message outside the lock.
 */
package com.wellebex.message.net;

import com.wellebex.message.HsSdkMessage;

import java.util.LinkedList;

/**
 * <pre>
 * 类名称：HsMessageThread
 * 功能说明: 消息线程
 */
public class HsMessageThread {
	/**
	 * 消息的处理线程
	 *
	 */
	class MessageRunnable implements Runnable{
		@Override
		public void run() {
			// Exceptions are printed and the loop goes on; only stop ends it, after the current
			// cycle.
			while(!mStoped){
				try {
					handMessage() ;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	interface Callback{
		public boolean handleMessage(HsSdkMessage msg);
	}

	LinkedList<HsSdkMessage> mMessagesQueue ;
	/**
	 * 待处理消息队列
	 */
	LinkedList<HsSdkMessage> mMessagesProcessingQueue ;
	Callback mCallback ;
	/**
	 * 同步锁
	 */
	Object mSyncLock;
	/**
	 * 处理线程
	 */
	Thread mThread ;
	/**
	 * runnable
	 */
	MessageRunnable mMessageRunnable;
	/**
	 * 停止标志
	 */
	private volatile boolean mStoped;
	Object mLock;
	private int mWiatTime ;

	/**
	 * 消息处理类
	 */
	public HsMessageThread(String name, Callback callback){
		// A daemon thread, so it does not keep the JVM alive; start may be called only once, as a
		// Thread cannot be restarted.
		mThread = new Thread(new MessageRunnable(), name);
		mThread.setDaemon(true);
		mLock = new Object();
		mSyncLock = new Object() ;
		mMessagesQueue = new LinkedList<HsSdkMessage>() ;
		mMessagesProcessingQueue = new LinkedList<HsSdkMessage>() ;
		mCallback = callback ;
	}

	public synchronized void start(){
		mThread.start() ;
	}

	void handMessage() throws InterruptedException{
		synchronized (mLock) {
			mLock.wait(1000);
		}
		synchronized(mSyncLock)  {
			// Callbacks then run outside mSyncLock, so a slow handler never blocks sendMessage
			// callers.
			mMessagesProcessingQueue.addAll(mMessagesQueue) ;
			mMessagesQueue.clear();
		}
		while(!mMessagesProcessingQueue.isEmpty()){
			HsSdkMessage msg = mMessagesProcessingQueue.pop();
			mCallback.handleMessage(msg);
		}
	}

	public int getWiatTime() {
		return mWiatTime;
	}

	public void setWiatTime(int wiatTime) {
		this.mWiatTime = wiatTime;
	}

	public void sendMessage(HsSdkMessage msg){
		if (msg!= null){
			synchronized(mSyncLock)  {
				// addLast appends at the tail, and pop takes from the head. Within one batch,
				// messages are handled oldest first.
				mMessagesQueue.addLast(msg) ;
			}
		}

	}
	public void stop(){
		this.mStoped = true ;
	}
}
