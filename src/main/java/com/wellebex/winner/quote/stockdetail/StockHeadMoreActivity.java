/*
 * Shows a stock's extra-information tabs and records how long each is read. onWellebexCreate
 * inflates the layout and finds the tab view and pager in init, then calls setStock. setStock
 * picks the tab set from the stock's classification. Ordinary stocks get either three native F10
 * pages (code type high byte 0X1200 or 0X1100) or four web pages. Index codes listed in config get
 * three web pages, and any other non-stock gets no pages and a hidden tab bar. One NewsReadPacket
 * times the whole page from onResume to onStop, and another is rotated per tab in onPageSelected
 * and flushed in onStop.
 */
package com.wellebex.winner.quote.stockdetail;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.localdb.CodeTypeBits;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.browser.JsFunction;
import com.wellebex.winner.cache.DeviceHelper;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.UrlParser;
import com.wellebex.winner.packet.web.track.NewsReadPacket;
import com.wellebex.winner.quote.AbstractStockActivity;
import com.wellebex.winner.quote.WebTabPage;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.tab.TabPage;
import com.wellebex.winner.views.tab.TabPageAdapter;
import com.wellebex.winner.views.tab.TabView;
import com.wellebex.winner.views.tab.TabViewPager;

import java.util.ArrayList;
import java.util.List;

public class StockHeadMoreActivity extends AbstractStockActivity {
	
	private TabViewPager mTabPager;
	private TabView mTabView;
	private NewsReadPacket stsPacket;
	private boolean isStock = true;
	private List<String> items = new ArrayList<String>();
	private NewsReadPacket stsTabPacket;

	@SuppressWarnings("deprecation")
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {	
		super.onWellebexCreate(savedInstanceState);
		setContentView(R.layout.underline_tab_activity);			
		init();
		if (mStock != null) {
			setStock(mStock);
		}
	}
	
	private void init(){
		mTabView = (TabView) this.findViewById(R.id.tab_view);
		mTabPager = (TabViewPager) this.findViewById(R.id.tab_pager);
		
	}
	
	
	@Override
	protected void createTitleView() {
		// 创建顶部TitleBar
		super.createTitleView();
	
		if (null != mStock) {
			// The title is the half-width stock name followed by the code in parentheses.
			mHeaderView.setTitle((CharSequence) (WinnerUtils.toHalfWidth(mStock.getStockName()) + "(" + mStock.getCode() + ")"), false);
		}
	}
	
