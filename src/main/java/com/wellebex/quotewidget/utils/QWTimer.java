package com.wellebex.quotewidget.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/** Refresh timer of the quote pages: calls every registered callback once per interval. */
public class QWTimer {
	public interface ITimerCallback {
		void onTimer();

		/** Called on register, so the page can set the interval it wants. */
		void setTimerInterval();
	}

	private static QWTimer sInstance;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ArrayList<ITimerCallback> mCallbacks = new ArrayList<ITimerCallback>();
	private int mIntervalSeconds = 5;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			for (ITimerCallback callback : new ArrayList<ITimerCallback>(mCallbacks)) {
				callback.onTimer();
			}
			if (!mCallbacks.isEmpty()) {
				mHandler.removeCallbacks(this);
				mHandler.postDelayed(this, mIntervalSeconds * 1000L);
			}
		}
	};

	public static synchronized QWTimer getInstance() {
		if (sInstance == null) {
			sInstance = new QWTimer();
		}
		return sInstance;
	}

	/** Interval in seconds; values below 1 are taken as 1. */
	public void setTimerInteval(int seconds) {
		mIntervalSeconds = Math.max(seconds, 1);
	}

	public void register(ITimerCallback callback) {
		if (callback != null && !mCallbacks.contains(callback)) {
			callback.setTimerInterval();
			mCallbacks.add(callback);
			if (mCallbacks.size() == 1) {
				mHandler.postDelayed(mTick, mIntervalSeconds * 1000L);
			}
		}
	}

	public void remove(ITimerCallback callback) {
		mCallbacks.remove(callback);
		if (mCallbacks.isEmpty()) {
			mHandler.removeCallbacks(mTick);
		}
	}
}
