/*
 * Shows a stock's F10 section as a tab strip, choosing one of three tab sets (native pages, H5
 * company pages or H5 ranking pages) or no tabs, based on the stock's code and code type. setStock
 * must run first: it resets all cached pages, picks tabMode, builds the tabs, opens tab 1 and
 * wires tab selection to loadTab. Each page is built the first time its tab opens and is then
 * reused until the next setStock. Read-time packets track the whole view (overviewRequest) and the
 * open tab (sectionRequest); window visibility changes stamp their start and end times and send
 * them through ConnectionManager2.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.wellebex.armo.quote.localdb.CodeTypeBits;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.browser.JsFunction;
import com.wellebex.winner.cache.DeviceHelper;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.UrlParser;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.packet.web.track.NewsReadPacket;
import com.wellebex.winner.quote.WebTabPage;
import com.wellebex.winner.quote.stockdetail.F10StockFinancePage;
import com.wellebex.winner.quote.stockdetail.F10StockInfoPage;
import com.wellebex.winner.quote.stockdetail.F10StockQuotePage;
import com.wellebex.winner.tools.WinnerUtils;

public class StockF10View extends LinearLayout {

	private Stock stock;
	private MyTabView tabView;
	private F10StockQuotePage quotePage;
	private F10StockFinancePage financePage;
	private F10StockInfoPage infoPage;
	private WebTabPage companyPage;
	private WebTabPage accountPage;
	private WebTabPage businessPage;
	private WebTabPage financeWebPage;
	
	private WebTabPage dynamicRankingPage,topRankingPage,marginRankingPage;
	private int tabMode = -1;//-1.无F10，0.原生F10页面，1.指数排行（今日动态/龙虎榜/融资融券），2.H5 F10页面
	
	private String[] tabTitles;
	
	/**
	 * overviewRequest times the whole F10 view; sectionRequest times only the open tab and is
	 * replaced on every tab switch.
	 */
	private NewsReadPacket overviewRequest;
	private NewsReadPacket sectionRequest;
	
	/**
	 * Minimum height for the ranking web pages only, read once per constructor from the stored
	 * screen height.
	 */
	private int minPageHeight;

	public StockF10View(Context context){
		super(context);
		initScreenHeight();
	}

	public StockF10View(Context context, AttributeSet attrs){
		super(context, attrs);
		initScreenHeight();
	}
	
	private void initScreenHeight(){
		// If no "screen_height" was stored, the fallback is 300dp converted to pixels.
		int screenHeight = WinnerApplication.getInstance().getAppManager().getSettingsStore().getInt("screen_height", WinnerUtils.dpToPx(300.0F));
		minPageHeight = screenHeight;
	}

	public void setStock(Stock stock){
		// A new stock drops every child view and cached page, so pages built for the previous
		// stock are never reused.
		this.removeAllViews();
		this.setOrientation(VERTICAL);
		tabView = new MyTabView(getContext());
		this.stock = stock;
		quotePage = null; financePage = null; infoPage = null;
		companyPage = null; accountPage = null; businessPage = null; financeWebPage = null;
		dynamicRankingPage = null; topRankingPage = null; marginRankingPage = null;

		// The order of checks sets priority: a code in the configured ranking list gets the
		// ranking tabs even when its code type would also match the native or H5 branch.
		tabMode = -1;
		if(isIndexRankingStock()){//指数排行：今日动态/龙虎榜/融资融券
			tabMode = 1;
		}else if((WinnerUtils.isStockType(this.stock.getCodeType()) && CodeTypeBits.getHighByte(this.stock.getCodeType()) == 0x1200) || CodeTypeBits.getHighByte(this.stock.getCodeType()) == 0x1100){
			tabMode = 0;
		}else if(WinnerUtils.isSecurityType(this.stock.getCodeType()) && !WinnerUtils.isTradableCode(this.stock.getCodeType())){
			tabMode = 2;
		}

		// With no tab set the tab view is hidden and never added, so no page is loaded, though the
		// overview packet is still built below.
		if(tabMode == -1){
			tabView.setVisibility(GONE);
		}else{
			tabView.setVisibility(VISIBLE);
			if(tabMode == 0){
				tabTitles = new String[]{"行情","财务","资料"};
				tabView.setTabs(tabTitles, WinnerUtils.getIntResource(getContext(), R.dimen.text_size_28), 35, MyTabView.TabType.INDICATOR, 0);
			}else if(tabMode == 2){
				tabTitles = new String[]{"公司","股东","主营","财务"};
				tabView.setTabs(tabTitles, WinnerUtils.getIntResource(getContext(), R.dimen.text_size_28), 35, MyTabView.TabType.INDICATOR, 0);
			}else if(tabMode == 1){
				tabTitles = new String[]{"今日动态","龙虎榜","融资融券"};
				tabView.setTabs(tabTitles, WinnerUtils.getIntResource(getContext(), R.dimen.text_size_28), 35, MyTabView.TabType.INDICATOR, 0);
			}
			this.addView(tabView);
			// Tab 1 is opened directly, before the listener is set, which also starts the first
			// section packet.
			loadTab(1);
		}
		
		//配置统计信息
		String openId = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid");
		String deviceId = DeviceHelper.getInstance().getDeviceInfo().getDeviceId();
		// A new overview packet is built on each setStock; its start time is set only later by
		// startStats.
		overviewRequest = new NewsReadPacket();
		overviewRequest.setUid(openId);
		overviewRequest.setDevice(deviceId);
		if(stock != null){
			overviewRequest.setStockCode(WinnerUtils.getStockFullCode(stock));
		}
		overviewRequest.setPageId("OPT_F10_1.0");
		overviewRequest.setZixunId("");
		
		//Tab切换监听
		tabView.setTabListener(new MyTabView.TabListener() {
			@Override
			public void onTabSelected(int index) {
				loadTab(index);
			}
		});
	}
	
	/**
	 * Loads or reuses the page for the given tab in the current tabMode and, for any index above
	 * 0, closes the previous section packet and opens a new one.
	 */
	private void loadTab(int index){
		//配置统计信息
		String openId = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid");
		String deviceId = DeviceHelper.getInstance().getDeviceInfo().getDeviceId();
		//上一个部分的统计停止
		if(index > 0){
			// Closing the previous section sends it with its end time; the first tab of a stock
			// has no previous packet, so nothing is sent.
			if(sectionRequest != null){
				sectionRequest.setEndDatetime(System.currentTimeMillis());
				ConnectionManager2.getInstance().sendPacket(sectionRequest, null);
			}
			sectionRequest = new NewsReadPacket();
			sectionRequest.setUid(openId);
			sectionRequest.setDevice(deviceId);
			if(stock != null){
				sectionRequest.setStockCode(WinnerUtils.getStockFullCode(stock));
			}
			sectionRequest.setZixunId("");
			sectionRequest.setStartDatetime(System.currentTimeMillis());
			// Page ids follow the H5 tab order; in native and ranking modes, tabs 1 to 3 get these
			// same ids, and an index outside 1 to 4 leaves the id unset.
			switch(index){
			case 1:
				sectionRequest.setPageId("OPT_F10_COMP_1.0");//1.公司
				break;
			case 2:
				sectionRequest.setPageId("OPT_F10_HOLDER_1.0");//2.股东
				break;
			case 3:
				sectionRequest.setPageId("OPT_F10_BUSIN_1.0");//3.主营
				break;
			case 4:
				sectionRequest.setPageId("OPT_F10_FINI_1.0");//4.财务
				break;
			}
		}
		
		// In each mode, a page is created, bound and activated only when its field is null, so
		// switching back to a tab shows the page already loaded.
		if(tabMode == 0){
			if(index == 1){
				if(null == quotePage){
					quotePage = new F10StockQuotePage(getContext());
					quotePage.setStock(stock);
					quotePage.activate();
				}
				tabView.showPage(quotePage);
			}else if(index == 2){
				if(null == financePage){
					financePage = new F10StockFinancePage(getContext());
					financePage.setStock(stock);
					financePage.activate();
				}
				tabView.showPage(financePage);
			}else if(index == 3){
				if(null == infoPage){
					infoPage = new F10StockInfoPage(getContext());
					infoPage.setStock(stock);
					infoPage.activate();
				}
				tabView.showPage(infoPage);
			}
		}else if(tabMode == 2){
			// The web page being left is told it is hidden before the new one is shown; after
			// showing, show2 is called on whichever page is now current.
			if(tabView.getCurrentPage() != null){
				((WebTabPage)tabView.getCurrentPage()).onHide();
			}
			//H5 F10
			String siteNoc = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("site_noc");
			// The URL joins the base from "site_noc", the "web_f10" path and the stock's full
			// code; the placeholder then becomes the tab's file name, so tab 3 opens
			// ".../business.html?stock_code=<full code>".
			String pageUrl = new UrlParser(siteNoc).buildUrl() + "/" + 
			WinnerApplication.getInstance().getAppManager().getAppConfig().getString("web_f10") + "/-xxxxxx-.html?stock_code="
			+ WinnerUtils.getStockFullCode(stock);
			
			if(index == 1){
				if(null == companyPage){
					companyPage = new WebTabPage(getContext());
					companyPage.setUrl(pageUrl.replace("-xxxxxx-", "company"));
					companyPage.activate();
				}
				tabView.showPage(companyPage);
			}else if(index == 2){
				if(null == accountPage){
					accountPage = new WebTabPage(getContext());
					accountPage.setUrl(pageUrl.replace("-xxxxxx-", "stockaccount"));
					accountPage.activate();
				}
				tabView.showPage(accountPage);
			}else if(index == 3){
				if(null == businessPage){
					businessPage = new WebTabPage(getContext());
					businessPage.setUrl(pageUrl.replace("-xxxxxx-", "business"));
					businessPage.activate();
				}
				tabView.showPage(businessPage);
			}else if(index == 4){
				if(null == financeWebPage){
					financeWebPage = new WebTabPage(getContext());
					// Only the finance page gets a JsFunction registered under the name "action",
					// added before its URL is set and it is activated.
					financeWebPage.addJsInterface(new JsFunction(getContext()), "action");
					financeWebPage.setUrl(pageUrl.replace("-xxxxxx-", "finance_2"));
					financeWebPage.activate();
				}
				tabView.showPage(financeWebPage);
			}
			((WebTabPage)tabView.getCurrentPage()).show2();
		}else if(tabMode == 1){
			if(tabView.getCurrentPage() != null){
				((WebTabPage)tabView.getCurrentPage()).onHide();
			}
			//H5 排行榜
			String siteNoc = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("site_noc");
			// Same URL scheme as the H5 F10 branch, but with the "web_top_ranking" path.
			String pageUrl = new UrlParser(siteNoc).buildUrl() + "/" + 
			WinnerApplication.getInstance().getAppManager().getAppConfig().getString("web_top_ranking") + "/-xxxxxx-.html?stock_code="
			+ WinnerUtils.getStockFullCode(stock);
			
			if(index == 1){
				if(null == dynamicRankingPage){
					dynamicRankingPage = new WebTabPage(getContext());
					// Ranking pages are held to at least the stored screen height.
					dynamicRankingPage.setMinimumHeight(minPageHeight);
					dynamicRankingPage.setUrl(pageUrl.replace("-xxxxxx-", "dynamic"));
					dynamicRankingPage.activate();
				}
				tabView.showPage(dynamicRankingPage);
			}else if(index == 2){
				if(null == topRankingPage){
					topRankingPage = new WebTabPage(getContext());
					topRankingPage.setMinimumHeight(minPageHeight);
					topRankingPage.setUrl(pageUrl.replace("-xxxxxx-", "top"));
					topRankingPage.activate();
				}
				tabView.showPage(topRankingPage);
			}else if(index == 3){
				if(null == marginRankingPage){
					marginRankingPage = new WebTabPage(getContext());
					marginRankingPage.setMinimumHeight(minPageHeight);
					marginRankingPage.setUrl(pageUrl.replace("-xxxxxx-", "margin"));
					marginRankingPage.activate();
				}
				tabView.showPage(marginRankingPage);
			}
			((WebTabPage)tabView.getCurrentPage()).show2();
		}
	}
	
	/**
	 * 判断是不是排行指数
	 */
	private boolean isIndexRankingStock(){
		boolean isIndexStock = false;
		if(stock != null){
			String codeString = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("index_top_ranking_codes");
			if(!TextUtils.isEmpty(codeString)){
				// Codes are split on commas and compared exactly, with no trimming, so a list
				// "000001, 399001" matches "000001" but not "399001" because of the leading space.
				String[] indexCodes = codeString.split(",");
				for(String indexCode : indexCodes){
					if(stock.getCode().equals(indexCode)){
						isIndexStock = true;
						break;
					}
				}
			}
		}
		
		return isIndexStock;
	}
	
	/**
	 * The overview and the current section restart their start times here; new section packets
	 * also get their start times in loadTab.
	 */
	protected void startStats(){
		if(overviewRequest != null)
			overviewRequest.setStartDatetime(System.currentTimeMillis());
		if(sectionRequest != null)
			sectionRequest.setStartDatetime(System.currentTimeMillis());
	}
	
	/**
	 * Stamps end times and sends both packets, but keeps them, so a later startStats restarts the
	 * same packets and the next hide sends them again.
	 */
	protected void stopStats(){
		if(overviewRequest != null){
			overviewRequest.setEndDatetime(System.currentTimeMillis());
			
			//发送统计请求
			ConnectionManager2.getInstance().sendPacket(overviewRequest, null);
		}
		
		//Tab统计停止
		if(sectionRequest != null){
			sectionRequest.setEndDatetime(System.currentTimeMillis());
			//发送统计请求
			ConnectionManager2.getInstance().sendPacket(sectionRequest, null);
		}
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility){
		super.onWindowVisibilityChanged(visibility);
		// Any state other than VISIBLE, whether INVISIBLE or GONE, counts as leaving the view and
		// sends the statistics.
		if(visibility == VISIBLE){
			startStats();
		}else{
			stopStats();
		}
	}
}
