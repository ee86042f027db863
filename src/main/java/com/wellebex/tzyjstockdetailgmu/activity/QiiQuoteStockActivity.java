/*
 * Shows one stock's detail screen: a realtime quote panel, an intraday trend or K-line chart,
 * finance and company-info panels, and a configurable bottom menu. onInitPage builds the views
 * from the module config and the input JSON. onResume restores the saved chart tab and registers
 * the timer, and each timer tick runs loadDate on the UI thread. Every data center reply arrives
 * at mHandler, which switches on the message code (3001 quote, 6001 trend, 6002 K-line, 66666 and
 * 66667 company info and finance) and updates the shared view models and widgets. mStopRefreshing
 * is set in onPause and cleared in onResume, and while it is set the handler drops replies;
 * horizontal flings swap mStock and run onResume again.
 */
package com.wellebex.tzyjstockdetailgmu.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.network.MessageObj;
import com.wellebex.gmubase.network.NetworkManager;
import com.wellebex.gmubase.utils.ColorUtils;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotationbase.QuoteGmuUtils;
import com.wellebex.quotationbase.StockPageManager;
import com.wellebex.quotationbase.consts.QuoteKeys;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.utils.QiiInfoListDetails;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.utils.RuntimeConfig;
import com.wellebex.quotationbase.widget.QiiAccordionWidget;
import com.wellebex.quotewidget.item.DealDetails;
import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockFinalInfoData;
import com.wellebex.quotewidget.item.StockFundNetWorth;
import com.wellebex.quotewidget.item.StockMeansInfoData;
import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.kline.StockKline;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.FundNetWorthViewModel;
import com.wellebex.quotewidget.viewmodel.KlineViewModel;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.viewmodel.StockFinalInfoViewModel;
import com.wellebex.quotewidget.viewmodel.StockMeansInfoViewModel;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.widget.QiiFocusInfoPorlraitWidget;
import com.wellebex.quotewidget.widget.QiiStockInfoFinalsWidget;
import com.wellebex.quotewidget.widget.QiiStockInfoMeansWidget;
import com.wellebex.quotewidget.widget.QiiStockMoneyFlowWidget;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwScrollNavigateView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import com.wellebex.tzyjstockdetailgmu.StockDetailView;
import com.wellebex.tzyjstockdetailgmu.adapter.InfoListAdapter;
import com.wellebex.tzyjstockdetailgmu.adapter.KeyValueAdapter;
import com.wellebex.tzyjstockdetailgmu.bean.InfoParserTools;
import com.wellebex.tzyjstockdetailgmu.bean.InfoParserTools.InfoType;
import com.wellebex.tzyjstockdetailgmu.widget.InScorllViewListView;
import com.wellebex.tzyjstockdetailgmu.widget.QWStockRealtimeWidget;
import com.wellebex.tzyjstockdetailgmu.widget.TZYJXScrollView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the screen, the class is the timer callback, the landscape-switch target for both
 * chart views and the scroll listener of the outer scroll view; onResume, showTrend, showKline and
 * initScrollView wire up those roles.
 */
