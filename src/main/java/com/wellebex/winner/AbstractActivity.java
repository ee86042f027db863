/*
 * Base Android activity that the app's screens extend. onCreate loads the shared config, settings
 * store and client prefs, records the activity in ActivityStack and builds a fixed main layout
 * whose upper container receives each subclass's content, then calls the abstract onWellebexCreate
 * before filling the custom title bar. onResume and onPause bracket page statistics (MobclickAgent
 * page and timed events, plus a stay-time packet sent through ConnectionManager2), push listener
 * registration and the InactivityTimer lock countdown. Touches restart that timer and feed a
 * GestureDetector, whose left-edge fling acts as back. A LocalBroadcastManager receiver,
 * registered in onCreate and unregistered in onDestroy, routes toast, loading-dialog and
 * finish-by-id broadcasts to onReceiverBroad.
 */
package com.wellebex.winner;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.interfaces.network.ReConnectListener;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.cache.AppConfig2;
import com.wellebex.winner.cache.ClientPrefs;
import com.wellebex.winner.cache.DataCache;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.callback.ViewConfig;
import com.wellebex.winner.callback.ViewFilter;
import com.wellebex.winner.navigation.ActivityStack;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.message.JPushReceiver;
import com.wellebex.winner.message.PushMessageListener;
import com.wellebex.winner.message.PushTagManager;
import com.wellebex.winner.model.TimingRecord;
import com.wellebex.winner.newtips.NewTipsManager;
import com.wellebex.winner.packet.web.track.StayCollector;
import com.wellebex.winner.splash.StartupManager;
import com.wellebex.winner.tools.InactivityTimer;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.FunctionBar;
import com.wellebex.winner.views.MySoftKeyBoard;
import com.wellebex.winner.views.LoadingDialog;
import com.wellebex.winner.views.header.WinnerHeaderView;
import com.wellebex.winner.views.CustomToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbstractActivity extends Activity implements
		GestureDetector.OnGestureListener, ReConnectListener, PushMessageListener,
		WinnerHeaderView.HeaderClickListener {

	public AppConfig2 config;
	public DataCache cache;

	/**
	 * Read from the "activity_id" intent extra in onCreate; it keys the new-tip lookup and is
	 * compared with the same extra of a finish_by_id broadcast so a sender can close this screen.
	 */
	private String activityId;

	public String getActivityId() {
		return activityId;
	}

	protected final void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public ClientPrefs user;

	public LinearLayout mainLayout;
	public LinearLayout upLayout;
	private LoadingDialog mLoadingDialog;

	/**
	 * Set only when the intent has a non-empty "umeng_event" extra; reset to null once reported in
	 * onUmengEventEnd, so each resume/pause pair reports it at most once.
	 */
	private TimingRecord mUmengEvent; // 统计上使用
	/**
	 * Built only when the intent carries "sts_event_times"; that extra is removed on first use but
	 * the object is kept, so later resumes reuse it with a fresh in-time and each pause sends it
	 * again.
	 */
	private StayCollector stsTimePacket;

	protected FunctionBar functionBar;
	protected WinnerHeaderView mHeaderView;
	/**
	 * Display width in pixels, cached in the settings store under "screen_width"; onFling uses a
	 * fifth of it as the minimum horizontal swipe.
	 */
	private int screenW;
	private GestureDetector mGestureDetector;

	private long mMotionEventTime;

	/**
	 * 显示行情键盘
	 */
	public final void showSearchKeyboard() {
		// Created lazily in mode 1; an existing keyboard is switched back to mode 1 only when it
		// is not showing, so a visible keyboard keeps its current mode.
		if (mSoftKeyBoard == null) {
			mSoftKeyBoard = new MySoftKeyBoard(this, 1);
			mSoftKeyBoard.show();

		} else {
			if (!mSoftKeyBoard.isPopupShowing()) {
				mSoftKeyBoard.setKeyboardMode(1);
				mSoftKeyBoard.show();
			}
		}
		// Runs on every call, so this overload always leaves the keyboard without a listener; the
		// overload below sets one afterwards.
		mSoftKeyBoard.setKeyboardListener(null);
	}

	/**
	 * 显示行情键盘并设置键盘监听
	 */
	public final void showSearchKeyboard(MySoftKeyBoard.KeyboardListener kbListener) {
		showSearchKeyboard();
		mSoftKeyBoard.setKeyboardListener(kbListener);
	}

	public abstract void onWellebexCreate(Bundle savedInstanceState);

	protected MySoftKeyBoard mSoftKeyBoard;// 基础行情键盘，要使用初始化
	protected MySoftKeyBoard mSoftKeyBoardForEditText;// 可维护的行情键盘

	public void setUpVisibility(int visibility) {
		upLayout.setVisibility(visibility);
	}

	/**
	 * Measures the default display and stores width and height in the settings store, so later
	 * activities read the width instead of measuring again.
	 */
	private void initScreens() {

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);
		screenW = metrics.widthPixels;
		WinnerApplication.getInstance().getAppManager().getSettingsStore()
				.putValue("screen_width", screenW);
		WinnerApplication.getInstance().getAppManager().getSettingsStore()
				.putValue("screen_height", metrics.heightPixels);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Startup state is initialised on demand, so an activity created before it is ready still
		// finds it set up.
		if (!StartupManager.isReady()) {
			StartupManager.initialize();
		}

		// Paired with removeActivity in onDestroy; the timer and broadcast logic below rely on
		// this stack to find the top activity.
		ActivityStack.getInstance().addActivity(this);

		config = getWinnerApplication().getAppManager().getAppConfig();
		cache = getWinnerApplication().getAppManager().getSettingsStore();
		user = getWinnerApplication().getAppManager().getClientPrefs();

		// A stored width of zero or less triggers a measurement; once stored, later activities
		// skip initScreens.
		screenW = (Integer) cache.getValue("screen_width");
		if (screenW <= 0) {
			initScreens();
		}

		// The activity itself is the listener, so every touch passed in dispatchTouchEvent reaches
		// onFling and the other gesture callbacks below.
		mGestureDetector = new GestureDetector(this);

		activityId = getIntent().getStringExtra("activity_id");

		// 主视图
		mainLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.abstract_activity_main_layout, null);

		// Both setContentView overloads place content inside this container, and mainLayout
		// becomes the window content.
		upLayout = (LinearLayout) mainLayout.findViewById(R.id.main_up_layout);

		// An empty or missing "isview" extra means a full page: the custom title feature must be
		// requested before any content view is set, which subclasses do in onWellebexCreate, and
		// the header is filled in only after that content exists. A non-empty value skips both, so
		// mHeaderView stays null.
		String view = getIntent().getStringExtra("isview");
		if (TextUtils.isEmpty(view)) {
			onRequestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}

		// Runs before onWellebexCreate, so it sees only the "activity_id" intent extra; an id set
		// later through setActivityId is not checked here.
		checkNewTip();

		onWellebexCreate(savedInstanceState);

		if (TextUtils.isEmpty(view)) {
			createTitleView();
		}

		// With the lock enabled and the timer already active, the timer is retargeted at this
		// activity, using the current top of the stack as context, and restarted.
		if (WinnerApplication.getInstance().getDataManager().isLockEnabled()) {
			if (InactivityTimer.getInstance().active) {
				InactivityTimer.getInstance().activity = this;
				InactivityTimer.getInstance().context = ActivityStack
						.getInstance().getTopActivity();
				InactivityTimer.getInstance().start();
				InactivityTimer.getInstance().finished = false;
			}
		}

		// Builds a BusiConfig from the hex "quote_init_data" config string only when none exists
		// yet; an empty string skips it, and any exception from decoding or construction is
		// swallowed so onCreate carries on.
		if (BusiConfig.getInstance() == null) {
			// 加载行情快照
			String initQDate = config.getString("quote_init_data");
			if (!TextUtils.isEmpty(initQDate)) {
				try {
					byte[] initQ = WinnerUtils.hexToBytes(initQDate);
					BusiConfig mBusiConfig = new BusiConfig(initQ);
				} catch (Exception e) {
					;
				}
			}
		}

		/**
		 * 注册广播接收器,使用后在onDestroy里面关闭
		 */
		List<String> filters = getBroadFilters();
		// getBroadFilters returns two actions by default; a null or empty list skips registration
		// entirely.
		if (filters != null && filters.size() > 0) {
			IntentFilter intentFilter = new IntentFilter();

			for (String item : filters) {
				intentFilter.addAction(item);
			}

			LocalBroadcastManager.getInstance(this).registerReceiver(
					mBroadcastReceiver, intentFilter);
		}

		// Lets a launching page pass a message that is toasted as this page opens.
		String nextMessage = getIntent()
				.getStringExtra("next_activity_message");
		if (!TextUtils.isEmpty(nextMessage)) {
			WinnerUtils.showToast(nextMessage);
		}
	}

	/**
	 * 设置透明状态栏
	 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {

		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Sets or clears only the translucent-status bit, leaving other window flags untouched.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	protected void onRequestWindowFeature(int features) {
		requestWindowFeature(features);
	}

	protected int getLayoutId() {
		return -1;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Only a valid non-guest session with the app in the foreground restarts the inactivity
		// timer; the gesture detector still sees every event, and super always receives it so
		// views behave normally.
		if (WinnerApplication.getInstance().getDataManager().hasValidSession()
				&& !WinnerApplication.getInstance().getDataManager()
						.getCurrentSession().isGuest()
				&& !WinnerApplication.getInstance().getDataManager()
						.isInBackground()) {
			InactivityTimer.getInstance().activity = this;
			InactivityTimer.getInstance().context = getApplicationContext();
			InactivityTimer.getInstance().start();
			InactivityTimer.getInstance().finished = false;
		}

		mGestureDetector.onTouchEvent(ev);

		return super.dispatchTouchEvent(ev);
	}

	protected void createTitleView() {
		initTitle();
	}

	/** Fills the custom title bar; screens with their own title override this. */
	protected void initTitle() {
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.winner_title_header);
		mHeaderView = (WinnerHeaderView) findViewById(R.id.winner_title_header);
		mHeaderView.setOnHeaderClickListener(this);
		mHeaderView.setTitle((CharSequence) getCustomeTitle().toString(), false);
	}

	/**
	 * 扩展支持一些简单需求的切换<br>
	 * 如果父类实现ViewConfig 直接使用配置的 菜单配置<br>
	 * 特殊需要还是自行展现
	 */

	public void setContentView(int layoutResID) {
		// getInterfaces returns only interfaces declared directly by the runtime class, so a
		// subclass of a class that implements ViewConfig is not detected and takes the plain path.
		boolean isSubClass = false;
		Class<?>[] in = getClass().getInterfaces();
		for (Class<?> class1 : in) {
			if (ViewConfig.class.isAssignableFrom(class1)) {
				isSubClass = true;
				break;
			}
		}

		if (isSubClass) {
			// A ViewConfig screen may supply its own container; otherwise one is built from its
			// titles. The layout is inflated into it and passed to setContentView(View), so it
			// still ends up inside upLayout.
			ViewGroup filterContainer = ((ViewConfig) this).getView();
			if (filterContainer == null) {
				ViewFilter filter = ((ViewConfig) this).getOnClickListener();
				filterContainer = createFunctionBar(
						((ViewConfig) this).getTitles(), filter,
						((ViewConfig) this).getExcludeList());
			}

			getLayoutInflater().inflate(layoutResID, filterContainer);
			setContentView(filterContainer);
		} else {
			// 表面看来主UI 山体只有 upLayout
			LayoutInflater factory = LayoutInflater.from(this);
			// Clearing first means calling this overload again replaces the earlier content
			// instead of stacking it.
			upLayout.removeAllViews();
			factory.inflate(layoutResID, upLayout);
			super.setContentView(mainLayout);
		}

	}

	private ViewGroup createFunctionBar(String[] titles, ViewFilter filter,
			ArrayList<Integer> excludeList) {
		ViewGroup filterContainer = new LinearLayout(this);
		// With fewer than two titles the result is an empty horizontal LinearLayout with no
		// FunctionBar, and functionBar keeps whatever value it had.
		if (titles.length > 1) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			params.setMargins(0, 0, 0, 0);
			filterContainer.setLayoutParams(params);
			((LinearLayout) filterContainer).setOrientation(LinearLayout.VERTICAL);
			functionBar = new FunctionBar(this);
			functionBar.setColorStyle(functionBarColorStyle);

			if (excludeList != null) {
				functionBar.setTitles(titles, filter, excludeList);
			} else {
				functionBar.setTitles(titles, filter);
			}
			filterContainer.addView(functionBar);

		}
		return filterContainer;
	}

	protected void setCustomeTitle(String str) {
		// Needs mHeaderView, which stays null when "isview" was non-empty or initTitle was
		// overridden without setting it.
		mHeaderView.setTitle((CharSequence) str, false);
	}

	@Override
	public void setContentView(View view) {
		// Adds without clearing upLayout, so repeated calls stack views; super.setContentView
		// re-attaches the same mainLayout root each time.
		upLayout.addView(view);
		super.setContentView(mainLayout);
	}

	public WinnerApplication getWinnerApplication() {
		return (WinnerApplication) this.getApplication();
	}

	/**
	 * Read when createFunctionBar builds the bar, so a subclass must set it before calling
	 * setContentView with a layout id.
	 */
	protected int functionBarColorStyle = 0;// 功能栏颜色风格

	@Override
	protected void onResume() {
		super.onResume();

		// 注册当前Activity
		JPushReceiver.setPushMessageListener(this);

		onResumeStatistics();

		onStsEventTimesStart();

		doOnResumeLockEvent();

		ConnectionManager2.getInstance().setPushListener(this);

	}

	protected void doOnResumeLockEvent() {
		if (WinnerApplication.getInstance().getDataManager().isLockEnabled()) {
			InactivityTimer.getInstance().start();
			InactivityTimer.getInstance().finished = false;
		}
	}

	protected void onResumeStatistics() {

		// The page id (by default the title text) is also stored in the intent as
		// "umeng_event_self"; onStopStatistics recomputes it, so start and end match only while
		// getStatisticsPage returns the same value.
		String id = getStatisticsPage();
		getIntent().putExtra("umeng_event_self", id);

		MobclickAgent.onPageStart(id);
		MobclickAgent.onResume(this);

		onUmengEventStart();
	}

	/**
	 * 开始统计页面停留时长
	 */
	protected void onStsEventTimesStart() {
		if (getIntent().hasExtra("sts_event_times")) {
			stsTimePacket = new StayCollector();

			if (getIntent().hasExtra("sts_event_name")) {
				stsTimePacket.setName(getIntent()
						.getStringExtra("sts_event_name"));
			}
			stsTimePacket
					.setUid(getIntent().getStringExtra("sts_event_times"));
			getIntent().removeExtra("sts_event_times");
		}

		if (stsTimePacket != null) {
			stsTimePacket.setInDateTime(System.currentTimeMillis());
		}

	}

	protected void onStsEventTimesEnd() {
		if (stsTimePacket != null) {
			stsTimePacket.setOutDateTime(System.currentTimeMillis());
			ConnectionManager2.getInstance().sendPacket(stsTimePacket);
		}
	}

	/**
	 * 友盟统计
	 */
	protected void onUmengEventStart() {
		// "umeng_event_from" is optional; without a non-empty "umeng_event" nothing is timed and
		// onUmengEventEnd does nothing.
		String name = getIntent().getStringExtra("umeng_event");
		if (!TextUtils.isEmpty(name)) {
			mUmengEvent = new TimingRecord();
			mUmengEvent.setName(name);
			mUmengEvent.setStartTime(System.currentTimeMillis());
			String from = getIntent().getStringExtra("umeng_event_from");
			if (!TextUtils.isEmpty(from)) {
				mUmengEvent.setFrom(from);
			}
		}
	}

	protected void onUmengEventEnd() {
		if (mUmengEvent != null) {
			mUmengEvent.setEndTime(System.currentTimeMillis());
			MobclickAgent.onEventValue(this, mUmengEvent.getName(),
					mUmengEvent.getParams(), mUmengEvent.getDuration());
			mUmengEvent = null;
		}
	}

	protected String getStatisticsPage() {
		return getCustomeTitle().toString();
	}

	protected void onStopStatistics() {
		MobclickAgent.onPageEnd(getStatisticsPage());
		MobclickAgent.onPause(this);

		onUmengEventEnd();
	}

	@Override
	protected void onPause() {

		// Both keyboards are hidden, but only mSoftKeyBoard is dropped, so the next
		// showSearchKeyboard builds a new one while mSoftKeyBoardForEditText is kept.
		if (mSoftKeyBoard != null && mSoftKeyBoard.isPopupShowing()) {
			mSoftKeyBoard.hide();
		}
		if (mSoftKeyBoardForEditText != null
				&& mSoftKeyBoardForEditText.isPopupShowing()) {
			mSoftKeyBoardForEditText.hide();
		}
		mSoftKeyBoard = null;

		super.onPause();

		onStopStatistics();
		onStsEventTimesEnd();

		ConnectionManager2.getInstance().stopPush();

	}

	protected void checkNewTip(String activityId) {
		String isView = getIntent().getStringExtra("isview");
		if (!TextUtils.isEmpty(isView)) {
			return;
		}

		// Returns early when "isview" is non-empty, the id is null or "new_tip_enable" is false
		// (default true); only tip type 1 opens the routed page, with the id in "new_tip".
		if (activityId == null) {
			return;
		}

		boolean isEnable = getIntent().getBooleanExtra("new_tip_enable", true);
		if (isEnable == false) {
			return;
		}

		int tipType = NewTipsManager.getInstance().getTipType(activityId);
		if (tipType == 1) {
			Intent intent = new Intent();
			intent.putExtra("new_tip", activityId);
			PageRouter.openPageWithIntent(this, "1-96-1", intent);
		}
	}

	protected void checkNewTip() {
		checkNewTip(activityId);
	}

	public CharSequence getCustomeTitle() {
		String stitle = getIntent().getStringExtra("title");
		// Only null falls back to the app name resource; an empty "title" extra is returned as is.
		if (stitle == null) {
			stitle = getResources().getString(com.wellebex.quotewidget.R.string.app_name);
		}
		return stitle;
	}

	public synchronized void showProgressDialog(boolean... vars) {
		// The dialog is created once and reused. A single true argument disables cancel on outside
		// touch, and nothing resets it to true; no argument or several leave that setting alone.
		// Nothing is shown while already showing or finishing.
		if (mLoadingDialog == null) {
			mLoadingDialog = LoadingDialog.create(this);
		}
		if (!mLoadingDialog.isShowing() && !isFinishing()) {
			if (vars.length == 1 && vars[0]) {
				mLoadingDialog.setCanceledOnTouchOutside(false);
			}
			mLoadingDialog.show();
		}
	}

	public synchronized void showProgressDialog(String message, boolean... vars) {
		if (mLoadingDialog == null) {
			mLoadingDialog = LoadingDialog.create(this);
		}
		// Unlike the overload above, the message is set even when the dialog is already showing,
		// so a visible dialog's text updates in place.
		mLoadingDialog.setMessage(message);
		if (!mLoadingDialog.isShowing() && !isFinishing()) {
			if (vars.length == 1 && vars[0]) {
				mLoadingDialog.setCanceledOnTouchOutside(false);
			}
			mLoadingDialog.show();
		}
	}

	public synchronized void dismissProgressDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	public void onBackPressed() {
		// Back always finishes without super's handling; finish then plays the slide-out-right
		// exit animation. onKeyDown consumes back first when a keyboard popup is showing.
		finish();
	}

	public void finish() {
		super.finish();
		finishAnimation();
	}

	protected void finishAnimation() {
		// Zero means no enter animation for the screen beneath.
		overridePendingTransition(0, android.R.anim.slide_out_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((mSoftKeyBoard != null && mSoftKeyBoard.isPopupShowing())
					|| (mSoftKeyBoardForEditText != null && mSoftKeyBoardForEditText
							.isPopupShowing())) {
				closeMySoftKeyBoard();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void closeMySoftKeyBoard() {
		// Hides at most one keyboard per call, the base keyboard first.
		if (mSoftKeyBoard != null && mSoftKeyBoard.isPopupShowing()) {
			mSoftKeyBoard.hide();
		} else if (mSoftKeyBoardForEditText != null
				&& mSoftKeyBoardForEditText.isPopupShowing()) {
			mSoftKeyBoardForEditText.hide();
		}
	}

	public void onExitSoftBoard() {
	}

	/* 键盘事件 */
	public void onShowSoftKeyboard() {
	};

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().removeActivity(this);
		/* 停止锁屏计时 */
		InactivityTimer.getInstance().stopTimer();
		if (WinnerApplication.getInstance().getDataManager().isLockEnabled()) {
			if (InactivityTimer.getInstance().active) {
				InactivityTimer.getInstance().activity = ActivityStack
						.getInstance().getTopActivity();
				InactivityTimer.getInstance().start();
				InactivityTimer.getInstance().finished = false;
			}
		}

		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				mBroadcastReceiver);

		super.onDestroy();

	}

	/**
	 * 以下方法为空实现
	 */
	@Override
	public void onConnectClosed(int what) {
	}

	@Override
	public void onConnectFailed(int what) {
	}

	@Override
	public void onConnectStatusChanged(int what) {
	}

	@Override
	public void onConnectSuccess(int what) {
	}

	@Override
	public void onReConnect(int what) {
	}

	protected void onRefresh() {
	}

	protected void onShare() {
	}

	/**
	 * 接受推送信息的
	 */
	@Override
	public void onPushMessage() {
		// The pending push in the "message" key is cleared before its target opens, so it is
		// handled once even if another screen also gets onPushMessage.
		Bundle push = (Bundle) cache.getValue("message");
		if (push != null) {
			cache.putValue("message", (Object) null);
			PushTagManager.openNotificationTarget(this, push);
		}
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = false;

		if (!needFlingFinish()) {
			return false;
		}

		// On a 1080-px-wide screen distance is 216: a fling must travel more than 216 px
		// horizontally and start within 10 dp of the left edge. It then clicks the header back
		// button when present, so any back handling on that button runs, and otherwise calls
		// onBackPressed.
		int distance = screenW / 5; // 最小有效滑动距离

		if (Math.abs(e2.getX() - e1.getX()) > distance) {

			if (e1.getX() < WinnerUtils.dpToPx(10)) {
				if (mHeaderView != null
						&& mHeaderView.hasButton("head_btn_back")) {
					mHeaderView.clickButton("head_btn_back");
				} else {
					onBackPressed();
				}
				result = true;
			}

		}
		return result;
	}

	/**
	 * Overriding to return false turns off the edge-swipe back gesture.
	 */
	protected boolean needFlingFinish() {
		return true;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	protected List<String> getBroadFilters() {
		// An override replaces these defaults, so it must list them again to keep toasts and
		// finish-by-id working; the loading-dialog actions reach onReceiverBroad only if an
		// override adds them.
		List<String> filters = Arrays.asList(
				"com.wellebex.hsnet.maidanbao.local.show_toast",
				"com.wellebex.hsnet.maidanbao.local.finish_by_id");

		return filters;
	}

	/**
	 * 本地广播接收器，toast 和加载框的广播只由栈顶页面处理
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, final Intent intent) {

			// Toast and show-loading broadcasts are dropped unless this is the top activity, so
			// only one screen shows them; every other action reaches onReceiverBroad in each
			// registered screen.
			if ((intent.getAction()
					.equals("com.wellebex.hsnet.maidanbao.local.show_toast") || intent
					.getAction().equals(
							"com.wellebex.hsnet.maidanbao.local.show_loading_dialog"))
					&& ActivityStack.getInstance().getTopActivity() != AbstractActivity.this) {
				// top Activity
			} else {
				onReceiverBroad(intent);
			}
		}

	};

	protected void onReceiverBroad(Intent intent) {
		if (intent.getAction().equals("com.wellebex.hsnet.maidanbao.local.show_toast")) {
			showToast(intent.getStringExtra("toast"));

		} else if (intent.getAction().equals(
				"com.wellebex.hsnet.maidanbao.local.show_loading_dialog")) {
			String text = intent.getStringExtra("text");
			if (TextUtils.isEmpty(text)) {
				showProgressDialog();
			} else {
				showProgressDialog(text);
			}

		} else if (intent.getAction().equals(
				"com.wellebex.hsnet.maidanbao.local.dismiss_loading_dialog")) {
			dismissProgressDialog();

		} else if (intent.getAction().equals(
				"com.wellebex.hsnet.maidanbao.local.finish_by_id")) {

			String activityId = intent
					.getStringExtra("activity_id");
			// Every live screen whose non-empty activityId equals the extra finishes; screens
			// without an id never do.
			if (!TextUtils.isEmpty(activityId)
					&& !TextUtils.isEmpty(getActivityId())
					&& getActivityId().equals(activityId)) {
				finish();
			}
		}

	}

	public final void showToast(final String string) {
		// Posted to the UI thread so it can be called from background callbacks such as the
		// broadcast receiver.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				CustomToast.makeText(AbstractActivity.this, string, 1L).start();
			}
		});

	}

	/** Title bar buttons: the search button opens search, any other goes back (as onHeaderClick). */
	protected View.OnClickListener titleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onHeaderClick(v.getId() == R.id.search_button ? "head_btn_search" : "head_btn_back");
		}
	};

	@Override
	public void onHeaderClick(String tag) {
		// "head_btn_back_x" and "head_btn_back" both go back; search first records this page under
		// "sts_collect_from" in the intent, then opens the routed page; any other tag is ignored.
		if (tag.equals("head_btn_back_x")
				|| tag.equals("head_btn_back")) {
			onBackPressed();
		} else if (tag.equals("head_btn_search")) {
			getIntent().putExtra("sts_collect_from",
					getStatisticsPage());
			PageRouter.openPage(AbstractActivity.this, "1-102");
		}

	}

}
