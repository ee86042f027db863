/*
 * Shows a trade home screen made of an ad banner and one content subview, which is chosen from the
 * broker type of the primary user session. loadData must run before onResume, because it creates
 * contentLayout, adView and the first currentView that the later callbacks use. Each resume starts
 * a Handler poll that sends a GetBannerPacket and reschedules itself every five minutes while the
 * view is shown. Replies update the timestamps, cache the banners and post UI changes. Session
 * timeouts, pushes and session events open warning dialogs; pressing the dialog button removes the
 * affected multi-account sessions.
 */
package com.wellebex.winner.home.fragment;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.session.SessionManager;
import com.wellebex.winner.home.fragment.view.HomeAdView;
import com.wellebex.winner.home.fragment.view.HomeBaseView;
import com.wellebex.winner.home.fragment.view.trade.HomeTradeLoginHKView;
import com.wellebex.winner.home.fragment.view.trade.HomeTradeLoginMaidanView;
import com.wellebex.winner.home.fragment.view.trade.HomeTradeLoginPboxView;
import com.wellebex.winner.home.fragment.view.trade.HomeTradeLoginWjsView;
import com.wellebex.winner.home.fragment.view.trade.HomeTradeUnloginView;
import com.wellebex.winner.model.Broker;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.homenative.GetBannerPacket;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.entrust.PushListener;
import com.wellebex.winner.trade.utils.PushSessionManager;

import java.util.ArrayList;
import java.util.List;

public class HomeTradeFragment extends HomeBaseView implements SessionManager.SessionTimeoutListener, PushListener {

	private static final int MSG_POLL = 1;
	private static final int MSG_STOP = 2;
	/**
	 * currentState must always match the concrete type of currentView, because updateView and
	 * pollCallback cast currentView based on this value.
	 */
	private static final int STATE_MAIDAN = 1;
	private static final int STATE_WJS = 2;
	private static final int STATE_HK = 3;
	private static final int STATE_PBOX = 4;
	private static final int STATE_UNLOGIN = 0;
	private static final long POLL_INTERVAL = 300000L;

	private HomeAdView adView;
	private LinearLayout contentLayout;

	/**
	 * Skips updateView on the first resume, since loadData has just installed the unlogin view.
	 */
	private boolean firstResume = true;
	private int currentState = STATE_UNLOGIN;
	private HomeBaseView currentView;

	/**
	 * MSG_STOP clears queued polls. MSG_POLL sends one banner request and queues the next one, but
	 * only while the view is shown, so a hidden view ends the chain until the next onResume.
	 */
	private Handler pollHandler = new Handler(new android.os.Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == MSG_STOP) {
				pollHandler.removeMessages(MSG_POLL);
				return false;
			}
			if (msg.what != MSG_POLL) {
				return false;
			}

			if (isShown()) {
				GetBannerPacket packet = new GetBannerPacket();
				packet.setTs(homeTimestamp);
				packet.setAdTs(adTimestamp);
				ConnectionManager2.getInstance().sendPacket(packet, pollCallback);
				// Clearing queued polls before queuing a new one keeps at most one pending, even
				// though onResume also posts a poll each time.
				if (pollHandler.hasMessages(MSG_POLL)) {
					pollHandler.removeMessages(MSG_POLL);
				}

				// 5分钟更新一次
				final long interval = 300 * 1000;
				pollHandler.sendEmptyMessageDelayed(MSG_POLL, interval);
			}