public class QiiQuoteStockActivity extends QiiStockBaseActivity implements QWTimer.ITimerCallback, QwKlineView.ISwitchtoLandscape,
	QwTrendViewTouchable.ISwitchtoLandscape, TZYJXScrollView.XScrollListener
{
	public static ArrayList<StockFundNetWorth.Item> sFundNetWorthLists;
	/**
	 * Code types that allow simulated buy and sell. The menu handlers upper-case the realtime
	 * stock's code type and look for an exact entry, so a code type with any other suffix gets the
	 * restriction toast instead of the trade page.
	 */
	public static ArrayList<String> mMarketFilterArray = new ArrayList<String>();
	static
	{
		mMarketFilterArray.add("XSHG.ESA");
		mMarketFilterArray.add("XSHG.ESA.M");
		mMarketFilterArray.add("XSHE.ESA");
		mMarketFilterArray.add("XSHE.ESA.M");
		mMarketFilterArray.add("XSHE.ESA.NEEQ");
		mMarketFilterArray.add("XSHE.ESA.SMSE");
		mMarketFilterArray.add("XSHE.ESA.GEM");
	}

	private LinearLayout containerView;
	private TZYJXScrollView mXScrollView;
	private Button mBackbtn;
	private Button mSearchbtn;
	private JSONObject mGmuStyleObj;
	/**
	 * Chooses which request parameters, start id and parse path the info list uses; no method in
	 * this class assigns it, so it keeps its News value.
	 */
	private InfoType mCurrentInfoType = InfoType.News;
	private LinearLayout mFrameContainer;

	private TextView mAddMyStockTv;
	private QiiFocusInfoPorlraitWidget mFocusInfoWidget;
	protected QiiAccordionWidget mIndexLeadAccordion;
	private QwScrollNavigateView mScrollNavigateView;

	protected ListView mKLineMinutesListView;
	protected PopupWindow mKLineMinutesPopupWindow;
	protected KLineMinutesAdapter mKLineMinutesAdapter;

	protected IDataCenter mDataCenter;
	protected GestureDetector mGestureDetector;
	protected ImageView mDetailDivbig;
	protected Stock mStock;
	protected Realtime mStockRealtime;

	private QwTrendViewTouchable mQwTrendView;
	private QwKlineView mKlineView;
	private QWStockRealtimeWidget mRealtimeWidget;
	private FrameLayout mChartContainer;
	private LinearLayout stockAllContainer;
	/**
	 * Keeps onLeftDataChanged from sending a second history request while one is pending; it is
	 * set when a K-line load is sent and cleared only when a 6002 reply has been applied.
	 */
	private boolean mIsKlineDataLoading;

	private TextView trendButton;
	private TextView daybutton;
	private TextView weekbutton;
	private TextView mounthbutton;
	private TextView minutesbutton;
	private View trendbuttonline;
	private View dayline;
	private View weekbuttonline;
	private View mounthbuttonline;
	private View minutesbuttonline;
	private View usinfoline;

	private TextView mCommentTv;
	private LinearLayout mRefreshLoadingPb;
	private TextView mCommonLoadingMoreTV;
	private View mCommonLoadingMoreUpLine;
	private ListView mInfoListView;
	private QiiStockInfoMeansWidget mStockMeansWidget;
	private QiiStockInfoFinalsWidget mStockFinalWidget;
	private FundNetWorthViewModel mFundNetWorthViewModel;
	private LinearLayout usinfo_1_viewstub;
	private LinearLayout usinfo_2_viewstub;

	TextView mSecondTitle;
	TextView mSecondTitleEx;
	protected QiiStockMoneyFlowWidget mFundFlowWidget;
	protected WebView mUsStockInfoView;
	protected TextView mStockF10InfoView;
	protected LinearLayout mQuoteBar;
	private TextView finicialbutton;
	private TextView companyinfobutton;
	private View finicialbuttonline;
	private View companyinfobuttonline;

	private JSONArray mGumReportFormArray;
	private JSONArray mGumQuoteChartArray;

	/**
	 * Current chart mode: trend, day, week, month or trend5 to trend60. Each switch also writes it
	 * to the runtime config key trendOrKMode, which onResume reads to restore the same tab, and
	 * passes it to the detail callback.
	 */
	private String mTrendOrKlineMode = "trend";
	private String shareURL;

	/**
	 * Stays true until the first onResume ends; the minutes tab reads it so the programmatic click
	 * in that first onResume does not open the minute popup.
	 */
	private boolean isFirstRun = true;
	protected int mLeadingType;
	/**
	 * -1 stands for trend mode; showKline turns -1 into the daily period before converting it for
	 * the request.
	 */
	protected int mPeroid;
	protected int mChartId;
	private boolean mActivityOpenning;

	protected JSONObject mGumQuoteStockInfoViewJsonObject = null;

	private String focusColor = "#60a0ff";
	private RelativeLayout mClosemarketforusrl;
	private TextView mClosemarketforustv;
	/**
	 * ARGB up and down colours that setParamTrend and setParamKline both pass to their chart
	 * views.
	 */
	private int upColor = 0xFFF1786B;
	private int downColor = 0xFF3AC29E;
	private boolean isOutsideFocusLine = false;
	/**
	 * While true, the trade-date line of the header gets the delay note appended; the input key
	 * usstock_delay_info_enable can turn it off.
	 */
	private boolean isShowDelayInfo = true;

	/**
	 * Tab handler for the finance and company-info tabs: it highlights the tapped tab, dims the
	 * other and loads info type 8 (finance) or 14 (company info). showUsHkIndexFundBondStockInfo
	 * repeats the same highlighting, so a load from any caller leaves the two tabs consistent.
	 */
	private View.OnClickListener tzyjUSOnclickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (v.getId() == ResUtil.getID(mContext, "finicialbutton"))
			{
				finicialbutton.setTextColor(Color.parseColor(focusColor));
				finicialbuttonline.setVisibility(View.VISIBLE);
				companyinfobutton.setTextColor(Color.parseColor("#333333"));
				companyinfobuttonline.setVisibility(View.INVISIBLE);
				showUsHkIndexFundBondStockInfo(8);
			}
			else if (v.getId() == ResUtil.getID(mContext, "companyinfobutton"))
			{
				companyinfobutton.setTextColor(Color.parseColor(focusColor));
				companyinfobuttonline.setVisibility(View.VISIBLE);
				finicialbutton.setTextColor(Color.parseColor("#333333"));
				finicialbuttonline.setVisibility(View.INVISIBLE);
				showUsHkIndexFundBondStockInfo(14);
			}
		}
	};
	private TextView historyKButton;
	private View historyKButtonLine;
	/**
	 * Chart tab handler. Every tap first resets the tab recorded in historyKButton to gray with a
	 * transparent underline, and each branch then records its own tab and underline there and
	 * gives them the focus colour, so only one tab shows as selected.
	 */
	private View.OnClickListener KLineClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			historyKButton.setTextColor(Color.parseColor("#333333"));
			historyKButtonLine.setBackgroundColor(Color.parseColor("#00328DEB"));
			if (v.getId() == ResUtil.getID(mContext, "trendbutton"))
			{
				// Trend mode shows the trend view, requests trend data at once and resets mPeroid
				// to -1, which showKline later maps to daily if a K-line tab is chosen next.
				mTrendOrKlineMode = "trend";

				onChangeTrendKlineMode();

				historyKButton = trendButton;
				historyKButtonLine = trendbuttonline;
				historyKButton.setTextColor(Color.parseColor(focusColor));
				historyKButtonLine.setBackgroundColor(Color.parseColor(focusColor));
				// 增加appconfig中的TrendOrKlineMode设置,并立刻保存到内存中
				AppConfig.setRuntimeConfig("trendOrKMode", "trend");
				showTrend();
				loadTrendData();
				mPeroid = -1;
			}
			else if (v.getId() == ResUtil.getID(mContext, "daybutton"))
			{
				mTrendOrKlineMode = "day";

				onChangeTrendKlineMode();

				historyKButton = daybutton;
				historyKButtonLine = dayline;
				historyKButton.setTextColor(Color.parseColor(focusColor));
				historyKButtonLine.setBackgroundColor(Color.parseColor(focusColor));
				// The period has to be set before showKline, which converts it into the
				// stock-specific K-line period used for the request.
				mPeroid = QWQuoteBase.KLinePeroid.PEROID_DAY;
				// 增加appconfig中的TrendOrKlineMode设置,并立刻保存到内存中
				AppConfig.setRuntimeConfig("trendOrKMode", "day");
				showKline();
			}
			else if (v.getId() == ResUtil.getID(mContext, "weekbutton"))
			{
				mTrendOrKlineMode = "week";

				onChangeTrendKlineMode();

				historyKButton = weekbutton;
				historyKButtonLine = weekbuttonline;
				historyKButton.setTextColor(Color.parseColor(focusColor));
				historyKButtonLine.setBackgroundColor(Color.parseColor(focusColor));
				mPeroid = QWQuoteBase.KLinePeroid.PEROID_WEEK;
				// 增加appconfig中的TrendOrKlineMode设置,并立刻保存到内存中
				AppConfig.setRuntimeConfig("trendOrKMode", "week");
				showKline();
			}
			else if (v.getId() == ResUtil.getID(mContext, "mounthbutton"))
			{
				mTrendOrKlineMode = "month";

				onChangeTrendKlineMode();

				historyKButton = mounthbutton;
				historyKButtonLine = mounthbuttonline;
				historyKButton.setTextColor(Color.parseColor(focusColor));
				historyKButtonLine.setBackgroundColor(Color.parseColor(focusColor));
				mPeroid = QWQuoteBase.KLinePeroid.PEROID_MONTH;
				// 增加appconfig中的TrendOrKlineMode设置,并立刻保存到内存中
				AppConfig.setRuntimeConfig("trendOrKMode", "month");
				showKline();
			}
			else if (v.getId() == ResUtil.getID(mContext, "minutesbutton"))
			{
				// The minutes tab does not change the chart by itself; it only highlights the tab
				// and opens the 5/15/30/60 popup, whose items call the matching
				// performXMinuteKLineClickEvent method.
				historyKButton = minutesbutton;
				historyKButtonLine = minutesbuttonline;
				historyKButton.setTextColor(Color.parseColor(focusColor));
				historyKButtonLine.setBackgroundColor(Color.parseColor(focusColor));
				// onInitPage normally builds the popup already; this covers a click that comes
				// before it exists.
				if (mKLineMinutesPopupWindow == null)
				{
					activeKLineMinutes();
				}
				// On the first run onResume clicks this tab only to restore a saved minute mode
				// and then applies the period itself, so the popup stays closed. Later taps show
				// it 6 px below the tab unless it is already open.
				if (!isFirstRun)
				{
					if (!mKLineMinutesPopupWindow.isShowing())
					{
						mKLineMinutesPopupWindow.showAsDropDown(v, 0, 6);
					}
				}
			}
		}
	};
	/**
	 * Receives every data center reply for this screen. Replies are ignored while the activity is
	 * finishing and from onPause until the next onResume, so a late reply cannot touch the views
	 * of a paused or swapped stock. Each callback returns false.
	 */
	Handler mHandler = new Handler(new Handler.Callback()
	{

		@Override
		public boolean handleMessage(Message msg)
		{
			if (isFinishing() || mStopRefreshing)
			{
				return false;
			}
			if (msg != null && msg.obj != null)
			{
				QiiDataCenterMessage dcm = (QiiDataCenterMessage) msg.obj;
				// Trend reply. When the stored trend has the same crc and its first point differs
				// in time from the reply's first point, the reply is taken as new points:
				// loadTrendData asked from the last stored point's time, so that point is removed
				// and the reply's points appended. With 240 stored points and 3 in the reply, 242
				// remain. In every other case the reply replaces the trend.
				if (msg.what == 6001)
				{// 分时响应
					StockTrend.Data data = dcm.getMessageData(null);
					// Created here as well because a trend reply can come before showTrend or
					// startActivity has made a view model.
					if (mTrendViewModel == null)
					{
						mTrendViewModel = new TrendViewModel();
						mTrendViewModel.setStock(mStock);
					}
					mTrendViewModel.setRealtime(mStockRealtime);
					if (mTrendViewModel.getTrends() != null && mTrendViewModel.getTrends().getCrc() == data.getCrc())
					{
						StockTrend.Item trendItem0 = mTrendViewModel.getTrendItem(0);
						StockTrend.Item dataItem0 = data.getItems().get(0);
						if (trendItem0.getTime() != dataItem0.getTime())
						{
							mTrendViewModel.getTrends().getItems().remove(mTrendViewModel.getTrendsCount() - 1);
							mTrendViewModel.getTrends().getItems().addAll(data.getItems());
						}
						else
						{
							mTrendViewModel.setTrends(data);
						}
					}
					else
					{
						mTrendViewModel.setTrends(data);
					}
					mQwTrendView.setTrendViewModel(mTrendViewModel);
				}
				else if (msg.what == 3001)
				{// 报价响应
					// Quote reply: stops the pull-refresh indicator, rebuilds the second and third
					// titles from the quote and makes it the current realtime data.
					onLoad();
					Realtime realtime = dcm.getMessageData(null);

					mStockRealtime = realtime;

					changeSecondTitle(realtime);

					String name = mStockRealtime.getName();
					// A non-empty name from the quote replaces the name taken from the input
					// parameters and refreshes the main title.
					if (!TextUtils.isEmpty(name))
					{
						mStock.setStockName(name);
						setPrimaryTitle();
					}
					if (mTrendViewModel != null)
					{
						mTrendViewModel.setRealtime(mStockRealtime);
					}
					// The previous close copied into mStock is the base the trend focus popup uses
					// for its change ratio.
					mStock.setPreClosePrice(realtime.getPreClosePrice());
					String secondTitle = (String) getHeader().getSecondTitle();
					// changeSecondTitle writes the closed marker only for a halted quote, so the
					// after-hours row is filled and shown only then; nothing in this handler hides
					// it again.
					if (secondTitle.contains("已收盘"))
					{
						setUsStockCloseMarketData(mStockRealtime);
						mClosemarketforusrl.setVisibility(View.VISIBLE);
					}
					mQwTrendView.invalidate();
					// A new view model for each quote; the widget is refreshed from it and its
					// stock then replaces mStock.
					mRealtimeViewModel = new RealtimeViewModel();
					mRealtimeViewModel.setRealtime(realtime);
					mRealtimeWidget.updateRealtime(mRealtimeViewModel);
					if (mRealtimeViewModel != null)
					{
						mStock = mRealtimeViewModel.getStock();
						mHand = mRealtimeViewModel.getPerHandAmount();
						// Shares per lot, used to turn volumes into lots in both focus popups; a
						// value of 0 or less is replaced by 1 so those divisions never divide by
						// zero.
						if (mHand <= 0)
						{
							mHand = 1;
						}
						if (null != mGMUCallback)
						{
							mGMUCallback.setMarketStock(mStock);
						}

					}

				}
				else if (msg.what == 6002)
				{// k线响应

					// K-line reply. An empty stored list takes the reply as it is. Otherwise, when
					// the first stored bar and the first reply bar differ in date, the reply bars
					// are inserted at the front, as onLeftDataChanged requests bars before the
					// earliest one. With 120 stored and 100 received, 220 are kept and
					// dataAdded(100) is called; when nothing is inserted the count passed is 0.
					StockKline.Data data = dcm.getMessageData(null);

					ArrayList<StockKline.Item> items = data.getKlineDatas();
					int size = 0;

					ArrayList<StockKline.Item> mStockDatas = mKlineViewModel.getStockDatas();
					if (mStockDatas == null || mStockDatas.size() == 0)
					{
						mStockDatas = items;
					}
					else
					{
						if (items != null && items.size() != 0)
						{
							StockKline.Item stockKlineItem = mStockDatas.get(0);
							StockKline.Item dataKlineItem = items.get(0);

							if (stockKlineItem.date != dataKlineItem.date)
							{// 需要更新
								size = items.size();
								mStockDatas.addAll(0, items);
							}
						}

					}
					mKlineViewModel.setStockDatas(mStockDatas);
					if (mKlineView != null)
					{
						mKlineView.dataAdded(size);
						mKlineView.invalidate();
					}
					// Clearing the flag here lets onLeftDataChanged ask for the next older page.
					mIsKlineDataLoading = false;
				}
				else if (msg.what == 6005)
				{// 明细响应

					DealDetails details = dcm.getMessageData(null);

				}
				else if (msg.what == 66666)
				{
					// 66666 and 66667 carry the company info and finance data that
					// showUsHkIndexFundBondStockInfo requested; an empty JSONObject is the
					// fallback when the message has no data.
					JSONObject data = dcm.getMessageData(new JSONObject());
					parserUSStockCompanyInfo(data);
				}
				else if (msg.what == 66667)
				{
					JSONObject data = dcm.getMessageData(new JSONObject());
					parserUSStockFinance(data);
				}
			}
			return false;
		}
	});

	/**
	 * Money flow replies: data.fundflow holds the rows under the stock's display code and the
	 * column names under fields, and both go to the money flow widget when it exists.
	 */
	private Handler mMoneyFlowHandler = new Handler(new Handler.Callback()
	{

		@SuppressLint("UseSparseArrays")
		@Override
		public boolean handleMessage(Message msg)
		{
			if (msg.obj instanceof MessageObj)
			{
				MessageObj message = (MessageObj) msg.obj;

				JSONObject jsonBody = message.getMessageData(null);
				if (jsonBody != null)
				{
					String stockCode = QWQuoteBase.getDisplayCode(mStock);
					JSONArray data = jsonBody.optJSONObject("data").optJSONObject("fundflow").optJSONArray(stockCode);
					JSONArray fields = jsonBody.optJSONObject("data").optJSONObject("fundflow").optJSONArray("fields");
					
					if (mFundFlowWidget != null)
					{
						mFundFlowWidget.setMoneyFlowData(data, fields);
					}
				}
			}

			return false;
		}
	});

	/**
	 * Receives parse errors from InfoParserTools; codes 2343 and 2344 carry an error text that
	 * parserInfoError shows in the loading row for list-type info.
	 */
	Handler infoParserHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 2343:
			case 2344:
				parserInfoError((String) msg.obj);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Callback of the info navigator. The type string is one of the header types set in
	 * getUsStockInfoColumnHeaderList, 8 or 14, and loads the matching panel.
	 */
	private QwScrollNavigateView.CommonColumnHeaderListener commonColumnHeaderListener = new QwScrollNavigateView.CommonColumnHeaderListener()
	{
		@Override
		public void loadData(String type)
		{
			switch (Integer.parseInt(type))
			{
			case 8:
				showUsHkIndexFundBondStockInfo(8);
				break;
			case 14:
				showUsHkIndexFundBondStockInfo(14);
				break;
			default:
				break;
			}
			// For a stock that is neither an index nor a US stock, the info list request path also
			// runs, starting again at page 1.
			if (!QWQuoteBase.isIndex(mStock) && !QWQuoteBase.isUsStock(mStock))
			{
				// 没有缓存的资讯，总是重新请求
				ArrayList<QiiInfoListDetails> cachedList = null;
				StockMeansInfoData cachedMeans = null;
				StockFinalInfoData cachedFinals = null;
				if (cachedList == null && cachedMeans == null && cachedFinals == null)
				{
					mCurrentInfoSplitePage = 1;
					sendInfoRequest();
				}
				else if (InfoType.News != mCurrentInfoType && InfoType.Notice != mCurrentInfoType
					&& InfoType.StudyReport != mCurrentInfoType)
				{
					if (InfoType.Means == mCurrentInfoType)
					{
						showStockMeansInfoView(cachedMeans, false);
					}
					else if (InfoType.Finals == mCurrentInfoType)
					{
						showStockFinalsInfoView(cachedFinals);
					}
				}
				else
				{
					if (cachedList.size() < 5)
					{
						closeLoadingMoreDataClew();
					}
					else
					{
						loadingMoreDataClew();
					}
					showInfoView(cachedList);
				}
			}
		}
	};

	/**
	 * Static entry that starts this screen. The context must be an Activity. When jsonObject is
	 * given, it is stored as a string under GMU_JSON_OBJECT_PARAM in the given bundle, so a
	 * non-null bundle is needed then.
	 */
	public static boolean openGMU(Context context, JSONObject jsonObject, Bundle bundle)
	{
		Activity activity = (Activity) context;
		Intent intent = new Intent();
		intent.setClass(activity, QiiQuoteStockActivity.class);
		if (jsonObject != null)
			bundle.putSerializable("GMU_JSON_OBJECT_PARAM", jsonObject.toString());
		intent.putExtras(bundle);
		activity.startActivity(intent);
		return true;
	}

	@Override
	public void hideGmu()
	{
	}

	@Override
	public void closeGmu()
	{
		finish();
	}

	/**
	 * Clears the header's right button text and makes it visible; onResume sets its search
	 * drawable before calling this.
	 */
	private void setAddMyStockButton()
	{
		mSearchbtn.setText(null);
		mSearchbtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Inflates the outer scroll view and the detail layout inside it. Pull-refresh and horizontal
	 * scrolling are turned off while touch stays on, and this activity receives its scroll changes
	 * to switch the header's second line.
	 */
	View initScrollView(Context context)
	{
		containerView = (LinearLayout) View.inflate(context,
			ResUtil.getLayout(context, "tzyjsdg_qii_neeq_quote_stock_refresh_scroll_view"), null);
		mXScrollView = (TZYJXScrollView) containerView.findViewById(ResUtil.getID(context, "scroll_view"));
		mXScrollView.setPullRefreshEnabled(false);
		mXScrollView.setXScrollEnabled(false);
		mXScrollView.setTouchEnabled(true);
		mXScrollView.setXScrollListener(this);

		mXScrollView.inflateContent(ResUtil.getLayout(context, "tzyjsdg_activity_qii_stock_c"));
		return containerView;
	}

	@Override
	public void onLoadMore()
	{

	}

	@Override
	public void onXScrollChanged(int l, int t, int oldl, int oldt)
	{

		if (isNeedUpdateSecondTitle && mRealtimeWidget.getHeight() <= mXScrollView.getScrollY())
		{
			isNeedUpdateSecondTitle = false;
			showSecondTitle(isNeedUpdateSecondTitle);
		}
		if (!isNeedUpdateSecondTitle && mRealtimeWidget.getHeight() > mXScrollView.getScrollY())
		{
			isNeedUpdateSecondTitle = true;
			showSecondTitle(isNeedUpdateSecondTitle);
		}
	}

	private void onLoad()
	{
		// Ends the pull-refresh indicator; the quote reply and the offline or stopped refresh
		// paths call it.
		mXScrollView.stopRefresh();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onSetContentView(Context context, ViewGroup parent)
	{
		// The scroll view built by initScrollView becomes the page content, which the findViewById
		// calls in onInitPage depend on.
		mLayout.getContent().addView(initScrollView(this));
	}

	@Override
	protected void onInitPage()
	{
		overridePendingTransition(0, 0);
		mContext = this;
		mGmuStyleObj = mGmuConfig.getStyle();
		getStockFromGmuInputParam(mInputParam);
		applyCustomGmuConfig();

		// Minimum horizontal fling speed in pixels per second for switching stocks: density times
		// 1000, so 3000 on a density-3 screen.
		mVelocityBase = getResources().getDisplayMetrics().density * 1000;
		containerView.setBackgroundColor(GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "backgroundColor"));

		mPeroid = -1;

		mSearchbtn = getHeader().getRightBtn1();
		
		// Runs after applyCustomGmuConfig, whose addFlag has put the badge at index 0, so
		// getSecondTitleView finds the title text at index 1.
		getSecondTitleView();
		setTitle("");
		addSecondTitleEx();
		mFocusInfoWidget = (QiiFocusInfoPorlraitWidget) findViewById(QWResUtil.getID(getActivity(),
			"tzyjsdg_quote_focus_info"));

		mDetailDivbig = (ImageView) findViewById(QWResUtil.getID(getActivity(), "quote_detail_divbig1"));
		mFrameContainer = (LinearLayout) findViewById(ResUtil.getID(mContext, "frame_container"));
		stockAllContainer = (LinearLayout) findViewById(ResUtil.getID(mContext, "stockAllContainer"));
		mChartContainer = (FrameLayout) findViewById(ResUtil.getID(mContext, "quote_widget"));
		usinfo_1_viewstub = (LinearLayout) findViewById(ResUtil.getID(mContext, "usinfo_1_viewstub"));
		usinfo_2_viewstub = (LinearLayout) findViewById(ResUtil.getID(mContext, "usinfo_2_viewstub"));
		usinfoline = findViewById(ResUtil.getID(mContext, "usinfoline"));

		// The minute popup is built here so that the minutes tab and onResume can use it at once.
		if (mKLineMinutesPopupWindow == null)
		{
			activeKLineMinutes();
		}

		View.OnClickListener clickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				int viewId = view.getId();
				onViewClick(view, viewId);
			}
		};
		// A tap on the chart container reaches onViewClick, which opens the landscape page.
		mChartContainer.setOnClickListener(clickListener);
		mQuoteBar = (LinearLayout) findViewById(ResUtil.getID(mContext, "tzyjsdg_quote_bar"));

		trendButton = (TextView) findViewById(ResUtil.getID(mContext, "trendbutton"));
		daybutton = (TextView) findViewById(ResUtil.getID(mContext, "daybutton"));
		weekbutton = (TextView) findViewById(ResUtil.getID(mContext, "weekbutton"));
		mounthbutton = (TextView) findViewById(ResUtil.getID(mContext, "mounthbutton"));
		minutesbutton = (TextView) findViewById(ResUtil.getID(mContext, "minutesbutton"));
		trendbuttonline = findViewById(ResUtil.getID(mContext, "trendbuttonline"));
		dayline = findViewById(ResUtil.getID(mContext, "dayline"));
		weekbuttonline = findViewById(ResUtil.getID(mContext, "weekbuttonline"));
		mounthbuttonline = findViewById(ResUtil.getID(mContext, "mounthbuttonline"));
		minutesbuttonline = findViewById(ResUtil.getID(mContext, "minutesbuttonline"));
		// The trend tab starts as the highlighted one, matching the trend chart that showTrend
		// shows below.
		historyKButton = trendButton;
		historyKButtonLine = trendbuttonline;
		trendButton.setOnClickListener(KLineClickListener);
		daybutton.setOnClickListener(KLineClickListener);
		weekbutton.setOnClickListener(KLineClickListener);
		mounthbutton.setOnClickListener(KLineClickListener);
		minutesbutton.setOnClickListener(KLineClickListener);

		mClosemarketforusrl = (RelativeLayout) findViewById(ResUtil.getID(mContext, "closemarket_for_usrl"));
		mClosemarketforustv = (TextView) findViewById(ResUtil.getID(mContext, "closemarket_for_ustv"));
		// The after-hours row stays hidden until a quote comes with the closed marker in the
		// title.
		mClosemarketforusrl.setVisibility(View.GONE);

		LinearLayout left = (LinearLayout) findViewById(ResUtil.getID(mContext, "StockDetailLeftBtnArea"));
		LinearLayout right = (LinearLayout) findViewById(ResUtil.getID(mContext, "StockDetailRightBtnArea"));

		buildBottomMeans(left, right);
		// The data center is picked for mStock, so it must come after getStockFromGmuInputParam;
		// every load below and in onResume goes through it.
		mDataCenter = DataCenterFactory.getDataCenter(this, mStock);
		
		mKlineViewModel = new KlineViewModel(mStock);
		mKlineViewModel.setStock(mStock);
		// The flag from getOtherStockTypeResult chooses the info panel for
		// showUsHkIndexFundBondStockInfo; with no result it stays 0, which takes that method's web
		// view branch.
		HashMap otherStockTypeResult = QWQuoteBase.getOtherStockTypeResult(mStock);
		int iMarketType = 0;
		if (otherStockTypeResult != null)
		{
			iMarketType = (Integer) otherStockTypeResult.get("flag");
		}
		showRealtime();
		showTrend();
		
		// Integer.MIN_VALUE means no style colour is configured, and the resource colour is used
		// instead.
		int backgroundColor = (mGmuConfig != null) ? mGmuConfig.getStyleColor("backgroundColor") : Integer.MIN_VALUE;
		if (backgroundColor == Integer.MIN_VALUE)
		{
			backgroundColor = ResUtil.getColor(mContext, "tzyjsdg_common_hsv_bg");
		}

		mScrollNavigateView = (QwScrollNavigateView) findViewById(ResUtil.getID(mContext, "StockNavigageView"));
		finicialbutton = (TextView) findViewById(ResUtil.getID(mContext, "finicialbutton"));
		companyinfobutton = (TextView) findViewById(ResUtil.getID(mContext, "companyinfobutton"));
		finicialbuttonline = findViewById(ResUtil.getID(mContext, "finicialbuttonline"));
		companyinfobuttonline = findViewById(ResUtil.getID(mContext, "companyinfobuttonline"));
		finicialbutton.setOnClickListener(tzyjUSOnclickListener);
		companyinfobutton.setOnClickListener(tzyjUSOnclickListener);
		// Loads the panel for the market flag before the navigator is set up; onResume later loads
		// the finance panel, type 8, on every resume.
		showUsHkIndexFundBondStockInfo(iMarketType);

		mScrollNavigateView.setBackgroundColor(backgroundColor);
		mScrollNavigateView.setScroll(false);
		mScrollNavigateView.setType("StockInfo");
		ArrayList<RankHeader> headerList = getStockInfoColumnHeaderList();

		ImageView quote_divider = (ImageView) findViewById(ResUtil.getID(mContext, "quote_detail_div3"));

		// A single header equal to the index info label means there are no info tabs, so the
		// navigator and its divider are hidden; otherwise the headers are installed and the
		// divider shown.
		if (headerList.size() == 1 && headerList.get(0).name.equals(getString(ResUtil.getStringId(mContext, "tzyjsdg_qii_quote_index_info"))))
		{
			// 当该股票没有资讯,资料和研究就隐藏View
			mScrollNavigateView.setVisibility(View.GONE);
			if (quote_divider != null)
			{
				quote_divider.setVisibility(View.GONE);
			}
		}
		else
		{
			mScrollNavigateView.setColumnHeader(headerList);
			if (quote_divider != null)
			{
				quote_divider.setVisibility(View.VISIBLE);
			}
		}

		mScrollNavigateView.buildScrollNavigateView();
		mScrollNavigateView.setCommonColumnHeaderListener(commonColumnHeaderListener);
	}

	private void setPrimaryTitle()
	{
		// Main title as the stock name followed by its display code in parentheses.
		getHeader().setTitle(mStock.getStockName() + "(" + QWQuoteBase.getDisplayCode(mStock) + ")");
	}

	private void getStockFromGmuInputParam(JSONObject param)
	{
		// Fills mStock from the input JSON. The fixed default stock is kept only when there is no
		// input; with input a new empty Stock is filled from stockCode, stockName and stocktype,
		// so a missing key leaves that field unset. A JSON error stops the remaining reads and is
		// printed.
		mStock = new Stock();
		mStock.setStockCode("600570");
		mStock.setStockName("示例科技");
		mStock.setCodeType("XSHG.ESA.M");
		if (param != null)
		{
			mStock = new Stock();
			try
			{
				if (param.has("stockCode"))
				{
					String stockCode = param.getString("stockCode");
					mStock.setStockCode(stockCode);
				}
				if (param.has("stockName"))
				{
					String stockName = param.getString("stockName");
					mStock.setStockName(stockName);
				}
				if (param.has("stocktype"))
				{
					String stockType = param.getString("stocktype");
					mStock.setCodeType(stockType);
				}
				// The presence of tzyj_mystock, whatever its value, turns on third-party mode, in
				// which flings ask the detail callback and startActivity finishes this screen
				// instead of reloading it.
				if (param.has("tzyj_mystock"))
				{
					mIsThirdPart = true;
				}
				else
				{
					mIsThirdPart = false;
				}
				if (param.has("tzyj_trendorklinemode"))
				{
					mTrendOrKlineMode = param.getString("tzyj_trendorklinemode");
					if (TextUtils.isEmpty(mTrendOrKlineMode))
					{
						mTrendOrKlineMode = "trend";
					}
				}
				// The mode is saved to the runtime config even when the input has no mode key, so
				// onResume restores whatever mode is current.
				AppConfig.setRuntimeConfig("trendOrKMode", mTrendOrKlineMode);
				if (param.has("usstock_delay_info_enable"))
				{
					isShowDelayInfo = param.getBoolean("usstock_delay_info_enable");
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	private void addFlag(String business, int color)
	{
		// Puts a small white-text badge at the front of the header's second-title row.
		// Integer.MIN_VALUE means no colour was given and selects the badge drawable; empty text
		// adds nothing.
		if (!TextUtils.isEmpty(business))
		{
			TextView flag = new TextView(getActivity());
			flag.setText(business);
			flag.setGravity(Gravity.CENTER);
			if (color != Integer.MIN_VALUE)
			{
				flag.setBackgroundResource(0);
				flag.setBackgroundColor(color);
			}
			else
			{
				flag.setBackgroundResource(ResUtil.getDrawableId(getActivity(), "tzyjsdg_gmu_business_icon"));
			}
			flag.setIncludeFontPadding(false);
			flag.setTextColor(Color.WHITE);
			flag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			getHeader().getTitleView().getSecondTitleViewContainer().addView(flag, 0, params);
		}
	}

	private TextView getSecondTitleView()
	{
		// With two or more children the title text is taken at index 1, past the badge that
		// addFlag put at index 0; with one child it is that child. The container must have at
		// least one child, since mSecondTitle is used right after.
		LinearLayout container = getHeader().getTitleView().getSecondTitleViewContainer();
		if (container != null && container.getChildCount() > 1)
		{
			mSecondTitle = (TextView) getHeader().getTitleView().getSecondTitleViewContainer().getChildAt(1);
		}
		else if (container != null && container.getChildCount() == 1)
		{
			mSecondTitle = (TextView) getHeader().getTitleView().getSecondTitleViewContainer().getChildAt(0);
		}
		mSecondTitle.setPadding(5, 0, 0, 0);
		return mSecondTitle;
	}

	private void addSecondTitleEx()
	{
		// Adds the second view of the header's second line, which shows price, change and percent
		// while the realtime panel is scrolled away. It starts hidden and is one line cut in the
		// middle when too long.
		mSecondTitleEx = new TextView(getActivity());
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = 5;
		params.gravity = Gravity.CENTER;
		mSecondTitleEx.setLayoutParams(params);
		mSecondTitleEx.setGravity(Gravity.CENTER);
		mSecondTitleEx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mSecondTitleEx.setTextColor(Color.WHITE);
		mSecondTitleEx.setEllipsize(TruncateAt.MIDDLE);
		mSecondTitleEx.setSingleLine();
		mSecondTitleEx.setVisibility(View.GONE);
		getHeader().getTitleView().getSecondTitleViewContainer().addView(mSecondTitleEx);
	}

	private void setSecondTitleEx(String pre, String suffix, boolean isShowMainTitle)
	{
		// Updates both texts of the second line, skipping an empty part so its old text stays,
		// then shows the one chosen by isShowMainTitle.
		if (mSecondTitle != null)
		{
			if (!TextUtils.isEmpty(pre))
			{
				if (isShowDelayInfo)
					mSecondTitle.setText(pre + "  延时15分钟");
				else
					mSecondTitle.setText(pre);
			}
		}
		if (mSecondTitleEx != null && !TextUtils.isEmpty(suffix))
		{
			mSecondTitleEx.setText(suffix);
		}

		showSecondTitle(isShowMainTitle);
	}

	private void showSecondTitle(boolean isShowMainTitle)
	{
		// Shows exactly one of the two second-line views and makes sure their container is
		// visible; the isShown checks skip changes that are already in place.
		if (isShowMainTitle)
		{
			if (mSecondTitleEx != null && mSecondTitleEx.isShown())
			{
				mSecondTitleEx.setVisibility(View.GONE);
			}
			if (mSecondTitle != null && !mSecondTitle.isShown())
			{
				mSecondTitle.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if (mSecondTitle != null && mSecondTitle.isShown())
			{
				mSecondTitle.setVisibility(View.GONE);
			}
			if (mSecondTitleEx != null && !mSecondTitleEx.isShown())
			{
				mSecondTitleEx.setVisibility(View.VISIBLE);
			}
		}
		if (!getHeader().getTitleView().getSecondTitleViewContainer().isShown())
		{
			getHeader().getTitleView().getSecondTitleViewContainer().setVisibility(View.VISIBLE);
		}
	}

	protected void applyCustomGmuConfig()
	{
		// Reads the module config. getJSONArray throws when a key is missing, so without
		// reportForm none of the three values is read and mGumReportFormArray stays null, which
		// makes showRealtime use the default labels.
		if (mGmuConfig != null)
		{
			JSONObject config = mGmuConfig.getConfig();
			if (config != null)
			{
				try
				{
					mGumReportFormArray = config.getJSONArray("reportForm");
					mGumQuoteChartArray = config.getJSONArray("quoteChart");
					if (config.has("stockInfoViewConfig"))
					{
						mGumQuoteStockInfoViewJsonObject = config.getJSONObject("stockInfoViewConfig");
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

		}

		Stock stock = mStock;
		if (mStockRealtime != null)
		{
			stock = mStockRealtime.getStock();
		}
		// The US badge is always added, with the drawable background chosen by Integer.MIN_VALUE.
		addFlag("  US  ", Integer.MIN_VALUE);
	}

	// 看是否是规定的Stock中
	private boolean checkQuoteMarketExist(JSONArray ja) throws JSONException
	{
		// Each entry is upper-cased and matched as a prefix of the stock's code type, so an entry
		// xshg matches XSHG.ESA.M; empty entries are skipped and a null array matches nothing.
		if (ja != null)
		{
			int length = ja.length();
			String type = mStock.getCodeType();
			for (int i = 0; i < length; i++)
			{
				String strCodeType = (String) ja.get(i);
				strCodeType = strCodeType.toUpperCase();
				if (!TextUtils.isEmpty(strCodeType) && type.startsWith(strCodeType))
				{
					return true;
				}
			}
		}
		return false;
	}

	private boolean isHkHsStock(Stock stock, JSONObject www)
	{
		// True only for a Hong Kong or mainland stock that is neither an index nor a fund, and
		// only when the config's enableQuoteReportDetail is true; a missing or unreadable key
		// counts as false.
		boolean hkHsQuoteEnable = false;
		if (www != null && www.has("enableQuoteReportDetail"))
		{
			try
			{
				hkHsQuoteEnable = www.getBoolean("enableQuoteReportDetail");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		boolean ishkstock = QWQuoteBase.StockCategory.HK_STOCK == QWQuoteBase.getStockCategory(stock)
			|| QWQuoteBase.StockCategory.CN_STOCK == QWQuoteBase.getStockCategory(stock);

		boolean isHsStock = !QWQuoteBase.isIndex(stock) && !QWQuoteBase.isFund(stock) && hkHsQuoteEnable;
		return ishkstock && isHsStock;
	}

	private void showRealtime()
	{
		// Fills upInfomation and downInfomation first, since the widget is built from them. The
		// last constructor flag marks US stocks. The widget goes in at index 0 so it sits above
		// everything else in the frame container.
		if (mGumReportFormArray == null)
		{
			showDefaultRealtime();
		}
		else
		{
			showGmuRealtime();
		}

		boolean isHsStock = isHkHsStock(mStock, mGmuConfig.getConfig());

		QWStockRealtimeWidget realtimeWidget = null;

		if (QWQuoteBase.isUsStock(mStock))
		{
			realtimeWidget = new QWStockRealtimeWidget(this, upInfomation, downInfomation, 2, isHsStock, true, true);
		}
		else
		{
			realtimeWidget = new QWStockRealtimeWidget(this, upInfomation, downInfomation, 2, isHsStock, true, false);
		}
		if (Stock.ProductType.PRODUCT_FUND == mStock.getProductType())
		{
			realtimeWidget.getRelatedIconLayout().setVisibility(View.GONE);
		}
		realtimeWidget.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mFrameContainer.addView(realtimeWidget, 0);
		mRealtimeWidget = realtimeWidget;
		if (mGmuConfig != null)
		{
			int labelColor = mGmuConfig.getStyleColor("stockFieldNameColor");
			int valueColor = mGmuConfig.getStyleColor("stockFieldValueColor");
			mRealtimeWidget.setLabelColor(labelColor);
			mRealtimeWidget.setValueColor(valueColor);
		}

		mRealtimeWidget.resetQuoteView();
		// Stocks that pass isHkHsStock start with the panel expanded, and the click listener set
		// here does nothing on a tap.
		if (isHsStock)
		{
			mRealtimeWidget.setExpanded(true);
			mRealtimeWidget.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
				}
			});
		}
	}

	private void showDefaultRealtime()
	{
		// Chooses built-in label sets by category: US stocks, index futures, commodity futures,
		// funds, indices (a separate set for codes with HSI and for HZ5014) and all others. The
		// top row gets four labels and the bottom row five or six. Labels are set only while the
		// widget is not built yet.
		final String newPrice = "今开";
		final String preClosePrice = "昨收";
		final String volume = "成交量";
		final String value = "市值";
		final String openPrice = "最　高";
		final String maxPrice = "最　低";

		final String minPrice = "市盈率";
		final String perShareWealth = "每股收益";
		final String week52High = "52周高";
		final String week52Low = "52周低";

		final String changeRadio = "换手率";
		final String liquidateValue = "流通值";
		final String dealMoney = "成交额";

		final String fluctuate = "振　幅";
		final String rates = "涨家数";
		final String eq = "平家数";
		final String down = "跌家数";

		final String inSides = "内　盘";
		final String outSides = "外　盘";
		final String now = "现　手";
		final String chiCang = "持　仓";
		final String rise = "日　增";
		final String preCha = "昨　结";

		if (QWQuoteBase.isUsStock(mStock))
		{// usa stock
			if (mRealtimeWidget == null)
			{
				upInfomation = new String[] { newPrice, preClosePrice, volume, value };
				downInfomation = new String[] { openPrice, maxPrice, minPrice, week52High, week52Low, perShareWealth };
			}
		}
		else if (QWQuoteBase.isFinanceFuture(mStock))
		{// 股指期货
			if (mRealtimeWidget == null)
			{
				upInfomation = new String[] { newPrice, rise, chiCang, preCha };
				downInfomation = new String[] { openPrice, inSides, volume, maxPrice, outSides, dealMoney };
			}
		}
		else if (QWQuoteBase.isCommdityFuture(mStock))
		{// 大宗商品
			if (mRealtimeWidget == null)
			{
				upInfomation = new String[] { newPrice, chiCang, volume, fluctuate };
				downInfomation = new String[] { openPrice, inSides, volume, maxPrice, outSides, dealMoney };
			}
		}
		else if (QWQuoteBase.isFund(mStock))
		{// 基金
			if (mRealtimeWidget == null)
			{
				upInfomation = new String[] { newPrice, preClosePrice, openPrice, maxPrice };
				downInfomation = new String[] { changeRadio, liquidateValue, volume, minPrice, value, dealMoney };
			}
		}
		else
		{
			if (mRealtimeWidget == null)
			{
				if (QWQuoteBase.isIndex(mStock))
				{
					if (mStock.getStockCode().contains("HSI") || mStock.getStockCode().equalsIgnoreCase("HZ5014"))
					{// HK
						upInfomation = new String[] { newPrice, dealMoney, preClosePrice, fluctuate };
						downInfomation = new String[] { openPrice, maxPrice, rates, eq, down };

					}
					else
					{
						upInfomation = new String[] { newPrice, volume, preClosePrice, fluctuate };
						downInfomation = new String[] { openPrice, maxPrice, dealMoney, rates, eq, down };
					}
				}
				else
				{
					upInfomation = new String[] { newPrice, preClosePrice, openPrice, maxPrice };
					downInfomation = new String[] { changeRadio, minPrice, liquidateValue, value, volume, dealMoney };
				}
			}
		}

	}

	private void showGmuRealtime()
	{
		int length = mGumReportFormArray.length();
		boolean nextGroup = false;
		try
		{
			// Groups are checked in order, and the first matching group supplies the labels.
			for (int i = 0; i < length; i++)
			{
				JSONObject temp = (JSONObject) mGumReportFormArray.get(i);
				JSONArray marketArray = temp.getJSONArray("markets");
				nextGroup = checkQuoteMarketExist(marketArray);
				if (nextGroup)
				{
					JSONArray fieldArray = temp.getJSONArray("fields");
					if (fieldArray != null)
					{
						int fieldLength = fieldArray.length();
						// The first four fields fill the top row and the rest the bottom row, so
						// ten fields give four and six; the widget turns each key into its display
						// label.
						upInfomation = new String[4];
						downInfomation = new String[fieldLength - 4];
						for (int j = 0; j < 4; j++)
						{
							String key = (String) fieldArray.get(j);
							String translate = QWStockRealtimeWidget.toDisplayLabel(key);
							upInfomation[j] = translate;
						}
						for (int j = 0; j < fieldLength - 4; j++)
						{
							String key = (String) fieldArray.get(j + 4);
							String translate = QWStockRealtimeWidget.toDisplayLabel(key);
							downInfomation[j] = translate;
						}
					}
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Default labels are applied when no group matched.
		if (!nextGroup)
		{
			showDefaultRealtime();
		}
	}

	private void switchToStockLandspace()
	{
		// Opens the landscape page with the current period, chart id, stock and config in a
		// bundle; the period is -1 while the trend chart is shown.
		Bundle bundle = new Bundle();

		bundle.putInt("kline_period_type", mPeroid);
		bundle.putInt("kline_chart_id", mChartId);
		bundle.putSerializable("stock_key", mStock);
		bundle.putParcelable("bundle_key_gmu_config", mGmuConfig);
		GmuManager.getInstance().openGmu(this, "gmu://stockdetaillandscape", null, bundle);
	}

	protected void onViewClick(View v, int viewId)
	{
		if (v.getId() == ResUtil.getID(mContext, "quote_widget"))
		{
			switchToStockLandspace();
		}
	}

	public void perform5MinuteKLineClickEvent()
	{
		// The four minute methods share these steps: record the mode, tell the detail callback,
		// set the period and the minutes tab text, save the mode for onResume, then reload bars
		// through showKline. Only the period and the texts differ.
		mTrendOrKlineMode = "trend5";

		onChangeTrendKlineMode();

		mPeroid = QWQuoteBase.KLinePeroid.PEROID_5MIN;
		minutesbutton.setText("5分");
		// 增加appconfig中的TrendOrKlineMode设置,并立刻保存到内存中
		AppConfig.setRuntimeConfig("trendOrKMode", "trend5");
		showKline();
	}

	public void perform15MinuteKLineClickEvent()
	{
		mTrendOrKlineMode = "trend15";

		onChangeTrendKlineMode();

		mPeroid = QWQuoteBase.KLinePeroid.PEROID_15MIN;
		minutesbutton.setText("15分");
		// 增加appconfig中的TrendOrKlineMode设置,并立刻保存到内存中
		AppConfig.setRuntimeConfig("trendOrKMode", "trend15");
		showKline();
	}

	public void perform30MinuteKLineClickEvent()
	{
		mTrendOrKlineMode = "trend30";

		onChangeTrendKlineMode();

		mPeroid = QWQuoteBase.KLinePeroid.PEROID_30MIN;
		minutesbutton.setText("30分");
		// 增加appconfig中的TrendOrKlineMode设置,并立刻保存到内存中
		AppConfig.setRuntimeConfig("trendOrKMode", "trend30");
		showKline();
	}

	public void perform60MinuteKLineClickEvent()
	{
		mTrendOrKlineMode = "trend60";

		onChangeTrendKlineMode();

		mPeroid = QWQuoteBase.KLinePeroid.PEROID_60MIN;
		minutesbutton.setText("60分");
		// 增加appconfig中的TrendOrKlineMode设置,并立刻保存到内存中
		AppConfig.setRuntimeConfig("trendOrKMode", "trend60");
		showKline();
	}

	private void onChangeTrendKlineMode()
	{
		// Looks up the detail callback registered as stock_detail the first time it is needed and
		// hands it the current mode string through setStockCode.
		if (mGMUCallback == null)
		{
			Object o = GmuManager.getInstance().getGMUCallback("stock_detail");
			if (o instanceof StockDetailView)
			{
				mGMUCallback = (StockDetailView) o;
			}
		}
		if (mGMUCallback != null)
		{
			mGMUCallback.setStockCode(mTrendOrKlineMode);
		}
	}

	private void activeKLineMinutes()
	{
		// Builds the minute popup once: a 58 dp wide white list of the four periods, focusable and
		// closed by outside touches. Item positions 0 to 3 map in order to 5, 15, 30 and 60
		// minutes, and the popup is dismissed before the chart changes.
		if (mKLineMinutesPopupWindow == null)
		{
			mKLineMinutesListView = new ListView(mContext);
			mKLineMinutesListView.setLayoutParams(new ViewGroup.LayoutParams(GmuUtils.dip2px(this, 58), ViewGroup.LayoutParams.WRAP_CONTENT));

			Drawable divider = getResources().getDrawable(ResUtil.getDrawableId(mContext, "tzyjsdg_common_splite_line_solid"));

			mKLineMinutesListView.setDivider(divider);
			mKLineMinutesListView.setSelector(android.R.color.transparent);
			mKLineMinutesListView.setDividerHeight(1);
			mKLineMinutesListView.setBackgroundColor(Color.parseColor("#ffffff"));
			ArrayList<String> mins = new ArrayList<String>();
			mins.add("5分");
			mins.add("15分");
			mins.add("30分");
			mins.add("60分");

			KLineMinutesAdapter minutesAdapter = new KLineMinutesAdapter(this, mins);
			mKLineMinutesListView.setAdapter(minutesAdapter);
			mKLineMinutesPopupWindow = new PopupWindow(mKLineMinutesListView, GmuUtils.dip2px(this, 58), LayoutParams.WRAP_CONTENT);
			mKLineMinutesPopupWindow.setFocusable(true);
			mKLineMinutesPopupWindow.setOutsideTouchable(true);
			mKLineMinutesPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mKLineMinutesListView.setOnItemClickListener(new OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					mKLineMinutesPopupWindow.dismiss();
					if (position == 0)
					{

						perform5MinuteKLineClickEvent();
					}
					else if (position == 1)
					{
						perform15MinuteKLineClickEvent();
					}
					else if (position == 2)
					{
						perform30MinuteKLineClickEvent();
					}
					else if (position == 3)
					{
						perform60MinuteKLineClickEvent();
					}
				}
			});

		}
	}

	private void accountLogin()
	{
		// Opens the login page in the web module with the device id added as a query parameter to
		// the configured login URL.
		String url = AppConfig.getLoginUrl();
		url = url + "?device_uid=" + AppConfig.getDeviceUUID();
		JSONObject jsonObject = null;
		try
		{
			jsonObject = new JSONObject("{'title':'登录','startpage':'" + url + "'}");
			jsonObject.put("title", "登录");
			jsonObject.put("startPage", url);
			GmuManager.getInstance().openGmu(this, "gmu://web", jsonObject, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void onAddMyStockClick()
	{
		// Toggles the stock in the saved watch list: removes it when present, adds it otherwise.
		// Either way a broadcast with the list-change action is sent, and the callback gets
		// setCompareStock after removal or setStock after addition.
		RuntimeConfig rtc = ApplicationTool.getInstance().getRuntimeConfig(getApplicationContext());
		if (mStock != null &&rtc.existMyStock(mStock)){
			rtc.deleteMyStock(mStock);
			Intent it = new Intent();
			it.setAction("qii.change.my.stock.list.Action");
			sendBroadcast(it);
			if (mGMUCallback != null)
			{
				mGMUCallback.setCompareStock(mStock);
			}
		}else{
			rtc.addMyStock(mStock);
			Intent it = new Intent();
			it.setAction("qii.change.my.stock.list.Action");
			sendBroadcast(it);
			if (mGMUCallback != null)
			{
				mGMUCallback.setStock(mStock);
			}
		}	
		setAddMyStockButton();
	}

	private void loadRealtime()
	{
		mDataCenter.loadRealtime(mStock, mHandler, null);
	}

	private void setParamTrend()
	{
		// Four vertical and four horizontal grid lines, GMT+8 time labels with the middle time
		// shown, and the shared up and down colours.
		if (mQwTrendView != null)
		{
			mQwTrendView.setVlineNum(4);
			mQwTrendView.setHlineNum(4);
			mQwTrendView.setIsShowBjTime(true);
			mQwTrendView.setShowMidTime(true, 1);
			mQwTrendView.setUpDownColor(upColor, downColor);
			mQwTrendView.setShowMorePrice(true);
			mQwTrendView.setOnePriceColor(true);
		}

	}

	private void showTrend()
	{
		// Hides the K-line view and shows the trend view, creating it on first use; it gets the
		// current trend view model, which is null until a trend reply or a stock switch has made
		// one.
		if (mKlineView != null)
		{
			mKlineView.setVisibility(View.GONE);
		}
		if (mQwTrendView == null)
		{
			mQwTrendView = new QwTrendViewTouchable(this);
			mQwTrendView.setISwitchtoLandscapeImple(this);
			mQwTrendView.setTrendEvent(mTrendEvent);
			mChartContainer.addView(mQwTrendView);
			setParamTrend();
			mQwTrendView.setIsDrawAxisInside(true);
		}
		mQwTrendView.setVisibility(View.VISIBLE);
		mQwTrendView.setTrendViewModel(mTrendViewModel);
	}

	private TrendViewModel mTrendViewModel;
	private KlineViewModel mKlineViewModel;
	private RealtimeViewModel mRealtimeViewModel;

	private void setParamKline()
	{
		// The same three colours are used for the moving averages and the technical indicator
		// lines.
		if (mKlineView != null)
		{
			int[] maColor = new int[] { 0xFFFFAE00, 0xFFEC44AB, 0xFF068CE1 };
			mKlineView.setMAColors(maColor, maColor.length);
			mKlineView.setTechnicalColors(maColor, maColor.length);
			mKlineView.setParamOnLeft(true);
			mKlineView.setUpDownColor(upColor, downColor);
		}
	}

	private void showKline()
	{
		// Clears the stored bars and asks for the newest ones for the current period; the loading
		// flag set at the end stays true until the 6002 reply is applied. The view is created once
		// and bound to mKlineViewModel, so later calls only reset and refill its data.
		if (-1 == mPeroid)
		{
			mPeroid = QWQuoteBase.KLinePeroid.PEROID_DAY;
		}
		int klinePeriod = QWQuoteBase.getKlinePeroid(mStock, mPeroid);
		if (mKlineView == null)
		{
			mKlineView = new QwKlineView(this);
			mKlineView.setEnableTouch(true);
			mKlineView.setISwitchtoLandscapeImple(this);
			mKlineView.setKlineEvent(mKlineEvent);
			mChartContainer.addView(mKlineView);
			setParamKline();
			mKlineView.setData(mKlineViewModel);
			setKlineTechType();
		}
		if (mQwTrendView != null)
		{
			mQwTrendView.setVisibility(View.GONE);
		}

		mKlineViewModel.setStockDatas(null);
		mKlineView.setVisibility(View.VISIBLE);
		mKlineView.invalidate();
		loadKlineData(klinePeriod);

		mIsKlineDataLoading = true;
	}

	private void loadTrendData()
	{
		// Sends the last stored point's time and the trend crc so that the 6001 handler can merge
		// a partial reply; with no stored trend both are 0.
		int time = 0;
		int crc = 0;
		if (mTrendViewModel != null && mTrendViewModel.getTrends() != null)
		{
			StockTrend.Item trendItem = mTrendViewModel.getTrendItem(mTrendViewModel.getTrendsCount() - 1);
			time = trendItem.getTime();
			crc = mTrendViewModel.getTrends().getCrc();
		}

		mDataCenter.loadTrends(mStock, time, crc, mHandler, null);
	}

	private void loadKlineData(int peroid)
	{
		// Sends 0 for both date and time with a count of 120; onLeftDataChanged sends the earliest
		// stored bar's date and time with a count of 100 instead.
		if (mStock != null)
		{
			mDataCenter.loadKline(mStock, 0, 0, peroid, 120, mHandler, null);
		}
	}

	private void setRecommendNumber(int n)
	{
		// Shows, for example, 12 followed by the comment label; it does nothing before the comment
		// menu item exists.
		if (mCommentTv != null)
		{
			String s = String.format("%d 条评论", n);
			mCommentTv.setText(s);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		setPrimaryTitle();
		mStopRefreshing = false;

		loadRealtime();

		// An empty or unknown saved mode falls back to the trend tab.
		View targetViewForTrendKLine = trendButton;
		String trendOrKlineMode = AppConfig.getRuntimeConfig("trendOrKMode");
		if (!TextUtils.isEmpty(trendOrKlineMode))
		{
			if (trendOrKlineMode.equals("day"))
			{
				targetViewForTrendKLine = daybutton;
			}
			else if (trendOrKlineMode.equals("week"))
			{
				targetViewForTrendKLine = weekbutton;
			}
			else if (trendOrKlineMode.equals("month"))
			{
				targetViewForTrendKLine = mounthbutton;
			}
			else if (trendOrKlineMode.equals("trend"))
			{
				targetViewForTrendKLine = trendButton;
			}
			else if (trendOrKlineMode.equals("trend5"))
			{
				targetViewForTrendKLine = minutesbutton;
			}
			else if (trendOrKlineMode.equals("trend15"))
			{
				targetViewForTrendKLine = minutesbutton;
			}
			else if (trendOrKlineMode.equals("trend30"))
			{
				targetViewForTrendKLine = minutesbutton;
			}
			else if (trendOrKlineMode.equals("trend60"))
			{
				targetViewForTrendKLine = minutesbutton;
			}
			if (targetViewForTrendKLine != null)
			{
				// performClick runs KLineClickListener. For a minute mode it only highlights the
				// minutes tab and, after the first run, opens the popup, so the popup is closed
				// again here and the saved period is applied directly.
				targetViewForTrendKLine.performClick();
				if (trendOrKlineMode.equals("trend1") || trendOrKlineMode.equals("trend5")
					|| trendOrKlineMode.equals("trend15") || trendOrKlineMode.equals("trend30")
					|| trendOrKlineMode.equals("trend60"))
				{
					if (mKLineMinutesPopupWindow != null)
					{
						mKLineMinutesPopupWindow.dismiss();
					}
					if (trendOrKlineMode.equals("trend5"))
						perform5MinuteKLineClickEvent();
					else if (trendOrKlineMode.equals("trend15"))
						perform15MinuteKLineClickEvent();
					else if (trendOrKlineMode.equals("trend30"))
						perform30MinuteKLineClickEvent();
					else if (trendOrKlineMode.equals("trend60"))
						perform60MinuteKLineClickEvent();
				}
			}
			else
			{
				mQwTrendView.postDelayed(mDelayedRunnableForInit, 20);
			}
		}
		else
		{
			// Without a saved mode no tab is clicked, and the trend data is loaded 20 ms later
			// through mDelayedRunnableForInit.
			mQwTrendView.postDelayed(mDelayedRunnableForInit, 20);
		}

		HashMap otherStockTypeResult = QWQuoteBase.getOtherStockTypeResult(mStock);
		int marketType = 0;
		if (otherStockTypeResult != null)
		{
			marketType = (Integer) otherStockTypeResult.get("flag");
		}
		showUsHkIndexFundBondStockInfo(8);
		// From now on the timer calls onTimer at the interval from setTimerInterval until onPause
		// removes it.
		QWTimer.getInstance().register(this);
		setKlineTechType();
		registerGestureChangeActivity();

		if (mSearchbtn != null)
		{
			mSearchbtn.setBackgroundResource(ResUtil.getDrawableId(this, "tzyjsdg_btn_search"));
			setAddMyStockButton();
		}

		// Each resume, including one after a stock switch, starts at the top of the page.
		if (mXScrollView != null)
			mXScrollView.scrollTo(0, 0);
		isFirstRun = false;
	}

	private Runnable mDelayedRunnableForInit = new Runnable()
	{
		@Override
		public void run()
		{
			loadTrendData();
		}
	};

	protected void parserInfoError(String error)
	{
		// Only list-type info (news, notice, research) shows the error in the loading row; means
		// and finals errors change nothing on screen.
		if (InfoType.News == mCurrentInfoType || InfoType.Notice == mCurrentInfoType || InfoType.StudyReport == mCurrentInfoType)
		{
			loadingExceptionDataClew(error);
		}
		else if (InfoType.Means == mCurrentInfoType)
		{

		}
		else if (InfoType.Finals == mCurrentInfoType)
		{

		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// From here on the handler drops replies and the timer no longer calls onTimer.
		mStopRefreshing = true;
		QWTimer.getInstance().remove(this);
	}

	private void setKlineTechType()
	{
		// Restores the saved technical indicator by enum name; valueOf throws when the saved name
		// matches no TechnicalIndicatorType constant.
		String string = AppConfig.getConfig("kline_technical_indicator_type");
		if (!TextUtils.isEmpty(string))
		{
			if (mKlineView != null)
			{
				mKlineView.setTechnicalIndicatorType(QwKlineView.TechnicalIndicatorType.valueOf(string));
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		clearInfoCache();
		super.onDestroy();
	}

	protected void changeSecondTitle(Realtime realtime)
	{
		// Builds the header's second line from the quote: an optional closed marker, the trade
		// status with the trade date, and the quote time moved to GMT+8. The third title shows new
		// price, change and change percent.
		if (realtime != null)
		{
			StringBuilder secondTitle = new StringBuilder();
			long ts = realtime.getTimestamp();
			if (realtime.isHalt())
			{
				secondTitle.append("已收盘 ");
			}
			long tpt = QWQuoteBase.getMarketTypeTradeDate(mStock);
			if (0 < tpt)
			{
				// The eight-digit trade date is inserted, its first four digits removed and a dash
				// put after the next two, so the date reads as month-day; two spaces and the trade
				// status name then go in front, all ahead of any closed marker.
				secondTitle.insert(0, tpt);
				secondTitle.delete(0, 4);
				secondTitle.insert(2, "-");
				secondTitle.insert(0, "  ");
				String string = QuoteGmuUtils.getTradeStatusName(realtime.getTradeStatus());
				if (!TextUtils.isEmpty(string))
				{
					secondTitle.insert(0, string);
				}
			}

			StringBuilder sb = new StringBuilder();

			// The timestamp divided by 100000 keeps its leading hour and minute digits, and a
			// colon goes before the last two: 153000000 gives 1530, then " 15:30". The parsed time
			// is moved from GMT-4 in summer or GMT-5 otherwise to GMT+8. A failed parse leaves 0,
			// and a timestamp of 1000 or less shows 00:00.
			if (ts > 1000)
			{
				sb.append(" " + ts / 100000);
				sb.insert(sb.length() - 2, ":");
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				long timer = 0;
				try
				{
					timer = sdf.parse(sb.toString()).getTime();
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
				Date date = new Date(timer);
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				TimeZone t1 = null;
				if (QWQuoteBase.getMarketTypeSummerTimeFlag(mStock.getCodeType()) > 0)
				{
					t1 = TimeZone.getTimeZone("GMT-4");
				}
				else
				{
					t1 = TimeZone.getTimeZone("GMT-5");
				}
				TimeZone t2 = TimeZone.getTimeZone("GMT+8");
				String bjTimer = dateTransformBetweenTimeZone(cal.getTime(), sdf, t1, t2);
				secondTitle.append(" " + bjTimer);
			}
			else
			{
				secondTitle.append(" " + "00:00");
			}

			float newPrice = realtime.getNewPrice();
			String greatNeL = realtime.getPriceChange();
			String greatRate = realtime.getPriceChangePrecent();

			// formatPrice puts a plus sign before a change or percent that has no minus sign.
			String thirdTitle = newPrice + "  " + formatPrice(greatNeL) + "  " + formatPrice(greatRate);
			setSecondTitleEx(secondTitle.toString(), thirdTitle, isNeedUpdateSecondTitle);
		}
	}

	/**
	 * True while the trade-date line should show; onXScrollChanged flips it and changeSecondTitle
	 * passes it on.
	 */
	private boolean isNeedUpdateSecondTitle = true;

	private ArrayList<RankHeader> getStockInfoColumnHeaderList()
	{
		// Both colours come from the style; Integer.MIN_VALUE means a colour is not configured.
		int titleTextColor = Integer.MIN_VALUE;
		int selectTitleTextColor = Integer.MIN_VALUE;
		if (mGmuConfig != null)
		{
			titleTextColor = mGmuConfig.getStyleColor("tabViewTextColor");
			selectTitleTextColor = mGmuConfig.getStyleColor("tabViewSelectedTextColoe");
		}

		return getUsStockInfoColumnHeaderList(titleTextColor, selectTitleTextColor);
	}

	private ArrayList<RankHeader> getUsStockInfoColumnHeaderList(int titleTextColor, int selectTitleTextColor)
	{
		// Always two headers, finance with type 8 and company data with type 14, in a fixed gray
		// with the configured selected colour.
		ArrayList<RankHeader> mInfoColumnHeader = new ArrayList<RankHeader>();

		mInfoColumnHeader.add(new RankHeader("财务", "8", Color.parseColor("#333333"), selectTitleTextColor));
		mInfoColumnHeader.add(new RankHeader("资料", "14", Color.parseColor("#333333"), selectTitleTextColor));

		return mInfoColumnHeader;
	}

	/**
	 * Types 8 and 14 highlight their tab, request the finance or company data for mStock and show
	 * their panel while hiding the other; the reply comes back as 66667 or 66666. Any other type
	 * hides the divider and adds, only once, a web view that loads a bundled page and passes it
	 * the stock code when loading ends.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@SuppressWarnings("deprecation")
	protected void showUsHkIndexFundBondStockInfo(final int infoType)
	{
		if (infoType == 8 || infoType == 14)
		{
			if (infoType == 8)
			{
				finicialbutton.setTextColor(Color.parseColor(focusColor));
				finicialbuttonline.setVisibility(View.VISIBLE);
				companyinfobutton.setTextColor(Color.parseColor("#333333"));
				companyinfobuttonline.setVisibility(View.INVISIBLE);
				mDataCenter.loadNewUSStockFinance(mStock, "", -1, 12, mHandler, 0L);
				usinfo_1_viewstub.setVisibility(View.VISIBLE);
				usinfo_2_viewstub.setVisibility(View.GONE);
			}
			if (infoType == 14)
			{
				companyinfobutton.setTextColor(Color.parseColor(focusColor));
				companyinfobuttonline.setVisibility(View.VISIBLE);
				finicialbutton.setTextColor(Color.parseColor("#333333"));
				finicialbuttonline.setVisibility(View.INVISIBLE);
				mDataCenter.loadNewUSStockCompanyInfo(mStock, mHandler, 0L);

				usinfo_2_viewstub.setVisibility(View.VISIBLE);
				usinfo_1_viewstub.setVisibility(View.GONE);
			}
		}
		else
		{
			usinfoline.setVisibility(View.GONE);
			if (mUsStockInfoView == null)
			{
				LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				mUsStockInfoView = new WebView(QiiQuoteStockActivity.this);
				WebSettings settings = mUsStockInfoView.getSettings();
				settings.setJavaScriptEnabled(true);
				settings.setAllowFileAccess(true);
				try
				{

					// setAllowUniversalAccessFromFileURLs is called through reflection from Jelly
					// Bean on; any reflection failure is printed and the page still loads.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					{
						Method m = mUsStockInfoView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);

						if (null != m)
						{
							m.invoke(mUsStockInfoView.getSettings(), true);
						}
					}
				}
				catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				}
				catch (NoSuchMethodException e)
				{
					e.printStackTrace();
				}
				catch (IllegalAccessException e)
				{
					e.printStackTrace();
				}
				catch (InvocationTargetException e)
				{
					e.printStackTrace();
				}
				mUsStockInfoView.setWebViewClient(new WebViewClient()
				{

					@Override
					public void onPageFinished(WebView view, String url)
					{

						// The page's setQueryString function receives the stock code and the
						// report id for the info type; bond codes get an sh prefix for XSHG code
						// types and sz for any other.
						String reportId = QuoteUtils.getProdctType(infoType);

						String code = mStock.getStockCode();
						if (QWQuoteBase.isBond(mStock))
						{
							String codeType = mStock.getCodeType();
							if (!TextUtils.isEmpty(codeType))
							{
								if (codeType.startsWith("XSHG"))
								{
									code = "sh" + code;
								}
								else
								{
									code = "sz" + code;
								}
							}
						}
						mUsStockInfoView.loadUrl("javascript:setQueryString('" + code + "'," + "'" + reportId + "')");

						int backgroundColor = mGmuConfig.getStyleColor("backgroundColor");
						int configColor = mGmuConfig.getStyleColor("stockNameColor");
						// A style is injected only when both colours are configured. For an opaque
						// colour toHexString gives eight hex digits and substring(2) drops the
						// alpha, so 0xFFFFFFFF becomes ffffff.
						if (backgroundColor != Integer.MIN_VALUE && configColor != Integer.MIN_VALUE)
						{
							mUsStockInfoView.loadUrl("javascript:$('head').append('<style>" + " body {background: " + "#"
								+ Integer.toHexString(backgroundColor).substring(2) + ";}" + " .content{color: " + "#"
								+ Integer.toHexString(configColor).substring(2) + ";}" + "</style>')");
						}

						super.onPageFinished(view, url);
					}

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url)
					{
						// The page's finish-load action URL is consumed here instead of being
						// loaded.
						if ("action://finishLoad".equals(url))
						{
							return true;
						}
						return super.shouldOverrideUrlLoading(view, url);
					}
				});
				// Added to the frame container after the realtime widget, which showRealtime put
				// at index 0.
				mFrameContainer.addView(mUsStockInfoView, layoutParams);
				String url = "file:///android_asset/www/" + "cmpInfo.html";
				mUsStockInfoView.loadUrl(url);
			}
		}
	}

	protected void changeInfoView()
	{
		// Shows the list view with its adapter removed and hides the means and finals widgets.
		if (mInfoListView != null)
		{
			clearInfoView();
			mInfoListView.setVisibility(View.VISIBLE);
			mStockMeansWidget.setVisibility(View.GONE);
			mStockFinalWidget.setVisibility(View.GONE);
		}
	}

	private void sendInfoRequest()
	{
		// For an initial or switch request the loading row is reset to visible and the more row
		// and its divider hidden. Means and finals use the query path, list types the news path.
		// The base class task receives this activity, the method name getInfomation, the page
		// number, the page size and the path.
		if (mCurrentInfoRequestStatus == InfoRequestStatus.InitRequest || mCurrentInfoRequestStatus == InfoRequestStatus.switchRequest)
		{
			if (mRefreshLoadingPb != null && mRefreshLoadingPb.getVisibility() == View.VISIBLE)
			{
				mRefreshLoadingPb.setVisibility(View.GONE);
			}
			if (mRefreshLoadingPb != null)
			{
				mRefreshLoadingPb.setVisibility(View.VISIBLE);
			}
			if (mCommonLoadingMoreTV != null)
			{
				mCommonLoadingMoreTV.setVisibility(View.GONE);
			}
			if (mCommonLoadingMoreUpLine != null)
			{
				mCommonLoadingMoreUpLine.setVisibility(View.GONE);
			}
		}
		String urlType = QuoteUtils.QII_INFO_PATH_NEWS;
		if (InfoType.News == mCurrentInfoType || InfoType.Notice == mCurrentInfoType || InfoType.StudyReport == mCurrentInfoType)
		{
			urlType = QuoteUtils.QII_INFO_PATH_NEWS;
		}
		else if (InfoType.Means == mCurrentInfoType)
		{
			urlType = QuoteUtils.QII_INFO_PATH_QUERY;
		}
		else if (InfoType.Finals == mCurrentInfoType)
		{
			urlType = QuoteUtils.QII_INFO_PATH_QUERY;
		}
		Object[] params = { QiiQuoteStockActivity.this, "getInfomation", mCurrentInfoSplitePage, QuoteUtils.LIST_ITEM_NUM, urlType };
		new QiiStockBaseActivity.InfoRequestTask(QiiQuoteStockActivity.this).execute(params);
	}

	@Override
	public HashMap<String, Object> getRequestHashmapParam_Info()
	{
		if (mStock != null)
		{
			mStock.getStockCode();
			mStock.getMarketType();
		}
		HashMap<String, Object> mHashmapParam = new LinkedHashMap<String, Object>();
		mHashmapParam.put("function_id", mRequestFuncNum);
		mHashmapParam.put("page_no", mCurrentInfoSplitePage);
		mHashmapParam.put("page_count", QuoteUtils.LIST_ITEM_NUM);
		mHashmapParam.put("order", "time_desc");

		mHashmapParam.put("filter", "content");
		if (InfoType.News == mCurrentInfoType || InfoType.Notice == mCurrentInfoType || InfoType.StudyReport == mCurrentInfoType)
		{
			mHashmapParam.put("prod_code", QWQuoteBase.getDisplayCode(mStock));
			if (mCurrentInfoType == InfoType.Notice)
			{
				mHashmapParam.put("start_id", mNoticeStartId);
			}
			else if (mCurrentInfoType == InfoType.StudyReport)
			{
				mHashmapParam.put("start_id", mStudyReportStartId);
			}
			else
			{
				mHashmapParam.put("start_id", mStartId);
			}
		}
		else if (InfoType.Means == mCurrentInfoType || InfoType.Finals == mCurrentInfoType)
		{
			mHashmapParam.put("en_prod_code", QWQuoteBase.getDisplayCode(mStock));
		}
		return mHashmapParam;
	}

	private void noDataClew()
	{
		// Turns the more row into a disabled, unfocusable no-data message.
		if (mCommonLoadingMoreTV != null)
		{
			mCommonLoadingMoreTV.setVisibility(View.VISIBLE);
			mCommonLoadingMoreTV.setEnabled(false);
			mCommonLoadingMoreTV.setFocusable(false);
			mCommonLoadingMoreTV.setText(getString(ResUtil.getStringId(mContext, "tzyjsdg_CommonLoadingNoDataLable")));
		}
	}

	private void loadingExceptionDataClew(String errorInfo)
	{
		// Shows the error text in the more row, disabled, together with its divider; the divider
		// view has to exist whenever the text view does.
		if (mCommonLoadingMoreTV != null)
		{
			mCommonLoadingMoreTV.setVisibility(View.VISIBLE);
			mCommonLoadingMoreUpLine.setVisibility(View.VISIBLE);
			mCommonLoadingMoreTV.setEnabled(false);
			mCommonLoadingMoreTV.setFocusable(false);
			mCommonLoadingMoreTV.setText(errorInfo);
		}
	}

	private void loadingMoreDataClew()
	{
		// Makes the more row an enabled, focusable load-more entry with its divider shown.
		if (mCommonLoadingMoreTV != null)
		{
			mCommonLoadingMoreTV.setVisibility(View.VISIBLE);
			mCommonLoadingMoreUpLine.setVisibility(View.VISIBLE);
			mCommonLoadingMoreTV.setEnabled(true);
			mCommonLoadingMoreTV.setFocusable(true);
			mCommonLoadingMoreTV.setText(getString(ResUtil.getStringId(mContext, "tzyjsdg_CommonLoadingMoreDataLable")));
		}
	}

	private void closeLoadingMoreDataClew()
	{
		mCommonLoadingMoreTV.setVisibility(View.GONE);
		mCommonLoadingMoreUpLine.setVisibility(View.GONE);
	}

	private void hideInfoView()
	{
		// Hides the list, means and finals views and shows the no-data message.
		mStockFinalWidget.setVisibility(View.GONE);
		mInfoListView.setVisibility(View.GONE);
		noDataClew();
		mStockMeansWidget.setVisibility(View.GONE);
	}

	private void clearInfoView()
	{
		mInfoListView.setAdapter(null);
	}

	private void fillInfoModels(ArrayList<QiiInfoListDetails> models, ArrayList<QiiInfoListDetails> infos)
	{

		// Adds a page of results to models and records the last item's id as the start id of the
		// next page for the current type. An empty id keeps the previous start id, and an empty
		// page changes nothing.
		int splitedPageSize = infos.size();

		for (int i = 0; i < splitedPageSize; i++)
		{
			QiiInfoListDetails qiiInfo = infos.get(i);
			if (i == splitedPageSize - 1)
			{// 最后一个的id为下次请求的referId
				String temp = qiiInfo.getId();
				if (mCurrentInfoType == InfoType.Notice)
				{
					if (!TextUtils.isEmpty(temp))
					{
						mNoticeStartId = temp;
					}
				}
				else if (mCurrentInfoType == InfoType.StudyReport)
				{
					if (!TextUtils.isEmpty(temp))
					{
						mStudyReportStartId = temp;
					}
				}
				else
				{
					if (!TextUtils.isEmpty(temp))
					{
						mStartId = temp;
					}
				}
			}
			models.add(qiiInfo);
		}
	}

	private void showInfoView(ArrayList<QiiInfoListDetails> models)
	{
		// Builds a new adapter on each call. After the adapter is attached, the list height is set
		// from its children, which lets every row show inside the outer scroll view. A null list
		// shows the no-data message.
		if (models != null && mInfoListView != null)
		{
			mAdapter = new InfoListAdapter(mContext, QiiQuoteStockActivity.this);
			mAdapter.applyStyle(mGmuStyleObj);
			int size = models.size();
			for (int i = 0; i < size; i++)
			{
				QiiInfoListDetails temp = models.get(i);
				mAdapter.addItem(temp.getTitle(), temp.getDate(), temp);
			}
			mInfoListView.setOnItemClickListener(mInfoListOnItemClickListener);
			mInfoListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			mInfoListView.setFocusable(false);
			GmuUtils.setListViewHeightBasedOnChildren(mInfoListView);
		}
		else
		{
			// 显示无资讯
			noDataClew();
		}
	}

	public void parserInfoMeanResponse(String response, boolean fromServer)
	{
		// Parses a means reply for the display code, with parse errors sent to infoParserHandler.
		// A null result hides all info views and shows no data; otherwise it is kept in mMeans and
		// shown.
		String stockCode = "";
		if (mStock != null)
		{
			stockCode = mStock.getStockCode();
		}
		StockMeansInfoData means = InfoParserTools.parseStockMeansInfo(infoParserHandler, mCurrentInfoType, response,
			QWQuoteBase.getDisplayCode(mStock));
		if (means == null)
		{
			hideStockMeansView();
		}
		else
		{
			mMeans = means;
			showStockMeansInfoView(mMeans, true);
		}
	}

	private void hideStockMeansView()
	{
		mStockFinalWidget.setVisibility(View.GONE);
		mInfoListView.setVisibility(View.GONE);
		noDataClew();
		mStockMeansWidget.setVisibility(View.GONE);
	}

	private void showStockMeansInfoView(StockMeansInfoData means, boolean fromServer)
	{
		// Clears the means widget, applies the style colours for text, separators and tips, and
		// fills it from a new view model with the given data.
		mStockMeansWidget.clearAllChildrenView();
		StockMeansInfoViewModel stockMeansInfoViewModel = new StockMeansInfoViewModel();
		int infoTextColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "infoTextColor");
		int seperatorLineColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "seperatorLineColor");
		int infoTipsColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "infoTipsColor");
		mStockMeansWidget.setStockMeansInfoColor(infoTextColor, seperatorLineColor, infoTipsColor);
		stockMeansInfoViewModel.setMeansData(means);
		mStockMeansWidget.setStockMeansInfoData(stockMeansInfoViewModel, fromServer);
	}

	private void parserInfoFinalResponse(String response, boolean fromServer)
	{
		// Parses a finals reply in the same way as parserInfoMeanResponse; a null result hides the
		// info views, otherwise it is kept in mFinals and shown.
		String stockCode = "";
		if (mStock != null)
		{
			stockCode = mStock.getStockCode();
		}
		StockFinalInfoData finals = InfoParserTools.parseStockFinalInfo(infoParserHandler, mCurrentInfoType, response,
			QWQuoteBase.getDisplayCode(mStock));
		if (finals == null)
		{
			hideStockFinalsView();
		}
		else
		{
			mFinals = finals;
			showStockFinalsInfoView(mFinals);
		}
	}

	private void hideStockFinalsView()
	{
		mStockFinalWidget.setVisibility(View.GONE);
		mInfoListView.setVisibility(View.GONE);
		noDataClew();
		mStockMeansWidget.setVisibility(View.GONE);
	}

	private void showStockFinalsInfoView(StockFinalInfoData finals)
	{
		// Clears the finals widget and fills it from a new view model holding the given data.
		mStockFinalWidget.clearAllChildrenView();
		StockFinalInfoViewModel stockMeansInfoViewModel = new StockFinalInfoViewModel();
		int infoTextColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "infoTextColor");
		int seperatorLineColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "seperatorLineColor");
		int infoTipsColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "infoTipsColor");

		mStockMeansWidget.setStockMeansInfoColor(infoTextColor, seperatorLineColor, infoTipsColor);
		stockMeansInfoViewModel.setFinalData(finals);
		mStockFinalWidget.setStockMeansInfoData(stockMeansInfoViewModel);
	}

	protected InfoRequestStatus mCurrentInfoRequestStatus = InfoRequestStatus.InitRequest;

	private void clearInfoCache()
	{
	}

	protected int mCurrentInfoSplitePage = 1;
	protected ArrayList<QiiInfoListDetails> mNewsList = null;
	protected ArrayList<QiiInfoListDetails> mNoticeList = null;
	protected ArrayList<QiiInfoListDetails> mStudyReportList = null;
	protected StockFinalInfoData mFinals = null;
	protected StockMeansInfoData mMeans = null;
	protected InfoListAdapter mAdapter = null;
	/**
	 * Start ids begin at 0 and move forward with each page through fillInfoModels, one id per list
	 * type.
	 */
	protected String mStartId = "0";
	private String mNoticeStartId = "0";
	private String mStudyReportStartId = "0";
	private int mHand = 1;
	private float mVelocityBase = 0;

	protected String[] upInfomation = null;
	protected String[] downInfomation = null;
	/**
	 * Detail callback looked up by the name stock_detail when first needed; it can stay null when
	 * nothing is registered.
	 */
	protected StockDetailView mGMUCallback = null;
	private boolean mIsThirdPart = false;

	protected Boolean isF10Info = false;

	/**
	 * Opens the details of the info item stored as the row's tag; rows without a tag are ignored.
	 */
	private OnItemClickListener mInfoListOnItemClickListener = new OnItemClickListener()
	{
		@Override
		protected Object clone() throws CloneNotSupportedException
		{
			return super.clone();
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			QiiInfoListDetails tag = ((QiiInfoListDetails) view.getTag());
			if (tag != null)
			{
				QuoteUtils.loadInfoListDetailsData(QiiQuoteStockActivity.this, tag, true);
			}
		}
	};

	private View.OnClickListener mLoadingMoreOnClickListener = new View.OnClickListener()
	{
		// Opens the more-info list for the current list type with its function number and title,
		// plus the display code and code type when a stock is set; other types keep the news
		// function number and an empty title.
		@Override
		public void onClick(View v)
		{
			String infoTitle = "";
			String moreInfo = "20103001";
			if (mCurrentInfoType == InfoType.News)
			{
				infoTitle = getString(ResUtil.getStringId(mContext, "tzyjsdg_my_stock_navigate_bar_news")) + "更多资讯";
				moreInfo = "20103001";
			}
			else if (mCurrentInfoType == InfoType.Notice)
			{
				infoTitle = getString(ResUtil.getStringId(mContext, "tzyjsdg_my_stock_navigate_bar_notice")) + "更多资讯";
				moreInfo = "20103002";
			}
			else if (mCurrentInfoType == InfoType.StudyReport)
			{
				infoTitle = getString(ResUtil.getStringId(mContext, "tzyjsdg_my_stock_navigate_bar_study_report")) + "更多资讯";
				moreInfo = "20103004";
			}
			Intent intent = new Intent();
			intent.putExtra("func_no", moreInfo);
			intent.putExtra("title", infoTitle);
			intent.putExtra("info_type", 0);
			if (mStock != null)
			{
				String stockCode = QWQuoteBase.getDisplayCode(mStock);
				intent.putExtra("stockcode", stockCode);
				intent.putExtra("stocktype", mStock.getCodeType());
			}
			intent.setClass(QiiQuoteStockActivity.this, QiiInfoListMoreActivity.class);
			startActivity(intent);
		}
	};

	/**
	 * Fling handler. Flings that are more vertical than horizontal are ignored. A rightward fling
	 * faster than mVelocityBase moves to the previous stock and a leftward one to the next. In
	 * third-party mode the callback is asked instead, and a non-US result closes this screen. A
	 * result equal to the current stock does nothing.
	 */
	protected GestureDetector.OnGestureListener mGestureChangeActivityListener = new GestureDetector.SimpleOnGestureListener()
	{
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			if (mIsThirdPart && mGMUCallback == null)
			{
				Object o = GmuManager.getInstance().getGMUCallback("stock_detail");
				if (o instanceof StockDetailView)
				{
					mGMUCallback = (StockDetailView) o;
				}
			}
			if (Math.abs(velocityX) < Math.abs(velocityY))
			{
				return false;
			}
			if (velocityX > mVelocityBase)
			{
				Stock stock;
				if (mIsThirdPart && mGMUCallback != null)
				{
					stock = mGMUCallback.findStockByName(mTrendOrKlineMode);
					if (stock != null && !QWQuoteBase.isUsStock(stock))
					{
						finish();
						return false;
					}
				}
				else
				{
					stock = getPrevStock();
				}
				return mStock.equals(stock) ? false : startActivity(stock);
			}
			else if (velocityX < -1.0F * mVelocityBase)
			{
				Stock stock;
				if (mIsThirdPart && mGMUCallback != null)
				{
					stock = mGMUCallback.findStockByCode(mTrendOrKlineMode);
					if (stock != null && !QWQuoteBase.isUsStock(stock))
					{
						finish();
						return false;
					}
				}
				else
				{
					stock = getNextStock();
				}
				return mStock.equals(stock) ? false : startActivity(stock);
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			return false;
		}
	};

	protected enum InfoRequestStatus
	{
		/**
		 * Kinds of info request; sendInfoRequest shows the loading row only for InitRequest and
		 * switchRequest.
		 */
		InitRequest, switchRequest, LoadingMoreRequest;
	}

	@Override
	public void setTimerInterval()
	{
		// The timer interval comes from the configured refresh time.
		QWTimer.getInstance().setTimerInteval(QuoteUtils.getRefreshTime());
	}

	public void loadDate()
	{
		// Timer refresh. A trade status of 5 only stops the refresh indicator and loads nothing.
		// Otherwise the quote and 8 ticks are requested on each tick, and the trend only once 30 s
		// have passed since the last trend refresh and while the trend view is shown.
		// lastRefreshTime starts at 0, so the first tick also refreshes the trend.
		if (mStockRealtime != null)
		{
			int tradeStatus = mStockRealtime.getTradeStatus();
			if (tradeStatus == 5)
			{
				onLoad();
				return;
			}
		}
		loadRealtime();
		mDataCenter.loadStockTick(mStock, 0, 8, mHandler, null);

		// 30s刷新一次
		long curTime = System.currentTimeMillis();
		if (curTime - lastRefreshTime >= 30 * 1000)
		{
			lastRefreshTime = curTime;
			if (mQwTrendView != null && mQwTrendView.isShown())
			{
				loadTrendData();
			}
		}
	}

	private long lastRefreshTime;

	@Override
	public void onRefresh()
	{
		if (NetworkManager.getInstance().isNetworkConnected())
		{
			loadRealtime();
			mDataCenter.loadStockTick(mStock, 0, 8, mHandler, null);

			// 30s刷新一次
			long curTime = System.currentTimeMillis();
			if (curTime - lastRefreshTime >= 30 * 1000)
			{
				lastRefreshTime = curTime;
				if (mQwTrendView != null && mQwTrendView.isShown())
				{
					loadTrendData();
				}
			}
		}
		else
		{
			onLoad();
		}
	}

	@Override
	public void onTimer()
	{
		// Runs loadDate on the UI thread, where the handler and views are used.
		runOnUiThread(mRefreshRunnable);
	}

	private String formatPrice(String price)
	{
		// For example 1.25 becomes +1.25, while -0.50 stays as it is.
		return !price.contains("-") ? "+" + price : price;
	}

	protected boolean startActivity(Stock stock)
	{
		// Starts no activity despite its name. It stops refreshing and the timer, then finishes in
		// third-party mode; otherwise it makes the given stock current with a new trend view model
		// and calls onResume, which clears mStopRefreshing and reloads. It always returns true, so
		// the fling counts as handled.
		mStopRefreshing = true;
		QWTimer.getInstance().remove(this);
		clearInfoCache();
		if (mIsThirdPart)
		{
			if (!isFinishing())
			{
				finish();
			}
		}
		else
		{
			mStock = stock;
			mTrendViewModel = new TrendViewModel();
			mTrendViewModel.setStock(mStock);
			mQwTrendView.setTrendViewModel(mTrendViewModel);
			onResume();
		}
		return true;
	}

	protected Stock getPrevStock()
	{
		return ApplicationTool.getInstance().getPrevStock(mStock);
	}

	protected Stock getNextStock()
	{
		return ApplicationTool.getInstance().getNextStock(mStock);
	}

	@Override
	protected void registerGestureChangeActivity()
	{
		// A new detector is made on every onResume, bound to the fling handler.
		mGestureDetector = new GestureDetector(this, mGestureChangeActivityListener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Gestures are used only when QuoteKeys.USE_GESTURE is on; otherwise the event goes to the
		// default handling.
		if (QuoteKeys.USE_GESTURE && mGestureDetector != null && mGestureDetector.onTouchEvent(event))
		{
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// Each event is also fed to onTouchEvent after normal dispatch, so the gesture detector
		// sees flings even when a child view took the touch; the normal dispatch result is
		// returned.
		boolean result = super.dispatchTouchEvent(event);
		if (mGestureDetector != null)
		{
			onTouchEvent(event);
		}
		return result;
	}

	public Stock getCurrentStock()
	{
		return mStock;
	}

	private boolean isShowShareButton()
	{
		return false;
	}

	private Runnable mRefreshRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			loadDate();
		}
	};

	/**
	 * Trend focus callbacks: focusing a point fills the focus widget with its time, price, change
	 * ratio and volume in lots; losing focus hides the widget again.
	 */
	private QwTrendViewTouchable.ITrendEvent mTrendEvent = new QwTrendViewTouchable.ITrendEvent()
	{
		@Override
		public void onUnFocus(TrendViewModel trendViewModel, QwTrendViewTouchable qwTrendView)
		{
			hideFocusInfoWin();
		}

		@Override
		public void onFocus(int focusIndex, TrendViewModel trendViewModel, QwTrendViewTouchable qwTrendView)
		{
			TrendViewModel model = trendViewModel;
			StockTrend.Item item = model.getTrendItem(focusIndex);
			if (item != null)
			{
				showFocusInfoWin();

				float preClosePrice = mStock.getPreClosePrice();

				// The change ratio uses mStock's previous close, which the 3001 handler keeps
				// current; a close of 10 and a price of 10.5 give 0.05.
				String greatRadioStr = QWFormatUtils.formatPercent((item.getPrice() - preClosePrice) / preClosePrice);

				float jj = item.getWavg();

				int jjColor = ColorUtils.getColor(jj, preClosePrice);

				float totalDealAmount = 0;

				// The code treats trend volumes as running totals, so a point's own volume is its
				// difference from the previous point: 5300 after 5000 gives 300, which with 100
				// shares per lot is 3 lots. The first point uses its own total.
				if (focusIndex == 0)
				{
					totalDealAmount = item.getVol();
				}
				else
				{
					StockTrend.Item lastItem = model.getTrendItem(focusIndex - 1);
					totalDealAmount = item.getVol() - lastItem.getVol();
				}

				totalDealAmount = totalDealAmount / mHand; // 除以每手数量，得出总手数
				String totalDealAmountStr = QWFormatUtils.formatStockVolume(mStock, totalDealAmount);

				String time = model.getTime(focusIndex);

				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

				long timer = 0;
				try
				{
					timer = sdf.parse(time).getTime();
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}

				Date date = new Date(timer);
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				TimeZone t1 = null;
				if (QWQuoteBase.getMarketTypeSummerTimeFlag(mStock.getCodeType()) > 0)
				{
					t1 = TimeZone.getTimeZone("GMT-4");
				}
				else
				{
					t1 = TimeZone.getTimeZone("GMT-5");
				}
				TimeZone t2 = TimeZone.getTimeZone("GMT+8");
				// Only US stocks have their time moved to GMT+8; other markets show the time as
				// the model gives it.
				String bjTimer = QWQuoteBase.isUsStock(mStock) ? dateTransformBetweenTimeZone(cal.getTime(), sdf, t1, t2) : time;

				String[] mLabels = new String[] { "", "价格", "涨幅", "成交" };
				mFocusInfoWidget.setLabels(mLabels);

				String[] mValues = new String[] { bjTimer, QWFormatUtils.formatPrice(mStock, item.getPrice()), greatRadioStr, totalDealAmountStr };
				final int cGrayColor = Color.DKGRAY;
				int[] mColors = new int[] { cGrayColor, ColorUtils.getColor(item.getPrice(), preClosePrice), jjColor, cGrayColor };
				mFocusInfoWidget.setValues(mValues, mColors);

				int x = (int) qwTrendView.getCorrectTrendX(focusIndex);
				int y = (int) qwTrendView.getCorrectTrendY(item.getPrice());
				qwTrendView.getUpRect();
				qwTrendView.getDownRect();
			}

		}
	};

	/**
	 * K-line callbacks: focus fills the popup with the focused bar, a small left position pages
	 * older bars in, and a mode change reloads the newest bars.
	 */
	QwKlineView.IKlineEvent mKlineEvent = new QwKlineView.IKlineEvent()
	{

		@Override
		public void onUnFocus(KlineViewModel stockDatas, QwKlineView qwKlineView)
		{
			hideFocusInfoWin();
		}

		@Override
		public void onFocus(int focusIndex, KlineViewModel klineViewModel, QwKlineView qwKlineView)
		{
			int dataSize = klineViewModel.getDataSize();
			if (focusIndex >= dataSize || focusIndex < 0)
			{
				return;
			}
			showFocusInfoWin();
			String time = klineViewModel.getDateTimeStr(focusIndex);

			if (!TextUtils.isEmpty(time))
			{
				// Only US strings longer than seven characters are converted. A double space means
				// the string has a date and a time; otherwise it has a date only. A date-only
				// value at 00:00 moved by 12 or 13 hours stays on the same day, so its text does
				// not change.
				if (time.length() > 7 && QWQuoteBase.isUsStock(mStock))
				{
					SimpleDateFormat sdf = null;
					if (time.contains("  "))
					{
						sdf = new SimpleDateFormat("yyyyMMdd  HH:mm");
					}
					else
					{
						sdf = new SimpleDateFormat("yyyyMMdd");
					}

					long timer = 0;
					try
					{
						timer = sdf.parse(time).getTime();
					}
					catch (ParseException e)
					{
						e.printStackTrace();
					}

					Date date = new Date(timer);
					Calendar cal = Calendar.getInstance();
					cal.setTime(date);
					TimeZone t1;
					if (QWQuoteBase.getMarketTypeSummerTimeFlag(mStock.getCodeType()) > 0)
					{
						t1 = TimeZone.getTimeZone("GMT-4");
					}
					else
					{
						t1 = TimeZone.getTimeZone("GMT-5");
					}
					TimeZone t2 = TimeZone.getTimeZone("GMT+8");
					time = dateTransformBetweenTimeZone(cal.getTime(), sdf, t1, t2);
				}
			}

			// Seven values follow in this order: open, high, low, close, change percent, volume in
			// lots and the time text.
			String[] mLabels = new String[] { "开", "高", "低", "收", "幅", "量", "" };
			mFocusInfoWidget.setLabels(mLabels);

			// setIndex chooses the bar every getter below reads, so it must be set before the
			// values are taken.
			klineViewModel.setIndex(focusIndex);

			float hand = klineViewModel.getTotalDealAmount() / mHand;
			String totalDealAmountStr = QWFormatUtils.formatStockVolume(mStock, hand);

			String[] mValues = new String[] { QWFormatUtils.formatPrice(mStock, klineViewModel.getOpenPrice()),
				QWFormatUtils.formatPrice(mStock, klineViewModel.getMaxPrice()), QWFormatUtils.formatPrice(mStock, klineViewModel.getMinPrice()),
				QWFormatUtils.formatPrice(mStock, klineViewModel.getClosePrice()), klineViewModel.getUpDownPercentStr(), totalDealAmountStr, time };

			float closePrice = klineViewModel.getClosePrice();

			// For indices above 0, colors compare each price with the previous bar's close;
			// index 0 compares with its own close. The index is switched back afterwards
			// because every getter reads the bar at the current index. The values above were read
			// before the switch.
			if (focusIndex > 0)
			{
				klineViewModel.setIndex(focusIndex - 1);
				closePrice = klineViewModel.getClosePrice();
			}
			klineViewModel.setIndex(focusIndex);
			int[] mColors = new int[] { ColorUtils.getColor(klineViewModel.getOpenPrice(), closePrice),
				ColorUtils.getColor(klineViewModel.getMaxPrice(), closePrice), ColorUtils.getColor(klineViewModel.getMinPrice(), closePrice),
				ColorUtils.getColor(klineViewModel.getClosePrice(), closePrice), ColorUtils.getColor(klineViewModel.getClosePrice(), closePrice),
				Color.DKGRAY, Color.DKGRAY };
			mFocusInfoWidget.setValues(mValues, mColors);

			qwKlineView.getfocusX();
			qwKlineView.getfocusY();
			qwKlineView.getUpRect();
			qwKlineView.getDownRect();
		}

		@Override
		public void onLeftDataChanged(int pos, KlineViewModel klineViewModel, QwKlineView qwKlineView)
		{
			// When the reported position is below 100 and no load is pending, asks for 100 more
			// bars ending at the earliest stored bar's date and time; the 6002 handler puts them
			// at the front.
			if (pos < 100 && !mIsKlineDataLoading)
			{
				mIsKlineDataLoading = true;
				ArrayList<StockKline.Item> stockDatas = mKlineViewModel.getStockDatas();
				if (stockDatas == null || stockDatas.size() == 0)
				{
					return;
				}
				else
				{
					StockKline.Item item = stockDatas.get(0);
					mDataCenter.loadKline(mStock, item.getDate(), item.getTime(), QWQuoteBase.getKlinePeroid(mStock, mPeroid), 100, mHandler, null);
				}
			}

		}

		@Override
		public void onKlineModeChanged(int mode)
		{
			// Clears the stored bars and loads the newest ones again for the current period.
			mKlineViewModel.setStockDatas(null);
			final int peroid = QWQuoteBase.getKlinePeroid(mStock, mPeroid);

			loadKlineData(peroid);
		}
	};

	/**
	 * Adapter for the minute popup; each row reuses convertView when given one and shows its
	 * label.
	 */
	private class KLineMinutesAdapter extends BaseAdapter
	{
		private ArrayList<String> labels;
		private Context context;

		public KLineMinutesAdapter(Context context, ArrayList<String> labels)
		{
			this.labels = labels;
			this.context = context;
		}

		@Override
		public int getCount()
		{
			return this.labels.size();
		}

		@Override
		public Object getItem(int position)
		{
			return this.labels.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = View.inflate(context, ResUtil.getLayout(context, "tzyjsdg_qii_quote_stock_kline_totalminutes_item"), null);
			}
			TextView tv = (TextView) convertView.findViewById(ResUtil.getID(context, "text"));
			tv.setText(labels.get(position));

			return convertView;
		}

	}

	public void setUsStockCloseMarketData(Realtime realtime)
	{
		// Fills the after-hours row. With an after-hours price above 0 the change is taken against
		// the new price, or the previous close when the new price is 0; a base of 0 shows the
		// empty-price text instead of a ratio. After-hours 10.5 against 10 gives a change of 0.5
		// and a ratio of 0.05. Otherwise the row shows the no-data text in the neutral colour.
		if (mClosemarketforusrl != null)
		{
			if (mClosemarketforustv == null)
			{
				mClosemarketforustv = (TextView) mClosemarketforusrl.findViewById(ResUtil.getID(mContext, "closemarket_for_ustv"));
			}

			if (mClosemarketforustv != null)
			{
				float afterprice = 0, topprice = 0, preClose = 0;

				afterprice = realtime.getBeforeAfterPrice();

				if (afterprice > 0)
				{
					preClose = realtime.getNewPrice();
					float diff = afterprice - preClose;
					if (0 == preClose)
					{
						topprice = realtime.getPreClosePrice();
					}
					else
					{
						topprice = preClose;
					}
					String riserate;
					if (topprice != 0)
					{
						riserate = QWFormatUtils.formatPercent(diff / topprice);
					}
					else
					{
						riserate = getString(ResUtil.getStringId(mContext, "tzyjsdg_qii_quote_price_null"));
					}

					int color = ColorUtils.getColor(afterprice, topprice);
					mClosemarketforustv.setTextColor(color);
					String liangString = "盘后     " + QWFormatUtils.format(3, afterprice) + "     " + QWFormatUtils.format(3, diff) + "     "
						+ riserate;
					mClosemarketforustv.setText(liangString);
					return;
				}
				mClosemarketforustv.setTextColor(ColorUtils.getColor(0, 0));
				mClosemarketforustv.setText("无盘后数据");
			}
		}
	}

	@Override
	public void onRight1ButtonClicked(View view)
	{
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Turns off the transition animation when the screen stops.
		overridePendingTransition(0, 0);
	}

	private void parserUSStockCompanyInfo(JSONObject jsonobject)
	{

		// Takes data[displayCode] from the reply and writes the listing date, category, sector,
		// company name, introduction, country and market into the company panel.
		if (jsonobject != null && usinfo_2_viewstub != null)
		{
			if (jsonobject.has("data"))
			{
				try
				{

					JSONObject jsonObjectTemp = null;
					String stockCode = QWQuoteBase.getDisplayCode(mStock);
					jsonObjectTemp = jsonobject.getJSONObject("data").getJSONObject(stockCode);
					if (jsonObjectTemp != null)
					{
						{
							String mShangshiDate = jsonObjectTemp.getString("list_date");// 上市时间
							String mZhengquanleixing = jsonObjectTemp.getString("secu_category");// 证券类别
							String mShangshibankuai = jsonObjectTemp.getString("listed_sector");// 上市板块
							String mCatchCompanyname = jsonObjectTemp.getString("chi_name");// 公司名称
							String mCompanyInfomation = jsonObjectTemp.getString("introduction");// 公司简介
							String mCountry = jsonObjectTemp.getString("country");// 国家
							String mJiaoyishichang = jsonObjectTemp.getString("secu_market");// 交易市场
							// Only the first 10 characters are kept, which is the date part of a
							// longer value such as "yyyy-MM-dd HH:mm:ss". Any missing key throws
							// before the views are set, and the exception is printed, so the
							// previous values stay.
							mShangshiDate = mShangshiDate.substring(0, 10);

							((TextView) usinfo_2_viewstub.findViewById(ResUtil.getID(mContext, "shangshidate_value"))).setText(mShangshiDate);
							((TextView) usinfo_2_viewstub.findViewById(ResUtil.getID(mContext, "zhengquanleixing_value"))).setText(mZhengquanleixing);
							((TextView) usinfo_2_viewstub.findViewById(ResUtil.getID(mContext, "shangshibankuai_value"))).setText(mShangshibankuai);
							((TextView) usinfo_2_viewstub.findViewById(ResUtil.getID(mContext, "company_name_value1"))).setText(mCatchCompanyname);
							((TextView) usinfo_2_viewstub.findViewById(ResUtil.getID(mContext, "company_intruduce_value"))).setText(mCompanyInfomation);
							((TextView) usinfo_2_viewstub.findViewById(ResUtil.getID(mContext, "country_value"))).setText(mCountry);
							((TextView) usinfo_2_viewstub.findViewById(ResUtil.getID(mContext, "jiaoyishichang_value"))).setText(mJiaoyishichang);
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	private void parserUSStockFinance(JSONObject jsonobject)
	{

		// Routes each map by its kind: lirun to title2 and the profit list, xianjinliuliang to
		// title4 and the cash-flow list, zichanfuzhai to title6 and the balance list. Each title
		// shows the map's endDate and each list a KeyValueAdapter over the whole map, kind and
		// endDate included.
		ArrayList<HashMap<String, String>> mUssUckCompanyFinanceMaplist = parserUSStockCompanyFinace(mStock, jsonobject);

		if (mUssUckCompanyFinanceMaplist != null && mUssUckCompanyFinanceMaplist.size() != 0 && usinfo_1_viewstub != null)
		{
			for (int i = 0; i < mUssUckCompanyFinanceMaplist.size(); i++)
			{
				String kind = mUssUckCompanyFinanceMaplist.get(i).get("kind");
				if (kind.equals("lirun"))
				{
					((TextView) usinfo_1_viewstub.findViewById(ResUtil.getID(mContext, "title2"))).setText(mUssUckCompanyFinanceMaplist.get(i).get(
						"endDate"));
					((InScorllViewListView) usinfo_1_viewstub.findViewById(ResUtil.getID(mContext, "lirunbiao_list"))).setAdapter(new KeyValueAdapter(
						mContext, mUssUckCompanyFinanceMaplist.get(i)));
				}
				else if (kind.equals("xianjinliuliang"))
				{
					((TextView) usinfo_1_viewstub.findViewById(ResUtil.getID(mContext, "title4"))).setText(mUssUckCompanyFinanceMaplist.get(i).get(
						"endDate"));
					((InScorllViewListView) usinfo_1_viewstub.findViewById(ResUtil.getID(mContext, "xianjinliuliang_list"))).setAdapter(new KeyValueAdapter(
						mContext, mUssUckCompanyFinanceMaplist.get(i)));
				}
				else if (kind.equals("zichanfuzhai"))
				{
					((TextView) usinfo_1_viewstub.findViewById(ResUtil.getID(mContext, "title6"))).setText(mUssUckCompanyFinanceMaplist.get(i).get(
						"endDate"));
					((InScorllViewListView) usinfo_1_viewstub.findViewById(ResUtil.getID(mContext, "zichanfuzhaibiao_list"))).setAdapter(new KeyValueAdapter(
						mContext, mUssUckCompanyFinanceMaplist.get(i)));
				}
			}
		}
	}

	public ArrayList<HashMap<String, String>> parserUSStockCompanyFinace(Stock stock, JSONObject jsonobject) // 美股财务解析
	{

		// Turns data[displayCode] into ordered maps for balance, cash flow and profit, each with
		// its kind, an endDate cut to 10 characters and amounts formatted by formatBigNumber from
		// the first entry of each array. Only keys present in the reply are added at this stage.
		ArrayList<HashMap<String, String>> returnValue = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> mFinance_lirun = null;
		HashMap<String, String> mfinance_xianjinliuliang = null;
		HashMap<String, String> mfinance_zichanfuzhai = null;
		final String ying = "营业额";
		final String mao = "毛利";
		final String yin = "营业利润";
		final String ingli = "营业净利润";
		final String jingli = "净利润";
		String mFinance_content1[] = { ying, mao, yin, ingli, jingli };
		String mFinance_content2[] = { "经营性现金流量净额", "投资性现金流量净额", "筹资性现金流量净额", "现金及现金等价物净增加额" };
		String mFinance_content3[] = { "现金", "流动资产", "资产总计", "流动负债", "长期负债", "负债总计", "所有者权益" };

		if (jsonobject != null && jsonobject.has("data"))
		{
			try
			{
				JSONObject jsonObjectTemp = null;
				String stockCode = QWQuoteBase.getDisplayCode(stock);
				jsonObjectTemp = jsonobject.getJSONObject("data").getJSONObject(stockCode);
				// The maps are created only after the stock's object is found; a missing data key
				// or code throws first and leaves all three null for the filling step below.
				mFinance_lirun = new LinkedHashMap<String, String>();
				mfinance_xianjinliuliang = new LinkedHashMap<String, String>();
				mfinance_zichanfuzhai = new LinkedHashMap<String, String>();
				if (jsonObjectTemp == null)
				{
					return null;
				}

				if (jsonObjectTemp.has("balance"))
				{
					JSONArray mBalanceArray = jsonObjectTemp.getJSONArray("balance");
					if (mBalanceArray.length() != 0)
					{
						mfinance_zichanfuzhai.put("kind", "zichanfuzhai");
						JSONObject mBalanceItem = mBalanceArray.getJSONObject(0);
						if (mBalanceItem.has("endDate"))
						{
							String balanceEndDate = mBalanceItem.getString("endDate");
							balanceEndDate = balanceEndDate.substring(0, 10);
							mfinance_zichanfuzhai.put("endDate", balanceEndDate);
						}
						if (mBalanceItem.has("cashAndEquivalents"))
						{
							String cashAndEquivalents = mBalanceItem.getString("cashAndEquivalents");
							mfinance_zichanfuzhai.put(mFinance_content3[0],
								QWFormatUtils.formatBigNumber(Float.valueOf(cashAndEquivalents).floatValue()));
						}
						if (mBalanceItem.has("totalCurrentAssets"))
						{
							String totalCurrentAssets = mBalanceItem.getString("totalCurrentAssets");
							mfinance_zichanfuzhai.put(mFinance_content3[1],
								QWFormatUtils.formatBigNumber(Float.valueOf(totalCurrentAssets).floatValue()));
						}
						if (mBalanceItem.has("totalAssets"))
						{
							String totalAssets = mBalanceItem.getString("totalAssets");
							mfinance_zichanfuzhai.put(mFinance_content3[2], QWFormatUtils.formatBigNumber(Float.valueOf(totalAssets).floatValue()));
						}
						if (mBalanceItem.has("totalCurrentLiabilities"))
						{
							String totalCurrentLiabilities = mBalanceItem.getString("totalCurrentLiabilities");
							mfinance_zichanfuzhai.put(mFinance_content3[3],
								QWFormatUtils.formatBigNumber(Float.valueOf(totalCurrentLiabilities).floatValue()));
						}
						if (mBalanceItem.has("lTDebt"))
						{
							String lTDebt = mBalanceItem.getString("lTDebt");
							mfinance_zichanfuzhai.put(mFinance_content3[4], QWFormatUtils.formatBigNumber(Float.valueOf(lTDebt).floatValue()));
						}
						if (mBalanceItem.has("totalLiabilities"))
						{
							String totalLiabilities = mBalanceItem.getString("totalLiabilities");
							mfinance_zichanfuzhai.put(mFinance_content3[5], QWFormatUtils.formatBigNumber(Float.valueOf(totalLiabilities).floatValue()));
						}
						if (mBalanceItem.has("totalEquity"))
						{
							String totalEquity = mBalanceItem.getString("totalEquity");
							mfinance_zichanfuzhai.put(mFinance_content3[6], QWFormatUtils.formatBigNumber(Float.valueOf(totalEquity).floatValue()));
						}
						returnValue.add(mfinance_zichanfuzhai);
					}
				}
				if (jsonObjectTemp.has("cashFlow"))
				{
					JSONArray mCashFlowArray = jsonObjectTemp.getJSONArray("cashFlow");
					if (mCashFlowArray.length() != 0)
					{
						mfinance_xianjinliuliang.put("kind", "xianjinliuliang");
						JSONObject mCashFlowItem = mCashFlowArray.getJSONObject(0);
						if (mCashFlowItem.has("endDate"))
						{
							String cashFlowEndDate = mCashFlowItem.getString("endDate");
							cashFlowEndDate = cashFlowEndDate.substring(0, 10);
							mfinance_xianjinliuliang.put("endDate", cashFlowEndDate);
						}
						if (mCashFlowItem.has("netCFOperating"))
						{
							String netCFOperating = mCashFlowItem.getString("netCFOperating");
							mfinance_xianjinliuliang.put(mFinance_content2[0],
								QWFormatUtils.formatBigNumber(Float.valueOf(netCFOperating).floatValue()));
						}
						if (mCashFlowItem.has("netCFInvesting"))
						{
							String netCFInvesting = mCashFlowItem.getString("netCFInvesting");
							mfinance_xianjinliuliang.put(mFinance_content2[1],
								QWFormatUtils.formatBigNumber(Float.valueOf(netCFInvesting).floatValue()));
						}
						if (mCashFlowItem.has("netCFFinancing"))
						{
							String netCFFinancing = mCashFlowItem.getString("netCFFinancing");
							mfinance_xianjinliuliang.put(mFinance_content2[2],
								QWFormatUtils.formatBigNumber(Float.valueOf(netCFFinancing).floatValue()));
						}
						if (mCashFlowItem.has("netCF"))
						{
							String netCF = mCashFlowItem.getString("netCF");
							mfinance_xianjinliuliang.put(mFinance_content2[3], QWFormatUtils.formatBigNumber(Float.valueOf(netCF).floatValue()));
						}
						returnValue.add(mfinance_xianjinliuliang);
					}
				}

				if (jsonObjectTemp.has("profit"))
				{
					JSONArray mProfitArray = jsonObjectTemp.getJSONArray("profit");
					if (mProfitArray.length() != 0)
					{
						mFinance_lirun.put("kind", "lirun");
						JSONObject mProfitItem = mProfitArray.getJSONObject(0);

						if (mProfitItem.has("endDate"))
						{
							String profitEndDate = mProfitItem.getString("endDate");
							profitEndDate = profitEndDate.substring(0, 10);
							mFinance_lirun.put("endDate", profitEndDate);
						}
						if (mProfitItem.has("totalRevenue"))
						{
							String totalRevenue = mProfitItem.getString("totalRevenue");
							mFinance_lirun.put(mFinance_content1[0], QWFormatUtils.formatBigNumber(Float.valueOf(totalRevenue).floatValue()));
						}
						if (mProfitItem.has("grossProfit"))
						{
							String grossProfit = mProfitItem.getString("grossProfit");
							mFinance_lirun.put(mFinance_content1[1], QWFormatUtils.formatBigNumber(Float.valueOf(grossProfit).floatValue()));
						}

						if (mProfitItem.has("operatingIncome"))
						{
							String operatingIncome = mProfitItem.getString("operatingIncome");
							mFinance_lirun.put(mFinance_content1[2], QWFormatUtils.formatBigNumber(Float.valueOf(operatingIncome).floatValue()));
						}

						if (mProfitItem.has("netIncomeCont"))
						{
							String netIncomeCont = mProfitItem.getString("netIncomeCont");
							mFinance_lirun.put(mFinance_content1[3], QWFormatUtils.formatBigNumber(Float.valueOf(netIncomeCont).floatValue()));
						}

						if (mProfitItem.has("netIncome"))
						{
							String netIncome = mProfitItem.getString("netIncome");
							mFinance_lirun.put(mFinance_content1[4], QWFormatUtils.formatBigNumber(Float.valueOf(netIncome).floatValue()));
						}
						returnValue.add(mFinance_lirun);
					}
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// Unless exactly three groups were filled, every map is completed with -- for each missing
		// amount, its kind and an empty endDate, and all three are then appended. A reply with
		// balance data only gives the filled balance map followed by the balance, cash-flow and
		// profit maps, and the caller writes each in turn.
		if (returnValue == null || returnValue.size() != 3)
		{ // 必须有3个分组，如果没有数据，或者没有本次请求改组数据
			final int lirun_itemCount = mFinance_content1.length;
			// 如果此次响应没有此类别的数据就重新new个HashMap
			if (mFinance_lirun == null)
			{
				mFinance_lirun = new LinkedHashMap<String, String>();
				for (int i = 0; i < lirun_itemCount; i++)
				{
					mFinance_lirun.put(mFinance_content1[i], "--");
				}
			}
			else
			{
				for (int i = 0; i < lirun_itemCount; i++)
				{
					if (!mFinance_lirun.containsKey(mFinance_content1[i]))
					{
						mFinance_lirun.put(mFinance_content1[i], "--");
					}
				}
			}
			if (!mFinance_lirun.containsKey("kind"))
			{
				mFinance_lirun.put("kind", "lirun");
			}
			if (!mFinance_lirun.containsKey("endDate"))
			{
				mFinance_lirun.put("endDate", "");
			}

			final int xianJinLiuLiang_itemCount = mFinance_content2.length;
			if (mfinance_xianjinliuliang == null)
			{
				mfinance_xianjinliuliang = new LinkedHashMap<String, String>();
				for (int i = 0; i < xianJinLiuLiang_itemCount; i++)
				{
					mfinance_xianjinliuliang.put(mFinance_content2[i], "--");
				}
			}
			else
			{
				for (int i = 0; i < xianJinLiuLiang_itemCount; i++)
				{
					if (!mfinance_xianjinliuliang.containsKey(mFinance_content2[i]))
					{
						mfinance_xianjinliuliang.put(mFinance_content2[i], "--");
					}
				}
			}
			if (!mfinance_xianjinliuliang.containsKey("kind"))
			{
				mfinance_xianjinliuliang.put("kind", "xianjinliuliang");
			}
			if (!mfinance_xianjinliuliang.containsKey("endDate"))
			{
				mfinance_xianjinliuliang.put("endDate", "");
			}

			final int zichanfuzhai_itemCount = mFinance_content3.length;
			if (mfinance_zichanfuzhai == null)
			{
				mfinance_zichanfuzhai = new LinkedHashMap<String, String>();
				for (int i = 0; i < zichanfuzhai_itemCount; i++)
				{
					mfinance_zichanfuzhai.put(mFinance_content3[i], "--");
				}
			}
			else
			{
				for (int i = 0; i < zichanfuzhai_itemCount; i++)
				{
					if (!mfinance_zichanfuzhai.containsKey(mFinance_content3[i]))
					{
						mfinance_zichanfuzhai.put(mFinance_content3[i], "--");
					}
				}
			}
			if (!mfinance_zichanfuzhai.containsKey("kind"))
			{
				mfinance_zichanfuzhai.put("kind", "zichanfuzhai");
			}
			if (!mfinance_zichanfuzhai.containsKey("endDate"))
			{
				mfinance_zichanfuzhai.put("endDate", "");
			}
			returnValue.add(mfinance_zichanfuzhai);
			returnValue.add(mfinance_xianjinliuliang);
			returnValue.add(mFinance_lirun);
		}
		return returnValue;
	}

	@Override
	public void clickToLandScape()
	{
		// The chart views call this to open the landscape page, the same as a tap on the chart
		// container.
		switchToStockLandspace();
	}

	@Override
	public void onBackButtonClicked(View view)
	{
		finish();
	}

	/**
	 * 聚焦时显示弹框
	 */
	public void showFocusInfoWin()
	{
		// Replaces the quote bar and its divider with the focus widget, only when the widget is
		// not already shown.
		if (!mFocusInfoWidget.isShown())
		{
			mFocusInfoWidget.setVisibility(View.VISIBLE);
			mQuoteBar.setVisibility(View.GONE);
			mDetailDivbig.setVisibility(View.GONE);
		}
	}

	/**
	 * 弹框取消聚焦时隐藏
	 */
	public void hideFocusInfoWin()
	{
		// Shows the quote bar and divider again when the focus widget is hidden.
		if (mFocusInfoWidget.isShown())
		{
			mFocusInfoWidget.setVisibility(View.GONE);
			mQuoteBar.setVisibility(View.VISIBLE);
			mDetailDivbig.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 把时区 t1 的时间按原始偏移换算到时区 t2 并格式化
	 */
	public String dateTransformBetweenTimeZone(Date date, DateFormat df, TimeZone t1, TimeZone t2)
	{
		long time = 0;
		// Raw offsets have no daylight saving, which is why the callers choose GMT-4 or GMT-5
		// themselves. From GMT-5 to GMT+8 the instant moves by 13 hours, so a time parsed as 09:30
		// formats as 22:30 when df parses and formats in the same zone.
		time = date.getTime() - t1.getRawOffset() + t2.getRawOffset();
		return getTime(new Date(time), df);

	}

	public String getTime(Date date, DateFormat df)
	{
		return df.format(date);
	}

	@Override
	public void finish()
	{
		// Turns off the closing animation for every finish.
		super.finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * Set by onPause and startActivity and cleared by onResume; while true, mHandler drops
	 * replies.
	 */
	protected boolean mStopRefreshing;

	private void buildBottomMeans(LinearLayout left, LinearLayout right)
	{
		// Reads bottomMenu.left and bottomMenu.right from the config and adds their items to the
		// two button areas; a JSON error stops the remaining items and is printed.
		JSONObject config = mGmuConfig.getConfig();
		if (config != null && config.has("bottomMenu"))
		{
			try
			{
				JSONObject bottomMenu = config.getJSONObject("bottomMenu");
				if (bottomMenu != null)
				{
					if (bottomMenu.has("left"))
					{
						JSONArray leftArray = bottomMenu.getJSONArray("left");
						if (leftArray != null)
						{
							buildBottomMeanItem(left, leftArray);
						}
					}
					if (bottomMenu.has("right"))
					{
						JSONArray rightArray = bottomMenu.getJSONArray("right");
						if (rightArray != null)
						{
							buildBottomMeanItem(right, rightArray);
						}
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	private void buildBottomMeanItem(LinearLayout parent, JSONArray array) throws JSONException
	{
		// Each entry needs a non-empty type. custom items take a title and an action and send
		// clicks to bottomBtnOnClickListener; comment and addMyStock use fixed drawables; the two
		// trade types open the simulated trade page. Unknown types add nothing.
		int length = array.length();
		if (length > 0)
		{
			for (int i = 0; i < length; i++)
			{
				JSONObject json = (JSONObject) array.get(i);
				if (json != null && json.has("type"))
				{
					String type = json.getString("type");
					if (!TextUtils.isEmpty(type))
					{
						TextView textview = null;
						if ("custom".equals(type))
						{
							String title = "";
							String action = "";
							if (json.has("title"))
							{
								title = json.getString("title");
							}
							if (json.has("action"))
							{
								action = json.getString("action");
							}

							textview = QuoteUtils.getBottomMenuTv(mContext, "custom", title, action, bottomBtnOnClickListener);
						}
						else if ("comment".equals(type))
						{
							// Comment item width: half the screen width times 6/10, so 324 px on a
							// 1080 px screen; the addMyStock item uses 2/10 (108 px) and the trade
							// items a quarter (270 px).
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(GmuUtils.getCurrScreenWidth(this) / 2 * 6 / 10,
								LayoutParams.WRAP_CONTENT);
							layoutParams.gravity = Gravity.LEFT;
							textview = QuoteUtils.getBottomMenuTv(mContext, "comment", "0 条评论", "", bottomBtnOnClickListener);
							textview.setLayoutParams(layoutParams);
							Drawable drawable = mContext.getResources().getDrawable(
								ResUtil.getDrawableId(mContext, "tzyjsdg_qii_quote_detail_coment"));
							drawable.setBounds(0, 0, GmuUtils.dip2px(mContext, 25), GmuUtils.dip2px(mContext, 23));
							textview.setCompoundDrawables(drawable, null, null, null);
							textview.setCompoundDrawablePadding(2);
							// Kept so setRecommendNumber can update the comment count later.
							mCommentTv = textview;
						}
						else if ("addMyStock".equals(type))
						{
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(GmuUtils.getCurrScreenWidth(this) / 2 * 2 / 10,
								LayoutParams.WRAP_CONTENT);
							layoutParams.gravity = Gravity.RIGHT;
							textview = new TextView(mContext);
							textview.setLayoutParams(layoutParams);
							Drawable drawable = mContext.getResources().getDrawable(
								ResUtil.getDrawableId(mContext, "tzyjsdg_qii_quote_detail_share"));
							drawable.setBounds(0, 0, GmuUtils.dip2px(mContext, 20), GmuUtils.dip2px(mContext, 22));
							textview.setCompoundDrawables(null, null, drawable, null);
							textview.setGravity(Gravity.RIGHT);
							textview.setId(ResUtil.getID(mContext, "tzyjsdg_qii_quote_detail_share_btn"));
							textview.setOnClickListener(bottomBtnOnClickListener);
						}
						else if ("模拟买入".equals(type))
						{
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(GmuUtils.getCurrScreenWidth(this) / 4,
								LayoutParams.WRAP_CONTENT);
							layoutParams.gravity = Gravity.LEFT;
							textview = new TextView(mContext);
							textview.setLayoutParams(layoutParams);
							textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
							textview.setTextColor(Color.parseColor("#047fe7"));
							textview.setText("模拟买入");
							textview.setOnClickListener(new OnClickListener()
							{

								@Override
								public void onClick(View v)
								{
									try
									{
										// Trading needs a quote, a code type listed in
										// mMarketFilterArray (otherwise a toast explains the
										// limit) and a login; without a login the login page opens
										// instead.
										if (mStockRealtime == null)
										{
											return;
										}
										if (!mMarketFilterArray.contains(mStockRealtime.getStock().getCodeType().toUpperCase()))
										{
											Toast.makeText(mContext, "当前只支持A股市场的仿真交易", Toast.LENGTH_SHORT).show();
											return;
										}
										if (!AppConfig.checkLoginAuth(QiiQuoteStockActivity.this))
										{
											accountLogin();
										}
										else
										{
											Intent intent = new Intent();
											JSONObject paramJSONObj = new JSONObject();
											paramJSONObj.put("stock_name", mStock.getStockName());
											paramJSONObj.put("stock_code", mStock.getStockCode());
											paramJSONObj.put("last_price", mStockRealtime.getNewPrice());
											paramJSONObj.put("enable_amount", "100");

											String exchangeType = "";
											String marketName = QWQuoteBase.getAbbreviationMarketType(mStockRealtime.getStock().getCodeType());
											// exchange_type is 1 for SS markets, 2 for SZ and
											// empty for any other; enable_amount is a fixed 100.
											if (marketName.equalsIgnoreCase("SS"))
											{
												exchangeType = "1";
											}
											else if (marketName.equalsIgnoreCase("SZ"))
											{
												exchangeType = "2";
											}
											paramJSONObj.put("exchange_type", exchangeType);
											intent.putExtra("bussiness", "buy");
											intent.putExtra("params", paramJSONObj.toString());
											StockPageManager.forward(QiiQuoteStockActivity.this, "QII_NEEQ_TRADE_BUYANDSELL", intent);
										}
									}
									catch (JSONException e)
									{
										e.printStackTrace();
									}
								}
							});
						}
						else if ("模拟卖出".equals(type))
						{
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(GmuUtils.getCurrScreenWidth(this) / 4,
								LayoutParams.WRAP_CONTENT);
							layoutParams.gravity = Gravity.LEFT;
							textview = new TextView(mContext);
							textview.setLayoutParams(layoutParams);
							textview.setTextColor(Color.parseColor("#047fe7"));
							textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
							textview.setText("模拟卖出");
							textview.setOnClickListener(new OnClickListener()
							{

								@Override
								public void onClick(View v)
								{
									try
									{
										if (mStockRealtime == null)
										{
											return;
										}
										if (!mMarketFilterArray.contains(mStockRealtime.getStock().getCodeType().toUpperCase()))
										{
											Toast.makeText(mContext, "当前只支持A股市场的仿真交易", Toast.LENGTH_SHORT).show();
											return;
										}
										if (!AppConfig.checkLoginAuth(QiiQuoteStockActivity.this))
										{
											accountLogin();
										}
										else
										{

											Intent intent = new Intent();
											JSONObject paramJSONObj = new JSONObject();
											paramJSONObj.put("stock_name", mStock.getStockName());
											paramJSONObj.put("stock_code", mStock.getStockCode());
											paramJSONObj.put("last_price", mStockRealtime.getNewPrice());
											paramJSONObj.put("enable_amount", "100");

											String exchangeType = "";
											String marketName = QWQuoteBase.getAbbreviationMarketType(mStockRealtime.getStock().getCodeType());
											if (marketName.equalsIgnoreCase("SS"))
											{
												exchangeType = "1";
											}
											else if (marketName.equalsIgnoreCase("SZ"))
											{
												exchangeType = "2";
											}
											paramJSONObj.put("exchange_type", exchangeType);
											intent.putExtra("bussiness", "sell");
											intent.putExtra("params", paramJSONObj.toString());
											StockPageManager.forward(QiiQuoteStockActivity.this, "QII_NEEQ_TRADE_BUYANDSELL", intent);
										}
									}
									catch (JSONException e)
									{
										e.printStackTrace();
									}
								}
							});
						}
						// 未知类型的菜单项不添加
						if (textview != null)
						{
							parent.addView(textview);
						}
					}
				}
			}
		}
	}

	private OnClickListener bottomBtnOnClickListener = new OnClickListener()
	{
		// Comment and share clicks do nothing here. Other items carry their configured action in
		// the view tag; only actions with the module scheme and the %stockCode placeholder are
		// opened, after the placeholder is replaced by the current stock code.
		@Override
		public void onClick(View v)
		{
			int id = v.getId();
			if (id != ResUtil.getID(mContext, "tzyjsdg_StockDetailsBottmMenu_Comment")
				&& id != ResUtil.getID(mContext, "tzyjsdg_qii_quote_detail_share_btn"))
			{
				String action = (String) v.getTag();
				if (!TextUtils.isEmpty(action) && action.contains("gmu://") && action.contains("%stockCode"))
				{
					action = action.replace("%stockCode", mStock.getStockCode());
					GmuManager.getInstance().openGmu(QiiQuoteStockActivity.this, action);
				}
			}
		}
	};

}
