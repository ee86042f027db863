/*
 * Serves as a base for vertical home pages hosted in an AbstractActivity. It copies the activity's
 * config, cache and user prefs into fields, fits the title header under the status bar, and logs
 * page start and end on resume and pause. Header buttons are routed by their tag in onHeaderClick,
 * and the many empty on... methods are no-op hooks for subclasses to override.
 */
package com.wellebex.winner.home.fragment.view;

import android.content.Intent;
import android.os.Build;
import android.widget.LinearLayout;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.cache.AppConfig2;
import com.wellebex.winner.cache.ClientPrefs;
import com.wellebex.winner.cache.DataCache;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.packet.web.track.ForwardCollector;
import com.wellebex.winner.splash.StartupManager;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.header.WinnerHeaderView;
import com.umeng.analytics.MobclickAgent;

abstract public class HomeBaseView extends LinearLayout implements WinnerHeaderView.HeaderClickListener {

	protected AbstractActivity activity;
	
	protected WinnerHeaderView headerView;
	
	protected AppConfig2 config;
	
	protected DataCache cache;
	
	protected ClientPrefs user;
	
	protected String pageId;
	 
	
	public HomeBaseView(AbstractActivity activity) {
		super(activity);
		setOrientation(LinearLayout.VERTICAL);
		this.activity = activity;
		this.config = this.activity.config;
		this.cache = this.activity.cache;
		this.user = this.activity.user;
		
    }

	abstract public void loadData();
	
	abstract protected String getPageName();
	
	/**
	 * Needs a layout that already holds R.id.winner_title_header. On Lollipop and later it grows
	 * the header by the status bar height (the cached value, else 25dp) and pads its top by the
	 * same amount; at density 2 the default gives 94 + 50 = 144 px.
	 */
	protected void initHeader() {
		headerView = (WinnerHeaderView) findViewById(R.id.winner_title_header);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			int height = WinnerUtils.dpToPx(25);
			if(cache.getValue("status_bar_height") != null) {
				height = (Integer)cache.getValue("status_bar_height");
			}
			
			headerView.getLayoutParams().height = WinnerUtils.dpToPx(47) + height;
			headerView.setPadding(0, height, 0, 0);
		}
		
		headerView.setOnHeaderClickListener(this);
	}
	
	public void onLoad() {
		
	}
	
	public void onRefresh() {
		
	}
	
	public void onResume() {
		MobclickAgent.onPageStart(getPageName());
		// Starts startup work on every page resume while StartupManager does not report ready.
		if (!StartupManager.isReady()) {
			StartupManager.start2();
		}
	}
	
	public void onPause() {
		MobclickAgent.onPageEnd(getPageName());
	}
	
	public void onScrollChanged(int y) {
	}
	
	public void onPageSelected(int tag) {
		
	}
	
	public void onTabChanged(int position) {
		
	}
	
	public void onStateChanged(int state) {
		
	}
	
	public void onVisibilityChanged(int visibility) {
		
	}
	
	public void onDataChanged() {
		
	}

	public void onSessionError(int type) {
	}

	public void onSessionChanged(int type) {
	}

	public void onSecurityChanged(int type) {
	}
	
	/**
	 * The base class handles no result and returns false.
	 */
	public boolean onPageActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public void onHeaderClick(String tag) {
		// The tag must be non-null, and unknown tags are ignored. The search branch writes this
		// page's name into the activity's own intent and forwards that same intent.
		if(tag.equals("head_btn_back")) {
			activity.onBackPressed();
		}else if(tag.equals("head_btn_search")) {
			activity.getIntent().putExtra("sts_collect_from", getPageName());
			PageRouter.openPageWithIntent(getContext(), "1-102",activity.getIntent());
		}else if(tag.equals("head_btn_message")) {
			MobclickAgent.onEvent(getContext(), "home_to_message_center");
			trackEvent("sts_event_to_message_center", "首页点击消息中心");
			PageRouter.openPage(getContext(), "1-86-1");
		}
	}
	
	private void trackEvent(String uid, String name) {
		ForwardCollector collector = new ForwardCollector();
		collector.setUid(uid);
		collector.setName(name);
		ConnectionManager2.getInstance().sendPacket(collector);
	}
	
}