			return true;
		}
	});

	/**
	 * Both timestamps start at "0" and are sent with every poll. loadData replaces them with
	 * cached values, and each reply can then update them.
	 */
	private String adTimestamp = "0";
	private String homeTimestamp = "0";

	/**
	 * Handles a banner reply. A nonzero error code is ignored, which leaves the timestamps and ads
	 * unchanged.
	 */
	private ResponseListener pollCallback = new ResponseListener() {
		@Override
		public void onHttpResponse(HttpResponse2 response) {
			GetBannerPacket packet = new GetBannerPacket(response);
			if (packet.getErrorCode() == 0) {
				final List banners = packet.getBanners();
				final String count = packet.getUserNum();
				// An empty timestamp keeps the previous value, so the next poll sends the last
				// known one again.
				if (!TextUtils.isEmpty(packet.getTs())) {
					homeTimestamp = packet.getTs();
					WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("home_timestamp", packet.getTs());
				}

				if (!TextUtils.isEmpty(packet.getAdTs())) {
					adTimestamp = packet.getAdTs();
				}

				// Only a non-empty banner list is cached, together with its ad timestamp. An empty
				// reply leaves the cached and displayed ads as they are.
				if (banners != null && banners.size() > 0) {
					WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("ad_home", packet.getBanners());
					WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("home_ad_timestamp", packet.getAdTs());
				}
				// View changes are posted to the UI thread. The user count is applied only while
				// the unlogin view is current, because the cast requires that type.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (banners != null && banners.size() > 0) {
							adView.setAds(banners);
						}
						if (!TextUtils.isEmpty(count) && currentState == STATE_UNLOGIN) {
							((HomeTradeUnloginView) currentView).setTopTitle(count);
						}
					}
				});
			}
		}
	};

	public HomeTradeFragment(AbstractActivity activity) {
		super(activity);
	}

	@Override
	protected String getPageName() {
		return "首页交易";
	}

	@Override
	public void loadData() {
		// Installs the unlogin view as the starting state. It then restores the timestamps from
		// the cache keys that pollCallback writes.
		inflate(getContext(), R.layout.home_trade_main_view, this);

		contentLayout = (LinearLayout) findViewById( com.wellebex.gmubase.R.id.content_layout);
		adView = (HomeAdView) findViewById(R.id.home_ad);

		HomeTradeUnloginView unloginView = new HomeTradeUnloginView(activity);
		unloginView.loadData();
		contentLayout.addView(unloginView);

		currentView = unloginView;
		currentState = STATE_UNLOGIN;

		homeTimestamp = cache.getString("home_timestamp", "0");
		adTimestamp = cache.getString("home_ad_timestamp", "0");
	}

	@Override
	public void onResume() {
		super.onResume();
		// An expired primary session triggers reLogin with this object as the timeout listener, so
		// a failure ends up in onSessionTimeout.
		UserSession user = WinnerApplication.getInstance().getDataManager().getPrimarySession();
		if (user != null && user.isSessionExpired()) {
			WinnerApplication.getInstance().getDataManager().reLogin(this);
		}

		PushSessionManager.setPushListener(this);

		if (firstResume) {
			firstResume = false;
		} else {
			updateView();
		}

		// A delay of zero polls at once; the handler then reschedules itself.
		pollHandler.sendEmptyMessageDelayed(MSG_POLL, 0);

		adView.resumeScroll();
		currentView.onResume();
	}

	/**
	 * Calls onRefresh on the outgoing view before dropping it, and loads the new view before
	 * adding it. The caller must update currentState afterwards.
	 */
	private void switchView(HomeBaseView other) {
		contentLayout.removeAllViews();
		currentView.onRefresh();
		currentView = null;
		currentView = other;
		currentView.loadData();
		contentLayout.addView(currentView);
	}

	/**
	 * If the primary session has a logout pending, falls back to an available session and makes it
	 * current. The broker type then picks the view, and a matching state is not rebuilt. An
	 * unrecognised type leaves the view unchanged. Example: in STATE_UNLOGIN with tab 2 selected,
	 * type "1" switches to the Maidan view, calls setTitle("2") and sets STATE_MAIDAN.
	 */
	public void updateView() {
		UserSession user = WinnerApplication.getInstance().getDataManager().getPrimarySession();
		if (user != null && user.isLogoutPending()) {
			user = WinnerApplication.getInstance().getDataManager().getAvailableSession();
			if (user != null) {
				WinnerApplication.getInstance().getDataManager().setCurrentSession(user);
			}
		}

		if (user != null) {
			final String brokerType = user.getTradeAccount().getBrokerType();
			if (brokerType.equals("1")) {
				if (currentState != STATE_MAIDAN) {
					int lastSubpage = 0;
					if (currentState == STATE_UNLOGIN) {						 
						lastSubpage = ((HomeTradeUnloginView) currentView).getCurrentTab();
					}

					HomeTradeLoginMaidanView nextView = new HomeTradeLoginMaidanView(activity);
					switchView(nextView);

					// Only tab index 2 carries over between the unlogin view and the Maidan view;
					// any other tab starts at the default.
					if (lastSubpage == 2) {
						nextView.setTitle("2");
					}

					currentState = STATE_MAIDAN;
				}
			} else if (brokerType.equals("8")) {
				if (currentState != STATE_WJS) {
					final HomeTradeLoginWjsView nextView = new HomeTradeLoginWjsView(activity);
					switchView(nextView);
					currentState = STATE_WJS;
				}
			} else if (brokerType.equals("9")) {
				if (currentState != STATE_HK) {
					final HomeTradeLoginHKView nextView = new HomeTradeLoginHKView(activity);
					switchView(nextView);
					currentState = STATE_HK;
				}
			} else if (brokerType.equals("12")) {
				if (currentState != STATE_PBOX) {
					final HomeTradeLoginPboxView nextView = new HomeTradeLoginPboxView(activity);
					switchView(nextView);
					currentState = STATE_PBOX;
				}
			}
		} else {
			// With no usable session the screen returns to the unlogin view, carrying tab 2 over
			// only when leaving the Maidan view.
			if (currentState != STATE_UNLOGIN) {
				int lastSubpage = 0;
				if (currentState == STATE_MAIDAN) {
					lastSubpage = ((HomeTradeLoginMaidanView) currentView).getCurrentTab();
				}

				HomeTradeUnloginView nextView = new HomeTradeUnloginView(activity);
				switchView(nextView);

				if (lastSubpage == 2) {
					nextView.setTitle("2");
				}

				currentState = STATE_UNLOGIN;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		currentView.onPause();

		// Passing null removes every pending message, so polling stays stopped until the next
		// onResume.
		pollHandler.removeCallbacksAndMessages(null);

		adView.stopScroll();
	}

	@Override
	public void onSessionTimeout() {
		// Drops the current session, then opens the login route.
		WinnerApplication.getInstance().getDataManager().removeCurrentSession();
		PageRouter.openPage(getContext(), "1-21-1");
	}

	@Override
	public void onLoad() {
		// Switches the connection to the user's broker before the base class and the subview load.
		fetchBroker();

		super.onLoad();
		currentView.onLoad();
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		currentView.onRefresh();
	}

	/**
	 * Looks up the primary session's broker in the cache by id. Nothing happens when there is no
	 * session or a logout is pending.
	 */
	protected void fetchBroker() {
		UserSession user = WinnerApplication.getInstance().getDataManager().getPrimarySession();
		if (user != null && !user.isLogoutPending()) {
			Broker broker = cache.findBroker(user.getTradeAccount().getBrokerId());
			ConnectionManager2.getInstance().switchBroker(broker, null);
		} // if
	}

	@Override
	public void onPush(final String data) {
		// Finds the first multi-account session whose login session equals the pushed data. If
		// none matches, nothing is shown.
		UserSession eventSession = null;

		List<UserSession> sessions = WinnerApplication.getInstance().getDataManager().getSessions();
		if (sessions != null) {
			for (UserSession s : sessions) {
				if (s.isMultiAccount()) {
					if (s.getLLoginSession().equals(data)) {
						eventSession = s;
						break;
					}
				} // if
			} // for
		} // if

		if (eventSession != null) {
			final UserSession target = eventSession;
			// Pressing the dialog button removes only the matched session, which is captured as
			// target.
			WinnerUtils.showWarningDialogWithListener(getContext(), "你的homs账号:" + eventSession.getFundAccount() + " 异地登陆,你的登录密码可能已经泄露。请及时修改密码或者通过HOMS客服冻结账号。",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							WinnerApplication.getInstance().getDataManager().removeSession(target);
						}
					});
		} // if
	}

	@Override
	public void onSessionError(int type) {
		if (type == 3) {
			final List<UserSession> wjsSession = new ArrayList<UserSession>();
			List<UserSession> sessions = WinnerApplication.getInstance().getDataManager().getSessions();
			if (sessions != null) {
				for (UserSession s : sessions) {
					if (s.isMultiAccount()) {
						wjsSession.add(s);
					} // if
				} // for
			} // if

			if (wjsSession.size() > 0) {
				WinnerUtils.showWarningDialogWithListener(getContext(), "长时间未操作或当前安全连接异常, 请重新登录.", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						for (UserSession s : wjsSession) {
							WinnerApplication.getInstance().getDataManager().removeSession(s);
						}
					}
				});
			} // if
		} // if
	}

	@Override
	public void onSessionChanged(int type) {
		if (type == 3) {
			final List<UserSession> wjsSession = new ArrayList<UserSession>();
			List<UserSession> sessions = WinnerApplication.getInstance().getDataManager().getSessions();
			if (sessions != null) {
				for (UserSession s : sessions) {
					if (s.isMultiAccount()) {
						wjsSession.add(s);
					} // if
				} // for
			} // if

			if (wjsSession.size() > 0) {
				WinnerUtils.showWarningDialogWithListener(getContext(), "长时间未操作或当前安全连接改变, 请重新登录.", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						for (UserSession s : wjsSession) {
							WinnerApplication.getInstance().getDataManager().removeSession(s);
						}
					}
				});
			} // if
		} // if
	}

	@Override
	public void onSecurityChanged(int type) {
		if (type == 3) {
			final List<UserSession> wjsSession = new ArrayList<UserSession>();
			List<UserSession> sessions = WinnerApplication.getInstance().getDataManager().getSessions();
			if (sessions != null) {
				for (UserSession s : sessions) {
					if (s.isMultiAccount()) {
						wjsSession.add(s);
					} // if
				} // for
			} // if

			if (wjsSession.size() > 0) {
				WinnerUtils.showWarningDialogWithListener(getContext(), "长时间未操作或当前安全连接改变, 请重新登录.", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						for (UserSession s : wjsSession) {
							WinnerApplication.getInstance().getDataManager().removeSession(s);
						}
					}
				});
			} // if
		} // if
	}
}