	@Override
	protected void setStock(Stock stock) {
	
		// The stock is stored before the mTabView check, so a call made before init still keeps
		// it. onWellebexCreate calls setStock again after init.
		mStock = stock;
		
		if(mTabView == null){
			return;
		}
		// Worked out first because it decides both whether the tab bar stays visible and which tab
		// set is built.
		boolean indexTopRanking = isIndexTopRanking();
		// A match from any one of these classifiers marks the code as a non-stock. Its tab bar is
		// hidden unless the code is in the configured index list, in which case it stays visible
		// for the ranking tabs.
		if (WinnerUtils.isTradableCode(this.mStock.getCodeType())
				|| WinnerUtils.isPrimaryMarketInfo(this.mStock.getCodeInfo())
				|| WinnerUtils.isShSzFundInfo(this.mStock.getCodeInfo())
				|| WinnerUtils.isSpecialBoardType(this.mStock.getCodeInfo().getCodeType())
				|| WinnerUtils.isWarrantCategory(this.mStock.getCodeType())
				|| WinnerUtils.isShSzBondInfo(this.mStock.getCodeInfo())) {
			isStock = false;
			if (indexTopRanking == false) {
				mTabView.setVisibility(View.GONE);
			}
		}

		// Captured once here and reused by both tracking packets, including those made later
		// inside the page listener.
		String openId = user.getString("hs_openid");
		String deviceId = DeviceHelper.getInstance().getDeviceInfo().getDeviceId();
		
		// titles and views are rebuilt from scratch; they are parallel lists, so the title at
		// index i labels page i.
		items.clear();
		final List<TabPage> views = new ArrayList<TabPage>();
		if (this.isStock) {
			boolean isF10 = false;
			CodeInfo codeInfo = mStock.getCodeInfo();
			if (codeInfo != null) {
				int codeType = codeInfo.getCodeType();
				// Only the high byte of the code type is compared against these two values.
				if (CodeTypeBits.getHighByte(codeType) == 0X1200
						|| CodeTypeBits.getHighByte(codeType) == 0X1100) {
					isF10 = true;
				}
			}

			if (isF10) {
				items.add("行情");
				items.add("财务");
				items.add("资料");
				F10StockQuotePage stockqf10Page = new F10StockQuotePage(this);
				stockqf10Page.setStock(this.mStock);
				views.add(stockqf10Page);
				F10StockFinancePage financeF10Page = new F10StockFinancePage(
						this);
				financeF10Page.setStock(this.mStock);
				views.add(financeF10Page);
				F10StockInfoPage infoF10Page = new F10StockInfoPage(this);
				infoF10Page.setStock(this.mStock);
				views.add(infoF10Page);
			} else {
				items.add("公司");
				items.add("股东");
				items.add("主营");
				items.add("财务");
				final String site_noc = config.getString("site_noc");
				// Template URL: the site base, then the web_f10 path, then
				// "/-xxxxxx-.html?stock_code=<full code>". Each page swaps the placeholder for its
				// own name, for example "company" gives ".../company.html?stock_code=...".
				final String URL = new UrlParser(site_noc).buildUrl() + "/"
						+ config.getString("web_f10") + "/-xxxxxx-.html"
						+ "?stock_code=" + WinnerUtils.getStockFullCode(mStock);
				WebTabPage companyPage = new WebTabPage(this);
				companyPage.setUrl(URL.replace("-xxxxxx-", "company"));
				views.add(companyPage);
				WebTabPage stockholderPage = new WebTabPage(this);
				stockholderPage.setUrl(URL.replace("-xxxxxx-", "stockaccount"));
				views.add(stockholderPage);
				WebTabPage businessPage = new WebTabPage(this);
				businessPage.setUrl(URL.replace("-xxxxxx-", "business"));
				views.add(businessPage);
				WebTabPage financePage = new WebTabPage(this);
				// Only the finance page exposes a JsFunction to its script, under the name
				// "action".
				financePage.addJsInterface(new JsFunction(this), "action");
				financePage.setUrl(URL.replace("-xxxxxx-", "finance_2"));
				views.add(financePage);
			}
		} else if (indexTopRanking) {
			items.add("今日动态");
			items.add("龙虎榜");
			items.add("融资融券");
			final String site_noc = config.getString("site_noc");
			final String URL = new UrlParser(site_noc).buildUrl() + "/"
					+ config.getString("web_top_ranking") + "/-xxxxxx-.html"
					+ "?stock_code=" + WinnerUtils.getStockFullCode(mStock);
			WebTabPage companyPage = new WebTabPage(this);
			companyPage.setUrl(URL.replace("-xxxxxx-", "dynamic"));
			views.add(companyPage);
			WebTabPage stockholderPage = new WebTabPage(this);
			stockholderPage.setUrl(URL.replace("-xxxxxx-", "top"));
			views.add(stockholderPage);
			WebTabPage businessPage = new WebTabPage(this);
			businessPage.setUrl(URL.replace("-xxxxxx-", "margin"));
			views.add(businessPage);
		}

		mTabView.setTitles(items);
		final TabPageAdapter adapter = new TabPageAdapter(views);
		mTabPager.setAdapter(adapter);
		mTabPager.setTabView(mTabView);
		// The first page is selected only when at least one page exists.
		if (views.size() > 0) {
			mTabPager.setCurrentItem(0);
		}
		
		mTabPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageSelected(int position) {
				// Leaving a tab sends the previous tab's packet with an end time, then opens a new
				// one. Positions outside 0–3 leave the page id unset.
				if (position >= 0) {
					if (stsTabPacket != null) {
						stsTabPacket.setEndDatetime(System.currentTimeMillis());
						ConnectionManager2.getInstance().sendPacket(
								stsTabPacket, null);
					}
					stsTabPacket = new NewsReadPacket();
					stsTabPacket.setUid(openId);
					stsTabPacket.setDevice(deviceId);
					if (mStock != null) {
						stsTabPacket.setStockCode(WinnerUtils
								.getStockFullCode(mStock));
					}
					stsTabPacket.setZixunId("");
					stsTabPacket.setStartDatetime(System.currentTimeMillis());
					// The page ids follow the four web F10 tab positions; the native F10 and index
					// ranking tab sets reuse the same ids by position.
					switch (position) {
					case 0:
						stsTabPacket.setPageId("OPT_F10_COMP_1.0");
						break;
					case 1:
						stsTabPacket.setPageId("OPT_F10_HOLDER_1.0");
						break;
					case 2:
						stsTabPacket.setPageId("OPT_F10_BUSIN_1.0");
						break;
					case 3:
						stsTabPacket.setPageId("OPT_F10_FINI_1.0");
						break;
					}
				}
			}
		});

		// Defaults the "index" extra to 0 when the intent has none.
		if (!getIntent().hasExtra("index")) {
			getIntent().putExtra("index", 0);
		}
		// The page-level packet; its start time is set in onResume and it is sent in onStop.
		stsPacket = new NewsReadPacket();
		stsPacket.setUid(openId);
		stsPacket.setDevice(deviceId);
		if (mStock != null) {
			stsPacket.setStockCode(WinnerUtils.getStockFullCode(mStock));
		}
		stsPacket.setPageId("OPT_F10_1.0");
		stsPacket.setZixunId("");
	}
	
	/**
	 * 获取指数走势 和 龙虎榜
	 */
	private boolean isIndexTopRanking() {
		// index_top_ranking_codes is a comma-separated list matched exactly against the stock
		// code: with "000001,399001", code "399001" gives true. An empty setting or a null mStock
		// gives false.
		boolean indexTopRanking = false;

		if (mStock != null) {
			String index_codes = config.getString("index_top_ranking_codes");
			if (!TextUtils.isEmpty(index_codes)) {
				String[] codes = index_codes.split(",");
				for (String code : codes) {
					if (mStock.getCode().equals(code)) {
						indexTopRanking = true;
						break;
					}
				}
			}
		}

		return indexTopRanking;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The start time resets on every resume, so each visible span is timed from its own start.
		if(stsPacket != null){
			stsPacket.setStartDatetime(System.currentTimeMillis());
		}
	}
	@Override
	protected void onStop() {
		super.onStop();		
		// On each stop the page packet and any open tab packet get the current time as their end
		// and are sent.
		if(stsPacket != null){
			stsPacket.setEndDatetime(System.currentTimeMillis());
			ConnectionManager2.getInstance().sendPacket(stsPacket, null);
		}
		if (stsTabPacket != null) {
			stsTabPacket.setEndDatetime(System.currentTimeMillis());
			ConnectionManager2.getInstance().sendPacket(stsTabPacket, null);
		}
	}
	/**
	 * Share and pushed-quote callbacks do nothing here.
	 */
	@Override
	public void onShare() {
		
	}


	@Override
	protected String getStatisticsPage() {
		// Page name reported for statistics.
		return "个股F10";
	}

	@Override
	public void ReceiveAuto(PushQuote quote) {
		
	}

}
