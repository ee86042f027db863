/*
 * Builds a tabbed news screen from the "titles" extra, a comma-separated list of "title-code"
 * entries, with three default entries when it is absent. Each entry becomes a tab title, an
 * InfoCategory whose function number maps known values to category codes, and an InfoTabPage
 * queried with the intent's stock. The tab to open sits in the intent's "index" extra, set to 0 if
 * missing and consumed once in onResume.
 */
package com.wellebex.winner.info;

import android.os.Bundle;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.info.model.InfoCategory;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.views.tab.TabPageAdapter;
import com.wellebex.winner.views.tab.TabView;
import com.wellebex.winner.views.tab.TabViewPager;

import java.util.ArrayList;
import java.util.List;

public class InfoCloudMainActivity extends AbstractActivity {

	private TabViewPager mTabPager;
	private Stock stock;
	private ArrayList<InfoCategory> tabModels;
	
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		ConnectionManager2.getInstance().initPushManager();
		setContentView(R.layout.underline_tab_activity);
		
		TabView tabView = (TabView) findViewById(R.id.tab_view);
		mTabPager = (TabViewPager) findViewById(R.id.tab_pager);
		stock = (Stock) getIntent().getSerializableExtra("stock");
		
		String mode = getIntent().getStringExtra("titles");
		if (mode == null) {
			mode = "热点-20104001,行业-20104003,要闻-20104005";
		}
		
		List tabPages = new ArrayList();
		List<String> tabTitles = new ArrayList<String>();
		String[] tabs = mode.split(",");
		tabModels = new ArrayList<InfoCategory>(tabs.length);
		for(int i = 0; i< tabs.length; i++) {
			// each entry is "title-code"
			String[] tabTag = tabs[i].split("-");
			tabTitles.add(tabTag[0]);
			InfoCategory tabModel = new InfoCategory(tabTag[1], tabTag[0],null);
			// Function numbers other than these three get no code here.
			if (tabModel.getFunctionNo().equals("20104001")) {
				tabModel.setCode("NEWS_HOT_1.0");
			} else if (tabModel.getFunctionNo().equals("20104003")) {
				tabModel.setCode("NEWS_INDUS_1.0");
			} else if (tabModel.getFunctionNo().equals("20104005")) {
				tabModel.setCode("NEWS_IMPOR_1.0");
			}
			tabModels.add(tabModel);
			InfoTabPage tabPage = new InfoTabPage(this);
			tabPage.setQuery(stock, tabModel);
			tabPages.add(tabPage);
		}
		
		tabView.setTitles(tabTitles);
		TabPageAdapter pageAdapter = new TabPageAdapter(tabPages);
		mTabPager.setAdapter(pageAdapter);
		mTabPager.setTabView(tabView);

		// Defaulting to 0 makes the first onResume select the first tab.
		if (!getIntent().hasExtra("index")) {
			getIntent().putExtra("index", 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		int page = getIntent().getIntExtra("index", -1);
		if (page != -1) {
			// Removing the extra makes later resumes keep the current tab instead of reselecting.
			getIntent().removeExtra("index");
			mTabPager.selectPage(page, getIntent().getExtras());
		}
	}

	@Override
	public CharSequence getCustomeTitle() {
		// Uses the first tab's title no matter which tab is showing.
		return stock != null ? stock.getStockName() + " - "
				+ tabModels.get(0).getTitle() : super.getCustomeTitle();
	}

	@Override
	protected boolean needFlingFinish() {
		return false;
	}
	
}
