/*
 * Lets the user pick a broker, showing collected brokers in a grid above one tab page per broker
 * category. onWellebexCreate asks initBrokers for the cached broker list, fetching it first if
 * needed. The progress callback then filters and groups the brokers, builds the pages and the
 * grid, and creates the filter used by refresh. A pick from any page or the grid goes through
 * selectBroker, which adds it to the collection and either returns its id to the caller or opens
 * the next page. Long-pressing the grid enters delete mode, and the header's ok button leaves it.
 */
package com.wellebex.winner.trade.broker;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Broker;
import com.wellebex.winner.model.BrokerParam;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.packet.web.track.ForwardCollector;
import com.wellebex.winner.splash.StartupManager;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.TradeAbstractActivity;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.utils.BrokerSettings;
import com.wellebex.winner.utils.BrokerUtils;
import com.wellebex.winner.utils.NumberUtils;
import com.wellebex.winner.views.MySoftKeyBoard;
import com.wellebex.winner.views.tab.TabPageAdapter;
import com.wellebex.winner.views.tab.TabView;
import com.wellebex.winner.views.tab.TabViewPager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BrokerSelectActivity extends TradeAbstractActivity {

	private TextView collectSizeView;
	private GridView collectView;
	private TabView tabView;
	private TabViewPager tabPager;

	private List<BrokerPage> brokerPages;
	private BrokerCollectAdapter collectAdapter;
	private BrokerSettings brokerFilter;

	
	@Override
    public void onWellebexCreate(Bundle savedInstanceState){
	    
		setContentView(R.layout.broker_select_activity);

		collectSizeView = (TextView) findViewById(R.id.broker_select_size);
		collectView = (GridView) findViewById(R.id.broker_select_grid);
		tabView = (TabView) findViewById(R.id.tab_view);
		tabPager = (TabViewPager) findViewById(R.id.tab_pager);

		initBrokers(brokerlistener);

    }

	@Override
	protected void protectConnetction() {

	}

	@Override
	protected void onResume() {
		super.onResume();

		refresh();
	}

	/**
	 * A progress of 0 means the list is available; any other value shows the failure toast and
	 * builds no pages.
	 */
	private StartupManager.ProgressCallback brokerlistener = new StartupManager.ProgressCallback() {
		@Override
		public void onProgress(int progress) {
			if (progress == 0) {
				// Views are touched here, so the work is posted to the UI thread whichever thread
				// called back.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						List<String> titles = new ArrayList<String>();
						brokerPages = new ArrayList<BrokerPage>();
						Map<String, List<Broker>> map = initBrokerMap();
						if (map != null) {
							Set<String> keys = map.keySet();
							// One tab per category in the map's order; category 1 becomes an
							// alphabetical page with its own key board, and the rest are flat
							// pages without one.
							for (String brokerType : keys) {
								List<Broker> brokers = map.get(brokerType);
								titles.add(DisplayNameUtils
										.getInstitutionTypeName(brokerType));
								BrokerPage page = new BrokerPage(
										BrokerSelectActivity.this);
								page.setBrokers(brokers);
								page.setAlphabetical(brokerType.equals("1"));
								page.setSelectListener(selectlistener);
								if(brokerType.equals("1")) {
									page.setAlphabetical(true);
									page.setKeyBoard(new MySoftKeyBoard(BrokerSelectActivity.this, 0));
								} else {
									page.setAlphabetical(false);
									page.setKeyBoard((MySoftKeyBoard)null);
								}
								brokerPages.add(page);

							}

						}

						tabView.setTitles(titles);
						TabPageAdapter adapter = new TabPageAdapter(brokerPages);
						tabPager.setAdapter(adapter);
						tabPager.setTabView(tabView);

						collectAdapter = new BrokerCollectAdapter(
								BrokerSelectActivity.this);
						collectAdapter.setDeleteListener(deletelistener);
						collectView.setAdapter(collectAdapter);
						collectView
								.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

									@Override
									public boolean onItemLongClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										// Puts an ok button into header slot 0 so that
										// onHeaderClick can end delete mode.
										mHeaderView
												.setButtons(0,
														new TypeName[] { new TypeName(
																"ok", "完成") });
										collectAdapter.setDeleteMode(true);
										collectAdapter.notifyDataSetChanged();
										return false;
									}
								});
						collectView
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										Broker broker = (Broker) collectAdapter
												.getItem(position);
										selectBroker(broker);
									}
								});

						// Created last: refresh returns early while it is null, so earlier resumes
						// do nothing until the grid and pages exist.
						brokerFilter = new BrokerSettings();
						brokerFilter.setEnabled(NumberUtils.parseBoolean(getIntent()
								.getStringExtra("maidan_enable"), false));
						brokerFilter.setReady(getIntent().getBooleanExtra(
								"itn_only", false));

						refresh();
					}
				});
			} else {
				showToast("交易券商信息获取失败");
			}
		}
	};

	private BrokerSelectListener selectlistener = new BrokerSelectListener() {

		@Override
		public void onBrokerSelected(Broker broker) {
			selectBroker(broker);
		}
	};

	private BrokerSelectListener deletelistener = new BrokerSelectListener() {

		@Override
		public void onBrokerSelected(Broker broker) {
			// Removing a broker rebuilds the grid and the count from the stored collection.
			BrokerUtils.removeCollectedBroker(broker);
			refresh();
		}
	};

	private void refresh() {

		// Also guards brokerPages and collectAdapter, which are set in the same callback before
		// the filter.
		if (brokerFilter == null)
			return;
		// The filter carries the same two intent flags that limit the tabs.
		List<Broker> broker = BrokerUtils.getCollectedBrokers(brokerFilter);
		collectSizeView.setText(broker == null ? "0"
				: String.valueOf(broker.size()));

		collectAdapter.setItems(broker);
		// Both branches notify the grid; only an empty list also posts an invalidate of the tab
		// pager.
		if (broker == null || broker.size() == 0) {
			collectAdapter.notifyDataSetChanged();
			tabPager.postInvalidate();
		} else {
			collectAdapter.notifyDataSetChanged();
		}

		if (brokerPages.size() > 0) {
			// Only the page on screen is refreshed.
			brokerPages.get(tabPager.getCurrentItem()).refreshList();
		}
	}

	private void initBrokers(StartupManager.ProgressCallback l) {
		// A non-empty cached list runs the callback at once on this thread; otherwise the callback
		// is handed to the startup data request.
		List<Broker> brokers = (List<Broker>) cache.getValue("broker_list");
		if (brokers != null && brokers.size() != 0) {
			if (l != null)
				l.onProgress(0);
		} else {
			cache.requestStartupDataOnly(l);
		}
	}

	private Map<String, List<Broker>> initBrokerMap() {

		// Config value is a comma-separated list of broker ids to hide, e.g. a,b gives two
		// entries.
		String blacks = config.getString("broker_blacks");
		String[] blacklist = null;
		if (!TextUtils.isEmpty(blacks)) {
			blacklist = blacks.split(",");
		}

		// Both flags come from the caller's intent; maidan_enable is a string parsed to a boolean
		// with false as default.
		boolean only_maidan_enable = NumberUtils.parseBoolean(getIntent()
				.getStringExtra("maidan_enable"), false);
		boolean only_itn_ready = getIntent().getBooleanExtra("itn_only", false);

		Map<String, List<Broker>> categoryMap = null;
		List<Broker> brokers = (List<Broker>) cache.getValue("broker_list");
		if (brokers != null && brokers.size() != 0) {
			categoryMap = createBrokerMap(blacklist, only_maidan_enable,
					only_itn_ready, brokers);

		} else {
			showToast("券商信息获取失败");
		}
		return categoryMap;
	}

	private Map<String, List<Broker>> createBrokerMap(String[] blacks,
			boolean only_maidan, boolean only_itn_ready, List<Broker> brokers) {

		Map<String, List<Broker>> brokerMap = new LinkedHashMap<String, List<Broker>>();
		for (Broker broker : brokers) {
			if (broker == null)
	            continue;
			
			// Filters apply in order: itn readiness, then maidan support, then the blacklist by
			// exact id match; a broker failing any of them gets no tab.
			BrokerParam bp = cache.getBrokerParam(broker.getId());
			
			if (only_itn_ready && !bp.isItnConn())
				continue;

			if (only_maidan) {
				if (!bp.isMDEnable()) {
					continue;
				}
			}

			if (blacks != null && blacks.length > 0) {
				boolean filtered = false;
				for (String blacklist : blacks) {
					if (blacklist.equals(broker.getId())) {
						filtered = true;
						break;

					}
				}
				if (filtered) {
					continue;
				}
			}

			String brokerType = broker.getBrokerType();
			// Credit-trade types and type 10 are merged into one tzyj category instead of keeping
			// their own type.
			if(isHomsBroker(broker)) {
				brokerType = "tzyj";
			}
			
			List<Broker> list = null;
			// The map keeps first-seen order, which becomes the tab order.
			if (brokerMap.containsKey(brokerType)) {
				list = brokerMap.get(brokerType);
			} else {
				list = new ArrayList<Broker>();
			}
			list.add(broker);
			brokerMap.put(brokerType, list);
		}
		return brokerMap;
	}

	private boolean isHomsBroker(Broker broker){
		if(null==broker)
			return false;
		String brokerType = broker.getBrokerType();
		if(null!=brokerType){
			if(WinnerUtils.isCreditTradeType(brokerType) || brokerType.equals("10")){
				return true;
			}
		}
		return false;
	}
	
	
	private void selectBroker(Broker broker) {

		// Type 12 selections also send a tracking packet whose uid is the event name with the
		// broker id after the question mark.
		if (broker.getBrokerType().equals("12")) {
			ForwardCollector packet = new ForwardCollector();
			String param = "sts_event_pbox_broker_select?" + broker.getId();
			packet.setUid(param);
			packet.setName(broker.getName());
			ConnectionManager2.getInstance().sendPacket(packet);
		}

		BrokerUtils.addCollectedBroker(broker);

		Intent intent = new Intent();
		intent.putExtra("broker_id", broker.getId());

		// -1 is RESULT_OK; with no next page the id goes back to the caller. Only next page 1-21-1
		// is opened with the intent, and any other value falls back to returning the result.
		if (TextUtils.isEmpty(getIntent().getStringExtra("next_activity_id"))) {
			setResult(-1, intent);
			finish();
		} else {

			if ("1-21-1".equals(getIntent().getStringExtra("next_activity_id"))) {
				PageRouter.openPageWithIntent(this,
						getIntent().getStringExtra("next_activity_id"), intent);
				finish();
				
			}else{
				setResult(-1, intent);
				finish();
			}
		}

	}
	

	@Override
	protected void createTitleView() {
		super.createTitleView();
		mHeaderView.setButtons(1,
				new TypeName[] { new TypeName("trade_open_account", "开户转户") });
	}

	@Override
	public void onHeaderClick(String tag) {

		// ok ends delete mode and restores the back button; trade_open_account opens page 1-61;
		// any other tag goes to the base class.
		if (tag.equals("ok")) {
			mHeaderView.setButtons(0,
					new TypeName[] { new TypeName("head_btn_back", null) });
			collectAdapter.setDeleteMode(false);
			collectAdapter.notifyDataSetChanged();
		} else if (tag.equals("trade_open_account")) {
			PageRouter.openPage(this, "1-61");
		} else {
			super.onHeaderClick(tag);
		}
	};

	@Override
	protected boolean needFlingFinish() {
		return false;
	}


	
}
