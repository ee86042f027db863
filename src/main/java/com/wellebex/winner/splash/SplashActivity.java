/*
 * Runs the launch screen. It shows a cached splash ad when there is one, fades the view in, starts
 * an update check and, when the network is up, arms a ten-second timeout and calls
 * StartupManager.start2. Progress tags from StartupManager then drive the screen: tag 20 fades the
 * view out, 21 forwards, 201 cancels the timeout and -1 exits. Without a network, a dialog holds
 * back the start until the user picks settings or cancel. The update callback can set mUpdating,
 * which stops forward from leaving the page.
 */
package com.wellebex.winner.splash;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

import com.wellebex.armo.sdk.common.util.NetworkUtil;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.SessionManager;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.update.AppUpdater;
import com.wellebex.winner.update.SplashAdCache;
import com.wellebex.winner.views.CustomAlertDialog;

/**
 * 启动页面
 * 
 *
 */
public class SplashActivity extends Activity
{

	private View mSplashView;
	/**
	 * Created at construction on the thread building the activity. It posts outTimeRunnable, and
	 * forward and shutdown remove it from here.
	 */
	private Handler mHandler = new Handler();

	private StartupManager.ProgressCallback mInitiatorListener = new StartupManager.ProgressCallback()
	{
		@Override
		public void onProgress(int tag)
		{
			// The fade-out goes through runOnUiThread so it runs on the UI thread whatever thread
			// reports the tag. forward does its own posting, so tag 21 calls it directly.
			if (tag == 20)
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						outAnimation();
					}
				});
			}
			else if (tag == 21)
			{
				forward();
			}
			else if (tag == 201)
			{
				// 取消超时任务
				mHandler.removeCallbacks(outTimeRunnable);
			} 
			else if(tag == -1)
			{
			    // Tag -1 exits through the same path as the back key and a refused update.
			    shutdown();
			}

		}

	};

	/**
	 * Set while a forced update prompt is unanswered or a confirmed update downloads on this page;
	 * the page then waits for the answer or installs the update instead of forwarding.
	 */
	private boolean mUpdating;

	/** Set once the runtime permissions have been requested on this page. */
	private boolean mPermissionsRequested;

	/** A refused forced update exits; an unanswered forced prompt or an update downloading on this page keeps it. */
	private AppUpdater.AppUpdateCallback mUpdateCallback = new AppUpdater.AppUpdateCallback()
	{
		public void onNoUpdate() {}
		public void onUpdateConfirmed(boolean isUpdateInProcess)
		{
			// For example, onForcedPromptShown sets the flag, and a later confirmation with false
			// clears it, so the next tag 21 or timeout can forward again.
			mUpdating = isUpdateInProcess;
		}
		public void onUpdateCancelled()
		{
			shutdown();
		}
		public void onForcedPromptShown()
		{
			mUpdating = true;
		}
		public void onUpdateDeferred() {}
		public void onUpdateInfo(boolean isGreyUseable, String macs) {}
		public void onDownloadStarted() {}
	};

	private Runnable outTimeRunnable = new Runnable()
	{
		
		@Override
		public void run()
		{
			// Fires ten seconds after startOutTimeTask unless forward or shutdown removes it
			// first.
			forward();
		}
	}; 
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.i("SplashActivity", "***START***");
		// Called before setContentView, because requestWindowFeature is rejected once content has
		// been set.
		featureNoTitle();
		setContentView(R.layout.splash_activity);
		mSplashView = findViewById(R.id.splash_layout);
		//显示启动广告
		Drawable drawable = SplashAdCache.getSplashAd();
		if (drawable != null)
		{
			// When no ad is cached, the layout's own background stays.
			mSplashView.setBackgroundDrawable(drawable);
		}
		// The listener is handed to StartupManager before start2 is called on either path.
		StartupManager.init(this, mInitiatorListener);
		AppUpdater updater = new AppUpdater(this);
		updater.setCallback(mUpdateCallback);
		// The update check starts whatever the network state, so its callback can set mUpdating
		// before forward runs.
		updater.checkForUpdate(true);
		inAnimation();
		if(NetworkUtil.isNetworkAvailable())
		{
			// The timeout is armed before start2, so a startup that never reports tag 21 still
			// forwards after ten seconds.
			startOutTimeTask();
		    StartupManager.start2();
		}
		else
		{
		    //网络无响应显示界面
			showNetworkSetting();
		}
	}
	
	private void featureNoTitle()
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = getWindow();

			// The layout is drawn under a transparent status bar. Setting the status bar colour
			// needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and the translucent flag cleared.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			View view = window.getDecorView();
			view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
	}

	public void onWindowFocusChanged(boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);

		if(hasFocus)
		{
			// Measured only once. The first focus gain stores the top of the visible display
			// frame, e.g. a frame starting at y=72 stores 72, and later focus gains skip this once
			// a value exists.
			if(WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("status_bar_height") == null)
			{
				Rect frame = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); 
				int statusBarHeight = frame.top;
	
				WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("status_bar_height", statusBarHeight);
			}
		}
	}
	
	private void inAnimation()
	{
		Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		mSplashView.startAnimation(animation);
	}

	private void outAnimation()
	{
		Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		// Keeps the view faded out after the animation ends instead of letting it return to fully
		// visible.
		animation.setFillAfter(true);
		mSplashView.startAnimation(animation);
	}
	

	private void startOutTimeTask()
	{
		// 1000 * 10 = 10000 ms. Each call posts another copy, and one removeCallbacks in forward
		// or shutdown clears all pending copies.
		mHandler.postDelayed(outTimeRunnable, 1000 * 10);
	}

	@Override
	public void onBackPressed()
	{
		// The base call finishes this activity, then shutdown closes connections and exits the
		// whole app.
		super.onBackPressed();
		shutdown();
	}

	private void shutdown()
	{
		// Connections are closed and the timeout removed before exitApp, so no pending forward
		// fires during exit.
		ConnectionManager2.getInstance().disconnectAll();
		mHandler.removeCallbacks(outTimeRunnable);
		WinnerApplication.getInstance().exitApp();
	}
	
	private void forward()
	{
	    // Forwarding can come from the timeout or from tag 21. Removing the callback stops a
	    // pending timeout from forwarding again. Once finish has been called, or while a forced
	    // update prompt is unanswered or an update downloads on this page, later calls open nothing.
	    mHandler.removeCallbacks(outTimeRunnable);	
        if(!isFinishing() && !mUpdating)
        {
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    // The web page's login command (JS type 12) leaves domain_login set: the start
                    // then goes on to the domain login page instead of home.
                    if ("true".equals(WinnerApplication.getInstance().getAppManager().getPref(SessionManager.domainLogin)))
                    {
                        // Both branches call finish after starting the next page, so the splash
                        // screen leaves the back stack.
                        startActivity(new Intent(SplashActivity.this, DomainLoginActivity.class));
                    }
                    else
                    {
                        PageRouter.openPage(SplashActivity.this, "1-4");
                    }
                    finish();
                }
            });
        }
	}


	/**
	 * 无网络时显示网络设置提示
	 */
	private void showNetworkSetting()
	{
		// Nothing is shown once the activity is finishing, and then this path never calls start2.
		if (!isFinishing())
		{

			new CustomAlertDialog.Builder(this).setCancelable(true).setIcon(android.R.drawable.ic_dialog_alert).setTitle("网络不可用").setMessage("网络连接不可用,请到系统设置中打开网络连接!").
					setPositiveButton("设置", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
							// The settings screen is launched with request code 1001, which
							// onActivityResult matches to arm the timeout and call start2 again.
							PageRouter.launchIntent(SplashActivity.this, intent, 1001);
							startOutTimeTask();
							StartupManager.start2();
						}
					}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					// Cancel still starts startup without a network, leaving the timeout to
					// forward if startup stalls.
					startOutTimeTask();
					StartupManager.start2();
				}
			}).createAndShow();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1001)
		{
			startOutTimeTask();
			StartupManager.start2();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runtime permissions exist only from API 23. The flag limits the request to once per
		// activity instance, so later resumes, such as the one after the permission dialog closes,
		// do not ask again.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !mPermissionsRequested)
		{
			mPermissionsRequested = true;
			requestMissingPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.CALL_PHONE,
					Manifest.permission.READ_LOGS,
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.SET_DEBUG_APP,
					Manifest.permission.SYSTEM_ALERT_WINDOW,
					Manifest.permission.GET_ACCOUNTS,
					Manifest.permission.WRITE_APN_SETTINGS);
		}
	}

	private void requestMissingPermissions(String... permissions)
	{
		// Only permissions not yet granted are collected. When all are granted, no dialog appears;
		// otherwise one request goes out with request code 123.
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions)
		{
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
			{
				missing.add(permission);
			}
		}
		if (!missing.isEmpty())
		{
			ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), 123);
		}
	}
}
