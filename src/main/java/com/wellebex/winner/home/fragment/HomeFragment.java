/*
 * Builds the home "discover" screen, with a blue header titled 发现, message and search buttons, and
 * a list view. Each resume starts a stay-time record, updates web modules, refreshes the header
 * portrait and resumes the list, and each pause sends the stay record. The portrait URL comes from
 * a per-user cache entry; when that entry is missing, a UserInfoQuery is sent, and its response is
 * cached and shown on the UI thread. Header clicks log analytics events and open pages by page id.
 */
package com.wellebex.winner.home.fragment;

import android.content.Intent;
import android.view.View;

import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.home.HomeActivity;
import com.wellebex.winner.home.fragment.view.HomeBaseView;
import com.wellebex.winner.home.fragment.view.HomeListView;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.track.ForwardCollector;
import com.wellebex.winner.packet.web.track.StayCollector;
import com.wellebex.winner.packet.web.usercenter.UserInfoQuery;
import com.wellebex.winner.packet.web.uc.model.UserInfo;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.utils.WebModuleManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 首页
 * 
 */

public class HomeFragment extends HomeBaseView implements ResponseListener {
	/**
	 * Created on the first resume and reused; its in-time is reset on every resume and its
	 * out-time set and sent on every pause, so each visit is measured separately.
	 */
	private StayCollector timeStat;
	/**
	 * Last URL given to the header button; showPortrait compares against it to skip repeated
	 * updates.
	 */
	private String portraitUrl;	//头像
	private View rootView;
	private HomeListView listView;

	public HomeFragment(HomeActivity activity) {
		super(activity);
	}

	@Override
	public void loadData() {
		// 初始化AppContext
		AppContext.getInstance().init(WinnerApplication.getInstance());

		pageId = "1-4";
		rootView = inflate(activity, R.layout.home_fragment, this);

		// 标题栏
		initHeader();

		// Must be set before onResume runs, because onResume calls listView.resume() without a
		// null check.
		listView = (HomeListView) rootView.findViewById(R.id.listview);
	}

	private void refreshPortrait() {
		if (WinnerApplication.getInstance().getAppManager().hasCurrentUser()) {
			// Cache entries are keyed per user, for example "user_info_" plus the open id "u1"
			// gives "user_info_u1".
			UserInfo userInfo = (UserInfo) cache.getValue("user_info_"
					+ user.getString("hs_openid"));
			if (userInfo == null) {
				UserInfoQuery re = new UserInfoQuery();
				re.setHsOpenId(user.getString("hs_openid"));
				re.setIntOption(10);			
				ConnectionManager2.getInstance().sendPacket(re, this);
			} else {
				showPortrait(userInfo.getPortraitUrl());
			}
		} else {
			// With portraitUrl null, showPortrait always updates, so a logged-out user gets the
			// image cleared; resetting the field afterwards makes the next URL of any value update
			// the header again.
			showPortrait(null);
			portraitUrl = null;
		}
	}

	@Override
	public void onHttpResponse(HttpResponse2 response) {
		final HttpResponse2 re = response;
		// The response is handed to View.post so the cache write and header change run on the UI
		// thread.
		post(new Runnable() {
			@Override
			public void run() {
				// Responses whose code is not 10 are ignored here.
				if (re.getCode() == 10) {
					UserInfoQuery response = new UserInfoQuery(re);
					// On a non-zero error code nothing is cached, so the next resume sends the
					// query again.
					if (response.getErrorCode() == 0) {
						UserInfo userInfo = response.getUserInfo();
						cache.putValue("user_info_"
								+ user.getString("hs_openid"),
								userInfo);
						showPortrait(userInfo.getPortraitUrl());
					}
				}
			}
		});
	}

	private void showPortrait(String url) {
		// Example: recorded "a" and new "a" skips the update, and new "b" updates and records "b".
		if (portraitUrl == null || !portraitUrl.equals(url)) {
			headerView.setButtonImage("head_btn_portrait", url);
			portraitUrl = url;
		}
	}

	@Override
	protected void initHeader() {
		super.initHeader();
		headerView.setButtons(0, new TypeName[] { null });
		headerView.setTitle("发现", false);
		// Opaque ARGB color, alpha FF.
		headerView.setBackgroundColor(0xFF3F87F4);
		// 消息中心图片
		headerView.setButtons(1, new TypeName[] { new TypeName("head_btn_message", null), new TypeName("head_btn_search", null) });
	}

	@Override
	public void onResume() {
		super.onResume();
		if (timeStat == null) {
			timeStat = new StayCollector();
			timeStat.setUid("sts_event_home_times");
		}
		timeStat.setInDateTime(System.currentTimeMillis());
		WebModuleManager.updateModule(activity, 0);

		refreshPortrait();
		listView.resume();
	}

	@Override
	public void onPause() {
		// The stay record is sent before the base class handles the pause.
		reportHomeTimes();
		super.onPause();
	}

	@Override
	public void onHeaderClick(String uid) {
		if (uid.equals("head_btn_portrait")) {
			MobclickAgent.onEvent(getContext(),
					"home_to_user_center");
			reportEvent("sts_event_to_user_center");
			PageRouter.openPage(getContext(), "1-20");
		} else if (uid.equals("head_btn_message")) {
			MobclickAgent.onEvent(getContext(),
					"home_to_message_center");
			reportEvent("sts_event_to_message_center");

			PageRouter.openPage(getContext(), "1-86-1");
		} else if (uid.equals("head_btn_home_search")) {
			// The extra is added to the activity's own Intent object, which is then passed to the
			// router.
			Intent intent = activity.getIntent();
			intent.putExtra("sts_collect_from", getPageName());
			PageRouter.openPageWithIntent(getContext(), "1-102", intent);
		} else {
			// Any other button id is left to the base view.
			super.onHeaderClick(uid);
		}
	}

	private void reportEvent(String action) {
		ForwardCollector c = new ForwardCollector();
		c.setUid(action);
		ConnectionManager2.getInstance().sendPacket(c);
	}

	private void reportHomeTimes() {
		// Null when the view has never been resumed, in which case nothing is sent.
		if (timeStat != null) {
			timeStat.setOutDateTime(System.currentTimeMillis());
			ConnectionManager2.getInstance().sendPacket(timeStat);
		}
	}

	@Override
	protected String getPageName() {
		return "首页";
	}
}
