package com.wellebex.winner.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.home.fragment.CommunityFragment;
import com.wellebex.winner.home.fragment.HomeFragment;
import com.wellebex.winner.home.fragment.HomeInfoFragment;
import com.wellebex.winner.home.fragment.HomeTradeFragment;
import com.wellebex.winner.home.fragment.HomeUserInfoFragment;
import com.wellebex.winner.home.fragment.MyStockFragment;
import com.wellebex.winner.home.fragment.QuoteFragment;
import com.wellebex.winner.home.fragment.view.HomeBaseView;
import com.wellebex.winner.model.MenuItem2;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.tools.MenuItemManager;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页 (page "1-4"): the bottom menu of MenuItemManager over the home tab views. Each tab view is
 * built on its first selection; the local broadcasts home.trade / home.mystock / home.user switch
 * tabs.
 */
public class HomeActivity extends AbstractActivity {

	/** The tab shown first: the discovery page, whose view carries page id "1-4". */
	private static final String START_TAB = "1-104";

	private FrameLayout contentLayout;
	private final List<MenuItem2> menuItems = new ArrayList<MenuItem2>();
	private final List<View> tabButtons = new ArrayList<View>();
	private final Map<String, HomeBaseView> tabViews = new HashMap<String, HomeBaseView>();
	private HomeBaseView currentView;
	private String currentTab;
	private View discoveryDot;
	private boolean resumed;

