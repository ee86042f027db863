package com.wellebex.winner.splash;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.quote.tdc.base.TdcQuoteManager;
import com.wellebex.winner.tools.FileUtils;
import com.wellebex.winner.utils.PatchUpdater;

/**
 * Runs the startup sequence once per process: makes the app's folders on external storage, opens
 * the internet connection, asks for a hot patch, opens the quote connection (servers from the
 * site_h5 setting), then starts the session (app config version,
 * startup data, broker list and parameters). When the broker
 * parameters are loaded it reports to the registered callback, in this order: 201 (cancel the
 * splash timeout), 20 (play the exit animation), then 21 (forward) after the animation. A failure
 * while starting reports -1 (exit).
 */
public class StartupManager {

	/** Progress of a step; 0 means done, other values are step tags or error numbers. */
	public interface ProgressCallback {
		void onProgress(int tag);
	}

	public static final int TAG_EXIT_ANIMATION = 20;
	public static final int TAG_FORWARD = 21;
	public static final int TAG_CANCEL_TIMEOUT = 201;
	public static final int TAG_EXIT = -1;

	/** Time the exit animation gets before the forward tag. */
	static final long FORWARD_DELAY = 500;

	private static Context context;
	private static ProgressCallback listener;
	private static volatile boolean started;
	private static volatile boolean ready;

	/** Receives 0 from the session once the startup data (broker parameters) is loaded. */
	static final ProgressCallback sessionCallback = new ProgressCallback() {
		@Override
		public void onProgress(int tag) {
			ready = true;
			notifyProgress(TAG_CANCEL_TIMEOUT);
			notifyProgress(TAG_EXIT_ANIMATION);
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					notifyProgress(TAG_FORWARD);
				}
			}, FORWARD_DELAY);
		}
	};

	/** Passes the quote connection's progress (0 once the market list is loaded) to the callback. */
	static final ProgressCallback quoteCallback = new ProgressCallback() {
		@Override
		public void onProgress(int tag) {
			notifyProgress(tag);
		}
	};

	/** Registers the callback for the progress tags; call before start2. */
	public static void init(Context ctx, ProgressCallback callback) {
		context = ctx.getApplicationContext();
		listener = callback;
		// The SDK layer (network checks, connections) works on the application context.
		AppContext.getInstance().init((Application) context);
	}

	/** Starts the sequence unless it is already running or done. */
	public static synchronized void start2() {
		if (started) {
			return;
		}
		started = true;
		try {
			FileUtils.createAppDirectories();
			ConnectionManager2.getInstance().connectItn(null);
			new PatchUpdater(context).requestPatch();
			TdcQuoteManager.getInstance().init(context, quoteCallback);
			WinnerApplication.getInstance().getAppManager().onLogin(sessionCallback);
		} catch (RuntimeException e) {
			started = false;
			notifyProgress(TAG_EXIT);
		}
	}

	/** Starts the sequence without a splash screen, e.g. when the process comes back on an inner page. */
	public static void initialize() {
		if (context == null) {
			init(WinnerApplication.getInstance(), null);
		}
		start2();
	}

	public static boolean isReady() {
		return ready;
	}

	private static void notifyProgress(int tag) {
		ProgressCallback l = listener;
		if (l != null) {
			l.onProgress(tag);
		}
	}
}