	@Override
	protected void onRequestWindowFeature(int features) {
		// The tab views draw their own headers, padded by the status bar height.
		super.onRequestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@Override
	protected void createTitleView() {
	}

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		contentLayout = new FrameLayout(this);
		root.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout menuBar = new LinearLayout(this);
		menuBar.setOrientation(LinearLayout.HORIZONTAL);
		menuBar.setBackgroundColor(Color.WHITE);
		for (MenuItem2 item : MenuItemManager.getInstance().getMenuItems()) {
			if (item != null) {
				menuItems.add(item);
				menuBar.addView(createMenuButton(item),
						new LinearLayout.LayoutParams(0, WinnerUtils.dpToPx(50), 1));
			}
		}
		root.addView(menuBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		upLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		setContentView(root);

		selectTab(START_TAB);
	}

	private View createMenuButton(final MenuItem2 item) {
		FrameLayout button = new FrameLayout(this);
		TextView label = new TextView(this);
		label.setText(item.getTitle(this));
		label.setTextSize(11);
		label.setGravity(Gravity.CENTER);
		label.setCompoundDrawablesWithIntrinsicBounds(0, item.type, 0, 0);
		label.setDuplicateParentStateEnabled(true);
		button.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if ("1-104".equals(item.getAction())) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(Color.RED);
			discoveryDot = new View(this);
			discoveryDot.setBackgroundDrawable(dot);
			discoveryDot.setVisibility(View.GONE);
			int size = WinnerUtils.dpToPx(8);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			lp.topMargin = WinnerUtils.dpToPx(4);
			lp.leftMargin = WinnerUtils.dpToPx(14);
			button.addView(discoveryDot, lp);
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("1-20".equals(item.getAction())) {
					// The user centre needs a login: the router opens the login page or sends
					// home.user back here.
					PageRouter.openPage(HomeActivity.this, "1-20");
				} else {
					selectTab(item.getAction());
				}
			}
		});
		tabButtons.add(button);
		return button;
	}

	private HomeBaseView createTabView(String action) {
		if ("1-103".equals(action) || "1-21".equals(action)) {
			return new HomeTradeFragment(this);
		} else if ("1-7".equals(action)) {
			return new MyStockFragment(this);
		} else if ("1-104".equals(action)) {
			return new HomeFragment(this);
		} else if ("1-20".equals(action)) {
			return new HomeUserInfoFragment(this);
		} else if ("1-83".equals(action) || "1-9".equals(action)) {
			return new QuoteFragment(this);
		} else if ("1-18".equals(action)) {
			return new HomeInfoFragment(this);
		} else if ("1-86".equals(action)) {
			return new CommunityFragment(this);
		}
		return null;
	}

	/** The tab view of the menu id, built and added hidden the first time it is asked for. */
	private HomeBaseView tabView(String action) {
		if (tabViews.containsKey(action)) {
			return tabViews.get(action);
		}
		HomeBaseView view = createTabView(action);
		if (view != null) {
			view.loadData();
			view.setVisibility(View.GONE);
			tabViews.put(action, view);
			contentLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return view;
	}

	/** Shows the tab of the given menu id; ids that are not on the menu are ignored. */
	public void selectTab(String action) {
		int index = -1;
		for (int i = 0; i < menuItems.size(); i++) {
			if (menuItems.get(i).getAction().equals(action)) {
				index = i;
			}
		}
		if (index < 0 || action.equals(currentTab)) {
			return;
		}
		HomeBaseView view = tabView(action);
		if (view == null) {
			return;
		}
		if (currentView != null) {
			if (resumed) {
				currentView.onPause();
			}
			currentView.onRefresh();
			currentView.setVisibility(View.GONE);
		}
		for (int i = 0; i < tabButtons.size(); i++) {
			tabButtons.get(i).setSelected(i == index);
		}
		currentTab = action;
		currentView = view;
		view.setVisibility(View.VISIBLE);
		view.onLoad();
		if (resumed) {
			view.onResume();
		}
	}

	/** Shows or hides the new-content dot on the discovery menu button. */
	public void refreshDiscovyIcon(final boolean show) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (discoveryDot != null) {
					discoveryDot.setVisibility(show ? View.VISIBLE : View.GONE);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		ConnectionManager2.getInstance().setConnectListener(this);
		// A notification tapped while the app was closed started it again; its message waits for home.
		onPushMessage();
		if (currentView != null) {
			currentView.onResume();
		}
	}

	/** The start's listener hears the connect too, so the broker list loads once the connection is up. */
	@Override
	public void onConnectSuccess(int what) {
		cache.getConnectListener().onConnectSuccess(what);
	}

	/** A trade connection that failed: the tab views log out the sessions it held. */
	@Override
	public void onConnectFailed(int what) {
		for (HomeBaseView view : tabViews.values()) {
			view.onSessionError(what);
		}
	}

	@Override
	public void onConnectStatusChanged(int what) {
		for (HomeBaseView view : tabViews.values()) {
			view.onSessionChanged(what);
		}
	}

	@Override
	public void onReConnect(int what) {
		for (HomeBaseView view : tabViews.values()) {
			view.onSecurityChanged(what);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (currentView != null && resumed) {
			currentView.onPause();
		}
		resumed = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (currentView != null) {
			currentView.onPageActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected List<String> getBroadFilters() {
		List<String> filters = new ArrayList<String>(super.getBroadFilters());
		filters.addAll(Arrays.asList("com.wellebex.hsnet.maidanbao.local.home.trade",
				"com.wellebex.hsnet.maidanbao.local.home.mystock",
				"com.wellebex.hsnet.maidanbao.local.home.user"));
		return filters;
	}

	@Override
	protected void onReceiverBroad(Intent intent) {
		String action = intent.getAction();
		if ("com.wellebex.hsnet.maidanbao.local.home.trade".equals(action)) {
			// Sent after a trade login: the tab takes up the session before it is shown.
			HomeBaseView trade = tabView("1-103");
			if (trade instanceof HomeTradeFragment) {
				((HomeTradeFragment) trade).updateView();
			}
			selectTab("1-103");
		} else if ("com.wellebex.hsnet.maidanbao.local.home.mystock".equals(action)) {
			selectTab("1-7");
			HomeBaseView view = tabViews.get("1-7");
			if (view instanceof MyStockFragment) {
				((MyStockFragment) view).setPendingCode(intent.getStringExtra("1-7"),
						intent.getBooleanExtra("other_activity", false));
			}
		} else if ("com.wellebex.hsnet.maidanbao.local.home.user".equals(action)) {
			selectTab("1-20");
		} else {
			super.onReceiverBroad(intent);
		}
	}
}
